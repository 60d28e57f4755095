/*
 * Builds an operator data-entry form with two rows. The top row holds five labeled text fields,
 * for prefix, first, middle and last name and suffix; the bottom row holds a single labeled title
 * field. The constructor assembles every component once through initComponents. After that the
 * text fields are the only state, and each getter and setter reads or writes one of them directly.
 * getName joins the five name fields into one display string, and the five-argument setName fills
 * all five in one call.
 */
package org.drarimex.client.app.admin.component;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *  This class provides a panel object for the operator name and title information.
 *
 */
public class OperatorNameTitleJPanel extends JPanel
{
    /**
     * Each name part lives in its own small panel that holds a label above a text field. These
     * panels are children of nameJPanel, and titleJPanel forms the second row.
     */
    private JPanel nameJPanel;
    private JPanel prefixJPanel;
    private JLabel prefixJLabel;
    private JTextField prefixJTextField;
    private JPanel firstNameJPanel; 
    private JLabel firstNameJLabel;
    private JTextField firstNameJTextField;
    private JPanel middleNameJPanel;
    private JLabel middleNameJLabel;
    private JTextField middleNameJTextField;
    private JPanel lastNameJPanel;
    private JLabel lastNameJLabel;
    private JTextField lastNameJTextField;
    private JPanel suffixJPanel;
    private JLabel suffixJLabel;
    private JTextField suffixJTextField;
    private JPanel titleJPanel;
    private JLabel titleJLabel;
    private JTextField titleJTextField;
    
    /** Creates a new instance of OperatorNameTitleJPanel */
    public OperatorNameTitleJPanel() 
    {
        // Builds the whole component tree once; nothing in this class rebuilds it later, so the
        // same field objects serve the panel for its whole lifetime.
        initComponents();
    }

