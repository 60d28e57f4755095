/*
 * Non-modal dialog that lets the user pick an observation to edit or start a new one, reporting
 * the choice to its owner, which must be a TIEWeatherObservationDisplayPane for the casts to
 * succeed. jbInit builds and centres the window but does not show it, so the caller has to make it
 * visible. OK hands the selection to the owner's setEditMode, and New calls newObservation. New
 * and Cancel also clear the owner's mbEditModeSelectDialogVisible flag before disposing.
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

public class WeatherEditSelectDialog extends JDialog {
    TIEPanel owner;
    String invalidTitle = "Error: Invalid Title";
    String invalidMsg = "Error: Invalid Message";
    
    /**
     * Used by jbInit as the label text above the list.
     */
    String message = "Please select an observation to edit:";
    JComboBox observationList;
    JLabel selectionLabel = new JLabel();
    JButton newBtn = new JButton();
    JButton okBtn = new JButton();
    JButton cxlBtn = new JButton();  
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel usedForAccessibility = new JLabel();

    public WeatherEditSelectDialog(TIEPanel parentFrame, Vector observations) {
        this.setTitle("Change to Edit Mode");
        this.setModal(false);
        owner = parentFrame;

        // Setup exceptions are printed and not rethrown.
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
    public WeatherEditSelectDialog(Vector observations) {
        // This constructor leaves owner null and sets no title.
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
        // OK is disabled when there is nothing to choose, so a null or empty vector leaves only
        // New and Cancel usable.
        if( (observations == null) || (observations.size() == 0) ) {
            okBtn.setEnabled(false);
        }
        else {
            okBtn.setEnabled(true);
        }
        selectionLabel.setText(message);
        this.getContentPane().setLayout(gridBagLayout1);
        newBtn.setText("New");
        okBtn.setText("OK");
        cxlBtn.setText("Cancel");
        
        // Escape runs the Cancel handler with a null event, so it also clears the owner's flag; it
        // fires only for key events the dialog window itself receives.
        this.addKeyListener( new KeyAdapter() {
            public void keyReleased( KeyEvent ev ) {
              if ( ev.getKeyCode() == KeyEvent.VK_ESCAPE )
                  jBtnCXL_actionPerformed(null);
            }
          }
        );

        getRootPane().setDefaultButton(okBtn);

        //accessibility
        usedForAccessibility.setText(" ");
        usedForAccessibility.setLabelFor(observationList);
        observationList.getAccessibleContext().setAccessibleDescription("observation list");
        selectionLabel.getAccessibleContext().setAccessibleName("selection label");
        selectionLabel.getAccessibleContext().setAccessibleDescription("selection label");
        newBtn.getAccessibleContext().setAccessibleName("new button");
        newBtn.getAccessibleContext().setAccessibleDescription("button to create a new observation");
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
        
        newBtn.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jBtnNEW_actionPerformed(e);
                }
            }
        );

        // Label and list span all three columns. Row 2 orders New, OK and Cancel from left to
        // right, and the 50-pixel right inset on Cancel matches the list's right margin.
        getContentPane().add(selectionLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(25, 19, 0, 50), 39, 9));
        getContentPane().add(observationList, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 19, 0, 50), 113, -1));
        getContentPane().add(okBtn, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 0, 43, 0), 30, -5));
        getContentPane().add(newBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 19, 43, 0), 20, -5));
        getContentPane().add(cxlBtn, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(11, 0, 43, 50), 6, -5));
                
                
        // Closing from the title bar disposes the dialog without running jBtnCXL_actionPerformed,
        // so the owner's flag is left unchanged on that path.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Centres the 325x150 window with integer halves: on a 1280x1024 screen x = 640 - 162 =
        // 478 and y = 512 - 75 = 437.
        this.setBounds(0,0,325,150);
        this.setLocation( (screenSize.width/2) - (this.getWidth()/2), 
                                (screenSize.height/2) - (this.getHeight()/2) );
    }

    /*******************************
          BUTTON HANDLERS
    *******************************/

    public void jBtnOK_actionPerformed(ActionEvent e) {
        // The selection is cast to String, so the vector must hold Strings; an empty list would
        // yield null here, but OK is disabled in that case.
        String selectedObservation = (String) observationList.getSelectedItem();
        
        System.out.println("The selected observation is: " + selectedObservation);
        
        ((TIEWeatherObservationDisplayPane) owner).setEditMode(true, selectedObservation);

        // Unlike Cancel and New, this handler does not set mbEditModeSelectDialogVisible itself.
        dispose();
    }
    
    //Cancel button clicked: close dialog
    public void jBtnCXL_actionPerformed(ActionEvent e) {
        ((TIEWeatherObservationDisplayPane) owner).mbEditModeSelectDialogVisible = false;
        dispose();
    }
    
    
    //New button clicked: create a new observation and close dialog
    public void jBtnNEW_actionPerformed(ActionEvent e) {
        // The new observation is started before the flag is cleared and the window disposed.
        System.out.println("Create a new weather observation");
        ((TIEWeatherObservationDisplayPane) owner).newObservation();
        ((TIEWeatherObservationDisplayPane) owner).mbEditModeSelectDialogVisible = false;
        dispose();
    }
    

}
