/*
 * Shows a list of error strings in a scrollable list where each entry wraps over several lines,
 * with a Close button that disposes of the dialog. Every constructor passes its arguments to the
 * matching JDialog constructor and then calls jbInit, which builds the layout. jbInit always makes
 * the dialog modal, so a modal flag of false from a constructor is replaced. Callers fill the list
 * through setErrorsList. The inner renderer draws each entry, and the inner adapter sends Close
 * button clicks to CloseBtn_actionPerformed.
 */
package org.drarimex.client.app.noaa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public class NwemBroadcastErrorsDialog extends JDialog
{
  /**
   * The viewport of this pane gets the error list in jbInit, so the list scrolls when the entries
   * are taller than the 405x320 dialog.
   */
  JScrollPane errorScrollPane = new JScrollPane();
  JPanel buttonPanel = new JPanel();
  JButton CloseBtn = new JButton();
  JList errorList = new JList();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * One renderer instance draws every row of errorList; it keeps a single JTextArea that is
   * reconfigured for each cell.
   */
  MultiLineRenderer renderer = new MultiLineRenderer();
  
  /**
   * With no owner, JDialog gives the dialog a shared hidden frame as its owner; jbInit still runs
   * and sets modality and the centred position.
   */
  public NwemBroadcastErrorsDialog() throws HeadlessException
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public NwemBroadcastErrorsDialog(Dialog owner) throws HeadlessException
  {
    super(owner);
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The modal argument reaches JDialog, but jbInit then calls setModal(true), so the dialog ends
   * up modal in every case.
   */
  public NwemBroadcastErrorsDialog(Dialog owner, boolean modal) throws HeadlessException
  {
    super(owner, modal);
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public NwemBroadcastErrorsDialog(Frame owner) throws HeadlessException
  {
	  super(owner);
	  try
	  {
	     jbInit();
	  }
	  catch(Exception e)
	  {
	     e.printStackTrace();
	  }
  }
  
  public NwemBroadcastErrorsDialog(Frame owner, boolean modal) throws HeadlessException
  {
	  super(owner, modal);
	  try
	  {
	     jbInit();
	  }
	  catch(Exception e)
	  {
	     e.printStackTrace();
	  }
  }
  
  public NwemBroadcastErrorsDialog(Dialog owner, String title) throws HeadlessException
  {
    super(owner, title);
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public NwemBroadcastErrorsDialog(Dialog owner, String title, boolean modal) throws HeadlessException
  {
    super(owner, title, modal);
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public NwemBroadcastErrorsDialog(Frame owner, String title) throws HeadlessException
  {
	  super(owner, title);
	  try
	  {
	     jbInit();
	  }
	  catch(Exception e)
	  {
	     e.printStackTrace();
	  }
  }
  
  public NwemBroadcastErrorsDialog(Frame owner, String title, boolean modal) throws HeadlessException
  {
	  super(owner, title, modal);
	  try
	  {
	     jbInit();
	  }
	  catch(Exception e)
	  {
	     e.printStackTrace();
	  }
  }
  
  public NwemBroadcastErrorsDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) throws HeadlessException
  {
    super(owner, title, modal, gc);
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public NwemBroadcastErrorsDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc)
  {
	  super(owner, title, modal, gc);
	  try
	  {
	     jbInit();
	  }
	  catch(Exception e)
	  {
	     e.printStackTrace();
	  }
  }
  
  /**
   * Replaces the whole list contents with the given vector's elements, rendered through toString;
   * repaint makes the change show on an already visible dialog.
   */
  public void setErrorsList(Vector errors)
  {
    errorList.setListData(errors);
    this.repaint();
  }

  /**
   * @param args no args.
   */
  
  public static void main(String[] args)
  {
    // Stand-alone demo: builds the dialog with no owner and fills it with long lines to exercise
    // wrapping.
    NwemBroadcastErrorsDialog dialog = new NwemBroadcastErrorsDialog();
    dialog.setModal(true);
    
    Vector errors = new Vector();
    errors.add("This is a very long error string so it should wrap around oissssssssss  ssssssssssss ssssssssss ssssssssssssssssss sssssssss sssssssss ssssssssss sssssssssssss");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    errors.add("This is a very long error string so it should wrap around ........... ........ ............  ........... ........... ...... ............ ............. ........");
    dialog.setErrorsList(errors);
    
    // Because the dialog is modal, show blocks here until the user closes it with the button or
    // the window control.
    dialog.show();
    
    // The process ends with status 1 once the dialog has closed.
    System.exit(1);
  }

  /**
   * Order matters: setSize(405, 320) must come before setPositionOnScreen, because centring reads
   * getWidth and getHeight. Before the size is set, both are zero and the dialog's corner, not its
   * centre, would land at the screen centre.
   */
  private void jbInit() throws Exception
  {
    this.setResizable(true);
    getContentPane().setLayout(borderLayout1);
    errorScrollPane.getViewport().setBackground(Color.white);
    CloseBtn.setMnemonic('C');
    // Clicks go through the inner adapter to CloseBtn_actionPerformed, which disposes of the
    // dialog.
    CloseBtn.addActionListener(new NwemBroadcastErrorsDialog_CloseBtn_actionAdapter(this));
    // The window's close control and the Close button both dispose of the dialog, so the two ways
    // out behave the same.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setModal(true);
    CloseBtn.setText("Close");
    // A very large maximum size keeps the list from being capped when the scroll viewport grows
    // with the resizable dialog.
    errorList.setMaximumSize(new Dimension(32000, 32000));
    errorList.setCellRenderer(renderer);
    buttonPanel.add(CloseBtn);
    errorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getContentPane().add(buttonPanel,  BorderLayout.SOUTH);
    getContentPane().add(errorScrollPane,  BorderLayout.CENTER);
    this.setSize(405, 320);
    errorScrollPane.getViewport().add(errorList);
    // Example: on a 1280x1024 screen the location is (640 - 202, 512 - 160) = (438, 352), using
    // integer halves of 405 and 320.
    setPositionOnScreen();
    this.setTitle("NWEM Broadcast Errors");
  }

  /**
   * Disposing releases the window resources and ends a blocking show call made on this modal
   * dialog.
   */
  public void CloseBtn_actionPerformed(ActionEvent e)
  {
    this.dispose();
  }

  /**
   * Places the dialog's centre at the screen centre using its current size. Any failure is printed
   * and the dialog keeps its existing location.
   */
  protected void setPositionOnScreen()
  {
    try
    {    
      Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
      // Integer division truncates, so an odd width or height can leave the dialog one pixel off
      // true centre.
      this.setLocation((size.width/2)-(this.getWidth()/2), 
                       (size.height/2)-(this.getHeight()/2));
    }
    catch(Exception ex_pos)
    {
      System.out.println("Exception - NwemBroadcastErrorsDialog.setPositionOnScreen():  " + ex_pos);
      ex_pos.printStackTrace();
    }
  }
  
  /**
   * Draws each list entry as a read-only, word-wrapped text area in the label font, so long
   * messages show in full instead of being cut off.
   */
  public class MultiLineRenderer implements ListCellRenderer
  {
    /**
     * This single area is returned for every cell. JList paints it once per row, so no cell keeps
     * its own component.
     */
    JTextArea area = new JTextArea();

    public MultiLineRenderer()
    {
      area.setEditable(false);
      // The label font from the current look and feel makes wrapped entries match the rest of the
      // interface instead of the text area's default font.
      area.setFont(UIManager.getLookAndFeelDefaults().getFont("Label.font"));
      area.setLineWrap(true);
      area.setWrapStyleWord(true);
    }

    /**
     * JList calls this for each row, both to measure row heights and to paint. The returned area's
     * state holds only until the next call.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      // Each list element must be non-null, because toString is called on it directly.
      area.setText(value.toString());
      // Giving the area the list's width before JList asks for its preferred size lets the wrapped
      // line count, and so the row height, follow that width. The 20 is only a starting height.
      area.setSize(list.getWidth(), 20);
      // Both colours are set on every call because the area is shared; otherwise a selected row's
      // colours would carry over to the next row drawn.
      if (isSelected)
      {
        area.setBackground(list.getSelectionBackground());
        area.setForeground(list.getSelectionForeground());
      }
      else
      {
        area.setBackground(list.getBackground());
        area.setForeground(list.getForeground());
      }
      return area;
    }
  }

  /**
   * Listener that forwards Close button events to the dialog that was passed in.
   */
  class NwemBroadcastErrorsDialog_CloseBtn_actionAdapter implements ActionListener
  {
    private NwemBroadcastErrorsDialog adaptee;
    NwemBroadcastErrorsDialog_CloseBtn_actionAdapter(NwemBroadcastErrorsDialog adaptee)
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
      // The event itself is passed on, though CloseBtn_actionPerformed only disposes of the
      // dialog.
      adaptee.CloseBtn_actionPerformed(e);
    }
  }
}
