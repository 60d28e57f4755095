/*
 * A Swing form panel that collects an operator's name in five parts (prefix, first, middle, last
 * and suffix), plus an organization and a title, in two rows of labelled text fields. Callers load
 * a record with setInitialValues, read it back through the getters or the joined getName, and call
 * infoDiffersFromInitialValues to learn whether the user changed anything. That comparison uses
 * seven baseline strings that sit beside the widgets. setInitialValuesToCurrentValues moves the
 * baseline to what is on screen, and setViewOnly switches every field between editable and
 * read-only.
 */
package org.drarimex.client.app.admin.component;

import org.drarimex.client.component.common.BoundDocument;

/**
 * The panel stacks two horizontal rows: the five name columns on top, and the organization and
 * title pairs below.
 */
public class OperatorNameOrgTitleJPanel extends javax.swing.JPanel {

    /** Creates new form OperatorNameOrgTitleJPanel */
    public OperatorNameOrgTitleJPanel() {
        // All widget fields are created inside initComponents, so every getter and setter below
        // depends on the constructor having run it first.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Only the containers and some widgets are created here; the prefix, first, middle and
        // last label/field pairs are created later, just before they are configured, but all exist
        // before the method returns.
        nameJPanel = new javax.swing.JPanel();
        prefixJPanel = new javax.swing.JPanel();
        firstNameJPanel = new javax.swing.JPanel();
        middleNameJPanel = new javax.swing.JPanel();
        lastNameJPanel = new javax.swing.JPanel();
        suffixJPanel = new javax.swing.JPanel();
        suffixJLabel = new javax.swing.JLabel();
        suffixJTextField = new javax.swing.JTextField();
        // Each text field gets its own BoundDocument, built with a number (20, 40 or 120 in this
        // file), before any text is set, so all later getText and setText calls go through that
        // document.
        suffixJTextField.setDocument(new BoundDocument(20));
        orgTitleJPanel = new javax.swing.JPanel();
        orgJPanel = new javax.swing.JPanel();
        orgJLabel = new javax.swing.JLabel();
        orgJTextField = new javax.swing.JTextField();
        titleJPanel = new javax.swing.JPanel();
        titleJLabel = new javax.swing.JLabel();
        titleJTextField = new javax.swing.JTextField();
        
        // Children of this panel are laid out top to bottom in the order they are added:
        // nameJPanel first, then orgTitleJPanel at the end of the method.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
        
        setAlignmentX((float)0.49);
        
        nameJPanel.setLayout(new javax.swing.BoxLayout(nameJPanel, javax.swing.BoxLayout.X_AXIS));
        
        // JComponent clamps alignment values into the 0 to 1 range, so this -1.0 and the -0.5
        // values used below all act as 0, meaning left-aligned inside their BoxLayout.
        nameJPanel.setAlignmentX(-1.0F);
        prefixJLabel = new javax.swing.JLabel();
        prefixJTextField = new javax.swing.JTextField();
        prefixJTextField.setDocument(new BoundDocument(20));
        
        prefixJLabel.setText("Prefix: ");
        prefixJLabel.setLabelFor(prefixJTextField);
        prefixJPanel.setLayout(new javax.swing.BoxLayout(prefixJPanel, javax.swing.BoxLayout.Y_AXIS));
        
        // Setting the preferred, minimum and maximum size to the same value fixes the column at 50
        // by 50, so the row's BoxLayout can neither stretch nor shrink it; the 16-high label and
        // 25-high field use 41 of the 50 pixels.
        prefixJPanel.setPreferredSize(new java.awt.Dimension(50, 50));
        prefixJPanel.setMinimumSize(new java.awt.Dimension(50, 50));
        prefixJPanel.setMaximumSize(new java.awt.Dimension(50, 50));
        prefixJLabel.setPreferredSize(new java.awt.Dimension(50, 16));
        prefixJLabel.setMinimumSize(new java.awt.Dimension(50, 16));
        prefixJLabel.setAlignmentX(-0.5F);
        prefixJLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        prefixJLabel.setMaximumSize(new java.awt.Dimension(50, 16));
        prefixJPanel.add(prefixJLabel);
        
        prefixJTextField.setAlignmentX(-0.5F);
        // The field is pinned to 50 by 25 so it fills its column's width exactly, matching the
        // label above it.
        prefixJTextField.setPreferredSize(new java.awt.Dimension(50, 25));
        prefixJTextField.setMaximumSize(new java.awt.Dimension(50, 25));
        prefixJTextField.setMinimumSize(new java.awt.Dimension(50, 25));
        prefixJPanel.add(prefixJTextField);
        
        nameJPanel.add(prefixJPanel);
        
        firstNameJPanel.setLayout(new javax.swing.BoxLayout(firstNameJPanel, javax.swing.BoxLayout.Y_AXIS));
        
        // The first, middle and last columns are each 150 wide, so the whole name row is 50 + 150
        // + 150 + 150 + 50 = 550 pixels.
        firstNameJPanel.setPreferredSize(new java.awt.Dimension(150, 50));
        firstNameJPanel.setMinimumSize(new java.awt.Dimension(150, 50));
        firstNameJPanel.setMaximumSize(new java.awt.Dimension(150, 50));
        firstNameJLabel = new javax.swing.JLabel();
        firstNameJTextField = new javax.swing.JTextField();
        // The asterisk on the first and last name labels is only label text; nothing in this panel
        // checks that those fields are filled.
        firstNameJLabel.setText("*First Name: ");
        firstNameJTextField.setDocument(new BoundDocument(20));
        
        firstNameJLabel.setLabelFor(firstNameJTextField);
        firstNameJLabel.setPreferredSize(new java.awt.Dimension(150, 16));
        firstNameJLabel.setMinimumSize(new java.awt.Dimension(150, 16));
        firstNameJLabel.setAlignmentX(-0.5F);
        firstNameJLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        firstNameJLabel.setMaximumSize(new java.awt.Dimension(150, 16));
        firstNameJPanel.add(firstNameJLabel);
        
        firstNameJTextField.setAlignmentX(-0.5F);
        firstNameJTextField.setPreferredSize(new java.awt.Dimension(150, 25));
        firstNameJTextField.setMaximumSize(new java.awt.Dimension(150, 25));
        firstNameJTextField.setMinimumSize(new java.awt.Dimension(150, 25));
        firstNameJPanel.add(firstNameJTextField);
        
        nameJPanel.add(firstNameJPanel);
        
        middleNameJPanel.setLayout(new javax.swing.BoxLayout(middleNameJPanel, javax.swing.BoxLayout.Y_AXIS));
        
        middleNameJPanel.setPreferredSize(new java.awt.Dimension(150, 50));
        middleNameJPanel.setMinimumSize(new java.awt.Dimension(150, 50));
        middleNameJPanel.setMaximumSize(new java.awt.Dimension(150, 50));
        middleNameJLabel = new javax.swing.JLabel();
        middleNameJTextField = new javax.swing.JTextField();
        middleNameJTextField.setDocument(new BoundDocument(20));
        
        middleNameJLabel.setText("Middle Name/Initial: ");
        middleNameJLabel.setLabelFor(middleNameJTextField);
        middleNameJLabel.setPreferredSize(new java.awt.Dimension(150, 16));
        middleNameJLabel.setMinimumSize(new java.awt.Dimension(150, 16));
        middleNameJLabel.setAlignmentX(-0.5F);
        middleNameJLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        middleNameJLabel.setMaximumSize(new java.awt.Dimension(150, 16));
        middleNameJPanel.add(middleNameJLabel);
        
        middleNameJTextField.setAlignmentX(-0.5F);
        middleNameJTextField.setPreferredSize(new java.awt.Dimension(150, 25));
        middleNameJTextField.setMaximumSize(new java.awt.Dimension(150, 25));
        middleNameJTextField.setMinimumSize(new java.awt.Dimension(150, 25));
        middleNameJPanel.add(middleNameJTextField);
        
        nameJPanel.add(middleNameJPanel);
        
        lastNameJPanel.setLayout(new javax.swing.BoxLayout(lastNameJPanel, javax.swing.BoxLayout.Y_AXIS));
        
        lastNameJPanel.setPreferredSize(new java.awt.Dimension(150, 50));
        lastNameJPanel.setMinimumSize(new java.awt.Dimension(150, 50));
        lastNameJPanel.setMaximumSize(new java.awt.Dimension(150, 50));
        lastNameJLabel = new javax.swing.JLabel();
        lastNameJTextField = new javax.swing.JTextField();
        // The last name gets a BoundDocument built with 40, where the other name parts use 20.
        lastNameJTextField.setDocument(new BoundDocument(40));
        
        // Sizes are fixed to the column width of 150 by 16, the same as the first and middle name
        // labels, so the three name columns line up.
        lastNameJLabel.setPreferredSize(new java.awt.Dimension(150, 16));
        lastNameJLabel.setMinimumSize(new java.awt.Dimension(150, 16));
        lastNameJLabel.setAlignmentX(-0.5F);
        lastNameJLabel.setText("*Last Name: ");
        lastNameJLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lastNameJLabel.setMaximumSize(new java.awt.Dimension(150, 16));
        lastNameJLabel.setLabelFor(lastNameJTextField);
        lastNameJPanel.add(lastNameJLabel);
        
        lastNameJTextField.setAlignmentX(-0.5F);
        lastNameJTextField.setPreferredSize(new java.awt.Dimension(150, 25));
        lastNameJTextField.setMaximumSize(new java.awt.Dimension(150, 25));
        lastNameJTextField.setMinimumSize(new java.awt.Dimension(150, 25));
        lastNameJPanel.add(lastNameJTextField);
        
        nameJPanel.add(lastNameJPanel);
        
        suffixJPanel.setLayout(new javax.swing.BoxLayout(suffixJPanel, javax.swing.BoxLayout.Y_AXIS));
        
        suffixJPanel.setPreferredSize(new java.awt.Dimension(50, 50));
        suffixJPanel.setMinimumSize(new java.awt.Dimension(50, 50));
        suffixJPanel.setMaximumSize(new java.awt.Dimension(50, 50));
        suffixJLabel.setPreferredSize(new java.awt.Dimension(50, 16));
        suffixJLabel.setMinimumSize(new java.awt.Dimension(50, 16));
        suffixJLabel.setAlignmentX(-0.5F);
        suffixJLabel.setText("Suffix: ");
        suffixJLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        suffixJLabel.setMaximumSize(new java.awt.Dimension(50, 16));
        suffixJLabel.setLabelFor(suffixJTextField);
        suffixJPanel.add(suffixJLabel);
        
        suffixJTextField.setAlignmentX(-0.5F);
        suffixJTextField.setPreferredSize(new java.awt.Dimension(50, 25));
        suffixJTextField.setMaximumSize(new java.awt.Dimension(50, 25));
        suffixJTextField.setMinimumSize(new java.awt.Dimension(50, 25));
        suffixJPanel.add(suffixJTextField);
        
        nameJPanel.add(suffixJPanel);
        
        add(nameJPanel);
        
        orgTitleJPanel.setLayout(new javax.swing.BoxLayout(orgTitleJPanel, javax.swing.BoxLayout.X_AXIS));
        
        // The second row places the organization pair and the title pair side by side.
        orgTitleJPanel.setAlignmentX(-1.0F);
        orgJPanel.setLayout(new javax.swing.BoxLayout(orgJPanel, javax.swing.BoxLayout.X_AXIS));
        
        // The organization pair is 280 wide: an 80-wide label plus a 200-wide field. The height of
        // 25 matches the field.
        orgJPanel.setPreferredSize(new java.awt.Dimension(280, 25));
        orgJPanel.setMinimumSize(new java.awt.Dimension(280, 25));
        orgJPanel.setMaximumSize(new java.awt.Dimension(280, 25));
        orgJLabel.setPreferredSize(new java.awt.Dimension(80, 16));
        orgJLabel.setMinimumSize(new java.awt.Dimension(80, 16));
        orgJLabel.setText("Organization: ");
        // Right-aligned text pushes "Organization: " against the field that follows it in the same
        // horizontal box.
        orgJLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        orgJLabel.setMaximumSize(new java.awt.Dimension(80, 16));
        orgJLabel.setLabelFor(orgJTextField);
        orgJPanel.add(orgJLabel);
        
        orgJTextField.setPreferredSize(new java.awt.Dimension(200, 25));
        orgJTextField.setMaximumSize(new java.awt.Dimension(200, 25));
        orgJTextField.setMinimumSize(new java.awt.Dimension(200, 25));
        orgJTextField.setDocument(new BoundDocument(120));
        orgJPanel.add(orgJTextField);
        
        orgTitleJPanel.add(orgJPanel);
        
        titleJPanel.setLayout(new javax.swing.BoxLayout(titleJPanel, javax.swing.BoxLayout.X_AXIS));
        
        // The title pair is 270 wide, a 70-wide label plus a 200-wide field. At 34 high it is 9
        // pixels taller than its 25-high field.
        titleJPanel.setPreferredSize(new java.awt.Dimension(270, 34));
        titleJPanel.setMinimumSize(new java.awt.Dimension(270, 34));
        titleJPanel.setMaximumSize(new java.awt.Dimension(270, 34));
        titleJPanel.setAlignmentX(-1.0F);
        titleJLabel.setPreferredSize(new java.awt.Dimension(70, 16));
        titleJLabel.setMinimumSize(new java.awt.Dimension(70, 16));
        titleJLabel.setText("Title: ");
        titleJLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        titleJLabel.setMaximumSize(new java.awt.Dimension(70, 16));
        titleJLabel.setLabelFor(titleJTextField);
        titleJPanel.add(titleJLabel);
        
        titleJTextField.setAlignmentX(-0.5F);
        titleJTextField.setPreferredSize(new java.awt.Dimension(200, 25));
        titleJTextField.setMaximumSize(new java.awt.Dimension(200, 25));
        titleJTextField.setMinimumSize(new java.awt.Dimension(200, 25));
        // The organization and title fields both get documents built with 120, the largest number
        // used here.
        titleJTextField.setDocument(new BoundDocument(120));
        titleJPanel.add(titleJTextField);
        
        orgTitleJPanel.add(titleJPanel);
        
        // Every label and field gets the same string as both its accessible name and its
        // accessible description, which assistive technologies read out.
        prefixJLabel.getAccessibleContext().setAccessibleName("label for prefix");
        prefixJLabel.getAccessibleContext().setAccessibleDescription("label for prefix");
        prefixJTextField.getAccessibleContext().setAccessibleName("prefix field");
        prefixJTextField.getAccessibleContext().setAccessibleDescription("prefix field");
        firstNameJLabel.getAccessibleContext().setAccessibleName("label for firstName");
        firstNameJLabel.getAccessibleContext().setAccessibleDescription("label for firstName");
        firstNameJTextField.getAccessibleContext().setAccessibleName("firstName field");
        firstNameJTextField.getAccessibleContext().setAccessibleDescription("firstName field");
        middleNameJLabel.getAccessibleContext().setAccessibleName("label for middleName");
        middleNameJLabel.getAccessibleContext().setAccessibleDescription("label for middleName");
        middleNameJTextField.getAccessibleContext().setAccessibleName("middleName field");
        middleNameJTextField.getAccessibleContext().setAccessibleDescription("middleName field");
        lastNameJTextField.getAccessibleContext().setAccessibleName("lastName field");
        lastNameJTextField.getAccessibleContext().setAccessibleDescription("lastName field");
        lastNameJLabel.getAccessibleContext().setAccessibleName("label for lastName");
        lastNameJLabel.getAccessibleContext().setAccessibleDescription("label for lastName");
        suffixJLabel.getAccessibleContext().setAccessibleName("label for suffix");
        suffixJLabel.getAccessibleContext().setAccessibleDescription("label for suffix");
        suffixJTextField.getAccessibleContext().setAccessibleName("suffix field");
        suffixJTextField.getAccessibleContext().setAccessibleDescription("suffix field");
        orgJLabel.getAccessibleContext().setAccessibleName("label for org");
        orgJLabel.getAccessibleContext().setAccessibleDescription("label for org");
        orgJTextField.getAccessibleContext().setAccessibleName("org field");
        orgJTextField.getAccessibleContext().setAccessibleDescription("org field");
        titleJLabel.getAccessibleContext().setAccessibleName("label for title");
        titleJLabel.getAccessibleContext().setAccessibleDescription("label for title");
        titleJTextField.getAccessibleContext().setAccessibleName("title field");
        titleJTextField.getAccessibleContext().setAccessibleDescription("title field");
        // Added last, so the organization and title row sits below the name row.
        add(orgTitleJPanel);
        
    }
    
    
    // Variables declaration
    private javax.swing.JLabel firstNameJLabel;
    /**
     * Each widget field is assigned once in initComponents and never reassigned; the accessors
     * below read and write their text directly.
     */
    private javax.swing.JPanel lastNameJPanel;
    private javax.swing.JPanel middleNameJPanel;
    private javax.swing.JLabel lastNameJLabel;
    private javax.swing.JLabel orgJLabel;
    private javax.swing.JLabel titleJLabel;
    private javax.swing.JPanel suffixJPanel;
    private javax.swing.JLabel middleNameJLabel;
    private javax.swing.JPanel orgTitleJPanel;
    private javax.swing.JPanel orgJPanel;
    private javax.swing.JLabel suffixJLabel;
    private javax.swing.JTextField orgJTextField;
    private javax.swing.JTextField suffixJTextField;
    private javax.swing.JPanel prefixJPanel;
    private javax.swing.JPanel titleJPanel;
    private javax.swing.JPanel firstNameJPanel;
    private javax.swing.JLabel prefixJLabel;
    private javax.swing.JTextField lastNameJTextField;
    private javax.swing.JTextField firstNameJTextField;
    private javax.swing.JTextField middleNameJTextField;
    private javax.swing.JTextField titleJTextField;
    private javax.swing.JPanel nameJPanel;
    private javax.swing.JTextField prefixJTextField;
    
    
    
