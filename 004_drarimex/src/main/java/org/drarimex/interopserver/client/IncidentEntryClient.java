/*
 * Builds a Swing form for entering one incident, loading it from a TieIncident and posting it back
 * through a Tie binding that is created lazily and cached per instance. The drop-down choices come
 * from server lookups called by reflection and cached in static arrays shared by every instance.
 * The COG lists, attachments and sites live in their own widgets and are filled from the same
 * binding. loadIncident copies a TieIncident into the widgets and, when it has a vendor id,
 * fetches its attachments and the COGs it was posted to. postIt reads the widgets back into that
 * same TieIncident and sends it with the chosen COGs and attachments.
 */
package org.drarimex.interopserver.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.xml.rpc.ServiceException;

import org.drarimex.interopserver.beans.AttachmentDescriptor;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.beans.TieIncident;
import org.drarimex.interopserver.client.beans.Binder;
import org.drarimex.interopserver.client.beans.SOAPFileObjDndFileListPanel;
import org.drarimex.interopserver.client.beans.SiteListPanel;
import org.drarimex.interopserver.client.desktop.LightDesktop;
import org.drarimex.interopserver.services.tie.Tie;

/**
 * Most server calls here follow one pattern from AbstractSoapClient: show a status, ask the
 * credentials manager with the enclosing frame, make the remote call, hand any exception to
 * showException, and hide the status in a finally block. postIt skips the credentials step.
 */
public class IncidentEntryClient extends AbstractSoapClient {

    /**
     * Each combo box is built lazily by its getter and holds Option items whose id is the item's
     * position in the matching lookup array.
     */
    private MyComboBox incidentCategoryBox;

    /**
     * Holds the confidence choices: its getter fills it from getIncidentConfidence, and
     * loadIncident and postIt map it to the incident's confidence field.
     */
    private MyComboBox incidentDateTypeBox;

    /**
     * Holds the notification-level choices, filled from getIncidentNotificationLevel.
     */
    private MyComboBox incidentLevelBox;

    private MyComboBox incidentPhaseBox;

    private MyComboBox incidentSeverityBox;

    private MyComboBox incidentStatusBox;

    private MyComboBox incidentTypeBox;

    JButton historyButton;

    /**
     * Created lazily with this client passed in; loadIncident sets its sites from the incident and
     * postIt reads them back.
     */
    SiteListPanel sitePanel;

    /**
     * The incident being edited. postIt writes the form into this same object, so afterwards it
     * holds the values that were sent.
     */
    TieIncident incidentInfo;

    /**
     * Null means no lookup has succeeded yet; a getter retries only while its array is null.
     */
    static String[] incidentCategory;

    static String[] incidentConfidence;

    static String[] incidentNotificationLevel;

    static String[] incidentPhase;

    static String[] incidentSeverity;

    static String[] incidentStatus;

    static String[] incidentType;

    private JButton saveTieButton;

    /**
     * The chosen COGs. It starts empty and is filled only by the move buttons or by loadIncident
     * from the server.
     */
    private JList cogSinkListBox;

    /**
     * The available COGs, fetched from the server the first time the getter runs.
     */
    private JList cogSourceListBox;

    private JPanel formPanel;

    /**
     * Holds the date as text in the getFormatter pattern, which postIt parses back.
     */
    private JTextField incidentDateBox;

    private JTextField incidentDescriptionBox;

    private JTextField incidentNameBox;

    private JTextField incidentNumberBox;

    private JTextField incidentRemarksBox;
    
    /**
     * Its text becomes the incident's vendor id on post. loadIncident queries attachments and COGs
     * only when the incident's vendor id is non-null.
     */
    private JTextField vendorUniqueIdBox;
    
    private SOAPFileObjDndFileListPanel attachFilesPanel;

    /**
     * A blank TieIncident has null choice fields, so loading it selects index 0 in each combo box.
     */
    public IncidentEntryClient() {
        this(new TieIncident());
    }

    /**
     * Stores the incident and loads it into the form at once, through setIncidentInfo.
     */
    public IncidentEntryClient(final TieIncident incidentInfo) {
        this.setIncidentInfo(incidentInfo);
    }

    /**
     * Built lazily with no data, so a fresh form has nothing chosen until a button or loadIncident
     * fills it.
     */
    public JList getCogSinkListBox() {
        if (this.cogSinkListBox == null) {
            this.cogSinkListBox = new JList();
            this.cogSinkListBox.setCellRenderer(new COGListCellRenderer());
        }
        return this.cogSinkListBox;
    }

    /**
     * Fetches the COG list only on first access. A failure, a null binding or a null reply still
     * caches an empty list, so later calls do not retry the server.
     */
    public JList getCogSourceListBox() {
        // Stays empty unless the fetch succeeds; the fallback below builds the list from it.
        final Vector data = new Vector();
        if (this.cogSourceListBox == null) {
            try {
                final Tie tie = this.getTieBinding();
                if (tie != null) {
                    this.showStatus(" Now Retrieving COG list...");
                    this.getCredentialsManager().getUserPass(
                            this.findFrame(this));
                    final SimpleCOG[] returnData = tie.getCogs();
                    if (returnData == null) {
                        System.out.println("Null return");
                    } else {
                        for (int x = 0; x < returnData.length; x++) {
                            data.add(returnData[x]);
                        }
                        // Only a non-null reply builds the list inside the try block.
                        this.cogSourceListBox = new JList(data);
                    }
                }
            } catch (final Exception e) {
                this.showException(e, this);
            } finally {
                this.hideStatus();
            }

            // Reached after an exception, a null binding or a null reply. An empty list is built
            // so that this getter never returns null.
            if (this.cogSourceListBox == null) {
                this.cogSourceListBox = new JList(data);
            }
            // The renderer goes on whichever list was built, so both paths show COGs as name and
            // id.
            this.cogSourceListBox.setCellRenderer(new COGListCellRenderer());
        }
        return this.cogSourceListBox;
    }