    /**
     * Creates the components first, then configures each name part from left to right, because
     * BoxLayout places children in the order they are added: prefix, first, middle, last, suffix,
     * then the title row below them.
     */
    private void initComponents() 
    {       
        nameJPanel = new JPanel();
        prefixJPanel = new JPanel();
        firstNameJPanel = new JPanel();
        firstNameJLabel = new JLabel();
        firstNameJTextField = new JTextField();
        middleNameJPanel = new JPanel();
        middleNameJLabel = new JLabel();
        middleNameJTextField = new JTextField();
        lastNameJPanel = new JPanel();
        lastNameJLabel = new JLabel();
        lastNameJTextField = new JTextField();
        suffixJPanel = new JPanel();
        suffixJLabel = new JLabel();
        suffixJTextField = new JTextField();
        titleJPanel = new JPanel();
        titleJLabel = new JLabel();
        titleJTextField = new JTextField();
        
        // The outer panel stacks its two rows from top to bottom, in the order they are added.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Sets this panel's own alignment inside whatever BoxLayout container holds it; 0.49 is
        // just under centered.
        setAlignmentX(0.49F);

        // The name parts sit side by side; with the fixed widths set below, the row needs 50 + 150
        // + 150 + 150 + 50 = 550 pixels.
        nameJPanel.setLayout(new BoxLayout(nameJPanel, BoxLayout.X_AXIS));

        // JComponent clamps alignment values into the range 0 to 1, so this -1.0F and the -0.5
        // values used below all act as 0, which lines up left edges within the parent BoxLayout.
        nameJPanel.setAlignmentX(-1.0F);
        prefixJPanel.setLayout(new BoxLayout(prefixJPanel, BoxLayout.Y_AXIS));

        // Equal preferred, minimum and maximum sizes stop BoxLayout from stretching or squeezing
        // the column. Each 50-pixel-high column holds a 16-pixel label above a 25-pixel field.
        prefixJPanel.setPreferredSize(new Dimension(50, 50));
        prefixJPanel.setMinimumSize(new Dimension(50, 50));
        prefixJPanel.setMaximumSize(new Dimension(50, 50));
        // The prefix label and field are created here rather than at the top with the others. This
        // is still early enough, because both setLabelFor on the next lines and the accessibility
        // settings at the end need them to exist.
        prefixJLabel = new JLabel();
        prefixJTextField = new JTextField();
        prefixJLabel.setText("Prefix: ");
        // setLabelFor ties the label to its field, so assistive technologies announce the label
        // for that field; every name part and the title make the same pairing.
        prefixJLabel.setLabelFor(prefixJTextField);
        prefixJLabel.setPreferredSize(new Dimension(50, 16));
        prefixJLabel.setMinimumSize(new Dimension(50, 16));
        prefixJLabel.setAlignmentX((float)-0.5);
        prefixJLabel.setHorizontalAlignment(SwingConstants.LEFT);
        prefixJLabel.setMaximumSize(new Dimension(50, 16));
        prefixJPanel.add(prefixJLabel);

        prefixJTextField.setAlignmentX((float)-0.5);
        prefixJTextField.setPreferredSize(new Dimension(50, 25));
        prefixJTextField.setMaximumSize(new Dimension(50, 25));
        prefixJTextField.setMinimumSize(new Dimension(50, 25));
        prefixJPanel.add(prefixJTextField);

        // The order of the add calls fixes the visual order of the row, so moving an add call
        // moves that field.
        nameJPanel.add(prefixJPanel);

        firstNameJPanel.setLayout(new BoxLayout(firstNameJPanel, BoxLayout.Y_AXIS));

        // The first, middle and last name columns repeat the prefix pattern at three times the
        // width, 150 pixels, to fit longer text.
        firstNameJPanel.setPreferredSize(new Dimension(150, 50));
        firstNameJPanel.setMinimumSize(new Dimension(150, 50));
        firstNameJPanel.setMaximumSize(new Dimension(150, 50));
        firstNameJLabel.setPreferredSize(new Dimension(150, 16));
        firstNameJLabel.setMinimumSize(new Dimension(150, 16));
        firstNameJLabel.setAlignmentX((float)-0.5);
        firstNameJLabel.setText("First Name: ");
        firstNameJLabel.setHorizontalAlignment(SwingConstants.LEFT);
        firstNameJLabel.setMaximumSize(new Dimension(150, 16));
        firstNameJLabel.setLabelFor(firstNameJTextField);
        firstNameJPanel.add(firstNameJLabel);

        firstNameJTextField.setAlignmentX((float)-0.5);
        firstNameJTextField.setPreferredSize(new Dimension(150, 25));
        firstNameJTextField.setMaximumSize(new Dimension(150, 25));
        firstNameJTextField.setMinimumSize(new Dimension(150, 25));
        firstNameJPanel.add(firstNameJTextField);

        nameJPanel.add(firstNameJPanel);

        middleNameJPanel.setLayout(new BoxLayout(middleNameJPanel, BoxLayout.Y_AXIS));

        middleNameJPanel.setPreferredSize(new Dimension(150, 50));
        middleNameJPanel.setMinimumSize(new Dimension(150, 50));
        middleNameJPanel.setMaximumSize(new Dimension(150, 50));
        middleNameJLabel.setPreferredSize(new Dimension(150, 16));
        middleNameJLabel.setMinimumSize(new Dimension(150, 16));
        middleNameJLabel.setAlignmentX((float)-0.5);
        middleNameJLabel.setText("Middle Name/Initial: ");
        middleNameJLabel.setHorizontalAlignment(SwingConstants.LEFT);
        middleNameJLabel.setMaximumSize(new Dimension(150, 16));
        middleNameJLabel.setLabelFor(middleNameJTextField);
        middleNameJPanel.add(middleNameJLabel);

        middleNameJTextField.setAlignmentX((float)-0.5);
        middleNameJTextField.setPreferredSize(new Dimension(150, 25));
        middleNameJTextField.setMaximumSize(new Dimension(150, 25));
        middleNameJTextField.setMinimumSize(new Dimension(150, 25));
        middleNameJPanel.add(middleNameJTextField);

        nameJPanel.add(middleNameJPanel);

        lastNameJPanel.setLayout(new BoxLayout(lastNameJPanel, BoxLayout.Y_AXIS));

        lastNameJPanel.setPreferredSize(new Dimension(150, 50));
        lastNameJPanel.setMinimumSize(new Dimension(150, 50));
        lastNameJPanel.setMaximumSize(new Dimension(150, 50));
        lastNameJLabel.setPreferredSize(new Dimension(150, 16));
        lastNameJLabel.setMinimumSize(new Dimension(150, 16));
        lastNameJLabel.setAlignmentX((float)-0.5);
        lastNameJLabel.setText("Last Name: ");
        lastNameJLabel.setHorizontalAlignment(SwingConstants.LEFT);
        lastNameJLabel.setMaximumSize(new Dimension(150, 16));
        lastNameJLabel.setLabelFor(lastNameJTextField);
        lastNameJPanel.add(lastNameJLabel);

        lastNameJTextField.setAlignmentX((float)-0.5);
        lastNameJTextField.setPreferredSize(new Dimension(150, 25));
        lastNameJTextField.setMaximumSize(new Dimension(150, 25));
        lastNameJTextField.setMinimumSize(new Dimension(150, 25));
        lastNameJPanel.add(lastNameJTextField);

        nameJPanel.add(lastNameJPanel);

        suffixJPanel.setLayout(new BoxLayout(suffixJPanel, BoxLayout.Y_AXIS));

        // The suffix column mirrors the prefix column at 50 pixels wide.
        suffixJPanel.setPreferredSize(new Dimension(50, 50));
        suffixJPanel.setMinimumSize(new Dimension(50, 50));
        suffixJPanel.setMaximumSize(new Dimension(50, 50));
        suffixJLabel.setPreferredSize(new Dimension(50, 16));
        suffixJLabel.setMinimumSize(new Dimension(50, 16));
        suffixJLabel.setAlignmentX((float)-0.5);
        suffixJLabel.setText("Suffix: ");
        suffixJLabel.setHorizontalAlignment(SwingConstants.LEFT);
        suffixJLabel.setMaximumSize(new Dimension(50, 16));
        suffixJLabel.setLabelFor(suffixJTextField);
        suffixJPanel.add(suffixJLabel);

        suffixJTextField.setAlignmentX((float)-0.5);
        suffixJTextField.setPreferredSize(new Dimension(50, 25));
        suffixJTextField.setMaximumSize(new Dimension(50, 25));
        suffixJTextField.setMinimumSize(new Dimension(50, 25));
        suffixJPanel.add(suffixJTextField);

        nameJPanel.add(suffixJPanel);

        // The name row has to be added before the title row so that it appears on top.
        add(nameJPanel);

        titleJPanel.setLayout(new BoxLayout(titleJPanel, BoxLayout.X_AXIS));

        // The title row is sized exactly to its contents: a 30-pixel label plus a 200-pixel field
        // gives 230. Its 34-pixel height leaves room around the 25-pixel field.
        titleJPanel.setPreferredSize(new Dimension(230, 34));
        titleJPanel.setMinimumSize(new Dimension(230, 34));
        titleJPanel.setMaximumSize(new Dimension(230, 34));
        titleJPanel.setAlignmentX(-1.0F);
        titleJLabel.setPreferredSize(new Dimension(30, 16));
        titleJLabel.setMinimumSize(new Dimension(30, 16));
        titleJLabel.setText("Title: ");
        // Right alignment keeps the short label text against the field it describes.
        titleJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        titleJLabel.setMaximumSize(new Dimension(30, 16));
        titleJLabel.setLabelFor(titleJTextField);
        titleJPanel.add(titleJLabel);

        titleJTextField.setAlignmentX((float)-0.5);
        titleJTextField.setPreferredSize(new Dimension(200, 25));
        titleJTextField.setMaximumSize(new Dimension(200, 25));
        titleJTextField.setMinimumSize(new Dimension(200, 25));
        titleJPanel.add(titleJTextField);

	// These accessible names and descriptions give screen readers text for every label and field.
	// They use the field objects, so they must come after those objects are created.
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
	titleJLabel.getAccessibleContext().setAccessibleName("label for title");
	titleJLabel.getAccessibleContext().setAccessibleDescription("label for title");
	titleJTextField.getAccessibleContext().setAccessibleName("title field");
	titleJTextField.getAccessibleContext().setAccessibleDescription("title field");

        add(titleJPanel);
    }
    
