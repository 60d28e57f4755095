/*
 * Shows an incident's weather observations as read-only HTML and turns clicks on its links into
 * editing, adding or cell adjustments. setInformation fetches the weather property superset and
 * property types from the server when they are not yet held, builds a WeatherDataHandler over the
 * incident's observations and puts its HTML into a scroll pane. It listens to links only when the
 * operator has permission 207 at role 3. Facility and new-observation links swap the browser panel
 * to TIEWeatherObservationEditPane and hand it this pane, while deleteInformation moves an
 * observation to the deleted set and renders again. The display set and handler are shared by
 * rendering, link handling and deletion, so setInformation must run before either of the others.
 */
package org.drarimex.client.app.tie;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.CMISPanel;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.common.tie.TIEWO_DataObject;
import org.drarimex.common.tie.TIEWeatherProperty;
import org.drarimex.common.tie.WeatherDataHandler;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

public class TIEWeatherObservationDisplayPane extends TIEPanel implements javax.swing.event.HyperlinkListener {
	
	private static final boolean	DEBUG				= false;
	/**
	 * Set true by setInformation when the operator has role 3 for permission 207 and never
	 * cleared; it gates the facility and new-observation links.
	 */
	private boolean 				updateOperator 		= false;
	/**
	 * Whether the status bar's edit-mode box read "edit" at the last setInformation call; returned
	 * by getPreservedEditMode.
	 */
	boolean							mbPreservedEditMode = true;
	/**
	 * Set once the edit-select dialog is built; while true, setEditMode shows the existing dialog
	 * rather than building another.
	 */
	boolean 						mbEditModeSelectDialogVisible = false;
	
	/**
	 * Rebuilt by setInformation and deleteInformation; UnitCell links change its matrix in place
	 * and render again from it.
	 */
	WeatherDataHandler wdh;
	/**
	 * Property superset from the server; deleteInformation removes entries whose screen label no
	 * remaining observation uses.
	 */
	Vector weatherPropertiesDisplaySet;
	Vector weatherPropertiesType;

	WeatherEditSelectDialog editSelectDialog = null;
	
	// default settings
	boolean isEnglishUnits = true;
    int airTempToggle  =1;
    int baromPressToggle=1;
    int vWindSpeedToggle   =1;
    int windSpeedToggle   =1;
    int windDirToggle   =1;
 
	/**
	 * Replaced by LinkFollower and by the source of any activated link, so later renders go to
	 * whichever pane was last clicked.
	 */
	javax.swing.JEditorPane pane;
	TIEBrowserPanel parentPanel;
	String type;

	String text = "";

	/**
	 * Each constructor disables modification tracking and makes its own editor pane; no listener
	 * is attached until setInformation.
	 */
	public TIEWeatherObservationDisplayPane() {
		System.out.println("Constructing weather display pane with no arguments");
		setTrackModifications(false);
		pane = new javax.swing.JEditorPane();
		pane.getAccessibleContext().setAccessibleDescription("weather obeservation display");
		pane.getAccessibleContext().setAccessibleName("weather obeservation display");
	}

	public TIEWeatherObservationDisplayPane(CMISServicesProxy p) {
		super(p);
		setTrackModifications(false);
		pane = new javax.swing.JEditorPane();
		pane.getAccessibleContext().setAccessibleDescription("weather obeservation display");
		pane.getAccessibleContext().setAccessibleName("weather obeservation display");
	}

	public TIEWeatherObservationDisplayPane(CMISServicesProxy p, CMISOperator o) {
		super(p, o);
		setTrackModifications(false); 
		pane = new javax.swing.JEditorPane();
		pane.getAccessibleContext().setAccessibleDescription("weather obeservation display");
		pane.getAccessibleContext().setAccessibleName("weather obeservation display");
	}

	public TIEWeatherObservationDisplayPane(CMISServicesProxy p, CMISOperator o, java.lang.Boolean vis) {
		super(p, o, vis);
		setTrackModifications(false);
		pane = new javax.swing.JEditorPane();
		pane.getAccessibleContext().setAccessibleDescription("weather obeservation display");
		pane.getAccessibleContext().setAccessibleName("weather obeservation display");
	}
	
