/*
 * A TIEPanel whose setInformation only clears the modified flag and whose updateInformation does
 * nothing. destroy walks the contained components and, for each nested TIEPanel, removes its focus
 * listener and its proxy message listener. It then asks for garbage collection.
 */
package org.drarimex.client.app.tie;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 *
 * This class is a TIEPanel base panel for CMIS
 *
 */
public class TIEJPanel extends TIEPanel
{
 

    /**
     * Reset the panel display for viewing.
     */
     public void setInformation(Object oInfo)
     {
        this.setIsModified(false);
     }

    /**
     * Commit the display for storing data.
     */
    public void updateInformation()
     {
     } 

    public void destroy()
     {
         // The walk starts at this panel itself.
         destroy((JPanel)this);
         System.gc();
     }
    /**
     * Destroy nested panels.
     * Removes focus and message listeners of the contained TIEPanels.
     */
    public void destroy(JComponent jcParent) 
    {
        Component[] aComp = jcParent.getComponents();
        for (int i = 0; i < aComp.length; i++) 
        {
            if (aComp[i] instanceof TIEPanel)  
            {
                try 
                {
                    // The focus listener is cleared after removal. The message listener is removed
                    // only when both the proxy and the listener exist. Any exception is printed
                    // and the walk continues.
                    if (((TIEPanel)aComp[i]).fl != null) 
                    {
                        ((TIEPanel)aComp[i]).removeFocusListener(((TIEPanel)aComp[i]).fl);
                        ((TIEPanel)aComp[i]).fl = null;
                    }

                    if (((TIEPanel)aComp[i]).getProxy() != null && ((TIEPanel)aComp[i]).ml != null) 
                    {
                        ((TIEPanel)aComp[i]).getProxy().removeMsgListener(((TIEPanel)aComp[i]).ml);
                    }
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
            // The method recurses only into JPanel, JScrollPane and JViewport children, so
            // TIEPanels inside other container types are not reached.
            if (aComp[i] instanceof JPanel || aComp[i] instanceof JScrollPane || aComp[i] instanceof JViewport)  
            {
                destroy((JComponent)aComp[i]);
            } 
        }
    }
    
}
