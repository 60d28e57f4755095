/*
 * A Swing window that collects a name, a description and a public or private choice for a new
 * distribution list. The constructor stores the central screen first, then jbInit places every
 * component at fixed pixel positions and wires each button to its handler method. The ADD handler
 * asks the central screen's communication object whether the name is already taken. If it is, the
 * user is warned; otherwise the three values go to the central screen and the window closes. The
 * shown code never sizes or shows the frame itself.
 */
package org.drarimex.client.app.dl;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DLNewFrame extends JFrame
{
    /**
     * Mirrors the radio buttons and is the value ADD passes on. It starts true to match jrbPublic
     * being selected in jbInit.
     */
    private boolean isPublic = true; // default is public;
    /**
     * The central screen given to the constructor. The ADD handler uses it for both the
     * duplicate-name check and reporting the new list, so it must not be null when ADD is pressed.
     */
    DLCentralScreen main = null;

    JLabel jlMessage = new JLabel();
    JTextField jtfEnter = new JTextField();
    JLabel jlPrivatePublic = new JLabel();
    JRadioButton jrbPublic = new JRadioButton();
    JRadioButton jrbPrivate = new JRadioButton();
    JButton jbAdd = new JButton();
    JButton jbCancel = new JButton();
    JLabel jlDescripMsg = new JLabel();
    JTextField jtfDescription = new JTextField();

    public DLNewFrame(DLCentralScreen main)
    {
        setMainScreen(main);
        // A failure while building the components is only printed, so the frame is still
        // constructed, possibly with only part of its layout.
        try {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        jlMessage.setText("Enter Name of new Distribution List:");
        jlMessage.setLabelFor(jtfEnter);
        jlMessage.setBounds(new Rectangle(9, 3, 303, 23));
        // With no layout manager, each component appears only at the bounds set on it; a component
        // added without bounds would have zero size.
        getContentPane().setLayout(null);
        jtfEnter.setBounds(new Rectangle(9, 30, 295, 25));
        jlPrivatePublic.setText("Set list: ");
        jlPrivatePublic.setBounds(new Rectangle(9, 139, 221, 26));
        jrbPublic.setText("Public");
        // Selected at start so that the visible choice agrees with the isPublic default.
        jrbPublic.setSelected(true);
        jrbPublic.setBounds(new Rectangle(9, 159, 65, 29));
        jrbPublic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jrbPublic_actionPerformed(e);
            }
        });
        jrbPrivate.setBounds(new Rectangle(74, 159, 63, 29));
        jrbPrivate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jrbPrivate_actionPerformed(e);
            }
        });
        jrbPrivate.setText("Private");
        jbAdd.setText("ADD");
        jbAdd.setBounds(new Rectangle(9, 190, 84, 28));
        jbAdd.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jbAdd_actionPerformed(e);
            }
        });
        jbCancel.setBounds(new Rectangle(133, 190, 86, 28));
        jbCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jbCancel_actionPerformed(e);
            }
        });
        jbCancel.setText("CANCEL");
        jlDescripMsg.setBounds(new Rectangle(9, 59, 303, 23));
        jlDescripMsg.setText("Enter Description of the new Distribution List:");
        jlDescripMsg.setLabelFor(jtfDescription);
        jtfDescription.setBounds(new Rectangle(9, 88, 296, 54));
        // The null constraint has no effect under the absolute layout; placement comes from
        // setBounds alone.
        getContentPane().add(jlMessage, null);
        getContentPane().add(jlPrivatePublic, null);
        getContentPane().add(jrbPublic, null);
        getContentPane().add(jrbPrivate, null);
        getContentPane().add(jbAdd, null);
        getContentPane().add(jbCancel, null);
        getContentPane().add(jtfEnter, null);
        getContentPane().add(jlDescripMsg, null);
        getContentPane().add(jtfDescription, null);
        jlMessage.getAccessibleContext().setAccessibleName("message label");
        jlMessage.getAccessibleContext().setAccessibleDescription("message label");
        jtfEnter.getAccessibleContext().setAccessibleName("enter text here");
        jtfEnter.getAccessibleContext().setAccessibleDescription("enter text here");
        jlPrivatePublic.getAccessibleContext().setAccessibleName("label for public or private options");
        jlPrivatePublic.getAccessibleContext().setAccessibleDescription("label for public or private options");
        jrbPublic.getAccessibleContext().setAccessibleName("option for public");
        jrbPublic.getAccessibleContext().setAccessibleDescription("option for public");
        jrbPrivate.getAccessibleContext().setAccessibleName("option for private");
        jrbPrivate.getAccessibleContext().setAccessibleDescription("option for private");
        jbAdd.getAccessibleContext().setAccessibleName("add butoon");
        jbAdd.getAccessibleContext().setAccessibleDescription("add butoon");
        jbCancel.getAccessibleContext().setAccessibleName("cancel button");
        jbCancel.getAccessibleContext().setAccessibleDescription("cancel button");
        jlDescripMsg.getAccessibleContext().setAccessibleName("description label");
        jlDescripMsg.getAccessibleContext().setAccessibleDescription("description label");
        jtfDescription.getAccessibleContext().setAccessibleName("description text box");
        jtfDescription.getAccessibleContext().setAccessibleDescription("description text box");
    }

    void jbAdd_actionPerformed(ActionEvent e) {
        // The typed name goes to the existence check exactly as entered. On a match, the name
        // field is cleared and the window stays open so the user can try another name.
        if(getMainScreen().getDLComm().listAlreadyExists(jtfEnter.getText()))
        {
            JOptionPane.showMessageDialog(null,"List with that name already exists!");
            jtfEnter.setText("");
        }
        else
        {
            // Reached only when the check reports the name is free, and the description may be
            // empty. Disposing right after closes the window, so the same list cannot be submitted
            // again from it.
            getMainScreen().newListAdded(jtfEnter.getText(),getIsPublic(),jtfDescription.getText());
            this.dispose();
        }
    }

    void jbCancel_actionPerformed(ActionEvent e) {
         // Closes without calling the central screen, so nothing is added.
         this.dispose();
    }

    /**
     * The two radio buttons share no button group. Each handler therefore selects its own button,
     * clears the other and updates isPublic, which keeps exactly one choice shown.
     */
    void jrbPublic_actionPerformed(ActionEvent e) {
        jrbPublic.setSelected(true);
        jrbPrivate.setSelected(false);
        setIsPublic(true);
    }

    /**
     * The mirror of the public handler: afterwards isPublic is false and only Private shows as
     * selected.
     */
    void jrbPrivate_actionPerformed(ActionEvent e) {
        jrbPrivate.setSelected(true);
        jrbPublic.setSelected(false);
        setIsPublic(false);
    }




    private boolean getIsPublic()
    {
        return isPublic;
    }

    private void setIsPublic(boolean isPublic)
    {
        this.isPublic = isPublic;
    }

    private DLCentralScreen getMainScreen()
    {
        return main;
    }

    private void setMainScreen(DLCentralScreen ds)
    {
        main = ds;
    }
}
