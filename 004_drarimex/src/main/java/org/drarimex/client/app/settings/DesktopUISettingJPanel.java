package org.drarimex.client.app.settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

/** This JPanel holds the desktop user interface settings */
public class DesktopUISettingJPanel extends DefaultSettingJPanel
{

  /** This JPanel holds all components for toolbartext */
  private JPanel    toolbarTextJPanel;
  /** This checkbox selects if text of on toolbar buttons are displayed or not */
  private JCheckBox toolbarTextJCheckBox;

  /**  This lable is used to describe the checkboxes lookandfeelDMIServices and lookandfeelWindows */
  private JLabel      lookAndFeelLabel;
  /** This radiobutton selects the DMI-Services look and feel */ 
  private JRadioButton lookandfeelDMIServices;
  /** This radiobutton selects the Windows look and feel */ 
  private JRadioButton lookandfeelWindows;
  /** This ButtonGroup holds the radiobuttons lookandfeelDMIServices and lookandfeelWindows */ 
  private ButtonGroup  lookandfeelGroup;
  /** This JPanel holds all on the above mentioned components for LookandFeel */ 
  private JPanel       lookandfeelJPanel;

  /** This JPanel holds the components for Color */ 
  private JPanel      colorJPanel;
  /** This ButtonGroup is created but holds no buttons */ 
  private ButtonGroup group;
  /** This button opens the color browser */ 
  private JButton     colorJButton;
  /** This field displays the currently selected color */ 
  private JTextField  colorJText;
  
  /** This Panel is never created or added */ 
  private JPanel emptyPanel;
  
  /** This field holds the  currently selected color */
  private int newTableColor;
  
  /** This JPanel holds all the components that disable or enable sound*/
  private JPanel soundJPanel;
  /** This checkbox select if sounds are turned on or off */
  private JCheckBox soundJCheckBox;

  // ------------------------------------------------- Constructors ---------------------------------------

  /** This method creates a new DesktopUISettingJPanel */
  public DesktopUISettingJPanel()
  {
    // This constructor attaches no listeners, so edits in this panel never clear changesSaved.
    // newTableColor stays 0, which getTableColor returns as "0".
    super();

    // inizialisiere alle Swing Kompoenten
    initComponents();
  }

  /** This method creates a new DesktopUISettingJPanel 
   * @param toolbarTextSelected whether toolbarText should be selected or not
   */
  public DesktopUISettingJPanel(boolean toolbarTextSelected)
  {
    // Only the toolbar checkbox gets an initial value and a listener here. The sound, look and
    // feel and color controls keep their Swing defaults.
    super();
    // inizialisiere alle Swing Kompoenten
    initComponents();

    // de-/select checkboxes
    toolbarTextJCheckBox.setSelected(toolbarTextSelected);

    // set listeners to properly handle the saved changes flag
    toolbarTextJCheckBox.addItemListener(new ItemListener() {
      // This listener is attached after the initial setSelected, so loading the saved value does
      // not clear changesSaved.
      public void itemStateChanged(ItemEvent e) {
        changesSaved = false;
      }
    });
  }