    // End of variables declaration
    
    
    
    
    public String getPrefix() {
        // getText returns the document's current contents, which is "" for an empty field; getName
        // and the change check rely on this being non-null.
        return prefixJTextField.getText();
    }
    
    public void setPrefix(String prefix) {
        // setText with null clears the field. Moving the caret to 0 afterwards keeps the start of
        // a long value visible in the narrow field instead of leaving it scrolled to the end.
        prefixJTextField.setText(prefix);
        prefixJTextField.setCaretPosition(0);
    }
    
    public String getFirstName() {
        return firstNameJTextField.getText();
    }
    
    public void setFirstName(String firstName) {
        firstNameJTextField.setText(firstName);
        firstNameJTextField.setCaretPosition(0);
    }
    
    public String getMiddleName() {
        return middleNameJTextField.getText();
    }
    
    public void setMiddleName(String middleName) {
        middleNameJTextField.setText(middleName);
        middleNameJTextField.setCaretPosition(0);
    }
    
    public String getLastName() {
        return lastNameJTextField.getText();
    }
    
    public void setLastName(String lastName) {
        lastNameJTextField.setText(lastName);
        lastNameJTextField.setCaretPosition(0);
    }
    
    public String getSuffix() {
        return suffixJTextField.getText();
    }
    