	/**
	 * Adopts an outside editor pane but registers no hyperlink listener on it.
	 */
	public void LinkFollower (javax.swing.JEditorPane pane) {
	  this.pane = pane;
	  pane.getAccessibleContext().setAccessibleDescription("weather obeservation display");
	  pane.getAccessibleContext().setAccessibleName("weather obeservation display");
	}

	/**
	 * Acts only on ACTIVATED events. Frame events go to the HTML document; other descriptions are
	 * tested in order for "facility", "newObserv" and "UnitCell/", so a description holding more
	 * than one matches the first.
	 */
	public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent linkEvent) {
		if (linkEvent.getEventType()==javax.swing.event.HyperlinkEvent.EventType.ENTERED) {
        }
		if (linkEvent.getEventType() 
		      == javax.swing.event.HyperlinkEvent.EventType.ACTIVATED)
		{
		   // Render into the pane that raised the event, which can differ from the one built by
		   // setInformation.
		   pane = (javax.swing.JEditorPane)linkEvent.getSource();
		   System.out.println("HTML Event "+linkEvent+" / "+linkEvent.getClass().getName());
			System.out.println("Pane link listeners:  "+pane.getHyperlinkListeners().length);
		   		if (linkEvent instanceof HTMLFrameHyperlinkEvent) {
		   			HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)linkEvent;
		   			HTMLDocument doc = (HTMLDocument)pane.getDocument();
		   			doc.processHTMLFrameHyperlinkEvent(evt);
		   		} else if (linkEvent.getDescription().indexOf("facility")!=-1 && updateOperator && ((IncidentInfo)getData()).getVersionNumber()==0) {
					int index = linkEvent.getDescription().indexOf("/");
					String key = linkEvent.getDescription().substring(index+1);
					parentPanel = getTIEBrowserPanel();
					CMISPanel display = null;
					try {
                       	logger.log(Level.FINER,"Changing panel from link ");
						// If the panel change is refused, display stays null, the instanceof test
						// fails and the click does nothing.
						display = parentPanel.changePanel("org.drarimex.client.app.tie.TIEWeatherObservationEditPane", false);
					} catch (PanelPermissionsException p) {
					}
					if (display instanceof TIEWeatherObservationEditPane) {
						((TIEWeatherObservationEditPane) display).setDisplayPane(this);
						((TIEWeatherObservationEditPane) display).setInformation((IncidentInfo)getData(), ((IncidentInfo) getData()).getObservation(key) );
						((TIEWeatherObservationEditPane) display).setComponentsModified((TIEWeatherObservationEditPane) display);
						((TIEWeatherObservationEditPane) display).setTIEBrowserWindow(getTIEBrowserWindow());
					}					
		   		} else if (linkEvent.getDescription().indexOf("newObserv")!=-1 && updateOperator && ((IncidentInfo)getData()).getVersionNumber()==0) {
					this.newObservation();
				} 
				else if( (linkEvent.getDescription().indexOf("UnitCell/") != -1))
				{
					// link format: UnitCell/<row>_<col>*<delta>
					int start = linkEvent.getDescription().indexOf("/");
					// For "UnitCell/3_5*-1": row 3, column 5, delta -1. A description without "_"
					// and "*" after the "/" makes substring or parseInt throw.
					int mid1 = linkEvent.getDescription().indexOf("_");
					int mid2 = linkEvent.getDescription().indexOf("*");
					String s1 = linkEvent.getDescription().substring(start+1, mid1);
					String s2 = linkEvent.getDescription().substring(mid1+1, mid2);
					String s3 = linkEvent.getDescription().substring(mid2+1);
					int row = Integer.parseInt(s1);
					int col = Integer.parseInt(s2);
					int delta = Integer.parseInt(s3);
					// The handler takes the column before the row.
					wdh.updateMatrixAt(col,row,delta);	
					pane.setContentType("text/html");
					// Renders again from the changed handler over the incident's current
					// observations.
					pane.setText(wdh.getDisplayHTML(((IncidentInfo)getData()).getWeatherObservations()));
				}
		}

	}

	/**
	 * Expects c to be an IncidentInfo and a browser window with a desktop frame to be set.
	 */
	public void setInformation(Object c) {
		mstrClass = getClass().getName();
		setBackground(Color.white);
		if (getTIEBrowserWindow().getDesktopFrame().getCMISOperator().hasPermission(3, 207)) updateOperator = true;
		
		// The server lookup runs only while either vector is missing or empty, so it usually
		// happens once per pane.
		if (weatherPropertiesDisplaySet==null ||weatherPropertiesDisplaySet.size()==0 || weatherPropertiesType==null || weatherPropertiesType.size()==0) {
			retrieveProperties();
		}
		wdh = new WeatherDataHandler(weatherPropertiesDisplaySet, weatherPropertiesType, ((IncidentInfo)c).getWeatherObservations(), this);
		text = wdh.getDisplayHTML(((IncidentInfo)c).getWeatherObservations());
		pane.setEditable(false);
		// Clears every listener, this one included, so the conditional add at the end never
		// registers this pane twice.
		if (pane.getHyperlinkListeners().length>0) {
		  javax.swing.event.HyperlinkListener[] hl = pane.getHyperlinkListeners();
		  for (int i=0; i<hl.length; i++) {
		    javax.swing.event.HyperlinkListener p = hl[i];
		    pane.removeHyperlinkListener(p);
		  }
		}
		pane.setContentType("text/html");
		pane.setText(text);
		pane.setBounds(5,5, 600,600);
		// Drops any earlier scroll pane so repeated calls replace the view rather than stacking
		// copies.
		Component[] cmps = getComponents();
		for (int i=0; i<cmps.length; i++){
		    if (cmps[i] instanceof JScrollPane){
		        remove(cmps[i]);
		    }
		}
		add(new javax.swing.JScrollPane(pane), java.awt.BorderLayout.CENTER);
		revalidate();
		// Records the edit mode before the status bar is switched to view mode below.
		mbPreservedEditMode = (getTIEBrowserWindow().getDesktopFrame().getStatusBar().getEditModeBoxText().equalsIgnoreCase("edit"));
		if (getTIEBrowserPanel().getCurrentPanel() == this) {
			getTIEBrowserWindow().getDesktopFrame().getStatusBar().setViewMode();
		}
		setIsModified(false);
		// Declares role 3 and permission 207 as what this panel requires.
		setOperatorRole(3);
		setOperatorPermission(207);
		if (getCMISOperator().hasPermission(3, 207)) {
			pane.addHyperlinkListener(this);
		}
	}

	/**
	 * The edit flag is stored even when the operator lacks permission, but nothing else happens
	 * then.
	 */
	public void setEditMode(boolean b) {
		this.mbEditMode = b;
		boolean ztrackmods = getTrackModifications();
		if (!getCMISOperator().hasPermission(3, 207)) return;
		setTrackModifications(false);
		Vector facilityNames = new Vector();
		for (int i = 0; i < ((IncidentInfo)getData()).getWeatherObservations().size(); i++) {
			facilityNames.addElement(((TIEWO_DataObject)((IncidentInfo)getData()).getWeatherObservations().elementAt(i)).getFacilityName());
		}
		// A new dialog is built only when none is showing and none has been built before.
		if ((!mbEditModeSelectDialogVisible)&&(editSelectDialog== null || !editSelectDialog.isVisible())) {
			editSelectDialog = new WeatherEditSelectDialog(this, facilityNames);
			mbEditModeSelectDialogVisible = true;
		}
		// Passing false builds nothing new and only records the flag.
		if (b&&editSelectDialog!=null) editSelectDialog.show();
		getTIEBrowserPanel();
		setTrackModifications(ztrackmods);
	}
		
	/**
	 * Opens the edit pane on the observation with this key; unlike the link path, it checks
	 * neither permission nor version.
	 */
	public void setEditMode(boolean b, String key) {
		boolean ztrackmods = getTrackModifications();
		setTrackModifications(false);
		parentPanel = getTIEBrowserPanel();
		try {
			CMISPanel display = parentPanel.changePanel("org.drarimex.client.app.tie.TIEWeatherObservationEditPane", false);
			if (display instanceof TIEWeatherObservationEditPane) {
				((TIEWeatherObservationEditPane) display).setDisplayPane(this);
				((TIEWeatherObservationEditPane) display).setInformation((IncidentInfo)getData(), ((IncidentInfo) getData()).getObservation(key) );
				((TIEWeatherObservationEditPane) display).setTIEBrowserWindow(getTIEBrowserWindow());
				((TIEWeatherObservationEditPane) display).setComponentsModified((TIEWeatherObservationEditPane) display);
			}					
		} catch (PanelPermissionsException p) {
		}
		setTrackModifications(ztrackmods);
	}

    public void updateInformation() {
	}

    /**
     * Removes the observation from the incident, records it in the browser panel's deleted
     * incident info, trims unused display properties and renders again.
     */
    public void deleteInformation(String key) {
		TIEWO_DataObject obs = ((IncidentInfo)getData()).getObservation(key);
		((IncidentInfo)getData()).getWeatherObservations().removeElement(obs);
		getTIEBrowserPanel().getDeletedIncidentInfo().getWeatherObservations().add(obs);
		Vector newObservations = ((IncidentInfo)getData()).getWeatherObservations();
		Vector w = obs.getWeatherPropertiesVector();
		// drop display properties that no remaining observation uses
		for (int i = 0; i < w.size(); i++) {
			boolean keep = false;
			for (int j = 0; j < newObservations.size(); j++) {
				Vector newPropertyVector = ((TIEWO_DataObject)newObservations.elementAt(j)).getWeatherPropertiesVector();
				for (int k = 0; k < newPropertyVector.size(); k++) {
					if (((TIEWeatherProperty)w.elementAt(i)).getName().compareTo(((TIEWeatherProperty)newPropertyVector.elementAt(k)).getName())==0) {
						keep = true;
						// Leaves only the innermost loop; the remaining observations are still
						// scanned.
						break;
					}
				}
			}
			if (!keep) {
				for (int x = 0; x < weatherPropertiesDisplaySet.size(); x++) {
					if (((TIEWeatherProperty)w.elementAt(i)).getName().compareTo(((TIEWeatherProperty)weatherPropertiesDisplaySet.elementAt(x)).getScreenLabel())==0) {
						weatherPropertiesDisplaySet.remove(x);
						// Steps back so the element shifted into slot x after the removal is also
						// checked.
						x--;
					}
				}
			}
		}
		wdh = new WeatherDataHandler(weatherPropertiesDisplaySet, weatherPropertiesType, ((IncidentInfo)getData()).getWeatherObservations(), this);

		text = wdh.getDisplayHTML(((IncidentInfo)getData()).getWeatherObservations());
		pane.setEditable(false);
		// Removed before the conditional add so the listener is held at most once.
		pane.removeHyperlinkListener(this);
		if (getCMISOperator().hasPermission(3, 207)) {
			pane.addHyperlinkListener(this);
		}
		pane.setContentType("text/html");
		pane.setText(text);
		pane.setBounds(5,5, 600,600);
		Component[] cmps = getComponents();
		for (int i=0; i<cmps.length; i++){
		    if (cmps[i] instanceof JScrollPane){
		        remove(cmps[i]);
		    }
		}
		add(new javax.swing.JScrollPane(pane), java.awt.BorderLayout.CENTER);
		revalidate();
		// Marked modified, but isModified clears the flag and reports false.
		setIsModified(true);
	}

	/**
	 * Builds a blank observation with new unique IDs and the incident's cog id. It is not added to
	 * the incident here; the edit pane receives it in edit mode.
	 */
	public void newObservation() {


		boolean ztrackmods = getTrackModifications();
		setTrackModifications(false);
		TIEWO_DataObject obs = new TIEWO_DataObject();
		obs.setCogID(((IncidentInfo)getData()).getCogId());
		obs.setWeatherObsvID(Utilities.genUniqueID());
		obs.setFacilityID(Utilities.genUniqueID());
		obs.setFacilityName("");
		obs.getAddress().setId(Utilities.genUniqueID());
		obs.getAddress().setCogId(((IncidentInfo)getData()).getCogId());
		parentPanel = getTIEBrowserPanel();
		try {
			CMISPanel display = parentPanel.changePanel("org.drarimex.client.app.tie.TIEWeatherObservationEditPane", false);
			if (display instanceof TIEWeatherObservationEditPane) {
				((TIEWeatherObservationEditPane) display).setDisplayPane(this);
				((TIEWeatherObservationEditPane) display).setTIEBrowserWindow(getTIEBrowserWindow());
				((TIEWeatherObservationEditPane) display).setInformation((IncidentInfo)getData(), obs);
				((TIEWeatherObservationEditPane) display).setTIEBrowserWindow(getTIEBrowserWindow());
				((TIEWeatherObservationEditPane) display).mbEditMode = true;
			}
		} catch (PanelPermissionsException p) {
		}
		setTrackModifications(ztrackmods);
	}

	/**
	 * On the edit pane the call is passed on to it; on this pane a new observation is started.
	 */
	public void addRow() {
		if (getTIEBrowserPanel().getCurrentPanel() instanceof TIEWeatherObservationEditPane) {
			getTIEBrowserPanel().getCurrentPanel().addRow();
		} else if (getTIEBrowserPanel().getCurrentPanel() instanceof TIEWeatherObservationDisplayPane) {
			newObservation();
		}
	}

	/**
	 * Lists facility names in the incident's order for the delete dialog to choose from.
	 */
	public void deleteRow() {
		Vector facilityNames = new Vector();
		for (int i = 0; i < ((IncidentInfo)getData()).getWeatherObservations().size(); i++) {
			facilityNames.addElement(((TIEWO_DataObject)((IncidentInfo)getData()).getWeatherObservations().elementAt(i)).getFacilityName());
		}
		new WeatherDeleteSelectDialog(this, facilityNames);
		getTIEBrowserPanel();
	}
	
	/**
	 * Sends two blocking requests through the proxy. A transport failure or missing reply leaves
	 * an empty vector, so setInformation will try again next time.
	 */
	private void retrieveProperties() {
		TIEOperationRequestMsg propertyValuesMsg = new TIEOperationRequestMsg();
		CorrelatedReplyMsg propertyValuesReply = null;
		propertyValuesMsg.setLongProperty("incidentId", ((IncidentInfo)getData()).getId());
		propertyValuesMsg.setLongProperty("cogId", ((IncidentInfo)getData()).getCogId());
		propertyValuesMsg.setLongProperty("versionNum", ((IncidentInfo)getData()).getVersionNumber());
		// Posted versions (above 0) use the post record's cog id in place of the incident's and go
		// to the central server.
		if ( ((IncidentInfo)getData()).getVersionNumber() > 0 )
		{
			propertyValuesMsg.setLongProperty("cogId", ((IncidentInfo)getData()).getPostStatus().getPostRecordCogId());
			propertyValuesMsg.setDestinationID("SERVER=CENTRAL");
		}
		propertyValuesMsg.setContent("lookup weatherpropertiessuperset");
		try{
			propertyValuesReply = getProxy().sendMessageAndWait(propertyValuesMsg, TIEConstants.MESSAGE_TIMEOUT);		
		} catch (TransportException e) {
			System.out.println("Transport Exception: "+e.toString());
		}
		weatherPropertiesDisplaySet = (propertyValuesReply == null) ? new Vector() : (Vector)propertyValuesReply.getObjectProperty("WeatherPropertiesSuperset");
		logger.log(Level.FINER,"Weather property superset size = "+weatherPropertiesDisplaySet);
		
		TIEOperationRequestMsg propertyTypesMsg = new TIEOperationRequestMsg();
		CorrelatedReplyMsg propertyTypesReply = null;
		// The types lookup carries no incident, cog or version properties.
		propertyTypesMsg.setContent("lookup weatherpropertytypes");
		try{
			propertyTypesReply = getProxy().sendMessageAndWait(propertyTypesMsg, TIEConstants.MESSAGE_TIMEOUT);
		} catch (TransportException e) {
			System.out.println("Transport Exception: "+e.toString());
		}
		weatherPropertiesType = (propertyTypesReply == null) ? new Vector() : (Vector)propertyTypesReply.getObjectProperty("WeatherPropertyTypes");
		
	}
	
	public boolean getPreservedEditMode() {
		return mbPreservedEditMode;
	}
	
    /**
     * Always clears the modified flag and reports false.
     */
    public boolean isModified() {
		setIsModified(false);
		return false;
	}

    public boolean checkIsModified(JComponent aComponent) {
		return false;
	}		
	
	/**
	 * True only when the operator's level for permission 207 is 3 or 2.
	 */
	public boolean hasUpdatePermission() {
		if (getCMISOperator().getPermission(207) != 3 && getCMISOperator().getPermission(207) != 2 )
		{
			return false;
		}
		return true;
	}		

}
