/*
 * Shows a fixed-size, titled, word-wrapping text area for an incident's general comments, capped
 * at 2000 characters. Callers move the text through getGeneralComments and setGeneralComments.
 * setInformation only stores the object and updateInformation does nothing, so the text area is
 * never filled from or written into the panel data.
 */
package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.drarimex.client.component.common.BoundDocument;

public class IncidentGeneralCommentsPanel extends TIEPanel   {
    private javax.swing.JPanel jpnlGeneralComments;
    private javax.swing.JScrollPane jscrpnGeneralComments;
    private javax.swing.JTextArea jtxtarGeneralComments;
   
    public IncidentGeneralCommentsPanel() {
        super();
        
        initComponents();
    }

    private void initComponents(){
        jpnlGeneralComments = new JPanel();
        jscrpnGeneralComments = new JScrollPane();
        jtxtarGeneralComments = new JTextArea();
        TitledBorder tbGeneralComments = new TitledBorder(new EtchedBorder(),"General Comments");
        jpnlGeneralComments.setBorder(tbGeneralComments);
        
        // A 1x1 grid makes the titled inner panel fill this panel, which is pinned at 780x100. The
        // 770x75 inner sizes leave room for the border and title.
        this.setLayout(new GridLayout(1,1));   
        this.setPreferredSize( new Dimension(780, 100));
        this.setMinimumSize( new Dimension(780, 100));
        this.setMaximumSize( new Dimension(780, 100));
        
        jpnlGeneralComments.setLayout( new javax.swing.BoxLayout( jpnlGeneralComments, javax.swing.BoxLayout.X_AXIS ) );
        
        jpnlGeneralComments.setPreferredSize(new Dimension(770,75));
        jpnlGeneralComments.setMinimumSize(new Dimension(770,75));
        
	jtxtarGeneralComments.getAccessibleContext().setAccessibleDescription("general comments");        

        jscrpnGeneralComments.setPreferredSize(new Dimension(770,75));
        jscrpnGeneralComments.setMinimumSize(new Dimension(770,75));
        jscrpnGeneralComments.setMaximumSize(new Dimension(770,75));
        
        jscrpnGeneralComments.setViewportView(jtxtarGeneralComments);
        jtxtarGeneralComments.setLineWrap(true);        
        jtxtarGeneralComments.setWrapStyleWord(true);
        // Replacing the document caps input at 2000 characters, the same limit as the casualty
        // comments column.
        jtxtarGeneralComments.setDocument(new BoundDocument(2000));  
                
        jpnlGeneralComments.add(jscrpnGeneralComments);
        this.add(jpnlGeneralComments);
    }        

    public String getGeneralComments() { return jtxtarGeneralComments.getText(); }
    public void setGeneralComments( String str ) { jtxtarGeneralComments.setText( str ); }
    
    public void updateInformation() {}
    /**
     * Stores the object without reading anything from it, so the text area's content is left
     * unchanged.
     */
    public void setInformation(java.lang.Object o) {
        this.panelData = o;
    }    
}