    public void setSuffix(String suffix) {
        suffixJTextField.setText(suffix);
        suffixJTextField.setCaretPosition(0);
    }
    
    /**
     * This overrides Component.getName, so any code asking this component for its name gets the
     * joined person name. Example: prefix "Dr", first "Ann", middle "", last "Lee", suffix "Jr"
     * gives "Dr Ann Lee Jr". An empty middle name or suffix adds no space, but first and last are
     * always joined by one space, so an empty first name with no prefix gives " Lee".
     */
    public String getName() {
        String prefix = getPrefix();
        if (prefix.length() != 0) {
            prefix = prefix + " ";
        }
        String nameSoFar = prefix + getFirstName();
        if (getMiddleName().length() != 0) {
            nameSoFar = nameSoFar + " " + getMiddleName();
        }
        String fullName = nameSoFar + " " + getLastName();
        if (getSuffix().length() != 0) {
            fullName = fullName + " " + getSuffix();
        }
        return fullName;
    }
    
    /**
     * This five-argument overload does not replace Component.setName(String). Each part is set on
     * its own field independently, so the call order has no effect.
     */
    public void setName(String prefix, String firstName, String middleName, String lastName, String suffix) {
        setPrefix(prefix);
        setFirstName(firstName);
        setMiddleName(middleName);
        setLastName(lastName);
        setSuffix(suffix);
    }
    
