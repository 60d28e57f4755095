package org.drarimex.client.common.quickpick.importtool;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTextPane;

/**
 * Shows the start of a fixed-length file. Clicks near the top toggle column dividers, whose x
 * positions become character offsets.
 */
public class ImportToolFixedEditorPane extends JTextPane {
  private Vector moData  = null;
  private Hashtable mhtColumnPoints = new Hashtable();
  private static final int FONT_CONSTANT = 7; //assumed pixel width of one character

  public ImportToolFixedEditorPane() {
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Only clicks within 15 pixels of the top edge toggle a divider.
        if (e.getY() < 15)
          addColumnDivider(e.getX());
      }
    });
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    // The pane is not laid out yet, so getWidth() is 0 and this stores a divider at x = -2.
    mhtColumnPoints.put(new Integer(this.getWidth() - 2), "");
  }

  /**
   * Toggles a divider: a click at exactly the same pixel removes it, and a click one pixel off
   * adds a second one.
   */
  public void addColumnDivider(int x) {
    if (mhtColumnPoints.get(new Integer(x)) != null) {
      mhtColumnPoints.remove(new Integer(x));
      //if this line is already drawn - remove it...
      System.out.println("removing line at " + x);
    }
    else {
      //new divider - remember its position
      mhtColumnPoints.put(new Integer(x), "");
      int iXReal = getStringWidth(x);
    }
    // Draws the line at once. The repaint then redraws all stored dividers.
    getGraphics().drawLine(x, 0, x, getHeight());
    this.repaint();
  }

  public void paint(Graphics g) {
    super.paint(g);
    Enumeration eLines = mhtColumnPoints.keys();
    while (eLines.hasMoreElements()) {
      Integer inTmp = (Integer)eLines.nextElement();
      g.drawLine(inTmp.intValue(), 0, inTmp.intValue(), this.getHeight());
    }
    super.paintChildren(g);
  }

  public void setData(Vector voData) {
    String strData = "";
    StringBuffer sbData = new StringBuffer();
    moData = voData;
    for (int i = 0; i < voData.size(); i++) {
      sbData.append(voData.get(i).toString());
      sbData.append("\n");
      // The loop stops after i = 41, so at most 42 lines are shown. moData keeps them all.
      if (i > 40) //limit the amount of data shown in the text pane
        break;
    }
    strData = sbData.toString();
    setText(strData);
  }

  public boolean getScrollableTracksViewportWidth() {
    return false;
  }

  /**
   * Converts a pixel x to a character index. For example, x = 70 gives 10.
   */
  private int getStringWidth(int iX) {
    int iMidPoint = iX / FONT_CONSTANT;
    String strText = this.getText();
    int iEnd = Math.min(iMidPoint, strText.length());
    System.out.println("Text = " + strText.substring(Math.min(getSubstringStart(iMidPoint) / FONT_CONSTANT, iEnd), iEnd));
    return iMidPoint;
  }

//this method returns the absolute X value of the column divider preceding the given character position
  private int getSubstringStart(int iX) {
    Enumeration eElements = mhtColumnPoints.keys();
    Vector voPoints = new Vector();
    Integer iColumn = null;
    int iLastX = 0;
    while (eElements.hasMoreElements()) {
      iColumn = (Integer)eElements.nextElement();
      voPoints.add(iColumn);
    }
    // Hashtable key order is unspecified, so the points are sorted before scanning.
    Collections.sort(voPoints);
    for (int i = 0; i < voPoints.size(); i++) {
      iColumn = (Integer)voPoints.get(i);
      System.out.println("Column value = " + iColumn);
      if (iColumn.intValue() >= (iX * FONT_CONSTANT)) {
        System.out.println("substring start = " + iLastX);
        return iLastX;
      }
      iLastX = iColumn.intValue();
    }
    //else in this case iX > width of the text pane, so just return the last integer value
    System.out.println("substring start = " + iLastX);
    return iLastX;
  }

  /**
   * Returns ascending character offsets. For example, dividers at 70 and 147 plus the initial -2
   * give {0, 10, 21}.
   */
  public int[] getSubstringPoints() {
    Vector voPoints = new Vector();
    Enumeration eElements = mhtColumnPoints.keys();
    //take all of the elements in the elements hashtable and insert them into a sorted vector
    while (eElements.hasMoreElements()) {
      voPoints.add((Integer)eElements.nextElement());
    }
    Collections.sort(voPoints);
    int[] taPoints = new int[voPoints.size()];
    for (int i = 0; i < voPoints.size(); i++) {
      taPoints[i] = ((Integer)voPoints.get(i)).intValue() / FONT_CONSTANT;
    }
    return taPoints;
  }

  private void jbInit() throws Exception {
    setEditable(false);
  }
}
