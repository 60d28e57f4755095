package com.solviren;

import java.io.Serializable;

/**
 * The display type after which a primitive is drawn.
 */
public final class DefaultTrigger implements Serializable
{
  // a DT beyond every real one (BaseDTStyle.DT_NULL is 0xfffc)
  private final static int _mqDrawAfterText = 0xfffd;

  public final static DefaultTrigger mqDrawAfterText = new DefaultTrigger(_mqDrawAfterText);

  private DefaultTrigger(int value){ _value = value; }
  public String toString(){
    return Integer.toString(_value);
  }
  public static DefaultTrigger from_int(int value) {
    switch(value){
      case _mqDrawAfterText:
        return mqDrawAfterText;
      default:
        return null;
    }
  }
  private int _value;
}
