/*
 * Shows a dialog listing call-to-action statements obtained from the controller, lets the user
 * add, edit and delete them through that controller, and lets the caller read back the chosen
 * entry. Construction runs jbInit to build and lay out the widgets, then init to wire button
 * commands, install the wrapping renderer, size and centre the window and load the list. Each
 * button's action command is routed through actionPerformed to a handler; add, edit and delete
 * call the controller and reload the list only when it reports success. OK sets a flag and hides
 * the window, so after show returns the caller checks insertPressed and then
 * getSelectedCallToAction.
 */
package org.drarimex.client.app.noaa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.drarimex.common.noaa.CallToActionBean;

public class CallToActionDialog extends JDialog implements ActionListener, MouseListener
{
   /**
    * Set only by the owner constructor; the no-argument constructor leaves it null, a case
    * refreshList and loadActions check before calling it.
    */
   protected NWEMSwingController mController;
   protected final static int    STANDARD_WIDTH  = 408;
   protected final static int    STANDARD_HEIGHT = 200;
   /**
    * Works out to 400; setPositionOnScreen uses it as the dialog height, and STANDARD_HEIGHT is
    * used only to derive it.
    */
   protected final static int    EXPANDED_HEIGHT = STANDARD_HEIGHT * 2;
   /**
    * Applied in init, which runs after jbInit, so this text replaces the label text jbInit sets.
    */
   protected final static String INSTRUCTION_LABEL = "<html><p>Select 'OK' to add the selected 'Call To Action Statement' into the Description field</p></center>";

   /**
    * Starts false and is set only by handleInsertEvent, never reset, so it stays true if the same
    * dialog is shown again.
    */
   protected boolean bInsertPressed = false;
   protected MultiLineRenderer mRenderer;

   JButton btnInsert = new JButton();
   JButton btnDelete = new JButton();
   JButton btnCancel = new JButton();
   JPanel pnlButtons = new JPanel();
   JButton btnModify = new JButton();
   JButton btnNew = new JButton();
   BorderLayout borderLayout1 = new BorderLayout();
   JLabel lblInstruction = new JLabel();
   JScrollPane spCtaList = new JScrollPane();
   JList ctaList = new JList();