    /**
     * Created once and shared by the date box, loadIncident and postIt, so formatting and parsing
     * use one pattern: year/month/day, 24-hour time, then time zone.
     */
    public SimpleDateFormat getFormatter() {
        if (this.formatter == null) {
            this.formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");
        }
        return this.formatter;
    }

    /**
     * Lookup arrays are static, so one successful fetch is shared by every instance for the life
     * of the JVM. Later calls reach the server only while the value is still null, and a box built
     * meanwhile stays empty.
     */
    public String[] getIncidentCategory() {
        if (IncidentEntryClient.incidentCategory == null) {
            IncidentEntryClient.incidentCategory = this
                    .getIncidentLookupStuff("Category");
        }
        return IncidentEntryClient.incidentCategory;
    }

    /**
     * Same caching as getIncidentCategory; the reflective lookup calls the binding's
     * getValidConfidenceNames.
     */
    public String[] getIncidentConfidence() {
        if (IncidentEntryClient.incidentConfidence == null) {
            IncidentEntryClient.incidentConfidence = this
                    .getIncidentLookupStuff("Confidence");
        }
        return IncidentEntryClient.incidentConfidence;
    }

    /**
     * Passing null loads a fresh blank incident, because loadIncident reads through
     * getIncidentInfo, which replaces a null field.
     */
    public void setIncidentInfo(final TieIncident incidentInfo) {
        this.incidentInfo = incidentInfo;
        this.loadIncident(this.getIncidentInfo());
    }

    /**
     * Never returns null: a missing incident is replaced by a new blank one, which then stays as
     * the edited incident.
     */
    public TieIncident getIncidentInfo() {
        if (this.incidentInfo == null) {
            this.incidentInfo = new TieIncident();
        }
        return this.incidentInfo;
    }

    /*
     * Fetches the valid names for the given lookup type by calling the
     * binding's getValid<type>Names method reflectively.
     */
    public String[] getIncidentLookupStuff(final String type) {
        // Stays null on any exception, on a null binding, or when the reply is not a String[];
        // callers treat null as not loaded.
        String[] data = null;
        try {
            final Tie tie = this.getTieBinding();
            // getDeclaredMethod sees only methods declared on the binding's own class, not
            // inherited ones. The null argument means no parameters, so for type "Severity" this
            // finds getValidSeverityNames(). A missing method throws NoSuchMethodException, which
            // the catch below reports.
            final Method m = tie.getClass().getDeclaredMethod(
                    "getValid" + type + "Names",
                    null);

            if (tie != null) {
                this.showStatus(" Now Retrieving " + type + " list...");
                this.getCredentialsManager().getUserPass(
                        this.findFrame(this));
                // A null argument array invokes the method with no arguments.
                final Object returnData = m.invoke(tie,
                        null);
                // A reply of any other type is dropped without a message, leaving null.
                if ((returnData instanceof String[])) {
                    data = (String[]) returnData;
                }
            }
        } catch (final Exception e) {
            // Errors are shown here, not thrown, so a failed lookup returns null and the combo box
            // built from it stays empty.
            this.showException(e, this);
        } finally {
            this.hideStatus();
        }
        return data;
    }

    /**
     * Same caching; calls getValidNotificationLevelNames.
     */
    public String[] getIncidentNotificationLevel() {
        if (IncidentEntryClient.incidentNotificationLevel == null) {
            IncidentEntryClient.incidentNotificationLevel = this
                    .getIncidentLookupStuff("NotificationLevel");
        }
        return IncidentEntryClient.incidentNotificationLevel;
    }

    /**
     * Same caching; calls getValidPhaseNames.
     */
    public String[] getIncidentPhase() {
        if (IncidentEntryClient.incidentPhase == null) {
            IncidentEntryClient.incidentPhase = this
                    .getIncidentLookupStuff("Phase");
        }
        return IncidentEntryClient.incidentPhase;
    }

    /**
     * Same caching; calls getValidSeverityNames.
     */
    public String[] getIncidentSeverity() {
        if (IncidentEntryClient.incidentSeverity == null) {
            IncidentEntryClient.incidentSeverity = this
                    .getIncidentLookupStuff("Severity");
        }
        return IncidentEntryClient.incidentSeverity;
    }

    /**
     * Same caching; calls getValidStatusNames.
     */
    public String[] getIncidentStatus() {
        if (IncidentEntryClient.incidentStatus == null) {
            IncidentEntryClient.incidentStatus = this
                    .getIncidentLookupStuff("Status");
        }
        return IncidentEntryClient.incidentStatus;
    }

    /**
     * Same caching; calls getValidTypeNames.
     */
    public String[] getIncidentType() {
        if (IncidentEntryClient.incidentType == null) {
            IncidentEntryClient.incidentType = this.getIncidentLookupStuff("Type");
        }
        return IncidentEntryClient.incidentType;
    }

    /**
     * Built lazily with this client passed in. The form panel and loadIncident share this one
     * instance.
     */
    public SiteListPanel getSitePanel() {
        if (this.sitePanel == null) {
            this.sitePanel = new SiteListPanel(this);
        }
        return this.sitePanel;
    }

    /**
     * Installing a binding replaces any cached one and enables the save button.
     */
    public void setTieBinding(Tie binding) {
        tieBinding = binding;
        getSaveTieButton().setEnabled(true);
    }

    /**
     * Builds the binding through Binder on first use and caches it for this instance. If Binder
     * returns null, the next call tries again. Failures propagate to callers, and each caller here
     * catches Exception.
     */
    public Tie getTieBinding() throws ServiceException,
            RemoteException {
        if (tieBinding == null) {
            tieBinding = Binder.getTieBinding(this);
        }
        return tieBinding;
    }

    /**
     * Standalone entry: builds a client with a blank incident and asks the base class for its
     * frame.
     */
    public static void main(final String args[]) throws Exception {
        new IncidentEntryClient().getFrame();
    }

