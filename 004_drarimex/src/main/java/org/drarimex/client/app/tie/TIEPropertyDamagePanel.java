/*
 * Shows property damage data on two tabs, Summary and Details, and forwards each panel-level call
 * to the two child panels. Each constructor builds both children with the proxy and operator it
 * was given before jbInit adds them to the tab pane, so the children exist before any other method
 * runs. setInformation pushes the same info and data to both children, gives them the shared
 * browser panel and fixed role and permission values, then disables or displays controls according
 * to edit mode. Row commands go only to whichever tab is selected.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JTabbedPane;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;

public class TIEPropertyDamagePanel extends TIEPanel
{
    BorderLayout thisLay = new BorderLayout();

    JTabbedPane tabPane = new JTabbedPane();

    PropertyDamageSummaryPanel summaryPanel = null;
    
    PropertyDamageDetailPanel detailsPanel = null;


    /**
     * Perform the initializations
     */
    public TIEPropertyDamagePanel()
    {
        // The no-argument form builds the children with their own default constructors, without a
        // proxy or operator.
        summaryPanel = new PropertyDamageSummaryPanel();
        detailsPanel = new PropertyDamageDetailPanel();        

        try
        {
            jbInit();

        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Perform the initializations
     * 
     * @param proxy
     *            instance of CMISServicesProxy
     */
    public TIEPropertyDamagePanel( CMISServicesProxy proxy, CMISOperator cmisOperator )
    {
        super( proxy, cmisOperator );
        
        summaryPanel = new PropertyDamageSummaryPanel( proxy, cmisOperator);
        detailsPanel = new PropertyDamageDetailPanel( proxy, cmisOperator);
        
        try
        {
            jbInit();

        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Perform the initializations
     * 
     * @param proxy
     *            instance of CMISServicesProxy
     * @param enabled
     *            flag indicating whether edit mode is on(true) or off(false)
     */
    public TIEPropertyDamagePanel( CMISServicesProxy proxy, CMISOperator cmisOperator , Boolean enabled )
    {
        super( proxy, cmisOperator , enabled );

        summaryPanel = new PropertyDamageSummaryPanel( proxy, cmisOperator );
        detailsPanel = new PropertyDamageDetailPanel( proxy, cmisOperator );
        
        try
        {
            jbInit();

        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }


    public void jbInit() throws Exception
    {
        tabPane.addTab( "Summary", summaryPanel );
        tabPane.addTab("Details", detailsPanel);

        // Tooltip indexes follow the order of addTab: 0 is Summary and 1 is Details.
        tabPane.setToolTipTextAt(0, "Summary");
        tabPane.setToolTipTextAt(1, "Details");
        
        this.add( tabPane, BorderLayout.CENTER );
    }


    public Component getTabInFocus()
    {
        return ( tabPane.getSelectedComponent() );
    }


    public void setInformation( Object info )
    {
        // Records the runtime class name, so a subclass reports its own name.
        mstrClass = this.getClass().getName();

        summaryPanel.setInformation( info );
        summaryPanel.setData(getData());
        detailsPanel.setInformation(info);
        detailsPanel.setData(getData());
        
        getTIEBrowserPanel().setData( info );

        summaryPanel.setTIEBrowserPanel( getTIEBrowserPanel() );
        detailsPanel.setTIEBrowserPanel( getTIEBrowserPanel() );
        
        // Role 3 and permission 205 are given to this panel and to both children so that their
        // display rules agree.
        setOperatorRole(3);
        setOperatorPermission(205);
        
        summaryPanel.setOperatorRole(3);
        summaryPanel.setOperatorPermission(205);
        
        detailsPanel.setOperatorRole(3);
        detailsPanel.setOperatorPermission(205);
        
        // Read-only mode disables every child's controls, then leaves only the third damage-sites
        // modification flag true, the same setting hasUpdatePermission uses when permission is
        // denied.
        if ( !getEditMode() )
        {
            disableControls( this );
            
            summaryPanel.disableControls( summaryPanel );
            detailsPanel.disableControls( detailsPanel );
            detailsPanel.cmpDamageSites.setEnabledModButtons(false, false, true);
        }
        else
        {
            setDisplay();
            summaryPanel.setDisplay();
            detailsPanel.setDisplay();
        }

        // Cleared last, after the children are filled and the controls set, so the panel starts
        // out unmodified.
        setIsModified( false );
    }

    
    /**
     * Updates the Information stored within the object
     * 
     */
    public void updateInformation() 
    {
        summaryPanel.updateInformation();
        detailsPanel.updateInformation();
    }
    
    
    public void destroy()
    {
        // The children are destroyed before the parent's own cleanup runs.
        summaryPanel.destroy();
        detailsPanel.destroy();
        
        super.destroy();
    }
    
    
    public void addRow()
    {
        // The selected tab gets the row; if no tab is selected, or the selected component is
        // neither child type, nothing happens.
        Component c = getTabInFocus();

        if (c instanceof PropertyDamageSummaryPanel) {
            ((PropertyDamageSummaryPanel) c).addRow();
        } else if (c instanceof PropertyDamageDetailPanel) {
            ((PropertyDamageDetailPanel) c).addRow();
        }
    }

    
    public void deleteRow()
    {
        Component c = getTabInFocus();

        if (c instanceof PropertyDamageSummaryPanel) {
            ((PropertyDamageSummaryPanel) c).deleteRow();
        } else if (c instanceof PropertyDamageDetailPanel) {
            ((PropertyDamageDetailPanel) c).deleteRow();
        }
    }

    
    public void addQuickPickData(Vector vQP)
    {
		// Quick-pick entries go only to the Details tab.
		detailsPanel.addQuickPickData(vQP);
    }
    
    public boolean hasUpdatePermission()
    {
    	// Permission 205 values of 3 or 2 enable all three damage-sites modification buttons and
    	// return true; any other value leaves only the third enabled and returns false.
    	if( !(getCMISOperator().getPermission(205) == 3 ||
    		getCMISOperator().getPermission(205) == 2)
    		)
    	{
    		detailsPanel.cmpDamageSites.setEnabledModButtons(false, false, true);
    		return false;
    	}
    	else
    	{
    		detailsPanel.cmpDamageSites.setEnabledModButtons(true, true, true);
    		return true;
    	}
    }
}