    /**
     * Each getter returns the field text as typed, with no trimming, so callers see any spaces the
     * user entered; each setter overwrites the field's text.
     */
    public String getPrefix() 
    {
        return prefixJTextField.getText();
    }

    public void setPrefix(String prefix) 
    {
        this.prefixJTextField.setText(prefix);
    }

    public String getFirstName() 
    {
        return firstNameJTextField.getText();
    }

    public void setFirstName(String firstName) 
    {
        this.firstNameJTextField.setText(firstName);
    }

    public String getMiddleName() 
    {
        return middleNameJTextField.getText();
    }

    public void setMiddleName(String middleName) 
    {
        this.middleNameJTextField.setText(middleName);
    }

    public String getLastName() 
    {
        return lastNameJTextField.getText();
    }

    public void setLastName(String lastName) 
    {
        this.lastNameJTextField.setText(lastName);
    }

    public String getSuffix() 
    {
        return suffixJTextField.getText();
    }

    public void setSuffix(String suffix) 
    {
        this.suffixJTextField.setText(suffix);
    }
    
    /**
     *  Returns the name constructed from the prefix, firstName, middleName, 
     *  lastName, and suffix.
     */
    public String getName()
    {
        // getName overrides Component.getName, so any call made before initComponents has created
        // the fields finds them null. In that case it falls back to the component name that
        // Component holds.
        if (prefixJTextField == null) {
            return super.getName();
        }
        // The parts are joined with single spaces, and the prefix, middle name and suffix are
        // skipped when empty. For example, prefix "Dr", first "Ann", middle "", last "Lee" and
        // suffix "Jr" give "Dr Ann Lee Jr".
        String name = this.getPrefix();
        if (name.length() != 0) {
            name = name + " ";
        }
        name = name + this.getFirstName();
        if (this.getMiddleName().length() != 0) {
            name = name + " " + this.getMiddleName();
        }
        // The last name always gets a leading space, even when the first name is empty. So filling
        // in only last "Lee" gives " Lee", and an empty last name leaves a trailing space.
        name = name + " " + this.getLastName();
        if (this.getSuffix().length() != 0) {
            name = name + " " + this.getSuffix();
        }
        return name;
    }
    
    /**
     *  Setting the name of the operator sets the values for the prefix, 
     *  firstName, middleName, lastName, and suffix.
     * 
     *  @param prefix
     *  @param firstName
     *  @param middleName
     *  @param lastName
     *  @param suffix
     */
    public void setName(String prefix, String firstName, String middleName,
                        String lastName, String suffix)
    {
        // Each part is written to its own field in turn; the panel keeps no separate copy of the
        // name.
        this.setPrefix(prefix);
        this.setFirstName(firstName);
        this.setMiddleName(middleName);
        this.setLastName(lastName);
        this.setSuffix(suffix);    
    }
    
    /**
     * Reads only the title field, which getName leaves out of the joined name.
     */
    public String getOperatorsTitle() 
    {
        return titleJTextField.getText();
    }

    public void setOperatorsTitle(String title)
    {
        this.titleJTextField.setText(title);
    }
     
}