    private SimpleDateFormat formatter;

    private Tie tieBinding;

    
    /**
     * Built lazily with this client passed in. It supplies the attachments that postIt sends and
     * receives those that loadIncident fetches.
     */
    public SOAPFileObjDndFileListPanel getSOAPFileObjDndFileListPanel () {
        if (attachFilesPanel == null) {
            attachFilesPanel = new SOAPFileObjDndFileListPanel(this);
        }
        return attachFilesPanel;
    }
    
    /**
     * Building the form panel also builds every widget through its getter, which is when the
     * lookup and COG fetches first run.
     */
    public void initialize() {
        this.setLayout(new BorderLayout());
        this.add(new JScrollPane(this.getFormPanel()), BorderLayout.CENTER);
    }

    /**
     * Reads the widget fields directly rather than through their lazy getters, so the form must
     * already be built. Each choice is matched by name through setSelectedEquivalent. A null
     * choice selects index 0, which MyComboBox turns into no selection when the box is empty.
     */
    public void loadIncident(final TieIncident info) {
        this.vendorUniqueIdBox.setText(info.getVendorUniqueId());
        this.incidentRemarksBox.setText(info.getRemarks());

        // A null date leaves the previous text in the date box.
        if (info.getDate() != null) {
            this.incidentDateBox.setText(this.getFormatter().format(
                    info.getDate().getTime()));
        }
        this.incidentDescriptionBox.setText(info.getDescription());
        this.incidentNameBox.setText(info.getName());
        this.incidentNumberBox.setText(info.getNumber());
        if (info.getNotificationLevel() != null) {
            // Option equality compares names only, so id 0 here still matches the item with the
            // same name at any index. A name that is not in the list keeps the current selection.
            this.incidentLevelBox.setSelectedEquivalent(new Option(info
                    .getNotificationLevel(), 0));
        } else {
            this.incidentLevelBox.setSelectedIndex(0);
        }

        if (info.getPhase() != null) {
            this.incidentPhaseBox.setSelectedEquivalent(new Option(info
                    .getPhase(), 0));
        } else {
            this.incidentPhaseBox.setSelectedIndex(0);
        }

        if (info.getConfidence() != null) {

            // The confidence value goes into the box that holds the confidence lookup.
            this.incidentDateTypeBox.setSelectedEquivalent(new Option(info
                    .getConfidence(), 0));
        } else {
            this.incidentDateTypeBox.setSelectedIndex(0);
        }

        if (info.getSeverity() != null) {
            this.incidentSeverityBox.setSelectedEquivalent(new Option(info
                    .getSeverity(), 0));
        } else {
            this.incidentSeverityBox.setSelectedIndex(0);
        }

        if (info.getStatus() != null) {
            this.incidentStatusBox.setSelectedEquivalent(new Option(info
                    .getStatus(), 0));

        } else {
            this.incidentStatusBox.setSelectedIndex(0);
        }

        if (info.getType() != null) {
            this.incidentTypeBox.setSelectedEquivalent(new Option(info
                    .getType(), 0));
        } else {
            this.incidentTypeBox.setSelectedIndex(0);
        }

        if (info.getCategory() != null) {
            this.incidentCategoryBox.setSelectedEquivalent(new Option(info
                    .getCategory(), 0));
        } else {
            this.incidentCategoryBox.setSelectedIndex(0);
        }

        // The site panel is reloaded on every call, before the early return below.
        this.getSitePanel().setSites(info.getSites());
        
        // An incident without a vendor id has nothing stored on the server, so the attachment and
        // COG steps are skipped and those widgets keep their previous contents.
        if (info.getVendorUniqueId() == null) {
            return;
        }
        // The two fetches have separate try blocks, so a failed attachment fetch still lets the
        // COG lists load.
        try {
            final Tie tie = this.getTieBinding();
            if (tie != null) {
                this.showStatus(" Now retrieving attachment list...");
                this.getCredentialsManager().getUserPass(
                        this.findFrame(this));
                // Attachments are requested by vendor id and version.
                final AttachmentDescriptor[] returnData = tie.getAttachmentList(
                        info.getVendorUniqueId(), info.getVersion());
                // A null reply leaves the attachment panel unchanged.
                if (returnData == null) {
                    System.out.println("Null return");
                } else {
                    this
                            .getSOAPFileObjDndFileListPanel()
                            .setSOAPFileObjs(returnData);
                }
            }
        } catch (final Exception e) {
            this.showException(e, this);
        } finally {
            this.hideStatus();
        }
        
        try {
            final Tie tie = this.getTieBinding();
            if (tie != null) {
                this.showStatus(" Now retrieving attachment list...");
                this.getCredentialsManager().getUserPass(
                        this.findFrame(this));
                // Asks which COGs this vendor id and version were posted to.
                final SimpleCOG[] returnData = tie.getCOGsPostedTo(
                        info.getVendorUniqueId(), info.getVersion());
                // The sink list gets the COGs this incident was already posted to. The source list
                // is then rebuilt as the available COGs, with those chosen before back among them,
                // minus those, so a COG never shows in both lists.
                Vector values = new Vector();
                // A null reply leaves both COG lists as they were.
                if (returnData == null) {
                    System.out.println("Null return");
                } else {
                    for (int x = 0; x < returnData.length; x++) {
                        values.add(returnData[x]);
                    }
                    
                    // Example: source holds A and B, sink holds C, and the server says B was
                    // posted. availables becomes A, B, C, the sink becomes B, and B is removed, so
                    // the source ends as A, C.
                    Vector availables = new Vector();
                    // The first call to getCogSourceListBox here may itself fetch the COG list
                    // from the server.
                    for (int x = 0; x < this.getCogSourceListBox().getModel()
                            .getSize(); x++) {
                        availables.add(this.getCogSourceListBox()
                                .getModel().getElementAt(x));
                    }
                    for (int x = 0; x < this.getCogSinkListBox().getModel()
                            .getSize(); x++) {
                        availables.add(this.getCogSinkListBox()
                                .getModel().getElementAt(x));
                    }
                    // The sink is replaced before the loop below, so the loop walks the posted
                    // set, not the old choices.
                    this.getCogSinkListBox().setListData(values);

                    for (int x = 0; x < this.getCogSinkListBox().getModel()
                            .getSize(); x++) {
                        Object data = this.getCogSinkListBox().getModel()
                                .getElementAt(x);
                        // contains and remove use SimpleCOG equality, which compares ids, so a
                        // posted COG is removed from the available list though fetched apart.
                        if (availables.contains(data)) {
                            availables.remove(data);
                        }
                    }
                    
                    // Setting new list data replaces the model, which also clears any selection in
                    // the list.
                    this.getCogSourceListBox().setListData(availables);

                }
            }
        } catch (final Exception e) {
            this.showException(e, this);
        } finally {
            this.hideStatus();
        }
    }

