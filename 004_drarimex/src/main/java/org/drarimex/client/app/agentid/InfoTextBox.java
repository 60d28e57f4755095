/*
 * A read-only, word-wrapping 13-point Serif text area that takes its parent's background at
 * construction and can delete the text it started with.
 */
package org.drarimex.client.app.agentid;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTextArea;

public class InfoTextBox extends JTextArea
{
  String text = "";

  public InfoTextBox(Component parent, String t)
  {
    super(t);
    
    text = t;

    setFont(new Font("Serif", Font.PLAIN, 13));
    setLineWrap(true);
    setWrapStyleWord(true);
    setEditable(false);
    setBackground(parent.getBackground());
  }

  public void clearText()
  {
    replaceRange("",0, text.length());
  }
  
}
