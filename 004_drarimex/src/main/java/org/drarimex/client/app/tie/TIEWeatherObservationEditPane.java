/*
 * Lets an operator edit one weather observation of an incident: its site name, observation time,
 * address and coordinates, with a nested weather-properties table. setInformation(data, obs) fills
 * the fields from the observation and converts its GMT time to the configured local zone.
 * setEditMode commits the edits. It copies the fields back through updateInformation, which
 * converts the time back to GMT, stores the observation in the incident's observation vector and
 * rebuilds the display pane's property superset. It then switches to the display pane. The
 * modified flags of this pane, the properties panel and its table component together decide
 * whether anything is written back.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyVetoException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISDateField;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIEWO_DataObject;
import org.drarimex.common.tie.TIEWeatherProperty;
import org.drarimex.common.timesync.TimeSyncManager;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class TIEWeatherObservationEditPane extends TIEPanel 
{
    JPanel weatherObservProp_panel = new JPanel();
    /**
     * Observation being edited; set by setInformation(data, obs) and written back into the
     * incident by updateInformation, so that call must come first.
     */
    TIEWO_DataObject anObservation;
    boolean populate = false;
    /**
     * Display pane that receives refreshed data after an edit; validateSuperset casts it to
     * TIEWeatherObservationDisplayPane, so setDisplayPane must supply that type first.
     */
    TIEPanel displayPane;

    Border border1;
    TitledBorder titledBorder1;
    Border border3;
    TitledBorder titledBorder2;

    AddressPanel ap = new AddressPanel();
    AddressLatLongPanel latlong = new AddressLatLongPanel();
    /**
     * Address loaded from the observation; its id (and in updateInformation its cog id) are copied
     * onto the new address read from the address panel so the stored record keeps its identity.
     */
    Address curAddress = null;
    TIEWeatherPanelDemo weatherPropPanel;
 
    Vector vDataRows = new Vector();
    JPanel observationSite_panel = new JPanel();
    JScrollPane observationSite_scrollPane = new JScrollPane();
    JScrollPane weatherObservProp_scrollPane = new JScrollPane();

    Border border4;
    TitledBorder titledBorder3;
    JLabel date1_header = new JLabel();
    CMISDateField jtfDate = new CMISDateField();
    JTextField siteName_field = new JTextField();
    JLabel siteName_label = new JLabel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Builds no components: weatherPropPanel stays null and jbInit is not run, so the pane cannot
     * be shown or populated as is.
     */
    public TIEWeatherObservationEditPane() 
    {
    }
    /**
    * Constructor
    */
    public TIEWeatherObservationEditPane(CMISServicesProxy proxy) 
    {
        super(proxy);
        // The properties panel is created before jbInit because jbInit adds it to the layout; the
        // final false is passed through to the panel's constructor.
        this.weatherPropPanel = new TIEWeatherPanelDemo(proxy,this,false);

        try 
        {
            jbInit();
        } catch(Exception e) 
        {
            // A failure in jbInit is only printed, leaving a partly laid out pane.
            e.printStackTrace();
        }
    }

    /**
    * 
    * set the populate boolean
    */
    public void setPopulate(boolean val)
    {
        populate = val;
    }


    public void setDisplayPane(TIEPanel panel)
    {
        displayPane = panel;
    }

    public void resetWeatherPropertiesPanel()
    {
        weatherPropPanel.resetWeatherPropertiesTable();

    }


    /**
    * Construct the TIE Weather observation edit panel with CMIS services proxy and operator object.
    */
    public TIEWeatherObservationEditPane(CMISServicesProxy proxy, CMISOperator anOperator) 
    {
        super(proxy, anOperator);
        try 
        {
            // Built inside the try, unlike the single-argument constructor, so a failure creating
            // the properties panel is also printed and jbInit is skipped.
            weatherPropPanel = new TIEWeatherPanelDemo(proxy,anOperator,this,false);
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
    * Constructor
    */
    public TIEWeatherObservationEditPane(CMISServicesProxy proxy, CMISOperator anOperator, Boolean editMode) 
    {
        super(proxy, anOperator, editMode);
        try 
        {
            // This variant uses the panel constructor without the trailing boolean, while the pane
            // itself receives editMode through super.
            weatherPropPanel = new TIEWeatherPanelDemo(proxy,anOperator,this);
            jbInit();
        } catch(Exception e) 
        {
            e.printStackTrace();
        }
    }
    /**
    * Initialize the TIE Weather Observation Edit Panel.
    */
    private void jbInit() throws Exception
    {
        JPanel topPanel = new JPanel();
        border1 = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        titledBorder1 = new TitledBorder(border1, "Weather Observation Properties");

        border4 = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), "Observation Site Information");

        // The top panel stacks two scroll panes: site information in row 0 and weather properties
        // in row 1.
        topPanel.setLayout(gridBagLayout2);
        weatherObservProp_panel.setBorder(titledBorder1);
        weatherObservProp_panel.setLayout(new BorderLayout());
        observationSite_panel.setBorder(titledBorder3);
        observationSite_panel.setLayout(gridBagLayout1);
        date1_header.setText("Date/Time of Observation");
        siteName_label.setText("Site Name");
        observationSite_scrollPane.setPreferredSize(new Dimension(690, 200));
        observationSite_scrollPane.setMinimumSize(new Dimension(565, 200));
        weatherObservProp_scrollPane.setPreferredSize(new Dimension(690, 40));
        weatherObservProp_scrollPane.setMinimumSize(new Dimension(565, 40));

        weatherObservProp_panel.add(this.weatherPropPanel, BorderLayout.CENTER);

        this.weatherObservProp_scrollPane.getViewport().add(weatherObservProp_panel, null);
        // Weight y 0.5 with BOTH fill lets the properties area take the extra vertical space,
        // while the site row above has zero weight and fills only horizontally.
        topPanel.add(weatherObservProp_scrollPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.5,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 5, 0, 5), 0, 0));

        observationSite_panel.add(siteName_label, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.1
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 3, 0, 0), 68, 0));
        // The address panel spans rows 0 to 4 of column 1, beside the site name and date fields in
        // column 0; the lat/long panel sits under it in row 5.
        observationSite_panel.add(ap, new GridBagConstraints(1, 0, 1, 5, 3.0, 0.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(1, 2, 0, 0), 0, 0));
        observationSite_panel.add(date1_header, new GridBagConstraints(0, 2, 1, 1, 0.5, 0.1
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 3, 0, 0), 68, 0));
        observationSite_panel.add(siteName_field, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.1
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 12), 180, 4));
        observationSite_panel.add(jtfDate, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));

        observationSite_panel.add(latlong, new GridBagConstraints(1, 5, 1, 1, 0.0, 2.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,5,0), 0, 51));

        observationSite_scrollPane.getViewport().add(observationSite_panel, null);
        topPanel.add(observationSite_scrollPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));

        this.add(topPanel, BorderLayout.CENTER);

    }

    /**
    * The inherited method from the TIEPanel.  This method sets up the panels for editing.
    * @param data  the panel data object
    **/
    public void setInformation(Object data)
    {
        // The caller's tracking setting is saved so it can be restored at the end, whatever it
        // was.
        boolean fSave = this.getTrackModifications();

        // turn off changed flag tracking while updating the panel
        this.setTrackModifications(false);
        weatherPropPanel.setTIEBrowserWindow(this.getTIEBrowserWindow());
        weatherPropPanel.setTIEBrowserPanel(this.getTIEBrowserPanel());
        // Both the table component and the properties panel have their modified flags cleared,
        // because updateInformation and setEditMode test all three flags.
        weatherPropPanel.cmpWeatherObservProp.setIsModified(false);
        weatherPropPanel.setIsModified(false);
        mstrClass = this.getClass().getName();
        mstrPanelName = "Weather Observation Edit Panel";
        this.setIsModified(false);
        // The status bar reports edit mode whenever the pane is loaded.
        this.getTIEBrowserWindow().getDesktopFrame().getStatusBar().setEditMode();
        this.setTrackModifications(fSave);
    }

    public void setInformation(Object data, TIEWO_DataObject obs)
    {
        // Stored before the shared setup so later calls in this method and updateInformation work
        // on the same object.
        this.anObservation = obs;
        setInformation(data);

        weatherPropPanel.setWeatherObservation(obs);
        weatherPropPanel.setTIEBrowserWindow(this.getTIEBrowserWindow());
        weatherPropPanel.setInformation(data);
        weatherPropPanel.setPopulate(true);

        // Fields are filled after setInformation(data), which left tracking as the caller had it;
        // the flags are cleared again at the end so the loaded values count as unmodified.
        siteName_field.setText(obs.getFacilityName());
        String strFormattedDate = "";
        // convert the GMT date to the local time zone
        if (obs.getDate()!=null)
        {
            // Shifts the stored time from GMT into the zone named in the desktop settings before
            // display.
            Timestamp normDate= TimeSyncManager.normalize(obs.getDate(), TimeZone.getTimeZone("GMT"), TimeZone.getTimeZone(this.getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID()));
            // Twelve-hour display with a marker, so a local time of 14:05 appears as 02:05 PM.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
            formatter.setLenient(false);
            strFormattedDate = formatter.format(new Date(normDate.getTime()));
        } // of if
        jtfDate.setText(strFormattedDate);
        // The observation must have an address; a null one would throw a NullPointerException on
        // the coordinate reads below.
        curAddress = obs.getAddress();
        ap.setAddress(curAddress);
        latlong.setLatitude(curAddress.getLatitudeCoordinate());
        // A coordinate of exactly 0.0 is treated as unset and left in decimal form; any other
        // value is also shown as degrees, minutes and seconds.
        if(curAddress.getLatitudeCoordinate() != 0.0)
        {
            latlong.convertLatitudetoDMS();
        }
        latlong.setLongitude(curAddress.getLongitudeCoordinate());
        if(curAddress.getLongitudeCoordinate() != 0.0)
        {
            latlong.convertLongitudetoDMS();
        }

        // Keyed by the lower-cased class name, the same key setEditMode later sets to true after a
        // commit.
        this.getTIEBrowserPanel().htUpdatedPanels.put(this.getClass().getName().toLowerCase(), new Boolean(false));
        this.getTIEBrowserWindow().getDesktopFrame().getStatusBar().setEditMode();
        this.weatherPropPanel.cmpWeatherObservProp.setIsModified(false);
        this.weatherPropPanel.setIsModified(false);

        this.setIsModified(false);

        // Runs after the modified flags are cleared.
        this.setComponentsModified(this);

    }

    public void updateInformation()
    {
        IncidentInfo info;
        try
        {
            anObservation.setFacilityName(siteName_field.getText());

            try
            {
                // Reverses the load conversion: the text is parsed with
                // TIEConstants.getDateFormat(), shifted from the configured local zone to GMT,
                // then formatted again with that same pattern and stored as text.
                anObservation.setDate(new SimpleDateFormat(TIEConstants.getDateFormat())
                    .format(TimeSyncManager.normalize(new SimpleDateFormat(TIEConstants.getDateFormat())
                    .parse(jtfDate.getText()), TimeZone
                    .getTimeZone(this.getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID()), TimeZone
                    .getTimeZone("GMT"))));
            } catch(java.text.ParseException e) {}

            Address add = ap.getAddress();
            // The address panel yields a new Address; copying id and cog id makes it replace the
            // existing record rather than look like a new one.
            add.setId(curAddress.getId());
            add.setCogId(curAddress.getCogId());
            curAddress = add;
            anObservation.setAddress(curAddress);
            // Coordinates come from the lat/long panel, overriding whatever the address panel
            // returned.
            anObservation.getAddress().setLatitudeCoordinate(latlong.getLatitude());
            anObservation.getAddress().setLongitudeCoordinate(latlong.getLongitude());

        } catch(java.lang.NullPointerException e)
        {
            // A NullPointerException, for example from a null anObservation or curAddress, is
            // printed and the method carries on with the properties panel.
            System.out.println("CRITICAL NULLPOINTER !!!");
            e.printStackTrace();
        }
        // The properties panel writes its table into the observation before the modified flags are
        // checked.
        weatherPropPanel.updateInformation();
        if(this.isModified() || weatherPropPanel.isModified() || weatherPropPanel.cmpWeatherObservProp.isModified())
        {
            info = (IncidentInfo) this.getData();
            boolean found = false;
            // Searches the incident's observations for one with the same weather observation id
            // and replaces it in place, so an edited observation keeps its position.
            for(int i=0; i<info.getWeatherObservations().size(); i++)
            {
                if(((TIEWO_DataObject)info.getWeatherObservations().get(i)).getWeatherObsvID() == anObservation.getWeatherObsvID())
                {
                    info.getWeatherObservations().set(i, anObservation);
                    found = true;
                    break;
                }
            }
            if(!found)
            {
                // No match means the observation is new to the incident, so it is appended at the
                // end.
                info.getWeatherObservations().addElement(anObservation);
            }

            // Run after the vector has its final contents so the display superset matches every
            // observation, including this one.
            this.validateSuperset();

            this.setIsModified(true);
        }
    }

    /**
    * Commits any modifications and switches back to the weather observation display pane.
    * @param bEdit not used
    */
    public void setEditMode(boolean bEdit)
    {
        // The bEdit flag is not read; the method always leaves edit mode.
        TIEBrowserPanel tiePanel = this.getTIEBrowserPanel();

            System.out.println("Modifications to weather edit panel before accept input: " + this.isModified());
            System.out.println("Modifications to weather properties panel before acceptInput: " + this.weatherPropPanel.isModified());

            // Pending table input is accepted first so that an in-progress cell edit sets the
            // modified flags tested below.
            weatherPropPanel.cmpWeatherObservProp.acceptInput();

            System.out.println("Modifications to weather edit panel after accept input: " + this.isModified());

            if(this.isModified() || this.weatherPropPanel.isModified() || this.weatherPropPanel.cmpWeatherObservProp.isModified())
            {
                // Data is written back and the display pane refreshed before the panel switch, so
                // the display pane shows the committed values.
                this.updateInformation();
                displayPane.setData(this.getData());
                displayPane.setInformation(this.getData());
                try
                {
                    // A PanelPermissionsException is ignored and the pane is still marked
                    // modified.
                    tiePanel.changePanel("org.drarimex.client.app.tie.TIEWeatherObservationDisplayPane", false);
                } catch(PanelPermissionsException e){}
                this.setIsModified(true);
                TIEBrowserPanel panel = this.getTIEBrowserPanel();
                panel.htUpdatedPanels.put(this.getClass().getName().toLowerCase(), new Boolean(true));//set the edit pane to updated
                // Both the edit and display panes are flagged as updated in the browser panel's
                // table.
                panel.htUpdatedPanels.put("org.drarimex.client.app.tie.tieweatherobservationdisplaypane", new Boolean(true));//mark the display pane as updated too
            }else
            {
                System.out.println("@@@@@@@@@  No modifications detected in weather, changing to view mode!");
                try
                {
                    // The status bar moves to view mode only when changePanel returns a panel;
                    // otherwise it stays in edit mode.
                    if(tiePanel.changePanel("org.drarimex.client.app.tie.TIEWeatherObservationDisplayPane", false) != null)
                    {
                        this.getTIEBrowserWindow().getDesktopFrame().getStatusBar().setViewMode();
                    }
                } catch(PanelPermissionsException e){}
            }
        }

    /*
    *This method goes through each weatherObservation and adds any new weatherObservationProperties to the displayObservation
    *Then makes sure that the displayObservation does not have any additional weatherObservationproperties (cleans up off of the weatherPropertiesDisplaySet in the display pane for
    *each of the observations.
    *
    */
    public void validateSuperset()
    {
        // Brings the display pane's property superset into line with all observations of the
        // incident: first each property type in use gains one entry, then entries for types no
        // observation uses are removed.
        boolean found; //used to flag those weatherproperties we know are in the superset
        Vector allObservations = ((IncidentInfo)this.getData()).getWeatherObservations(); //all observations of the incident
        for(int i=0; i<allObservations.size(); i++) //loop through every observation
        {
            Vector properties = ((TIEWO_DataObject)allObservations.get(i)).getWeatherPropertiesVector();
            for(int j=0; j<properties.size(); j++)
            {
                found = false;//reset every time
                TIEWeatherProperty aProperty = (TIEWeatherProperty)properties.get(j);
                // The superset lives on the display pane and is changed in place, so the display
                // pane sees additions at once.
                Vector displaySet = ((TIEWeatherObservationDisplayPane)displayPane).weatherPropertiesDisplaySet;//This is where we store the superset so we can
                //use it for the display
                for(int k=0; k<displaySet.size(); k++)
                {
                    TIEWeatherProperty displayProperty = (TIEWeatherProperty)displaySet.get(k);
                    // Property types are matched by type id only; label and rank do not take part
                    // in the match.
                    if(displayProperty.getWeatherObsPropTypeId() == aProperty.getWeatherObsPropTypeId())
                    {
                        found = true;
                        break; //no need to remain in this loop
                    }
                }
                if(!found) //we have discovered an observationProperty type (that is in this observation) that is not in our displaySet
                    //and needs to be added (namely this weatherProp)
                {
                    // The superset holds a fresh property carrying only the type id, screen label
                    // and display rank, not the observation's own property object or its value.
                    TIEWeatherProperty displayProperty = new TIEWeatherProperty();
                    displayProperty.setWeatherObsPropTypeId(aProperty.getWeatherObsPropTypeId());
                    displayProperty.setScreenLabel(aProperty.getScreenLabel());
                    displayProperty.setDisplayRank(aProperty.getDisplayRank());
                    displaySet.add(displayProperty);
                }
            }
        }
        Vector displaySet = ((TIEWeatherObservationDisplayPane)displayPane).weatherPropertiesDisplaySet;//the superset used for the display
        //now we must check to see if the superset contains any weePropertiesThatAren't in any of the observations, and if so delete them
        int originalSetSize = displaySet.size();
        // Second pass: every superset entry is checked against every property of every
        // observation.
        for(int i=0; i<originalSetSize; i++)
        {
            //go through the just formed displaySet and check to see if any are found
            found = false;
            TIEWeatherProperty displayProperty = null;
            try{displayProperty = (TIEWeatherProperty)displaySet.get(i);}catch(ArrayIndexOutOfBoundsException e){}//this is caused by the old size g.t. new
            for(int k=0; k<allObservations.size(); k++)
            {
                TIEWO_DataObject obs = (TIEWO_DataObject)allObservations.get(k);
                for(int j=0; j<obs.getWeatherPropertiesVector().size(); j++)
                {
                    TIEWeatherProperty dataProperty = (TIEWeatherProperty)obs.getWeatherPropertiesVector().get(j);
                    // The null check keeps an entry that could not be fetched from matching and
                    // from throwing here.
                    if(displayProperty != null && displayProperty.getWeatherObsPropTypeId() == dataProperty.getWeatherObsPropTypeId())
                    {
                        found = true;
                        break; //no need to remain in this loop
                    }
                }
                if(found)
                    break;//we don't have to keep looking through all the weatherObservations
            }
            // Example: superset {A, B, C} with observations using only A and C: at i = 1, B is
            // removed, i drops to 0 and the loop raises it to 1, which now holds C, and the bound
            // falls from 3 to 2.
            if(!found)//that weatherPropertyFromDisplaySet isn't in ANY weatherObservations, so remove it from the superset
            {
                displaySet.remove(i);
                i--;//since it's no longer there, we need to decrement i, to get the new 'next' row
                originalSetSize--;
            }
        }
    }

    /**
     * Asks the server for the incident's current weather observations, identified by its cog id
     * and incident id, and waits for the reply.
     */
    public Vector refetchWeatherObservationData()
    {
        IncidentInfo inc = (IncidentInfo)getData();
        TIEOperationRequestMsg fetchMsg = new TIEOperationRequestMsg();

        fetchMsg.setLongProperty("cogId", inc.getCogId());
        fetchMsg.setLongProperty("incidentId", inc.getId());
        CorrelatedReplyMsg result = null;
        fetchMsg.setContent("lookup weatherObservations");
        try{
            // A TransportException is printed and leaves result null, so the caller gets null just
            // as for an empty reply.
            result = this.getProxy().sendMessageAndWait(fetchMsg,-1);
        }catch (org.drarimex.transport.common.TransportException e){ System.out.println("Transport Exception: " + e.toString());}
        if (result == null)
        {
            return null;
        }
        // Returns the reply's weatherObservations property cast to Vector; a missing property
        // yields null.
        return (Vector) result.getObjectProperty("weatherObservations");
    }


    /**
    * add a new row to the weather properties table
    */
    public void addRow()
    {
        this.weatherPropPanel.addRow();
    }
    /**
    * delete a row from the weather properties table
    */
    public void deleteRow()
    {
        this.weatherPropPanel.deleteRow();
    }

    /**
    *
    * adds the quick pick data.
    */
    public void addQuickPickData(Vector data)
    {
        // Quick-pick rows carry the site name at index 1 and the address at index 4.
        Address add = (Address)data.get(4);
        // Only the id is carried over from the current address here, not the cog id.
        add.setId(curAddress.getId());
        curAddress = add;
        siteName_field.setText((String)data.get(1));
        ap.setAddress((org.drarimex.common.tie.Address)data.get(4));
        // Coordinates are set directly, without the degrees, minutes and seconds conversion done
        // in setInformation.
        latlong.setLatitude(((org.drarimex.common.tie.Address)data.get(4)).getLatitudeCoordinate());
        latlong.setLongitude(((org.drarimex.common.tie.Address)data.get(4)).getLongitudeCoordinate());
    }


    private TIEErrorWindow errWin = null;

    public void openErrorWindow(Vector errorList)
    {
        // A single error window is reused; a new one is made only when none exists or the last one
        // has been closed.
        if (errWin == null || errWin.isClosed())
        {
            errWin = new TIEErrorWindow(this.getTIEBrowserPanel().getTIEBrowserWindow().getTitle(),
                this.getTIEBrowserPanel().getTIEBrowserWindow().getDesktopFrame(),
                errorList);
            errWin.addToDesktopPane();
        }
        else
        {
            errWin.setErrorList(errorList);
            errWin.moveToFront();
            try
            {
                // Selecting the window brings it into focus; if the selection is vetoed, a new
                // window is created and added instead.
                errWin.setSelected(true);
            }
            catch (java.beans.PropertyVetoException e)
            {
                errWin = new TIEErrorWindow(this.getTIEBrowserPanel().getTIEBrowserWindow().getTitle(),
                    this.getTIEBrowserPanel().getTIEBrowserWindow().getDesktopFrame(),
                    errorList);
                errWin.addToDesktopPane();
            }
        }
     }


    /**
     * Returns true only for levels 3 and 2; any other level returned by getPermission means no
     * update permission.
     */
    public boolean hasUpdatePermission()
    {
        // the operator needs permission level 3 or 2 on resource 207
        return  (this.getCMISOperator().getPermission(207) == 3) ||
            (this.getCMISOperator().getPermission(207) == 2);

    }

}