    /**
     * Runs on a worker thread started by the save button. It reads every widget, copies the values
     * into the edited TieIncident and posts that with the chosen COGs and current attachments.
     */
    public void postIt() {
        // Parsing with a ParsePosition returns null instead of throwing when the text does not
        // match the pattern. cal.setTime then fails inside the try block, and the error is shown.
        final ParsePosition pos = new ParsePosition(0);

        final java.util.Date d = this.getFormatter().parse(
                this.getIncidentDateBox().getText(), pos);

        // Each combo box needs a selected Option, because these reads run before the try block.
        final String category = ((Option) this.getIncidentCategoryBox()
                .getSelectedItem()).getName();
        final java.util.Date date = d;
        final String description = this.getIncidentDescriptionBox().getText();
        final String confidence = ((Option) this.getIncidentDateTypeBox()
                .getSelectedItem()).getName();
        final String name = this.getIncidentNameBox().getText();
        final String notificationLevel = ((Option) this.getIncidentLevelBox()
                .getSelectedItem()).getName();
        final String number = this.getIncidentNumberBox().getText();
        final String vendorId = this.getVendorUniqueIdBox().getText();
        final String phase = ((Option) this.getIncidentPhaseBox()
                .getSelectedItem()).getName();
        final String remarks = this.getIncidentRemarksBox().getText();
        final String severity = ((Option) this.getIncidentSeverityBox()
                .getSelectedItem()).getName();
        final String status = ((Option) this.getIncidentStatusBox()
                .getSelectedItem()).getName();
        final String type = ((Option) this.getIncidentTypeBox()
                .getSelectedItem()).getName();
        // The button's state is remembered so that the finally block restores it. Disabling it
        // stops a second click from starting another post while this one runs.
        final boolean saveIsEnabled = this.getSaveTieButton().isEnabled();
        this.getSaveTieButton().setEnabled(false);
        try {
            final Tie tie = this.getTieBinding();
            // With no binding nothing is posted, but the finally block still hides the status and
            // restores the button.
            if (tie == null) {
                return;
            }
            this.showStatus("Posting incident...");
            // The edited incident itself is changed, not a copy, so the form's incident holds the
            // new values even if the post then fails.
            TieIncident newData = this.getIncidentInfo();
            newData.setCategory(category);
            final Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            newData.setDate(cal);
            newData.setDescription(description);
            newData.setConfidence(confidence);
            newData.setName(name);
            newData.setNotificationLevel(notificationLevel);
            newData.setNumber(number);
            newData.setVendorUniqueId(vendorId);
            newData.setPhase(phase);
            newData.setRemarks(remarks);
            newData.setSeverity(severity);
            newData.setStatus(status);
            newData.setType(type);
            
            // Sized from the sink model and filled in its order. Every entry is a SimpleCOG,
            // because only getCogs and getCOGsPostedTo results ever enter the lists.
            final SimpleCOG[] cogs = new SimpleCOG[this.getCogSinkListBox()
                    .getModel().getSize()];
            newData.setSites(this.getSitePanel().getSites());
            for (int x = 0; x < this.getCogSinkListBox().getModel().getSize(); x++) {
                cogs[x] = (SimpleCOG) this.getCogSinkListBox()
                        .getModel().getElementAt(x);
            }
            // Posts the incident, the chosen COGs and the attachment panel's files in one call;
            // the returned string is only printed.
            final String returnData = tie.postIncident(newData, cogs, this.getSOAPFileObjDndFileListPanel().getSOAPFileObjs());
            System.out.println("Return: " + returnData);
            // Shown only when postIncident returns without throwing.
            JOptionPane.showMessageDialog(this,
                    "Incident posting completed");
        } catch (final Exception ex) {
            ex.printStackTrace();
            this.showException(ex, this);
        } finally {
            this.hideStatus();
            // Restores the state saved before the post rather than forcing the button on.
            this.getSaveTieButton().setEnabled(saveIsEnabled);
        }
    }

    /**
     * Built lazily; getFormPanel enables it and attaches its listener.
     */
    JButton getHistoryButton() {
        if (this.historyButton == null) {
            this.historyButton = new JButton("Get History");
        }
        return this.historyButton;
    }

    /**
     * Fills the box once from the category lookup. Item ids are array positions, so the third name
     * gets id 2. A null lookup stops the loop at once and leaves the box empty.
     */
    MyComboBox getIncidentCategoryBox() {
        if (this.incidentCategoryBox == null) {
            this.incidentCategoryBox = new MyComboBox();
            for (int x = 0; this.getIncidentCategory() != null
                    && x < this.getIncidentCategory().length; x++) {
                this.incidentCategoryBox.addItem(new Option(this
                        .getIncidentCategory()[x], x));
            }
        }
        return this.incidentCategoryBox;
    }

