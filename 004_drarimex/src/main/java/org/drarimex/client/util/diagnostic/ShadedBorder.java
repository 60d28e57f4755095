package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ShadedBorder extends AbstractBorder
{
  private static final int SHADOW_SIZE = 2;
  
  private Color borderColor;
  private Color insetColor;
  private int sidePocketSizeLeft;
  private int sidePocketSizeRight;
  private int sidePocketSizeTop;
  private int sidePocketSizeBottom;
  
  public ShadedBorder(Color borderColor, Color insetColor, int sidePocketSizeLeft, int sidePocketSizeRight, int sidePocketSizeTop, int sidePocketSizeBottom)
  {
    this.borderColor = borderColor;
    this.insetColor = insetColor;
    
    this.sidePocketSizeLeft = sidePocketSizeLeft;
    this.sidePocketSizeRight = sidePocketSizeRight;
    this.sidePocketSizeTop = sidePocketSizeTop;
    this.sidePocketSizeBottom = sidePocketSizeBottom;
  }
  
  @Override
  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
  {
    // The extra 1 is taken off because drawRect covers width + 1 pixels. For example, width 100
    // with left 5 and right 10 gives 100 - 10 - 5 - 2 - 1 = 82, so the outline spans 83 pixels,
    // then 2 shadow pixels and 10 pocket pixels follow: 5 + 83 + 2 + 10 = 100.
    width = width - sidePocketSizeRight - sidePocketSizeLeft - SHADOW_SIZE - 1;
    height = height - sidePocketSizeBottom - sidePocketSizeTop - SHADOW_SIZE - 1;
        
    x = x + sidePocketSizeLeft;
    y = y + sidePocketSizeTop;
    
    int endX = x + width;
    int endY = y + height;
    
    // paint the inset
    graphics.setColor(insetColor);
    
    // Adding the pockets, shadow and 1 back gives the full outer width passed in.
    graphics.fillRect(0, 0, width + sidePocketSizeLeft + sidePocketSizeRight + SHADOW_SIZE + 1, y);
    graphics.fillRect(0, y, sidePocketSizeLeft, height);
    graphics.fillRect(0, endY, width + sidePocketSizeLeft + sidePocketSizeRight + SHADOW_SIZE + 1, sidePocketSizeBottom + SHADOW_SIZE + 1);
    graphics.fillRect(endX, y, sidePocketSizeRight + SHADOW_SIZE + 1, height);
       
    //paint the border
    graphics.setColor(borderColor);
    
    // The outline is drawn after the inset fill because the bottom and right fills start at endY
    // and endX and would otherwise cover those edges.
    graphics.drawRect(x, y, width, height);
    
    //paint the shadow
    graphics.setColor(new Color(128, 128, 128));
    
    // Each shadow line starts 1 or 2 pixels in from the left and top, so the shadow looks offset
    // down and to the right.
    graphics.drawLine(x + 1, endY + 1, endX, endY + 1);       // draw the bottom of the shadow
    graphics.drawLine(endX + 1, y + 1, endX + 1, endY + 1);   // draw the right of the shadow
    
    graphics.setColor(new Color(196, 196, 196));
    
    graphics.drawLine(x + 2, endY + 2, endX, endY + 2);       // draw the bottom of the shadow
    graphics.drawLine(endX + 2, y + 2, endX + 2, endY + 2);   // draw the right of the shadow
  }
  
  // Override the stock border inset methods to add in shadow width...
  /**
   * Return a new Insets object with this Border's current Insets. 
   * @param component the component for which this border insets value applies
   */
  public Insets getBorderInsets(Component component)
  {
    // Insets takes top, left, bottom, right in that order. The extra 1 is the outline, and the
    // shadow is added only on the bottom and right. This must match the two-argument overload.
    return new Insets(sidePocketSizeTop + 1, sidePocketSizeLeft + 1, sidePocketSizeBottom + 1 + SHADOW_SIZE, sidePocketSizeRight + 1 + SHADOW_SIZE);
  }
  
  /**
   * Reinitialize the insets parameter with this Border's current Insets. 
   * @param component the component for which this border insets value applies
   * @param insets the object to be reinitialized
   */
  @Override
  public Insets getBorderInsets(Component component, Insets insets)
  {
    insets.left = sidePocketSizeLeft + 1;
    insets.top = sidePocketSizeTop + 1;
    insets.right = sidePocketSizeRight + 1 + SHADOW_SIZE;
    insets.bottom = sidePocketSizeBottom + 1 + SHADOW_SIZE;
    
    return insets;
  }
  
  /**
   * Return true -- this Border object is intended to be opaque.
   * @return true
   */
  @Override
  public boolean isBorderOpaque()
  {
    // paintBorder fills the pocket area with insetColor, so nothing beneath it needs painting.
    return true;
  }
  
  /**
   * Return the interior rectangle for this border and  the specified "outer" width and height.
   */
  @Override
  public Rectangle getInteriorRectangle(Component  c, int x, int y, int width, int height)
  {
    width = width - sidePocketSizeRight - sidePocketSizeLeft - SHADOW_SIZE - 1;
    height = height - sidePocketSizeBottom - sidePocketSizeTop - SHADOW_SIZE - 1;
    
    return new Rectangle(x + sidePocketSizeLeft + 1, y + sidePocketSizeTop + 1, width - 1, height - 1);
  }
  
  /**
   * Return a rectangle object with the interior rectangle for the specified border and the specified "outer" x, y,  width and height.
   */
  public static Rectangle getInteriorRectangle(Component c, Border b, int x, int y, int width, int height)
  {
    Insets insets;
    
    // A null border means zero insets, so the rectangle is returned unchanged.
    if (b != null)
    {
      insets = b.getBorderInsets(c);
    }
    else
    {
      insets = new Insets(0, 0, 0, 0);
    }
    
    // The result is not clamped, so insets larger than the size give a negative width or height.
    return new Rectangle(x + insets.left, y + insets.top, width - insets.right - insets.left, height - insets.top - insets.bottom);
  }
  
  static boolean isLeftToRight(Component  c)
  {
    return c.getComponentOrientation().isLeftToRight();
  }
  
  public static void main(String[] args)
  {
    JDialog test = new JDialog();
    test.setLayout(new BorderLayout());
    
    // the white background panel with empty border
    JPanel mainPanel = new JPanel();
    
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    mainPanel.setBackground(Color.white);
    
    test.add(mainPanel, BorderLayout.CENTER);
    
    // the workspace space
    JPanel workspace = new JPanel();
    
    workspace.setSize(500, 500);
    workspace.setLayout(new BorderLayout());
    // Pockets of 5, 10, 15 and 20 give insets of top 16, left 6, bottom 23 and right 13.
    workspace.setBorder(new ShadedBorder(Color.black, new Color(200, 200, 200), 5, 10, 15, 20));
    workspace.setBackground(Color.white);
    
    mainPanel.add(workspace);
    
    JPanel scenario1 = new JPanel();
    
    scenario1.setBackground(Color.blue);
    
    workspace.add(scenario1);
    
    // the button bar
    JPanel buttonBar = new JPanel();
    
    buttonBar.setLayout(new FlowLayout());
    buttonBar.setBorder(new EmptyBorder(5, 5, 5, 5));
    buttonBar.setBackground(Color.white);
    
    test.add(buttonBar, BorderLayout.SOUTH);
    
    // okay button
    JPanel okayButton = new JPanel();
    
    okayButton.setSize(75, 75);
    okayButton.setLayout(new BorderLayout());
    okayButton.setBorder(new ShadedBorder(Color.black, new Color(200, 200, 200), 5, 5, 5, 5));
    okayButton.setBackground(Color.white);
    
    buttonBar.add(okayButton);
    
    // cancel button
    JPanel cancelButton = new JPanel();
    
    cancelButton.setSize(75, 75);
    cancelButton.setLayout(new BorderLayout());
    cancelButton.setBorder(new ShadedBorder(Color.black, new Color(200, 200, 200), 5, 5, 5, 5));
    cancelButton.setBackground(Color.white);
    
    buttonBar.add(cancelButton);
    
    // help button
    JPanel helpButton = new JPanel();
    
    helpButton.setSize(75, 75);
    helpButton.setLayout(new BorderLayout());
    helpButton.setBorder(new ShadedBorder(Color.black, new Color(200, 200, 200), 5, 5, 5, 5));
    helpButton.setBackground(Color.white);
    
    buttonBar.add(helpButton);
    
    JPanel scenario2 = new JPanel();
    
    scenario2.setBackground(Color.red);
    
    okayButton.add(scenario2);
    
    JPanel scenario3 = new JPanel();
    
    scenario3.setBackground(Color.green);
    
    cancelButton.add(scenario3);
    
    JPanel scenario4 = new JPanel();
    
    scenario4.setBackground(Color.blue);
    
    helpButton.add(scenario4);
    
    test.setModal(true);
    // The dialog's own size sets the layout, so the setSize calls on the panels are overridden
    // when it is laid out.
    test.setSize(250, 250);
    test.setLocationRelativeTo(null);
    test.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    test.setVisible(true);
    
    test.getAccessibleContext().setAccessibleDescription(" ");
  }
}
