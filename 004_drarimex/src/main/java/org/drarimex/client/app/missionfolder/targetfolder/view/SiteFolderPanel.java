package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.missionfolder.targetfolder.control.NameMapping;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateListener;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.ModelUpdateNotifier;
import org.drarimex.client.app.missionfolder.targetfolder.control.common.RequestProcessor;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteSaveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteUpdateNotificationMsg;
import org.drarimex.client.app.missionfolder.targetfolder.model.SiteListModel;
import org.drarimex.client.app.missionfolder.targetfolder.model.common.EntryModel;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.EntryPanel;
import org.drarimex.client.app.tie.AddressLatLongPanel;
import org.drarimex.client.app.tie.AddressPanel;
import org.drarimex.client.common.session.SessionManager;
import org.drarimex.client.component.common.ComboString;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.session.DistributionFilter;
import org.drarimex.common.session.DistributionFilterCriteria;
import org.drarimex.common.tie.InfrastructureCategory;

/**
 * Session, entryModel, attributesJTable, tfErrors and the parent window are not declared here and
 * are inherited; performUpdate is the callback this panel supplies as a ModelUpdateListener.
 */
public class SiteFolderPanel extends EntryPanel implements ModelUpdateListener
    {
    private JLabel aliasNameJLabel = new JLabel(" Alias Name(s):");
    private JLabel siteNameJLabel = new JLabel("* Site Name:");
    private JLabel uriJLabel = new JLabel(" Web Address:");
    private JTextField siteNameJTxtField = new JTextField();
    private JTextField aliasNameTxtField = new JTextField();
    private JTextField uriTxtField = new JTextField();
    private JLabel propertyUseCatJLabel = new JLabel("* Property Use Category:");
    private JLabel criticalInfrastructureCatJLabel = new JLabel("* Critical Infrastructure Category");
    /**
     * Built in jbInit over vCriticalInfrastructure, so its items are the InfrastructureCategory
     * objects from the site list model; doSave casts the selection back to that type.
     */
    private JComboBox criticalInfrastructureCatJComboBox;
    /**
     * Built in jbInit over vPropertyUse, so its items are plain strings and the selection is saved
     * as text.
     */
    private JComboBox propertyUseCatJComboBox;
    private JPanel jSiteIdentificationPanel=new JPanel();
    private JPanel jSiteAddressPanel=new JPanel();
    private JPanel jSiteCategoryPanel=new JPanel();
    private JPanel modifierJPanel=new JPanel();
    /**
     * Address sub-form; doSave reads its address object, while performUpdate writes its text
     * fields and state combo directly.
     */
    AddressPanel ap=new AddressPanel();
    /**
     * Latitude/longitude sub-form; when both of its values are 0, checkRequired demands a zip
     * code.
     */
    AddressLatLongPanel latlong=new AddressLatLongPanel();
    private JScrollPane crossStreetJScrollPane = new JScrollPane();
    private JScrollPane mapReferenceJScrollPane = new JScrollPane();
    private JScrollPane siteDescriptionJScrollPane = new JScrollPane();
    private JScrollPane threatHistoryJScrollPane = new JScrollPane();
    private JTextArea mapReferenceJTxtArea = new JTextArea();
    private JTextArea siteDescriptionJTxtArea = new JTextArea();
    private JTextArea threatHistoryJTxtArea = new JTextArea();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;
    TitledBorder titledBorder4;
    TitledBorder titledBorder5;
    TitledBorder titledBorder6;
    /**
     * One GridBagLayout instance is set as the layout of this panel and of four sub-panels; the
     * constraints passed with each add call are what place each component.
     */
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Backing list of the property-use combo; a combo built from a Vector shows that Vector
     * itself, so the list must be filled before the combo is created.
     */
    private Vector vPropertyUse=new Vector();
    private Vector vPostureType=new Vector();
    private Vector vTimeFrameCategory=new Vector();
    private Vector vKnownHazards=new Vector();
    /**
     * Replaced in initCriticalInfrastructureVec by the vector held in the site list model, so the
     * empty vector created here is not the one the combo shows.
     */
    private Vector vCriticalInfrastructure=new Vector();

    private SiteCharacteristics site ;

    /**
     * Only lays out the form; any exception from jbInit is printed and swallowed, leaving the
     * panel with whatever was built before the failure.
     */
    public SiteFolderPanel()
        {
        try
            {
            jbInit();
            }
        catch(Exception e)
            {
            e.printStackTrace();
            }
        }

    /**
     * Order matters here: the model id must exist before it serves as listener key and session
     * key, and the entry model must be in the session before the retrieve request goes out,
     * because performUpdate reads the model back from the session by that id.
     */
    public SiteFolderPanel(HttpSession s, SiteCharacteristics c,EntryIFrame w)
        {
        super(s,c,w);
        // The model id is "Site_Entry" followed by the number ViewId returns, e.g. "Site_Entry7";
        // the same string keys this panel in the notifier, in the session and in request model
        // lists.
        this.setModelId("Site_Entry" + ViewId.getViewIdInstance().getId());

        ModelUpdateNotifier mun = (ModelUpdateNotifier)s.getAttribute("ModelUpdateNotifier");
        mun.addListener(this.getModelId(), this);

        // pass Site Characteristics object over to model via entry model
        entryModel.setTargetFolderType(c);
        // Stored under the model id so performUpdate can fetch this panel's model again from the
        // session by the same key.
        s.setAttribute(this.getModelId(),entryModel);

        try
            {
            // The layout is built after the model is registered; an exception here is printed and
            // construction carries on to the retrieve step.
            jbInit();
            }
        catch(Exception e)
            {
            e.printStackTrace();
            }

      // If this is an existing Site, disable the fields and request its data
        if (c.getId() > -1)
          {
          // An id above -1 (0, 1, 42 ...) marks a stored site: the form and the attributes table
          // are made read-only and the site's data is requested; a site at -1 or below gets an
          // empty editable form.
          disableControls(this);
          attributesJTable.setEditable(false);

          SiteRetrieveRequestMsg rtmsg = new SiteRetrieveRequestMsg();
          // The request names the operation "GetOne" and carries the operator's COG id, the site
          // id and the site object itself.
          rtmsg.setContent("GetOne");
          rtmsg.setLongProperty("CogId",((CMISOperator)s.getAttribute("CmisOperator")).getCOGID());

          rtmsg.setLongProperty("SiteId",c.getId());
          rtmsg.setObjectProperty("Site",c);
          // The model list holds only this panel's id, naming this panel's model as the one the
          // request concerns.
          Vector rtv = new Vector();
          rtv.add(this.getModelId());
          rtmsg.setObjectProperty("Request_Model_List",rtv);

          RequestProcessor rerp = (RequestProcessor)s.getAttribute("RequestProcessor");

          try
            {
            // A failed request is only printed to the console, so the form stays disabled with no
            // data filled in.
            rerp.processRequest(rtmsg);
            }
          catch (Exception e)
            {
            System.out.println("Exception caught " + e.toString());
            }
          }
        }

    //Component initialization
    private void jbInit() throws Exception
        {

        // The label texts repeat the values given at construction; setLabelFor links each label to
        // its field for keyboard mnemonics and assistive tools.
        aliasNameJLabel.setText(" Alias Name(s):");
        aliasNameJLabel.setLabelFor(aliasNameTxtField);
        siteNameJLabel.setText("* Site Name:");
        siteNameJLabel.setLabelFor(siteNameJTxtField);
        uriJLabel.setText(" Web Address:");
        uriJLabel.setLabelFor(uriTxtField);

        this.setLayout(gridBagLayout1);
        modifierJPanel.setLayout(gridBagLayout1);
        jSiteIdentificationPanel.setLayout(gridBagLayout1);
        jSiteCategoryPanel.setLayout(gridBagLayout1);
        jSiteAddressPanel.setLayout(gridBagLayout1);

        // Both vectors must be filled before the combo boxes further down are built on them.
        this.initCriticalInfrastructureVec();
        this.initPropertyUseCategoryVec();

        // Heights are fixed: 80 pixels for the lat/long panel, and 50 for the category panel, the
        // three scroll areas and the table, with widths allowed between the minimum and maximum
        // given.
        latlong.setMinimumSize(new Dimension(125, 80));
        latlong.setPreferredSize(new Dimension(180, 80));
        latlong.setMaximumSize(new Dimension(250, 80));
            
        jSiteCategoryPanel.setMinimumSize(new Dimension(50, 50));
        jSiteCategoryPanel.setPreferredSize(new Dimension(120, 50));
        jSiteCategoryPanel.setMaximumSize(new Dimension(180, 50));
        
        threatHistoryJScrollPane.setMinimumSize(new Dimension(50, 50));
        threatHistoryJScrollPane.setPreferredSize(new Dimension(120, 50));
        threatHistoryJScrollPane.setMaximumSize(new Dimension(180, 50));
        
        mapReferenceJScrollPane.setMinimumSize(new Dimension(50, 50));
        mapReferenceJScrollPane.setPreferredSize(new Dimension(120, 50));
        mapReferenceJScrollPane.setMaximumSize(new Dimension(180, 50));

        attributesJTable.setMinimumSize(new Dimension(50, 50));
        attributesJTable.setPreferredSize(new Dimension(120, 50));
        attributesJTable.setMaximumSize(new Dimension(180, 50));

        siteDescriptionJScrollPane.setMinimumSize(new Dimension(50, 50));
        siteDescriptionJScrollPane.setPreferredSize(new Dimension(120, 50));
        siteDescriptionJScrollPane.setMaximumSize(new Dimension(180, 50));

        propertyUseCatJComboBox=new JComboBox(vPropertyUse);
        propertyUseCatJLabel.setText("* Property Use Category:");
        propertyUseCatJLabel.setLabelFor(propertyUseCatJComboBox);

        criticalInfrastructureCatJComboBox=new JComboBox(vCriticalInfrastructure);
        criticalInfrastructureCatJLabel.setText("* Critical Infrastructure Category");
        criticalInfrastructureCatJLabel.setLabelFor(criticalInfrastructureCatJComboBox);

        // Identification grid: labels sit in column 0 and fields span columns 1-2 with full
        // horizontal weight, so the text fields take the spare width.
        jSiteIdentificationPanel.add(siteNameJLabel, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(6,5,0,0),0,0));
        jSiteIdentificationPanel.add(siteNameJTxtField, new GridBagConstraints(1,0,2,1,1.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(6,2,0,5),0,0));
        jSiteIdentificationPanel.add(aliasNameJLabel,       new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(6,5,0,0),0,0));
        jSiteIdentificationPanel.add(aliasNameTxtField, new GridBagConstraints(1,1,2,1,1.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(6,2,0,5),0,0));
        jSiteIdentificationPanel.add(uriJLabel,                new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(6,5,0,0),0,0));
        jSiteIdentificationPanel.add(uriTxtField,            new GridBagConstraints(1,2,2,1,1.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(6,2,0,5),0,0));

        // Category grid: each label is in column 0 and its combo spans three columns; the second
        // row adds a 6-pixel bottom inset.
        jSiteCategoryPanel.add(propertyUseCatJLabel,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(6,5,0,0),0,0));
        jSiteCategoryPanel.add(propertyUseCatJComboBox,           new GridBagConstraints(1,0,3,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(6,2,0,5),0,0));
        jSiteCategoryPanel.add(criticalInfrastructureCatJLabel,    new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(6,5,6,0),0,0));
        jSiteCategoryPanel.add(criticalInfrastructureCatJComboBox,new GridBagConstraints(1,1,3,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(6,2,6,5),0,0));
        
        // The address sub-form is not stretched (fill NONE) and gets 8 pixels of extra internal
        // width.
        jSiteAddressPanel.add(ap,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(5,15,0,4),8,0));
        
        // Each border is an etched line with a white highlight and a grey shadow, and carries the
        // section title.
        titledBorder1=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),      "Site Identification");
        titledBorder2=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),      "Address");
        titledBorder3=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),      "Map Reference");
        titledBorder4=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),      "Site Description");
        titledBorder5=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),      "Site Threat History" );
        titledBorder6=new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),      "Latitude/Longitude");

        jSiteIdentificationPanel.setBorder(titledBorder1);
        jSiteAddressPanel.setBorder(titledBorder2);
        mapReferenceJScrollPane.setBorder(titledBorder3);
        siteDescriptionJScrollPane.setBorder(titledBorder4);
        threatHistoryJScrollPane.setBorder(titledBorder5);
        
        // The text areas become the viewport views of their scroll panes, so long text scrolls
        // instead of growing the layout.
        threatHistoryJScrollPane.getViewport().add(threatHistoryJTxtArea, null);
        siteDescriptionJScrollPane.getViewport().add(siteDescriptionJTxtArea, null);
        mapReferenceJScrollPane.getViewport().add(mapReferenceJTxtArea, null);

        // The left column holds identification (row 0), address (rows 1-2) and latitude/longitude
        // (rows 3-4). The right column holds categories (0), description (1), threat history (2),
        // map reference (3) and the attributes table (4), each with 400 by 50 pixels of internal
        // padding added to its preferred size.
        this.add(jSiteIdentificationPanel,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(5,5,0,0),0,0));
        this.add(jSiteAddressPanel,new GridBagConstraints(0,1,1,2,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(5,5,0,0),0,0));
        this.add(latlong,new GridBagConstraints(0,3,1,2,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH,new Insets(5,5,0,0),0,0));

        this.add(jSiteCategoryPanel,new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(5,5,0,0),0,0));
        this.add(attributesJTable,new GridBagConstraints(1,4,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(5,5,0,0),400,50));
        this.add(siteDescriptionJScrollPane,new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(5,5,0,0),400,50));
        this.add(threatHistoryJScrollPane,new GridBagConstraints(1,2,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(5,5,0,0),400,50));
        this.add(mapReferenceJScrollPane,new GridBagConstraints(1,3,1,1,0.0,0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(5,5,0,0),400,50));

        // Accessibility information
        aliasNameTxtField.getAccessibleContext().setAccessibleName("aliasName field");
        aliasNameTxtField.getAccessibleContext().setAccessibleDescription("aliasName field");

        siteNameJTxtField.getAccessibleContext().setAccessibleName("siteName field");
        siteNameJTxtField.getAccessibleContext().setAccessibleDescription("siteName field");

        uriTxtField.getAccessibleContext().setAccessibleName("uri field");
        uriTxtField.getAccessibleContext().setAccessibleDescription("uri field");

        criticalInfrastructureCatJComboBox.getAccessibleContext().setAccessibleName("");
        criticalInfrastructureCatJComboBox.getAccessibleContext().setAccessibleDescription("");

        propertyUseCatJComboBox.getAccessibleContext().setAccessibleName("");
        propertyUseCatJComboBox.getAccessibleContext().setAccessibleDescription("");

        mapReferenceJTxtArea.getAccessibleContext().setAccessibleName("mapReference field");
        mapReferenceJTxtArea.getAccessibleContext().setAccessibleDescription("mapReference field");

        siteDescriptionJTxtArea.getAccessibleContext().setAccessibleName("siteDescription field");
        siteDescriptionJTxtArea.getAccessibleContext().setAccessibleDescription("siteDescription field");

        threatHistoryJTxtArea.getAccessibleContext().setAccessibleName("threatHistory field");
        threatHistoryJTxtArea.getAccessibleContext().setAccessibleDescription("threatHistory field");
          }

  /**
   * Returns true only when checkRequired finds nothing; otherwise it shows the errors and returns
   * false so doSave stops. An error window that is still open is reused: its list is replaced, and
   * it is brought to the front and selected. If that selection is vetoed, a new " Site" window
   * replaces it. With no open window, a new " New Site" window is created.
   */
  public boolean verify()
        {
        boolean save = true;
        Vector errors = checkRequired();
        if (!errors.isEmpty())
            {
            if (tfErrors != null && tfErrors.isClosed() == false)
                {
                tfErrors.setErrorList(errors);
                tfErrors.moveToFront();
                save = false;
                try
                    {
                    tfErrors.setSelected(true);
                    }
                catch (PropertyVetoException pve)
                    {
                    tfErrors = new TargetFolderErrorWindow(" Site", (CMISDesktopJFrame)session.getAttribute("CmisDesktop"),errors);
                    tfErrors.addToDesktopPane();
                    }
                }
            else
                {
                tfErrors = new TargetFolderErrorWindow(" New Site", (CMISDesktopJFrame)session.getAttribute("CmisDesktop"),errors);
                tfErrors.addToDesktopPane();
                save = false;
                }
            }
        return save;
        }

  //check required fields and return a Vector of error messages
  public Vector checkRequired()
        {
        // Each error message is this prefix plus the field name, e.g. "Site Folder Panel (Required
        // Field): Site Name".
        String required = "Site Folder Panel (Required Field): ";
        Vector errors = new Vector();

        // The site name is required. The text is trimmed here, so a name made only of spaces
        // fails this check, matching the trim in doSave.
        if (getNameTxtField() != null && getNameTxtField().trim().length() < 1)
            errors.add(required + "Site Name");

        // A zip code is required only when both coordinates are 0. For example, latitude 0,
        // longitude 0 and zip "" give one Zip Code error, while latitude 38.9 with longitude 0
        // skips the zip check; a null zip adds no error.
        if (latlong.getLongitude() == 0 && latlong.getLatitude() == 0)
            {
            String location = "";
            if (ap.getAddress().getZip() != null && ap.getAddress().getZip().length() < 1)
                errors.add(required + "Zip Code");
            }
        return errors;
        }

    /**
     * Returns the SiteCharacteristics object held by the entry model, the same one doSave fills
     * and performUpdate reads.
     */
    public SiteCharacteristics linkSiteToTargetFolder()
      {
      return (SiteCharacteristics)this.entryModel.getTargetFolderType();
      }

  //open up a new empty Site with a new panel and window
  public void doNew()
        {
        //open a new window with an empty form backed by a blank model;
        //nothing is saved until the user hits the Save button
        EntryIFrame sif = new EntryIFrame("New Site", (CMISDesktopJFrame)this.session.getAttribute("CmisDesktop"),this.session,new SiteCharacteristics());
        sif.addToDesktopPane();

        // The new window is maximized; if that throws, it is sized to the screen less 40 pixels of
        // width and 80 of height, e.g. 1920x1080 gives 1880x1000.
        Dimension maxSize = Toolkit.getDefaultToolkit().getScreenSize();
        try
          {
          sif.setMaximum(true);
          }
        catch (Exception e)
          {
          sif.setSize(new Dimension(maxSize.width - 40, maxSize.height - 80));
          }
        }

  //collect the form values into the Site and send a save request
  public void doSave()
        {
        // Nothing is written to the site or sent unless verify passes, so a failed check leaves
        // the model untouched.
        if (this.verify())
            {
      
            System.out.println("SiteFolderPanel, save() ");
            // The form values are written into the model's own SiteCharacteristics object, so the
            // model changes in place before the save request is sent.
            SiteCharacteristics site = (SiteCharacteristics)this.entryModel.getTargetFolderType();
            site.setCogId(((CMISOperator)this.session.getAttribute("CmisOperator")).getCOGID());
            // Only the name is trimmed; alias, description, web address and the text areas are
            // stored exactly as typed.
            site.setName(getNameTxtField().trim());
            site.setAlias(getAliasTxtField());
            site.setDescription(getDescTxtField());
            site.setUri(uriTxtField.getText());
            // The critical-infrastructure choice is stored as an InfrastructureCategory object,
            // while property use is stored as the selected text.
            site.setInfrastructureCategory((InfrastructureCategory)this.criticalInfrastructureCatJComboBox.getSelectedItem());
            site.setPropertyC(this.getPropertyUse());

            site.siteAddress.setAddressLine1(this.ap.getAddress().getAddressLine1());
            site.siteAddress.setAddressLine2(this.ap.getAddress().getAddressLine2());
            site.siteAddress.setStateCode(ap.getAddress().getStateCode());
            site.siteAddress.setZip(this.ap.getAddress().getZip());
            site.siteAddress.setCity(this.ap.getAddress().getCity());
            site.siteAddress.setCrossStreets(this.ap.getAddress().getCrossStreets());
            // Coordinates come from the lat/long sub-form, not from the address sub-form.
            site.siteAddress.setLatitudeCoordinate(this.latlong.getLatitude());
            site.siteAddress.setLongitudeCoordinate(this.latlong.getLongitude());
            site.setThreatHistory(getThreatHistoryTxtField());
            site.setMapReference(mapReferenceJTxtArea.getText());

            //below is for attributes table
            Vector v = new Vector();
            // A table with exactly one row whose first cell prints as "" counts as the blank
            // starter row and yields no attributes; any other table, e.g. two rows or one named
            // row, is converted row by row.
            Object name = attributesJTable.getDataModel().getValueAt(0,0);
            if(attributesJTable.getDataModel().getRowCount() != 1   ||  !name.toString().equals(""))
                {
                for (int i = 0; i < attributesJTable.getDataModel().getRowCount(); i++)
                   {
                   TargetFolderValue value=new TargetFolderValue();
                   TargetFolderAttribute a = new TargetFolderAttribute();
                   // Column 1 supplies the value id when it holds a TargetFolderProperty, and
                   // column 2 supplies the value text from a ComboString or a String; each row
                   // adds one TargetFolderValue, and columns past 2 are ignored.
                   for (int k = 0; k < attributesJTable.getDataModel().getColumnCount(); k++)
                      {
                      Object o = attributesJTable.getDataModel().getValueAt(i,k);
                      if (k == 0)
                         {
                         if (o instanceof ComboString)
                            a.setName(o.toString());
                         }
                      else if (k == 1)
                         {
                         if (o instanceof TargetFolderProperty)
                            value.setId(((TargetFolderProperty)o).getId());
                         }
                      else if (k == 2)
                         {
                         if (o instanceof ComboString)
                            value.setValue(((ComboString)o).toString());
                         else
                            value.setValue((String)o);
                         }
                      }
                      
                   System.out.println("There are " + (i+1) + " rows in the table");
                   v.add(value);
                   }
                }

      // Set on every save, so a skipped table saves an empty attribute vector.
      site.setAttributes(v);

      //This model reference is used for the send|receive notification
      //We don't want to send the updatenotificationmsg back to this
      //one particular window because it is already updated
      //with the save.  Excluding this one window is why we need this
      //model reference
      Collection notifierList = new Vector();
      notifierList.add(getModelId());
      // "Site_List" is the same session key under which initCriticalInfrastructureVec finds the
      // SiteListModel.
      notifierList.add("Site_List");

      SiteSaveRequestMsg sm = new SiteSaveRequestMsg();
      // The message carries the site under "Site_Ch" and both model ids under
      // "Request_Model_List"; a failure is printed and shown in an error dialog, and the form
      // keeps its values.
      site.setLoginId(((CMISOperator)this.session.getAttribute("CmisOperator")).getLoginID());
      sm.setObjectProperty("Site_Ch", site);
      sm.setObjectProperty("Request_Model_List", notifierList);
      try
         {
         RequestProcessor rp = (RequestProcessor)session.getAttribute("RequestProcessor");
         rp.processRequest(sm);
         }
      catch (Exception e)
         {
         System.out.println("Exception caught " + e.toString());
         JOptionPane.showMessageDialog(this, "The site could not be saved: " + e.toString(), "Site", JOptionPane.ERROR_MESSAGE);
         }
      }
        }

    /**
     * Takes the category vector straight from the "Site_List" model in the session, so the combo
     * shows that same vector; the attribute must be set before jbInit runs.
     */
    public void initCriticalInfrastructureVec()
        {
        vCriticalInfrastructure = ((SiteListModel)this.session.getAttribute("Site_List")).getCriticalInfrastructureCategory();
        }

    /**
     * Appends the property-use choices in display order, so each call adds another copy; the first
     * entry is the one a freshly built combo shows as selected.
     */
    public void initPropertyUseCategoryVec()
        {
        vPropertyUse.add("Property Use, other");
    
        vPropertyUse.add("Assembly");
        vPropertyUse.add("Assembly, other");
        vPropertyUse.add("Fixed use recreation places, other");
        vPropertyUse.add("Bowling  alley");
        vPropertyUse.add("Billiard center, pool hall");
        vPropertyUse.add("Electronic amusement center");
        
        }

    /**
     * Appends a single empty entry to the known-hazards list.
     */
    public void initKnownHazardsVec()
        {
        vKnownHazards.add("");
        }
    
    public String getNameTxtField()
        {
        return siteNameJTxtField.getText();
        }

    public String getDescTxtField()
        {
        return siteDescriptionJTxtArea.getText();
        }

    public String getAliasTxtField()
        {
        return aliasNameTxtField.getText();
        }

    /**
     * Text of the selected item; since the combo holds strings, this is the category name itself.
     */
    public String getPropertyUse()
        {
        return this.propertyUseCatJComboBox.getSelectedItem().toString();
        }

    /**
     * Text of the selected InfrastructureCategory, as given by its toString.
     */
    public String getCriticalInfr()
        {
        return this.criticalInfrastructureCatJComboBox.getSelectedItem().toString();
        }

    public String getThreatHistoryTxtField()
        {
        return threatHistoryJTxtArea.getText();
        }

    public void setInformation(Object object)
        {
        }

    public void updateInformation()
        {}

    /**
     * The entry model is first reloaded from the session by model id, so the panel works on
     * whatever model object is currently stored under that key. The update code then picks one of
     * three actions.
     */
    public void performUpdate(int u)
       {
       System.out.println("SiteFolderPanel : performUpdate()");
       entryModel = (EntryModel)this.session.getAttribute(this.getModelId());
       SiteCharacteristics s = (SiteCharacteristics)entryModel.getTargetFolderType();
      // INSERT gives the window the site's name as its title.
      if (u == NameMapping.INSERT)
         {
         ((EntryIFrame)this.getParentWindow()).setTitle(s.getName());
         }
      else if (u == NameMapping.UPDATE)
         {            //Need to construct the distribution list
         List dl = new ArrayList();
         // The notification goes out through the session manager with a distribution filter built
         // from the site's operator. Any exception from the send is printed to the console.
         dl.add(new DistributionFilterCriteria(1,4,s.getCMISOperator()));
         DistributionFilter distList = new DistributionFilter(dl);

         // The message carries the whole site under "Site_Entry".
         SiteUpdateNotificationMsg nm = new SiteUpdateNotificationMsg();
         nm.setObjectProperty("Site_Entry",s);

         try
            {
            ((SessionManager)this.session.getAttribute("Cmis Session Manager")).sendMessage(nm,this.oCmisSession,distList);
            }
         catch (Exception e)
            {
            System.out.println("Exception caught " + e.toString());
            }
         }
         
      else
         {
           // Any code other than INSERT or UPDATE copies the site into the text fields, the
           // address sub-form, the coordinates and both combos.
           siteNameJTxtField.setText(s.getName());
           aliasNameTxtField.setText(s.getAlias());
           siteDescriptionJTxtArea.setText(s.getDescription());
           uriTxtField.setText(s.getUri());

           ap.jtxtfdAddressLine1.setText(s.getAddress().getAddressLine1());
           ap.jtxtfdAddressLine2.setText(s.getAddress().getAddressLine2());
           ap.jtxtaCrossStreets.setText(s.getAddress().getCrossStreets());
           ap.jtxtfdCity.setText(s.getAddress().getCity());
           ap.jtxtfdZip.setText(s.getAddress().getZip());
           // The state combo is matched on the state code string.
           ap.stateComboBox.setSelectedItem(s.getAddress().getStateCode().getCode());                         
           latlong.setLatitude(s.getAddress().getLatitudeCoordinate());
           latlong.setLongitude(s.getAddress().getLongitudeCoordinate());

           // loop through the vector and select the property use category that matches
           // the property use category for this site
           for (int i = 0; i < this.vPropertyUse.size(); i++)
             {
             // The match ignores surrounding spaces, e.g. a stored "Assembly " selects "Assembly";
             // with no match, the combo keeps its current selection.
             if (((String)this.vPropertyUse.elementAt(i)).trim().equals(s.getPropertyC().trim())==true)
                 this.propertyUseCatJComboBox.setSelectedItem((String)this.vPropertyUse.elementAt(i));
             }                              
             
            // With a name, matching is by trimmed name, and an unknown name leaves the selection
            // unchanged. A site whose category name is null or "" gets the first category in the
            // list, which needs the list to hold at least one entry.
            if (s.getInfrastructureCategory().getName() != null && !s.getInfrastructureCategory().getName().equals(""))
            {
                for (int k = 0; k < this.vCriticalInfrastructure.size(); k++)
                   {
                   //loop through the vector and select the critical infrastructure
                   //category that matches the cri. infr. category for this site
                   
                   if(((InfrastructureCategory)this.vCriticalInfrastructure.elementAt(k)).getName().trim().equals(s.getInfrastructureCategory().getName().trim())==true)
                       criticalInfrastructureCatJComboBox.setSelectedItem(this.vCriticalInfrastructure.elementAt(k));
                   }
            }
            else
            {
                criticalInfrastructureCatJComboBox.setSelectedItem(this.vCriticalInfrastructure.elementAt(0));
            }
               
           threatHistoryJTxtArea.setText(s.getThreatHistory());
                 
           mapReferenceJTxtArea.setText(s.getMapReference());

           // Rows are removed from the last index down so the indexes still to be removed stay
           // valid; the table is then refreshed and refilled from the site's attributes.
           for (int u1 = attributesJTable.getDataModel().getRowCount()-1; u1 >= 0; u1--)
               attributesJTable.getDataModel().removeRow(u1);
           attributesJTable.getDataModel().fireTableDataChanged();
           populateAttributeTable(s.getAttributes());
           }
       }
   }