   /**
    * With no controller, init's refreshList returns false, the error message is shown and init
    * returns false, but that result is ignored here and the dialog is kept; main uses this path.
    */
   public CallToActionDialog() throws HeadlessException
   {
      try
      {
         jbInit();
         init();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
   public CallToActionDialog(Dialog owner, NWEMSwingController ctr, boolean modal) throws HeadlessException
   {
      super(owner, modal);
      mController = ctr;
      try
      {
         jbInit();
         // A false result means the list could not be loaded or init threw; the dialog is then
         // disposed so its window resources are released before the caller gets it.
         boolean rval = init();
         if ( rval == false )
         {
            dispose();
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * The strings compared here must match the action commands assigned in init; any other command
    * is ignored.
    */
   public void actionPerformed(ActionEvent e)
   {
      if ( e.getActionCommand().equals("OK") )
      {
         handleInsertEvent();
      }
      else if ( e.getActionCommand().equals("Cancel") )
      {
         // Cancel hides without touching bInsertPressed, so a caller reading insertPressed
         // afterwards sees false.
         hide();
      }
      else if ( e.getActionCommand().equals("Edit") )
      {
         handleModifyCtaEvent();
      }
      else if ( e.getActionCommand().equals("Add") )
      {
         handleNewCtaEvent();
      }
      else if ( e.getActionCommand().equals("Delete") )
      {
         handleDeleteCtaEvent();
      }
   }

   protected void handleInsertEvent()
   {
      // The flag is set before hiding so that, once a modal show returns in the caller,
      // insertPressed already reads true.
      bInsertPressed = true;
      setVisible(false);
   }

   public CallToActionBean getSelectedCallToAction()
   {
      // The list is in single-selection mode (jbInit), so this yields at most one entry.
      return (CallToActionBean)ctaList.getSelectedValue();  // returns null if none selected.
   }

   protected void handleNewCtaEvent()
   {
      NewEditCallToActionDialog dlg = new NewEditCallToActionDialog(this,true);

      try
      {
         dlg.show();
         // Only when the edit dialog reports OK is its text sent to the controller; on success the
         // list is reloaded from the controller so the new entry appears.
         if ( dlg.okPressed() )
         {
            String name = dlg.getCta();
            if ( mController.addCallToAction(name) == true )
            {
               JOptionPane.showMessageDialog(this,
                  "Call to Action has been added","Add Call to Action",JOptionPane.PLAIN_MESSAGE);
               refreshList();
            }
            else
            {
               JOptionPane.showMessageDialog(this,
                  "Error: Call to Action was NOT added","Add Call to Action",JOptionPane.ERROR_MESSAGE);
            }
         }
      }
      catch( Exception err )
      {
         System.out.println("Exception - CallToActionDialog.handleNewCtaEvent():  " + err);
         err.printStackTrace();
      }
      // These cleanup calls run whether the add succeeded, failed or threw, since the catch block
      // does not return.
      dlg.setVisible(false);
      dlg.hide();
      dlg.dispose();
      dlg = null;
   }

   protected void handleDeleteCtaEvent()
   {
      try
      {
         CallToActionBean bean = this.getSelectedCallToAction();
         // With nothing selected the method returns silently, without a prompt.
         if ( bean == null )
         {
            return;
         }
         int rcVal = JOptionPane.showConfirmDialog(this,
            "Are you sure you want to delete " + bean.getName() +"?",
            "Delete Call To Action?",
            JOptionPane.YES_NO_OPTION);
         // Only a Yes answer deletes; No or closing the confirmation leaves the list unchanged.
         if( rcVal == JOptionPane.YES_OPTION )
         {
            if ( mController.deleteCallToAction(bean) == true )
            {
               JOptionPane.showMessageDialog(this,
                  "Call to Action has been deleted","Delete Call to Action",JOptionPane.PLAIN_MESSAGE);
               refreshList();
            }
            else
            {
               JOptionPane.showMessageDialog(this,
                  "Error: Call to Action has NOT been deleted","Delete Call to Action",JOptionPane.ERROR_MESSAGE);
            }
         }
      }
      catch( Exception e )
      {
         System.out.println("Exception - CallToActionDialog.handleDeleteCtaEvent():  " + e);
         e.printStackTrace();
      }
   }

   /**
    * Replaces the list data with the controller's current list and returns true; with no
    * controller, a null list or an exception it returns false and leaves the shown entries as they
    * were.
    */
   protected boolean refreshList()
   {
      Vector list = null;
      try
      {
         if ( mController != null )
         {
            list = mController.getCallToActionList();
         }
         if ( list == null )
         {
            return false;
         }
         ctaList.setListData(list);
         this.repaint();
         return true;
      }
      catch(Exception e)
      {
         System.out.println("Exception - CallToActionDialog.refreshList():  " + e);
         e.printStackTrace();
         return false;
      }
   }

   protected void handleModifyCtaEvent()
   {
      // Needs a selection; a double-click when nothing is selected does nothing.
      if ( this.getSelectedCallToAction() == null )
      {
         return;
      }
      NewEditCallToActionDialog dlg = new NewEditCallToActionDialog(this);

      try
      {
         CallToActionBean bean = this.getSelectedCallToAction();
         dlg.setModifyCta(bean.getName());  // send CTA statement
         // The previous name is kept so the bean can be restored if the controller rejects the
         // change.
         String oldName = bean.getName();

         dlg.show();
         if ( dlg.okPressed() )
         {
            // The bean is changed in place before the update call because the controller receives
            // the bean itself, not a separate name.
            bean.setName(dlg.getCta());  // set name to whatever was changed
            if ( mController.updateCallToAction(bean) == true )
            {
               JOptionPane.showMessageDialog(this,
                  "Call to Action has been modified","Modify Call to Action",JOptionPane.PLAIN_MESSAGE);
               refreshList();
            }
            else
            {
               // Restores the old name so the bean held by the list matches what the controller
               // still has.
               bean.setName(oldName);
               JOptionPane.showMessageDialog(this,
                  "Error: Call to Action has NOT been modified","Modify Call to Action",JOptionPane.ERROR_MESSAGE);
            }
         }
      }
      catch( Exception err )
      {
         System.out.println("Exception - CallToActionDialog.handleModifyCtaEvent():  " + err);
         err.printStackTrace();
      }
      // The edit dialog is disposed whatever the outcome, including after a caught exception.
      dlg.dispose();
      dlg = null;
   }

   /**
    * Loads the controller's list through a DefaultComboBoxModel and returns true; when the list is
    * null it installs ten placeholder strings and still returns true, returning false only on an
    * exception.
    */
   public boolean loadActions()
   {
      try
      {
         Vector list = null;
         if( mController != null )
         {
            list = mController.getCallToActionList();
         }
         ctaList.removeAll();
         if( list != null )
         {
            ctaList.setModel(
               new DefaultComboBoxModel(list));
            this.repaint();
            return true;
         }
         // If it's NOT from the DB --- set it to an generated list --- prob. the test case
         if( list == null )
         {
            // Create long values to test Multi-line function in Cta Dialog
            String[] values = new String[10];
            values[0] = "oneeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee";
            values[1] = "twoooooooooooooooooooooooooooooooooooooooooooOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO";
            values[2] = "twooooooooooooooooooooooooooooooooooooooooooo";
            values[3] = "twooooooooooooooooooooooooooooooooooooooooooo";
            values[4] = "twooooooooooooooooooooooooooooooooooooooooooo";
            values[5] = "twooooooooooooooooooooooooooooooooooooooooooo";
            values[6] = "twooooooooooooooooooooooooooooooooooooooooooo";
            values[7] = "twooooooooooooooooooooooooooooooooooooooooooo";
            values[8] = "twooooooooooooooooooooooooooooooooooooooooooo";
            values[9] = "twooooooooooooooooooooooooooooooooooooooooooo";
            String[] headers ={"Call To Actions"};
            ctaList.setModel(
               new DefaultComboBoxModel(values));
         }

         return true;
      }
      catch( Exception e )
      {
         System.out.println("Exception - CallToActionDialog.loadActions():  " + e);
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Copies the selected values into a Vector in selection order; with single selection the result
    * has zero or one element, and it is null only if an exception occurs.
    */
   public final Vector getCallToActionList()
   {  // This is different then mController.getCallToActionList()
      try
      {
         Object[] selected = ctaList.getSelectedValues();
         Vector list = new Vector(selected.length);
         for( int i = 0; i < selected.length; i++ )
         {
            list.add(i,selected[i]);
         }
         return list;
      }
      catch( Exception e )
      {
         System.out.println("Exception - CallToActionDialog.getCallToActionList():  " + e);
         e.printStackTrace();
         return null;
      }
   }

   //---Test----

   public static void main(String[] args)
   {
      // No controller is given, so init shows its error message and the dialog opens with an empty
      // list.
      CallToActionDialog dlg = new CallToActionDialog();
      // Made modal before show so show blocks until the dialog is hidden, after which it is
      // disposed and the process exits.
      dlg.setModal(true);
      dlg.show();
      dlg.dispose();
      System.exit(0);
   }

   /**
    * Fixes the size at 408 by 400 and centres it; on a 1920 by 1080 screen the location is
    * (960-204, 540-200) = (756, 340).
    */
   protected void setPositionOnScreen()
   {
      try
      {
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         int wsiz = STANDARD_WIDTH;

         // The size is set before the location is computed because getWidth and getHeight must
         // already return the new size.
         setSize(new Dimension(wsiz,EXPANDED_HEIGHT));
         this.setLocation((screenSize.width/2) - (this.getWidth()/2),
                          (screenSize.height/2) - (this.getHeight()/2));
      }
      catch( Exception e )
      {
         System.out.println("Exception - CallToActionDialog.setPositionOnScreen():  " + e);
         e.printStackTrace();
      }
   }


   protected boolean init()
   {
      try
      {
         this.setTitle("Call to Action List");
         // Closing the window hides it just as Cancel does, leaving bInsertPressed false and the
         // dialog reusable.
         this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

         btnNew.setActionCommand("Add");
         btnModify.setActionCommand("Edit");
         btnInsert.setActionCommand("OK");
         btnDelete.setActionCommand("Delete");
         btnCancel.setActionCommand("Cancel");

         btnNew.addActionListener(this);
         btnModify.addActionListener(this);
         btnInsert.addActionListener(this);
         btnDelete.addActionListener(this);
         btnCancel.addActionListener(this);

         lblInstruction.setText(INSTRUCTION_LABEL);

         mRenderer = new MultiLineRenderer();
         ctaList.setCellRenderer(mRenderer);
         // The mouse listener lets a double-click on a row open the edit dialog, as mouseClicked
         // shows.
         ctaList.addMouseListener(this);

         setPositionOnScreen();
         // Only a successful load counts as a good init; otherwise the error message below is
         // shown and false is returned to the constructor.
         if( this.refreshList() == true )
         {
            return true;
         }
         JOptionPane.showMessageDialog(this,
               "Unable to obtain the Call to Action List for this COG","NWEM Error",JOptionPane.ERROR_MESSAGE);
         return false;
      }
      catch(Exception e)
      {
         System.out.println("Exception - CallToActionDialog.init():  " + e);
         e.printStackTrace();
         return false;
      }
   }

   public boolean insertPressed()
   {
      return bInsertPressed;
   }

   public void mouseClicked(MouseEvent e)
   {
      // Only a click count of exactly two triggers editing; single and triple clicks are ignored.
      if ( e.getClickCount() == 2 )
      {
         handleModifyCtaEvent();
      }

   }

   public void mousePressed(MouseEvent e)
   {
   }

   public void mouseReleased(MouseEvent e)
   {
   }

   public void mouseEntered(MouseEvent e)
   {
   }

   public void mouseExited(MouseEvent e)
   {
   }

   private void jbInit() throws Exception
   {
      btnInsert.setMnemonic('O');
      btnInsert.setText("OK");
      btnDelete.setMnemonic('D');
      btnDelete.setText("Delete");
      this.getContentPane().setLayout(borderLayout1);
      btnNew.setMnemonic('A');
      btnNew.setText("Add");
      btnModify.setMnemonic('E');
      btnModify.setText("Edit");
      pnlButtons.setMaximumSize(new Dimension(35, 500));
      pnlButtons.setMinimumSize(new Dimension(10, 35));
      pnlButtons.setPreferredSize(new Dimension(10, 35));
      pnlButtons.setBounds(new Rectangle(6, 287, 379, 39));
      btnCancel.setMnemonic('C');
      btnCancel.setText("Cancel");
      lblInstruction.setMinimumSize(new Dimension(54, 30));
      lblInstruction.setPreferredSize(new Dimension(50, 30));
      lblInstruction.setToolTipText("");
      // Later replaced by INSTRUCTION_LABEL when init runs.
      lblInstruction.setText("<html><center><p>Select 'OK' to add the selected 'Call To Action Statement' into the Description field</p></center>");
      lblInstruction.setVerticalAlignment(SwingConstants.TOP);
      spCtaList.getViewport().setBackground(Color.lightGray);
      ctaList.setMinimumSize(new Dimension(50, 100));
      ctaList.setPreferredSize(new Dimension(50, 100));
      this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
      pnlButtons.add(btnModify);
      pnlButtons.add(btnNew);
      pnlButtons.add(btnDelete);
      pnlButtons.add(btnInsert);
      pnlButtons.add(btnCancel);
      this.getContentPane().add(spCtaList, BorderLayout.CENTER);
      spCtaList.getViewport().add(ctaList);
      this.getContentPane().add(lblInstruction, BorderLayout.NORTH);
      spCtaList.setBackground(Color.white);
      ctaList.setBackground(Color.white);
      // Single selection is what makes getSelectedCallToAction and getCallToActionList yield at
      // most one entry.
      ctaList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
   }

   /**
    * Draws each row with one shared JTextArea that wraps at word boundaries, so long statements
    * span several lines instead of being cut off.
    */
   public class MultiLineRenderer implements ListCellRenderer
   {
      JTextArea area = new JTextArea();

      public MultiLineRenderer()
      {
         area.setEditable(false);
         area.setFont(UIManager.getLookAndFeelDefaults().getFont("Label.font"));
         area.setLineWrap(true);
         area.setWrapStyleWord(true);
      }

      public Component getListCellRendererComponent(JList list,
                                                    Object value, // value to display
                                                    int index,    // cell index
                                                    boolean isSelected, // is the cell selected
                                                    boolean cellHasFocus) // the list and the cell have the focus
      {
         // The displayed text comes from the value's toString, so for beans the bean class decides
         // what each row shows.
         area.setText(value.toString());
         int w = list.getWidth();
         int h = 200;   // arbitrary size
         // Giving the area the list's width lets line wrapping, and so the row height the list
         // asks for, follow the list width; the height is only a starting value.
         area.setSize(w,h);
         // The list's own colours are copied so the selected row is highlighted like a standard
         // row; cell focus is not shown.
         if( isSelected )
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
}
