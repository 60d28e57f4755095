/*
 * Non-modal dialog that lists observation entries in a combo box and, on OK, passes the chosen
 * entry to its owner for deletion before closing. The owner constructor sets the title and
 * modality, then jbInit builds the layout, wires the buttons and Escape, centres the window and
 * shows it, so construction alone puts it on screen. Cancel, Escape and the window close button
 * all just dispose it; only OK reaches the owner, and only when one was given.
 */
package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class WeatherDeleteSelectDialog extends JDialog {
    TIEPanel owner;
    String invalidTitle = "Error: Invalid Title";
    String invalidMsg = "Error: Invalid Message";
    
    String message = "Please select an observation to delete:";
    JComboBox observationList;
    JLabel selectionLabel = new JLabel();
    JButton okBtn = new JButton();
    JButton cxlBtn = new JButton();  
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel usedForAccessibility = new JLabel();

    public WeatherDeleteSelectDialog(TIEPanel parentFrame, Vector observations) {
        this.setTitle("Change to Delete Mode");
        this.setModal(false);
        owner = parentFrame;

        // Setup exceptions are printed and swallowed, so the constructor still returns a dialog
        // even if jbInit stopped part way.
        try {
            jbInit(observations);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isInfoValid() {
        return true;
    }

    public String getInvalidInfoMessage() {
        return invalidTitle;
    }

    public String getInvalidInfoTitle() {
        return invalidMsg;
    }

    //Component initialization
    public WeatherDeleteSelectDialog(Vector observations) {
        // Builds the same dialog without an owner, title or modality call, so OK only prints the
        // choice and closes.
        try {
            jbInit(observations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit(Vector observations) throws Exception {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        observationList = new JComboBox(observations); 
        selectionLabel.setText("Please Select an Observation to Delete:");
        this.getContentPane().setLayout(gridBagLayout1);
        okBtn.setText("OK");
        cxlBtn.setText("Cancel");
        
        // Catches only key events delivered to the dialog window itself and routes Escape to the
        // Cancel handler with a null event, which that handler never reads.
        this.addKeyListener( new KeyAdapter() {
            public void keyReleased( KeyEvent ev ) {
              if ( ev.getKeyCode() == KeyEvent.VK_ESCAPE )
                  jBtnCXL_actionPerformed(null);
            }
          }
        );

        // Enter then presses OK while focus is inside this dialog.
        getRootPane().setDefaultButton(okBtn);

        //accessibility
        usedForAccessibility.setText(" ");
        usedForAccessibility.setLabelFor(observationList);
        observationList.getAccessibleContext().setAccessibleDescription("observation list");
        selectionLabel.getAccessibleContext().setAccessibleName("selection label");
        selectionLabel.getAccessibleContext().setAccessibleDescription("selection label");
        okBtn.getAccessibleContext().setAccessibleName("ok button");
        okBtn.getAccessibleContext().setAccessibleDescription("ok button");
        cxlBtn.getAccessibleContext().setAccessibleName("cancel button");
        cxlBtn.getAccessibleContext().setAccessibleDescription("button to cancel selection");
        
        okBtn.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jBtnOK_actionPerformed(e);
                }
            }
        );
        
        cxlBtn.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jBtnCXL_actionPerformed(e);
                }
            }
        );

        // Rows 0 and 1 hold the label and the list, both spanning two columns; only the list takes
        // extra width (weightx 1.0) and fills it horizontally. OK and Cancel share row 2, and
        // their ipady of -5 makes each five pixels shorter than its preferred height.
        getContentPane().add(selectionLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(25, 19, 0, 50), 39, 9));
        getContentPane().add(observationList, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 19, 0, 50), 113, -1));
        getContentPane().add(okBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 19, 43, 10), 30, -5));
        getContentPane().add(cxlBtn, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 0, 43, 0), 6, -5));
                
                
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        this.setBounds(0,0,325,150);
        // Centres the 325x150 window with integer halves: on a 1024x768 screen x = 512 - 162 = 350
        // and y = 384 - 75 = 309.
        this.setLocation( (screenSize.width/2) - (this.getWidth()/2), 
                                (screenSize.height/2) - (this.getHeight()/2) );
        // Makes the dialog visible from inside the constructor; since JDialog is non-modal by
        // default as well as by the explicit setModal(false), construction returns right away.
        this.show();
    }

    /*******************************
          BUTTON HANDLERS
    *******************************/

    public void jBtnOK_actionPerformed(ActionEvent e) {
        // The entries must be Strings and an owner a TIEWeatherObservationDisplayPane; either
        // mismatch throws ClassCastException. A dialog built without an owner only closes.
        String selectedObservation = (String) observationList.getSelectedItem();
        
        System.out.println("The selected observation is: " + selectedObservation);
        
        if (owner != null)
            ((TIEWeatherObservationDisplayPane) owner).deleteInformation(selectedObservation);
        
        // Disposing after the owner call releases the window whether or not an owner was given.
        dispose();
    }
    
    //Cancel button clicked: close dialog
    public void jBtnCXL_actionPerformed(ActionEvent e) {
        dispose();
    }
    

}
