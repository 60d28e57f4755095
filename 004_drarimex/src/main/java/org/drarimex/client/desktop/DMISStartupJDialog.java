/*
 * Builds a modal quick-start dialog owned by the desktop frame, with the startup action panel in
 * the centre and the do-not-display panel below it. Releasing Escape while the dialog receives key
 * events disposes it. The startup panel's button adapters also dispose it through the reference
 * passed in here.
 */
package org.drarimex.client.desktop;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;

public class DMISStartupJDialog extends JDialog {
    BorderLayout borderLayout1 = new BorderLayout();
    DMISStartupPanel dmisStartupPanel;
    DMISIgnorePanel dmisIgnorePanel;
    public static final String QUICK_START_TITLE="DMI-Services Quick Start";
    public DMISStartupJDialog(CMISDesktopJFrame cmisDesktopJFrame) {
        super(cmisDesktopJFrame,QUICK_START_TITLE,true);
        // Passes this dialog in so each startup button can close it after its action runs.
        dmisStartupPanel = new DMISStartupPanel(cmisDesktopJFrame,this);
        dmisIgnorePanel = new DMISIgnorePanel(cmisDesktopJFrame);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    void jbInit() throws Exception {
        this.getContentPane().setLayout(borderLayout1);
        this.getContentPane().add(dmisStartupPanel, BorderLayout.CENTER);
        this.getContentPane().add(dmisIgnorePanel, BorderLayout.SOUTH);
        this.addKeyListener(new KeyAdapter(){
            public void keyReleased(KeyEvent e){
                if(e.getKeyCode()==KeyEvent.VK_ESCAPE)
                    DMISStartupJDialog.this.dispose();
            }
        });
    }
    
}