    /**
     * Starts with the current time in the shared pattern, so postIt can parse it back unchanged.
     */
    JTextField getIncidentDateBox() {
        if (this.incidentDateBox == null) {
            this.incidentDateBox = new JTextField(this.getFormatter().format(
                    new Date()));
        }
        return this.incidentDateBox;
    }

    /**
     * Same pattern as the category box, filled from the confidence lookup.
     */
    MyComboBox getIncidentDateTypeBox() {
        if (this.incidentDateTypeBox == null) {
            this.incidentDateTypeBox = new MyComboBox();
            for (int x = 0; this.getIncidentConfidence() != null
                    && x < this.getIncidentConfidence().length; x++) {
                this.incidentDateTypeBox.addItem(new Option(this
                        .getIncidentConfidence()[x], x));
            }
        }
        return this.incidentDateTypeBox;
    }

    JTextField getIncidentDescriptionBox() {
        if (this.incidentDescriptionBox == null) {
            this.incidentDescriptionBox = new JTextField();
        }
        return this.incidentDescriptionBox;
    }

    /**
     * Same pattern, filled from the notification-level lookup.
     */
    MyComboBox getIncidentLevelBox() {
        if (this.incidentLevelBox == null) {
            this.incidentLevelBox = new MyComboBox();
            for (int x = 0; this.getIncidentNotificationLevel() != null
                    && x < this.getIncidentNotificationLevel().length; x++) {
                this.incidentLevelBox.addItem(new Option(this
                        .getIncidentNotificationLevel()[x], x));
            }
        }
        return this.incidentLevelBox;
    }

    JTextField getIncidentNameBox() {
        if (this.incidentNameBox == null) {
            this.incidentNameBox = new JTextField();
        }
        return this.incidentNameBox;
    }

    JTextField getIncidentNumberBox() {
        if (this.incidentNumberBox == null) {
            this.incidentNumberBox = new JTextField();
        }
        return this.incidentNumberBox;
    }

    /**
     * Same pattern, filled from the phase lookup.
     */
    MyComboBox getIncidentPhaseBox() {
        if (this.incidentPhaseBox == null) {
            this.incidentPhaseBox = new MyComboBox();
            for (int x = 0; this.getIncidentPhase() != null
                    && x < this.getIncidentPhase().length; x++) {
                this.incidentPhaseBox.addItem(new Option(this
                        .getIncidentPhase()[x], x));
            }
        }
        return this.incidentPhaseBox;
    }

    JTextField getIncidentRemarksBox() {
        if (this.incidentRemarksBox == null) {
            this.incidentRemarksBox = new JTextField();
        }
        return this.incidentRemarksBox;
    }

    /**
     * Same pattern, filled from the severity lookup.
     */
    MyComboBox getIncidentSeverityBox() {
        if (this.incidentSeverityBox == null) {
            this.incidentSeverityBox = new MyComboBox();
            for (int x = 0; this.getIncidentSeverity() != null
                    && x < this.getIncidentSeverity().length; x++) {
                this.incidentSeverityBox.addItem(new Option(this
                        .getIncidentSeverity()[x], x));
            }
        }
        return this.incidentSeverityBox;
    }

    /**
     * Same pattern, filled from the status lookup.
     */
    MyComboBox getIncidentStatusBox() {
        if (this.incidentStatusBox == null) {
            this.incidentStatusBox = new MyComboBox();
            for (int x = 0; this.getIncidentStatus() != null
                    && x < this.getIncidentStatus().length; x++) {
                this.incidentStatusBox.addItem(new Option(this
                        .getIncidentStatus()[x], x));
            }
        }
        return this.incidentStatusBox;
    }

    /**
     * Same pattern, filled from the type lookup.
     */
    MyComboBox getIncidentTypeBox() {
        if (this.incidentTypeBox == null) {
            this.incidentTypeBox = new MyComboBox();
            for (int x = 0; this.getIncidentType() != null
                    && x < this.getIncidentType().length; x++) {
                this.incidentTypeBox.addItem(new Option(this
                        .getIncidentType()[x], x));
            }
        }
        return this.incidentTypeBox;
    }

    /**
     * getFormPanel and setTieBinding enable it; postIt disables it while a post runs.
     */
    JButton getSaveTieButton() {
        if (this.saveTieButton == null) {
            this.saveTieButton = new JButton("Post TIE incident");
        }
        return this.saveTieButton;
    }

    JTextField getVendorUniqueIdBox() {
        if (this.vendorUniqueIdBox == null) {
            this.vendorUniqueIdBox = new JTextField();
        }
        return this.vendorUniqueIdBox;
    }

