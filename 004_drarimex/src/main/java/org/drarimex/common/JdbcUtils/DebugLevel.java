package org.drarimex.common.JdbcUtils;

/**
 * <p>Title: DebugLevel</p>
 * <p>Description: Defines a class of debug status values.</p>
 */
public class DebugLevel {
  /**
   * The constructor is private, so these three are the only instances and compare by identity.
   */
  public static DebugLevel OFF = new DebugLevel();
  public static DebugLevel ON = new DebugLevel();
  public static DebugLevel VERBOSE = new DebugLevel();

  private DebugLevel(){
  }

}