    public String getOrg() {
        return orgJTextField.getText();
    }
    
    public void setOrg(String org) {
        orgJTextField.setText(org);
        orgJTextField.setCaretPosition(0);
    }
    
    /**
     * Returns the contents of the title field.
     */
    public String getOperatorsTitle() {
        return titleJTextField.getText();
    }
    
    public void setOperatorsTitle(String operatorsTitle) {
        titleJTextField.setText(operatorsTitle);
        titleJTextField.setCaretPosition(0);
    }
    
    
    
    
    
    /**
     * The baseline starts as empty strings, so a freshly built panel with empty fields reports no
     * difference until setInitialValues is called.
     */
    private String initialPrefix = "";
    private String initialFirstName = "";
    private String initialMiddleName = "";
    private String initialLastName = "";
    private String initialSuffix = "";
    private String initialOrg = "";
    private String initialTitle = "";
    
    
    /**
     * The baseline is stored first and then pushed into the fields, so the baseline and the screen
     * start out matching. A null argument is stored as null but clears its field;
     * infoDiffersFromInitialValues later turns that null into "", so the two still compare equal.
     */
    public void setInitialValues(String initialPrefix, String initialFirstName, String initialMiddleName, String initialLastName, String initialSuffix, String initialOrg, String initialTitle) {
        this.initialPrefix = initialPrefix;
        this.initialFirstName = initialFirstName;
        this.initialMiddleName = initialMiddleName;
        this.initialLastName = initialLastName;
        this.initialSuffix = initialSuffix;
        this.initialOrg = initialOrg;
        this.initialTitle = initialTitle;
        setName(initialPrefix, initialFirstName, initialMiddleName, initialLastName, initialSuffix);
        setOrg(initialOrg);
        setOperatorsTitle(initialTitle);
    }
    