    /**
     * Builds a new panel on each call, placing the two lists on either side of a column of four
     * move buttons. Each button copies both models into Vectors, edits the copies and hands them
     * back with setListData, because setListData replaces a list's model.
     */
    private JPanel getCogSelectionPanel() {
        final JPanel cogSelPanel = new JPanel(new BorderLayout());
        final JLabel listLabel = new JLabel("Available COGs");
        final JLabel postLabel = new JLabel("Chosen COGs");
        // One constraints object is reused, so each change below carries over to every later add
        // call.
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.CENTER;
        cogSelPanel.setLayout(new GridBagLayout());
        // Only the label row gets a little vertical weight here; the list row below takes most of
        // the extra height at 0.9.
        gbc.weighty = .1;
        cogSelPanel.add(listLabel, gbc);
        gbc.weighty = 0;
        gbc.gridx = 2;
        cogSelPanel.add(postLabel, gbc);
        gbc.gridy++;
        // With RELATIVE the source list, the button column and the sink list are placed left to
        // right in row 1. That makes them columns 0, 1 and 2, which is why the labels above sit
        // at gridx 0 and 2.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.9;
        gbc.fill = GridBagConstraints.BOTH;
        cogSelPanel
                .add(new JScrollPane(this.getCogSourceListBox()), gbc);
        // Four rows, one for each move button, stacked in the middle column.
        final JPanel buttonPanel = new JPanel(new GridLayout(4, 1));
        final JButton addButton = new JButton(">");
        // Moves the selected available COGs to the chosen list, skipping any already there, and
        // removes them from the available list. Example: source A, B, C with A and C selected and
        // sink D gives sink D, A, C and source B.
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                final Object data[] = IncidentEntryClient.this
                        .getCogSourceListBox().getSelectedValues();
                // With nothing selected, both lists are left untouched.
                if (data == null || data.length <= 0) {
                    return;
                }
                final Vector sink = new Vector();
                final Vector source = new Vector();
                for (int x = 0; x < IncidentEntryClient.this
                        .getCogSinkListBox().getModel().getSize(); x++) {
                    sink.add(IncidentEntryClient.this
                            .getCogSinkListBox().getModel()
                            .getElementAt(x));
                }
                for (int x = 0; x < IncidentEntryClient.this
                        .getCogSourceListBox().getModel().getSize(); x++) {
                    source.add(IncidentEntryClient.this
                            .getCogSourceListBox().getModel()
                            .getElementAt(x));
                }
                for (int x = 0; x < data.length; x++) {
                    final Object member = data[x];
                    if (!sink.contains(member)) {
                        sink.add(member);
                    }
                    // Vector.remove drops only the first equal element.
                    source.remove(member);
                }
                IncidentEntryClient.this.getCogSinkListBox().setListData(
                        sink);
                IncidentEntryClient.this.getCogSourceListBox().setListData(
                        source);
            }
        });
        buttonPanel.add(addButton);
        final JButton delButton = new JButton("<");
        // The mirror of the add button: moves the selected chosen COGs back to the available list,
        // skipping duplicates. Example: sink D, A with A selected and source B gives source B, A
        // and sink D.
        delButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                final Object data[] = IncidentEntryClient.this
                        .getCogSinkListBox().getSelectedValues();
                if (data == null || data.length <= 0) {
                    return;
                }
                final Vector sink = new Vector();
                final Vector source = new Vector();
                for (int x = 0; x < IncidentEntryClient.this
                        .getCogSinkListBox().getModel().getSize(); x++) {
                    sink.add(IncidentEntryClient.this
                            .getCogSinkListBox().getModel()
                            .getElementAt(x));
                }
                for (int x = 0; x < IncidentEntryClient.this
                        .getCogSourceListBox().getModel().getSize(); x++) {
                    source.add(IncidentEntryClient.this
                            .getCogSourceListBox().getModel()
                            .getElementAt(x));
                }
                for (int x = 0; x < data.length; x++) {
                    final Object member = data[x];
                    if (!source.contains(member)) {
                        source.add(member);
                    }
                    sink.remove(member);
                }
                IncidentEntryClient.this.getCogSinkListBox().setListData(
                        sink);
                IncidentEntryClient.this.getCogSourceListBox().setListData(
                        source);
            }
        });
        buttonPanel.add(delButton);

        final JButton delAllButton = new JButton("<<");
        // Returns every chosen COG to the end of the available list, skipping those already there,
        // and then empties the chosen list.
        delAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                final Vector source = new Vector();
                for (int x = 0; x < IncidentEntryClient.this
                        .getCogSourceListBox().getModel().getSize(); x++) {
                    source.add(IncidentEntryClient.this
                            .getCogSourceListBox().getModel()
                            .getElementAt(x));
                }
                for (int x = 0; x < IncidentEntryClient.this
                        .getCogSinkListBox().getModel().getSize(); x++) {
                    final Object member = IncidentEntryClient.this
                            .getCogSinkListBox().getModel()
                            .getElementAt(x);
                    if (!source.contains(member)) {
                        source.add(member);
                    }
                }
                IncidentEntryClient.this.getCogSinkListBox().setListData(
                        new Vector());
                IncidentEntryClient.this.getCogSourceListBox().setListData(
                        source);
            }
        });
        buttonPanel.add(delAllButton);

        final JButton addAllButton = new JButton(">>");
        // Appends every available COG to the chosen list, skipping those already there, and then
        // empties the available list.
        addAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                final Vector sink = new Vector();
                for (int x = 0; x < IncidentEntryClient.this
                        .getCogSinkListBox().getModel().getSize(); x++) {
                    sink.add(IncidentEntryClient.this
                            .getCogSinkListBox().getModel()
                            .getElementAt(x));
                }
                for (int x = 0; x < IncidentEntryClient.this
                        .getCogSourceListBox().getModel().getSize(); x++) {
                    final Object member = IncidentEntryClient.this
                            .getCogSourceListBox().getModel()
                            .getElementAt(x);
                    if (!sink.contains(member)) {
                        sink.add(member);
                    }
                }
                IncidentEntryClient.this.getCogSourceListBox().setListData(
                        new Vector());
                IncidentEntryClient.this.getCogSinkListBox().setListData(
                        sink);
            }
        });
        buttonPanel.add(addAllButton);
        // The button column gets less spare width, none of the height, and keeps its natural size
        // instead of stretching.
        gbc.weightx = 0.5;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        cogSelPanel.add(buttonPanel, gbc);
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        cogSelPanel.add(new JScrollPane(this.getCogSinkListBox()), gbc);
        return cogSelPanel;
    }

    /**
     * Built once and cached. Each field is added with a full GridBagConstraints: gridx, gridy,
     * gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady. Labels sit in
     * column 0 or 4, and fields span the columns to their right, in rows 0 to 17.
     */
    private JPanel getFormPanel() {
        if (this.formPanel == null) {
            this.formPanel = new JPanel();
            this.formPanel.setLayout(new BorderLayout());
            final JPanel query = new JPanel();
            query.setLayout(new GridBagLayout());
            // One border object goes on several text fields; Swing borders can be shared between
            // components.
            final CompoundBorder textBoxBorder = new CompoundBorder(
                    new SoftBevelBorder(BevelBorder.LOWERED),
                    new EmptyBorder(0, 5, 0, 5));
            // Labels get 5 pixels on the side facing their field; fields keep a 50-pixel gap on
            // the right.
            final Insets leftSideInsets = new Insets(10, 10, 10, 5);
            final Insets rightSideInsets = new Insets(10, 5, 10, 50);
            final JLabel incidentNameLabel = new JLabel("Name");
            this.getIncidentNameBox().setBorder(textBoxBorder);
            // Row 0: the name field spans columns 2 to 7, the full width of the form.
            query.add(incidentNameLabel, new GridBagConstraints(0, 0, 2, 1,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, leftSideInsets, 0, 0));
            query.add(this.getIncidentNameBox(), new GridBagConstraints(2, 0,
                    6, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, rightSideInsets, 0, 0));
            
            
            final JLabel incidentNumberLabel = new JLabel("Number");
            this.getIncidentNumberBox().setBorder(textBoxBorder);
            // Row 1 pairs number and vendor id; later rows pair two labeled fields the same way,
            // at columns 0 and 4.
            query.add(incidentNumberLabel, new GridBagConstraints(0, 1, 1, 1,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, leftSideInsets, 0, 0));
            query.add(this.getIncidentNumberBox(), new GridBagConstraints(2, 1,
                    2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, rightSideInsets, 0, 0));
            
            
            final JLabel vendorIdLabel = new JLabel("Vendor Id");
            this.getIncidentNumberBox().setBorder(textBoxBorder);
            query.add(vendorIdLabel, new GridBagConstraints(4, 1, 1, 1,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, leftSideInsets, 0, 0));
            query.add(this.getVendorUniqueIdBox(), new GridBagConstraints(5, 1,
                    3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, rightSideInsets, 0, 0));
            
            

            final JLabel incidentDateLabel = new JLabel("Date");
            this.getIncidentNameBox().setBorder(textBoxBorder);
            query.add(incidentDateLabel, new GridBagConstraints(0, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, leftSideInsets, 0, 0));
            query.add(this.getIncidentDateBox(), new GridBagConstraints(2, 2,
                    2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, rightSideInsets, 0, 0));

            final JLabel incidentDateTypeLabel = new JLabel("Confidence");
            query.add(incidentDateTypeLabel, new GridBagConstraints(4, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, leftSideInsets, 0, 0));
            query.add(this.getIncidentDateTypeBox(), new GridBagConstraints(5,
                    2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, rightSideInsets, 0, 0));

            final JLabel incidentTypeLabel = new JLabel("Type");
            query.add(incidentTypeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0,
                    0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    leftSideInsets, 0, 0));
            query.add(this.getIncidentTypeBox(), new GridBagConstraints(2, 3, 2,
                    1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, rightSideInsets, 0, 0));

            final JLabel incidentSeverityLabel = new JLabel("Severity");
            query.add(incidentSeverityLabel, new GridBagConstraints(4, 3, 1, 1,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, leftSideInsets, 0, 0));
            query.add(this.getIncidentSeverityBox(), new GridBagConstraints(5,
                    3, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, rightSideInsets, 0, 0));

            final JLabel incidentStatusLabel = new JLabel("Status");
            query.add(incidentStatusLabel, new GridBagConstraints(0, 4, 1, 1,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, leftSideInsets, 0, 0));
            query.add(this.getIncidentStatusBox(), new GridBagConstraints(2, 4,
                    2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, rightSideInsets, 0, 0));

            final JLabel incidentPhaseLabel = new JLabel("Phase");
            query.add(incidentPhaseLabel, new GridBagConstraints(4, 4, 1, 1,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, leftSideInsets, 0, 0));
            query.add(this.getIncidentPhaseBox(), new GridBagConstraints(5, 4,
                    3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, rightSideInsets, 0, 0));

            final JLabel incidentLevelLabel = new JLabel("Level");
            query.add(incidentLevelLabel, new GridBagConstraints(0, 5, 1, 1,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, leftSideInsets, 0, 0));
            query.add(this.getIncidentLevelBox(), new GridBagConstraints(2, 5,
                    2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, rightSideInsets, 0, 0));

            final JLabel incidentCategoryLabel = new JLabel("Category");
            query.add(incidentCategoryLabel, new GridBagConstraints(4, 5, 1, 1,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, leftSideInsets, 0, 0));
            query.add(this.getIncidentCategoryBox(), new GridBagConstraints(5,
                    5, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, rightSideInsets, 0, 0));

            final JLabel incidentDescriptionLabel = new JLabel("Description");
            this.getIncidentDescriptionBox().setBorder(textBoxBorder);
            // The description takes two rows, 6 and 7, and its label fills vertically to line up
            // with it.
            query.add(incidentDescriptionLabel, new GridBagConstraints(0, 6, 1,
                    2, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.VERTICAL, leftSideInsets, 0, 0));
            query.add(this.getIncidentDescriptionBox(), new GridBagConstraints(
                    2, 6, 6, 2, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, rightSideInsets, 0, 0));

            final JLabel incidentRemarksLabel = new JLabel("Remarks");
            this.getIncidentRemarksBox().setBorder(textBoxBorder);
            query.add(incidentRemarksLabel, new GridBagConstraints(0, 8, 1, 2,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.VERTICAL, leftSideInsets, 0, 0));
            query.add(this.getIncidentRemarksBox(), new GridBagConstraints(2,
                    8, 6, 2, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, rightSideInsets, 0, 0));
 
            final JLabel attacmentsLabel = new JLabel("Attachments");
            query.add(attacmentsLabel, new GridBagConstraints(0, 10, 1, 2,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.VERTICAL, leftSideInsets, 0, 0));
           
            
            // The attachment panel starts at column 1 and spans four rows, 10 to 13, beside the
            // site panel.
            query.add(this.getSOAPFileObjDndFileListPanel(), new GridBagConstraints(
                    1, 10, 3, 4, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, rightSideInsets, 0, 0));
            
            final JLabel sitesLabel = new JLabel("Sites");
            query.add(sitesLabel, new GridBagConstraints(4, 10, 1, 2,
                    0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.VERTICAL, leftSideInsets, 0, 0));
           
            
            query.add(this.getSitePanel(), new GridBagConstraints(
                    5, 10, 3, 4, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, rightSideInsets, 0, 0));
            // The COG selection panel takes rows 14 to 17 across eight columns.
            query.add(this.getCogSelectionPanel(), new GridBagConstraints(1, 14,
                    8, 4, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, rightSideInsets, 0, 0));

           
           
            final JPanel buttonPanel = new JPanel(new FlowLayout());
            final JButton clearButton = new JButton("Clear");
            // Replaces the edited incident with a blank one. Because a blank incident has no
            // vendor id, loadIncident returns before the attachment and COG steps, so those
            // widgets keep what they held.
            clearButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(final java.awt.event.ActionEvent ae) {
                    IncidentEntryClient.this
                            .setIncidentInfo(new TieIncident());
                }
            });


            // The button is enabled as the form is built, before any binding exists; getTieBinding
            // creates the binding when postIt first asks for it.
            this.getSaveTieButton().setEnabled(true);
            this.getSaveTieButton().addActionListener(
                    new java.awt.event.ActionListener() {
                        public void actionPerformed(
                                java.awt.event.ActionEvent ae) {
                            // Posting runs on its own thread, so the remote call does not block
                            // the Swing event thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    IncidentEntryClient.this
                                            .postIt();
                                }
                            }, "button-action").start();

                        }
                    });

            buttonPanel.add(clearButton);
            buttonPanel.add(this.getSaveTieButton());
            this.getHistoryButton().setEnabled(true);
            this.getHistoryButton().addActionListener(
                    new java.awt.event.ActionListener() {
                        public void actionPerformed(
                                java.awt.event.ActionEvent ae) {
                            // The history view is also built on its own thread, since creating it
                            // may involve remote calls.
                            new Thread(new Runnable() {
                                public void run() {
                                    final IncidentHistoryClient client = new IncidentHistoryClient(
                                            IncidentEntryClient.this
                                                    .getIncidentInfo());
                                    final LightDesktop desktop = LightDesktop
                                            .findLightDesktop(IncidentEntryClient.this);
                                    // Inside a LightDesktop, the history view becomes a desktop
                                    // window titled with the vendor id; otherwise it gets its own
                                    // frame.
                                    if (desktop != null) {
                                        desktop
                                                .add(
                                                        "Incident History for "
                                                                + IncidentEntryClient.this
                                                                        .getIncidentInfo()
                                                                        .getVendorUniqueId(),
                                                        "IncidentInfo", client);
                                    } else {
                                        client.getFrame();
                                    }

                                }
                            }, "button-action").start();

                        }
                    });
            buttonPanel.add(this.getHistoryButton());
            this.formPanel.add(query, BorderLayout.CENTER);
            this.formPanel.add(buttonPanel, BorderLayout.SOUTH);
        }
        return this.formPanel;
    }

    /**
     * Lets the default renderer set colors and borders, then, for SimpleCOG values only, sets an
     * icon and the text name (id); other values keep the default text.
     */
    public class COGListCellRenderer extends DefaultListCellRenderer {
        public COGListCellRenderer() {

        }

        public Component getListCellRendererComponent(final JList list,
                final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);

            if (value instanceof SimpleCOG) {

                // The image path is resolved relative to this class's package, and the icon is
                // loaded again on every render call.
                final ImageIcon ii = new ImageIcon(this.getClass()
                        .getResource("images/exercise.gif"));
                if (ii != null) {
                    this.setIcon(ii);
                }
                this.setText(((SimpleCOG) value).getName() + " ("
                        + ((SimpleCOG) value).getId() + ")");
            }
            return this;
        }
    }

    /**
     * Pairs a lookup name with its position in the lookup array. toString returns the name, which
     * is what the combo box displays.
     */
    private class Option {
        String name;

        long id;

        public Option(final String name, final long id) {
            this.setName(name);
            this.setId(id);
        }

        public void setId(final long id) {
            this.id = id;
        }

        public long getId() {
            return this.id;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Equality compares names only, with two nulls counting as equal. So Option("High", 0)
         * equals Option("High", 3), which lets loadIncident find an item by name.
         */
        public boolean equals(final Object o) {
            if (o == null) {
                return false;
            }
            if (!(o instanceof Option)) {
                return false;
            }
            if (((Option) o).getId() != this.getId()) {
            }

            if (((Option) o).getName() != null) {
                if (!((Option) o).getName().equals(this.getName())) {
                    return false;
                }
            } else {
                if (this.getName() != null) {
                    return false;
                }
            }
            return true;
        }

        public int hashcode() {
            return this.getName().hashCode() + (int) this.getId();
        }

        public String toString() {
            return this.getName();
        }

    }

    /**
     * A JComboBox with two additions: index 0 is allowed on an empty box, and items can be
     * selected by equality.
     */
    public class MyComboBox extends javax.swing.JComboBox {

        /**
         * Index 0 of a box that a failed lookup left empty selects nothing instead of throwing.
         */
        public void setSelectedIndex(final int index) {
            super.setSelectedIndex(index == 0 && this.getItemCount() == 0 ? -1 : index);
        }

        /**
         * Selects the item equal to o. The loop has no break, so the last equal item wins, and
         * when nothing matches the current selection is kept.
         */
        public void setSelectedEquivalent(final Object o) {

            for (int x = 0; x < this.getModel().getSize(); x++) {
                if (this.getModel().getElementAt(x).equals(o)) {
                    this.setSelectedIndex(x);
                }
            }

        }
    }
}