  /** This method creates a new DesktopUISettingJPanel 
   * @param toolbarTextSelected whether toolbarText should be selected or not
   * @param soundEnabled whether sounds should be enabled or not
   * @param lookAndFeelName whether DMI-Services or Windows look and feel should be selected or not
   * @param colorValue of the tables background
   */
  public DesktopUISettingJPanel(boolean toolbarTextSelected, boolean soundEnabled, String lookAndFeelName, String colorValue)
  {
    // colorValue must be a decimal int string, such as one returned by getTableColor. A null or
    // non-numeric value throws NumberFormatException here. lookAndFeelName must be non-null, or
    // the comparison below throws NullPointerException.
    super();
    // inizialisiere alle Swing Kompoenten
    initComponents();

    // de-/select checkboxes
    toolbarTextJCheckBox.setSelected(toolbarTextSelected);
    soundJCheckBox.setSelected(soundEnabled);

    // show and store the table background color
    colorJText.setBackground(new Color(new Integer(colorValue).intValue()));
    // Example: "-1" is opaque white as stored from Color.WHITE.getRGB(). "16777215" shows the same
    // white, because new Color(int) ignores the top 8 alpha bits.
    newTableColor = new Integer(colorValue).intValue();

    String crossPlatformLookAndFeelClassName = "";
    String systemLookAndFeelClassName = "";

    // Matching is case-insensitive against the running platform's class names. If the system and
    // cross-platform names are the same, the first branch wins and DMI-Services is selected.
    crossPlatformLookAndFeelClassName = UIManager.getCrossPlatformLookAndFeelClassName();
    systemLookAndFeelClassName        = UIManager.getSystemLookAndFeelClassName();

    // select the right look and feel radiobutton
    if(lookAndFeelName.equalsIgnoreCase(crossPlatformLookAndFeelClassName)) {
      lookandfeelDMIServices.setSelected(true);
      lookandfeelWindows.setSelected(false);
    }
    else if(lookAndFeelName.equalsIgnoreCase(systemLookAndFeelClassName))  {
      lookandfeelWindows.setSelected(true);
      lookandfeelDMIServices.setSelected(false);
    }
    else {
      // default
      lookandfeelDMIServices.setSelected(true);
      lookandfeelWindows.setSelected(false);
    }

    // set listeners to properly handle the saved changes flag
    toolbarTextJCheckBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        changesSaved = false;
      }
    });

    // All listeners are attached after the initial values are set, so building the panel leaves
    // changesSaved untouched.
    colorJButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The chooser always opens at white rather than at the current table color. It is placed
        // relative to the colorJPanel's parent.
        Color color = JColorChooser.showDialog(
                              colorJPanel.getParent(),
                              "Choose Table Background Color",
                              Color.WHITE);

        // JColorChooser.showDialog returns null when the user cancels. In that case newTableColor
        // is kept, but changesSaved is still cleared below.
        if (color != null)
        {
          // getRGB includes the alpha byte, so an opaque color is stored as a negative int. For
          // example, Color.WHITE gives 0xFFFFFFFF, which is -1.
          setTableColor(color.getRGB());
        }
        changesSaved = false;
      }
    });

    // Switching between the radio buttons fires an ItemEvent on both of them. Both listeners set
    // the same flag, so the order in which they run does not matter.
    lookandfeelDMIServices.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        changesSaved = false;
      }
    });

    lookandfeelWindows.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        changesSaved = false;
      }
    });

    toolbarTextJCheckBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        changesSaved = false;
      }
    });

    soundJCheckBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        changesSaved = false;
      }
    });

  }

  // ------------------------------------------------- Private methods ------------------------------------

  /**
   * This method contains all inizializations for the GUI components.
   */
  private void initComponents()
  {
    toolbarTextJPanel           = new JPanel();
    toolbarTextJCheckBox        = new JCheckBox();
    soundJPanel                 = new JPanel();
    soundJCheckBox              = new JCheckBox();
    lookAndFeelLabel            = new JLabel();
    lookandfeelJPanel           = new JPanel();
    lookandfeelDMIServices      = new JRadioButton();
    lookandfeelWindows          = new JRadioButton();
    lookandfeelGroup            = new ButtonGroup();
    colorJPanel                 = new JPanel();
    group                       = new ButtonGroup();
    colorJButton                = new JButton("Choose table Color");
    colorJText                  = new JTextField();
    // The field is read-only and shows the color only through its background. The color changes
    // only via colorJButton or setTableColor.
    colorJText.setEditable(false);

    // The rows stack vertically. Each row sets LEFT_ALIGNMENT because BoxLayout places children by
    // their alignmentX, and rows with different values would be offset from one another.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    //initialize toolbarTextJPanel
    toolbarTextJPanel.setLayout(new BoxLayout(toolbarTextJPanel, BoxLayout.X_AXIS));
    toolbarTextJPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    toolbarTextJCheckBox.setText("Display text on toolbar buttons");
    toolbarTextJPanel.add(toolbarTextJCheckBox);
    
    //initialize soundJPanel
    soundJPanel.setLayout(new BoxLayout(soundJPanel, BoxLayout.X_AXIS));
    soundJPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    soundJCheckBox.setText("Enable Sounds");
    soundJPanel.add(soundJCheckBox);
    
    //initialize lookandfeelJPanel
    lookAndFeelLabel.setText("Look and Feel:   ");

    lookandfeelDMIServices.setText("DMI-Services");
    lookandfeelWindows.setText("Windows");
    // The group makes the two radio buttons exclusive, so selecting one deselects the other.
    lookandfeelGroup.add(lookandfeelDMIServices);
    lookandfeelGroup.add(lookandfeelWindows);

    lookandfeelJPanel.setLayout(new BoxLayout(lookandfeelJPanel, BoxLayout.X_AXIS));
    lookandfeelJPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    lookandfeelJPanel.add(lookAndFeelLabel);
    lookandfeelJPanel.add(lookandfeelDMIServices);
    lookandfeelJPanel.add(lookandfeelWindows);

    //initialize colorJPanel
    colorJPanel.setLayout(new BoxLayout(colorJPanel, BoxLayout.X_AXIS));
    colorJPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    colorJPanel.add(colorJText);
    colorJPanel.add(colorJButton);

    //set accessible names and descriptions
    toolbarTextJCheckBox.getAccessibleContext().setAccessibleName("toolbarText checkbox");
    toolbarTextJCheckBox.getAccessibleContext().setAccessibleDescription("toolbarText checkbox");
    lookAndFeelLabel.getAccessibleContext().setAccessibleName("label for lookAndFeel");
    lookAndFeelLabel.getAccessibleContext().setAccessibleDescription("label for lookAndFeel");
    colorJButton.getAccessibleContext().setAccessibleName("button for color");
    colorJButton.getAccessibleContext().setAccessibleDescription("button for color");
    colorJText.getAccessibleContext().setAccessibleName("color field");
    colorJText.getAccessibleContext().setAccessibleDescription("color field");
    soundJCheckBox.getAccessibleContext().setAccessibleName("sound checkbox");
    soundJCheckBox.getAccessibleContext().setAccessibleDescription("sound checkbox");
    
    // add panels to main panel
    add(toolbarTextJPanel);
    add(soundJPanel);
    add(lookandfeelJPanel);
    add(colorJPanel);
    // The glue takes spare height so the rows stay at the top instead of spreading apart.
    add(Box.createVerticalGlue());
  }

  // ---------------------------------------------- Getter/Setter -----------------------------------------
  
  /**
   * This method returns the status of the toolbar text checkbox. 
   * @return True if property is set to true. 
   */
  public boolean isToolbarTextSelected()
  {
    return toolbarTextJCheckBox.isSelected();
  }

  /**
   * This method sets the appropriate checkbox, 
   * @param toolbarTextSelected, true if the checkbox should be selected. 
   */
  public void setToolbarTextSelected(boolean toolbarTextSelected)
  {
    // setSelected fires item listeners only when the state actually changes. Only then, and only
    // if a constructor attached a listener, is changesSaved cleared.
    toolbarTextJCheckBox.setSelected(toolbarTextSelected);
  }

  /** 
   * This method gets the current selected look and feel name
   * @return The full qualified class name representing the look and feel, e.g.
   *         "javax.swing.plaf.metal.MetalLookAndFeel".
   */
  public String getLookAndFeelName()
  {
    // The radio state is reduced to a label and then mapped to a class name. Windows maps to the
    // system look and feel of whatever platform is running. The result round-trips through
    // setLookAndFeelName unless the system and cross-platform names are equal.
    String lookAndFeelName = "";
    // get selected look and feel
    if(lookandfeelDMIServices.isSelected()) {
      lookAndFeelName = "DMIS Classic";
    }
    else {
      lookAndFeelName = "Windows";
    }

    // convert to full qualified class name
    if(lookAndFeelName.equals("DMIS Classic")) {
      return UIManager.getCrossPlatformLookAndFeelClassName();
    }
    else if(lookAndFeelName.equals("Windows")) {
      return UIManager.getSystemLookAndFeelClassName();
    }
    else {
      // default
      return UIManager.getCrossPlatformLookAndFeelClassName();
    }
  }

  /**
   * This method sets the appropriate radiobutton accortding to the given full qualified 
   * look and feel class name.
   * @param lookAndFeelName qualified class name of the look and feel.
   */
  public void setLookAndFeelName(String lookAndFeelName)
  {
    String crossPlatformLookAndFeelClassName = "";
    String systemLookAndFeelClassName        = "";

    // This uses the same mapping as the four-argument constructor: case-insensitive,
    // cross-platform first, and anything else falls back to DMI-Services. lookAndFeelName must be
    // non-null.
    crossPlatformLookAndFeelClassName = UIManager.getCrossPlatformLookAndFeelClassName();
    systemLookAndFeelClassName        = UIManager.getSystemLookAndFeelClassName();

    // select the right look and feel radiobutton
    if(lookAndFeelName.equalsIgnoreCase(crossPlatformLookAndFeelClassName)) {
      lookandfeelDMIServices.setSelected(true);
      lookandfeelWindows.setSelected(false);
    }
    else if(lookAndFeelName.equalsIgnoreCase(systemLookAndFeelClassName))  {
      lookandfeelWindows.setSelected(true);
      lookandfeelDMIServices.setSelected(false);
    }
    else {
      // default
      lookandfeelDMIServices.setSelected(true);
      lookandfeelWindows.setSelected(false);
    }
  }
  
  /** This method sets the color for the tables background  */
  public void setTableColor(int tableColor){
    
    // Only the low 24 RGB bits affect the shown color, but the full int, alpha included, is kept
    // for getTableColor. This method does not clear changesSaved by itself.
    colorJText.setBackground(new Color(tableColor));
    newTableColor = tableColor;
    
  }
  
  /** 
   * This method returns the color for the tables background as a string of its integer value 
   * @return table background color as a string of its integer value 
   */
  public String getTableColor(){
    
    // This is the decimal form of the stored int, which the four-argument constructor can read
    // back. For example, opaque black gives "-16777216".
    return new Integer(newTableColor).toString();
    
  }
  
  /**
   * This method returns the status of the enable sound checkbox. 
   * @return True if property is set to true. 
   */
  public boolean isEnableSoundSelected()
  {
    return soundJCheckBox.isSelected();
  }

  /**
   * This method sets the appropriate checkbox, 
   * @param soundSelected, true if the checkbox should be selected. 
   */
  public void setEnableSoundSelected(boolean soundSelected)
  {
    // As with the toolbar checkbox, this clears changesSaved only when the state changes and the
    // four-argument constructor attached a listener.
    soundJCheckBox.setSelected(soundSelected);
  }
}