    /**
     * Copies the on-screen values into the baseline. After this call, infoDiffersFromInitialValues
     * returns false until the user edits a field again.
     */
    public void setInitialValuesToCurrentValues() {
        this.initialPrefix = getPrefix();
        this.initialFirstName = getFirstName();
        this.initialMiddleName = getMiddleName();
        this.initialLastName = getLastName();
        this.initialSuffix = getSuffix();
        this.initialOrg = getOrg();
        this.initialTitle = getOperatorsTitle();
    }
    
    /**
     * Each null baseline is replaced with "" for good, because calling equals on a null baseline
     * would throw. The comparison is exact and sensitive to case and whitespace, so "Ann " differs
     * from "Ann". The || chain stops at the first field that differs.
     */
    public boolean infoDiffersFromInitialValues() {
        // null-pointer consistency checks
        if (initialPrefix == null) {
            initialPrefix = "";
        }
        if (initialFirstName == null) {
            initialFirstName = "";
        }
        if (initialMiddleName == null) {
            initialMiddleName = "";
        }
        if (initialLastName == null) {
            initialLastName = "";
        }
        if (initialSuffix == null) {
            initialSuffix = "";
        }
        if (initialOrg == null) {
            initialOrg = "";
        }
        if (initialTitle == null) {
            initialTitle = "";
        }
        
        return (
                ! initialPrefix.equals(getPrefix()) ||
                ! initialFirstName.equals(getFirstName()) ||
                ! initialMiddleName.equals(getMiddleName()) ||
                ! initialLastName.equals(getLastName()) ||
                ! initialSuffix.equals(getSuffix()) ||
                ! initialOrg.equals(getOrg()) ||
                ! initialTitle.equals(getOperatorsTitle())
                );
    }
    
    /**
     * Only the editable flag changes. Read-only fields can still be focused and their text
     * selected and copied, and neither the values nor the baseline are touched.
     */
    public void setViewOnly(boolean viewOnly) {
        // Applies the same flag to each of the seven fields; the labels stay as they are.
        prefixJTextField.setEditable(! viewOnly);
        firstNameJTextField.setEditable(! viewOnly);
        middleNameJTextField.setEditable(! viewOnly);
        lastNameJTextField.setEditable(! viewOnly);
        suffixJTextField.setEditable(! viewOnly);
        orgJTextField.setEditable(! viewOnly);
        titleJTextField.setEditable(! viewOnly);
    }
    
}
