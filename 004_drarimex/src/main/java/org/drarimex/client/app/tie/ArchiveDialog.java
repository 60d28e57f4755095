/*
 * Shows a modal yes/no prompt asking whether to archive an incident, optionally with a free-text
 * comments box, and records the user's choice for the caller to read once the dialog closes. The
 * constructor stores the comment-panel flag before jbInit builds one of two layouts from it, then
 * packs the window. Yes copies the comment text and clears the canceled flag, while No, Cancel,
 * Escape and closing the window all leave the flag set. Because the dialog is modal, a caller's
 * setVisible(true) blocks until one of these handlers disposes it, after which isCanceled and
 * getComments give the outcome.
 */
package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.drarimex.client.component.common.BoundDocument;

public class ArchiveDialog extends JDialog
{
    JPanel mainPanel = new JPanel();
    JLabel jlblArchiveQuestion = new JLabel();
    JLabel jlblComments = new JLabel();
    public JTextArea jtxtaComments = new JTextArea();
    JScrollPane jScrollPane = new JScrollPane();
    public JButton jbYes = new JButton();
    public JButton jbNo = new JButton();
    public JButton jbCancel = new JButton();
    
   
    /**
     * Chooses the layout in jbInit: true adds the comments label, text area and a Cancel button;
     * false shows only the question with Yes and No.
     */
    boolean hasCommentPanel = false;
    /**
     * Starts true so that any way of closing other than Yes, including the window's close box,
     * reads as canceled.
     */
    boolean bCanceled = true;
    /**
     * Stays empty unless Yes is pressed, so a canceled dialog reports "" rather than whatever was
     * typed.
     */
    String strComments = "";
    
    /**
     * The third argument to super makes the dialog modal, so showing it blocks the caller until it
     * is disposed.
     */
    public ArchiveDialog(Frame frame, String title, boolean hasCommentPanel)
    {
        super(frame, title, true);
        // Must be assigned before jbInit runs, because jbInit branches on this flag to decide
        // which components to add.
        this.hasCommentPanel = hasCommentPanel;
        try
        {
            jbInit();
            pack();
        }
        catch (Exception e)
        {
            // A failure during layout is only printed; construction still completes and returns
            // the dialog.
            e.printStackTrace();
        }
    }

    /**
     * Builds an ownerless dialog with an empty title and no comment panel, so only Yes and No are
     * shown.
     */
    public ArchiveDialog()
    {
        this(null, "", false);
    }

    public void jbInit()
    {
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setModal(true);
		this.setResizable(false);
		
        // This 300x200 size holds for the comment layout; the no-comment branch below replaces it
        // with 250x100.
        mainPanel.setPreferredSize(new Dimension(300, 200));
        mainPanel.setLayout(new GridBagLayout());
        
        JPanel tempPanel = new JPanel();
        tempPanel.setLayout(new BoxLayout(tempPanel, BoxLayout.Y_AXIS));
  
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
  
        jlblArchiveQuestion.setText("Do you want to archive this incident?");
      	jlblComments.setText("Comments:");
        jlblComments.setLabelFor(jtxtaComments);
        jtxtaComments.setLineWrap(true);
        jtxtaComments.setTabSize(5);
        jtxtaComments.setWrapStyleWord(true);
        jtxtaComments.setDocument(new BoundDocument(2000));
        jScrollPane.getViewport().add(jtxtaComments, null);
        jScrollPane.setPreferredSize(new Dimension(280,100));
    
        jbYes.setText("Yes");
        jbYes.addActionListener(new ActionListener()
                        {
                            public void actionPerformed(ActionEvent e)
                            {
                                jBtnYes_actionPerformed();
                            }
                        });
                      
        jbNo.setText("No");
        // No uses the same handler as Cancel, so a caller cannot tell No apart from Cancel: both
        // leave isCanceled true and the comments empty.
        jbNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                jBtnCancel_actionPerformed();
            }
        });
		
		jbCancel.setText("Cancel");
        jbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                jBtnCancel_actionPerformed();
            }
        });
        
        // Comment layout uses a three-column grid: the question, label and scroll pane each span
        // all three columns in rows 0 to 2, and Yes, No and Cancel share row 3 in columns 0, 1 and
        // 2.
        if(hasCommentPanel)
        {
            mainPanel.add(jlblArchiveQuestion, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 12, 20, 0), 0, 0));

            mainPanel.add(jlblComments, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 12, 0, 0), 0, 0));

            mainPanel.add(jScrollPane, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0
                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 12, 10, 12), 280, 80));

            mainPanel.add(jbYes, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 12, 5, 0), 20, 0));

            mainPanel.add(jbNo, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 25, 5, 0), 25, 0));
              
            mainPanel.add(jbCancel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                    , GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 12), 6, 0));
        }
        else
        {
            // Two-column layout without a Cancel button; the question spans both columns in row 0
            // and Yes and No sit side by side in row 1.
            mainPanel.setPreferredSize(new Dimension(250,100));
            mainPanel.add(jlblArchiveQuestion, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(10, 10, 20, 0), 0, 0));
      	 
            mainPanel.add(jbYes, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 50, 10, 0), 1, 0));

            mainPanel.add(jbNo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 5, 10, 50), 2, 0));
        }
        
        getContentPane().add(mainPanel);
        // Escape is routed to the same handler as Cancel, so it closes the dialog as canceled.
        addKeyListener(new KeyAdapter() { public void keyReleased(KeyEvent event) { if (event.getKeyCode() == KeyEvent.VK_ESCAPE ) { jBtnCancel_actionPerformed(); } } } );
        getRootPane().setDefaultButton(jbYes);

    	 jlblArchiveQuestion.getAccessibleContext().setAccessibleName("ArchiveQuestion label");
		 jlblArchiveQuestion.getAccessibleContext().setAccessibleDescription("ArchiveQuestion label");
		 
		 jlblComments.getAccessibleContext().setAccessibleName("Comments label");
		 jlblComments.getAccessibleContext().setAccessibleDescription("Comments label");
		 
		 jtxtaComments.getAccessibleContext().setAccessibleDescription("Comments field");
		 
		 jbYes.getAccessibleContext().setAccessibleName("Yes button");
		 jbYes.getAccessibleContext().setAccessibleDescription("Yes button");
		 
		 jbNo.getAccessibleContext().setAccessibleName("No button");
		 jbNo.getAccessibleContext().setAccessibleDescription("No button");
		 
		 jbCancel.getAccessibleContext().setAccessibleName("Cancel button");
		 jbCancel.getAccessibleContext().setAccessibleDescription("Cancel button");
    }

    /**
     * Returns the text captured when Yes was pressed, or "" if the dialog closed any other way.
     */
    public String getComments()
    {
    	return strComments;
    }
    
    public boolean isCanceled() {
    	return bCanceled;
    }
    
    /**
     * The text is read before dispose so the caller can still get it after the window is gone.
     */
    private void jBtnYes_actionPerformed() {
    	strComments = jtxtaComments.getText();
        bCanceled = false;
    	dispose();
    }

    /**
     * Leaves strComments untouched, so a canceled dialog keeps reporting "".
     */
    private void jBtnCancel_actionPerformed() {
    	bCanceled = true;
	    dispose();
      }
 
  
}
