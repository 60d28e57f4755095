/*
 * Builds the desktop client's File menu on demand from integer item codes and keeps a
 * most-recently-used list of up to four entries inside it. The constructor maps each code to its
 * display text, which then serves as the lookup key into MenuItemHierarchy and
 * ConfigurableDesktopMenu, and marks every code as absent from the toolbar. setMenuItemVisible
 * calls addToTopLevelMenu the first time an item is shown, then takes the resulting JMenuItem from
 * the hierarchy and inserts it at an index worked out from the current component count and the MRU
 * count. The MRU methods keep MRU_TEXT, itemIndex, the hierarchy keys and the JMenu in step,
 * renumbering each entry's leading digit and mnemonic by its slot. The toolbar methods hand out
 * actions by counting available codes in constructor order.
 */
package org.drarimex.client.desktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.drarimex.client.component.common.CMISImageIcon;

/**
 * Most labels, mnemonics and icons are per-instance fields, but the four plot icons are static, so
 * every instance and any outside code that swaps a checked image for an unchecked one works with
 * the same icon objects.
 */
public class FileDesktopMenu
{
    /**
     * Item codes used as keys in both identifier maps and as case labels in addToTopLevelMenu; the
     * values only need to stay distinct, and a new code needs an entry in each map and a case
     * there before the public methods can handle it.
     */
    public final static int NEW_ITEM = 1;
    public final static int OPEN_ITEM = 2;
    public final static int OPEN_INCIDENT_ITEM = 21;
    public final static int OPEN_SNR_ITEM = 22;
    public final static int OPEN_SITE_FOLDER_LIST = 23;
    public final static int OPEN_EVENT_FOLDER_LIST = 24;
    public final static int TRANSFER_OWNERSHIP_ITEM = 25;
    public final static int OPEN_AGENT_ITEM = 51;
    public final static int DISPLAY_AGENT_SYNONYM_LIST = 52;
    public final static int CLOSE_ITEM = 3;
    public final static int SAVE_ITEM = 4;
    public final static int DELETE_ITEM = 53;
    public final static int IMPORT_ITEM = 5;
    public final static int EXPORT_ITEM = 6;
    public final static int ARCHIVE_ITEM = 7;
    public final static int POST_ITEM = 8;
    public final static int ADD_ROW = 26;
    public final static int DELETE_ROW = 27;
    
    public final static int ADD_INFO = 28;
    public final static int DELETE_INFO = 29;
    public final static int ATTACH_ITEM = 9;
    public final static int PRINT_ITEM = 10;
    public final static int EXIT_ITEM = 11;    
    public final static int SEND_ITEM = 12;
    public final static int SAVEAS_ITEM = 18;
    public final static int SEARCH_ITEM = 15;
    public final static int REFRESH_ITEM = 13;
    public final static int EDIT_ITEM = 16;
    public final static int ALERT_ITEM = 17;
    public final static int ADD_ITEM = 19;  
    public final static int QUICKCAP_ITEM = 20;
    public final static int SAVE_COPY_ITEM = 60; 
    public final static int UPDATE_ITEM = 70;
    /**
     * Unlike most labels here, the Update, Correction, New NWEM and New Alert texts are public
     * instance constants, so callers can read them from an instance.
     */
    public final String UPDATE_TOOLTIP = "Update NWEM";
    public final String UPDATE_TEXT = "Update...";
    public final int UPDATE_MNEMONIC = KeyEvent.VK_U;    
    public final static int CORRECTION_ITEM = 71;
    public final String CORRECTION_TEXT = "Correction...";
    public final String CORRECTION_TOOLTIP = "Make correction to NWEM";
    public final int CORRECTION_MNEMONIC = KeyEvent.VK_C;
    public final static int NEWNWEM_ITEM = 72;
    public final String NEWNWEM_TOOLTIP = "New NWEM";
    public final String NEWNWEM_TEXT = "New NWEM";
    public final int NEWNWEM_MNEMONIC = KeyEvent.VK_M;
    public final static int NEWALERT_ITEM = 73;
    public final String NEWALERT_TOOLTIP = "New Alert";
    public final String NEWALERT_TEXT = "New Alert";
    public final int NEWALERT_MNEMONIC = KeyEvent.VK_A;
       
    /**
     * Used only by the Open SNR action, as both the key of its Alt accelerator and its mnemonic.
     */
    private final int SNR_MNEMONIC = KeyEvent.VK_R;
    
    private final String REFRESH_TOOLTIP = "Refresh";
    private final String REFRESH_TEXT = "Refresh";   
    public final static int CONVERT_ITEM = 14;
    private final int CONVERT_MNEMONIC = KeyEvent.VK_C;
    private final String CONVERT_TOOLTIP = "Convert";
    private final String CONVERT_TEXT = "CONVERT";   
       
    public final String FILE_TEXT = "File";
    private final int FILE_MNEMONIC = KeyEvent.VK_F;
    
    private final String NEW_TEXT = "New";    
    /**
     * Icons are created once per instance when the object is built, and one icon may back several
     * actions; newicon serves both New and New Alert.
     */
    private CMISImageIcon newicon = new CMISImageIcon("images/desktop/newicon.gif");
    private CMISImageIcon newNwemIcon = new CMISImageIcon("images/desktop/broadcast.gif");
    private final int NEW_MNEMONIC = KeyEvent.VK_N;
    private final String NEW_TOOLTIP = "New";
    
    private final String QUICKCAP_TEXT = "Quick CAP"; 
    private final String QUICKCAP_TOOLTIP = "Quick CAP";
    private CMISImageIcon quickcapicon = new CMISImageIcon("images/snr/warning5.gif");   
    private final int QUICKCAP_MNEMONIC = KeyEvent.VK_Q;
    
    public final static int PLOTONNSM_ITEM = 30;
    public final String PLOTONNSM_TEXT = "NSM";  
    private final String PLOTONNSM_TOOLTIP = "Display on National Summary Map";
    private final int PLOTONNSM_MNEMONIC = KeyEvent.VK_S;
    /**
     * The NSM action starts with the checked image; the unchecked twin is public and static so
     * code outside this class can swap between the two.
     */
    public final static CMISImageIcon plotonnsmicon = new CMISImageIcon("images/desktop/plotonmap_checked.gif");
    public final static CMISImageIcon unplotonnsmicon = new CMISImageIcon("images/desktop/plotonmap_unchecked.gif");
    
    public final static int PLOTONMYMAP_ITEM = 31;
    public final String PLOTONMYMAP_TEXT = "My Map";
    private final String PLOTONMYMAP_TOOLTIP = "Display on My Map";
    private final int PLOTONMYMAP_MNEMONIC = KeyEvent.VK_P;
    public final static CMISImageIcon plotonmymapicon = new CMISImageIcon("images/desktop/plotonmymap_checked.gif");
    public final static CMISImageIcon unplotonmymapicon = new CMISImageIcon("images/desktop/plotonmymap_unchecked.gif");
    
    private final String SEARCH_TEXT = "Search";  
    private ImageIcon searchicon = new CMISImageIcon("images/desktop/search.gif");
    private final int SEARCH_MNEMONIC = KeyEvent.VK_S;   
    private final String SEARCH_TOOLTIP = "Search";
    
    private final String OPEN_TEXT = "Open";
    private final String OPEN_SNR_TEXT = "Open SNR...";   
    private final String OPEN_INCIDENT_TEXT = "Open Incident...";
    private final String OPEN_SITE_LIST_TXT = "Open Site List...";
    private final String OPEN_EVENT_LIST_TXT = "Open Event List...";
    private final String ADD_TEXT = "Add to Target Folder";  
    /**
     * The K key serves as both accelerator key (with Alt) and mnemonic of the Add to Target Folder
     * action, in the constructor and in the ADD_ITEM case alike.
     */
    private final int LINK_MNEMONIC = KeyEvent.VK_K;
    private final String OPEN_AGENT_TEXT = "Open Chemical Agent...";
    private final String DISPLAY_AGENT_SYNONYM_TEXT = "Display Synonym Name List";
    private final String DELETE_TEXT = "Delete";
    /**
     * Shared by Open, Open Incident, the site and event list items, Open Chemical Agent and Add to
     * Target Folder.
     */
    private CMISImageIcon openicon = new CMISImageIcon("images/desktop/openicon.gif");      
    private CMISImageIcon deleteicon = new CMISImageIcon("images/desktop/deleteicon.gif");
    private final int DELETE_MNEMONIC = KeyEvent.VK_D;
    
    private ImageIcon refreshicon = new CMISImageIcon("images/weather/REFRESH.jpg");
    private ImageIcon converticon = new CMISImageIcon("images/weather/REFRESH.jpg");    
    private CMISImageIcon openSNRicon = new CMISImageIcon("images/desktop/snropenicon.gif");
    private CMISImageIcon sendicon = new CMISImageIcon("images/desktop/sendicon.gif");
    
    private final int OPEN_MNEMONIC = KeyEvent.VK_O;
    private final String OPEN_TOOLTIP = "Open";   
    private final String OPEN_INCIDENT_TOOLTIP = "Open Incident...";
    private final String OPEN_SNR_TOOLTIP = "Open SNR...";
    private final String OPEN_SITE_LIST_TOOLTIP = "Open Site List";
    private final String OPEN_EVENT_LIST_TOOLTIP = "Open Event List";
    private final String LINK_TOOLTIP = "Link";
    private final String OPEN_AGENT_TOOLTIP = "Open Chemical Agent...";
    private final String DISPLAY_AGENT_SYNONYM_TOOLTIP = "Display Agent Synonym Name List";    
    private final String DELETE_TOOLTIP = "Delete";
    
    private final String DELETE_ROW_TOOLTIP = "Delete";
    private final String ADD_ROW_TOOLTIP = "Add";  
    private final String DELETE_INFO_TOOLTIP = "Delete";
    private final String ADD_INFO_TOOLTIP = "Add";  
    
    private final String CLOSE_TEXT = "Close";
    private final String TRANSFER_OWNERSHIP_TEXT = "Transfer Ownership";
    private CMISImageIcon closeicon = new CMISImageIcon("images/desktop/closeicon.gif");
    /**
     * Close pairs a Ctrl+F4 accelerator with a separate C mnemonic, whereas many other items reuse
     * one key for both, with Alt added for the accelerator.
     */
    private final int CLOSE_ACCELERATOR = KeyEvent.VK_F4;
    private final int CLOSE_MNEMONIC = KeyEvent.VK_C;   
    private final String CLOSE_TOOLTIP = "Close";
    private final String TRANSFER_OWNERSHIP_TOOLTIP = "Transfer Ownership";
    private final int TRANSFER_OWNERSHIP_MNEMONIC = KeyEvent.VK_O;   
    
    private final String SEND_TEXT = "Send";    
    private int SEND_MNEMONIC = KeyEvent.VK_T;
    private final String SEND_TOOLTIP = "send";
    
    private final String SAVE_TEXT = "Save";
    private CMISImageIcon saveicon = new CMISImageIcon("images/desktop/saveicon.gif");
    private final int SAVE_MNEMONIC = KeyEvent.VK_S;   
    private final String SAVE_TOOLTIP = "Save";  
    
    private final String SAVE_COPY_TEXT = "Save Copy...";
    private CMISImageIcon savecopyicon = new CMISImageIcon("images/desktop/copyicon.gif");
    private final int SAVE_COPY_MNEMONIC = KeyEvent.VK_Y;   
    private final String SAVE_COPY_TOOLTIP = "Save Copy...";
    
    private final String SAVEAS_TEXT = "Save As...";
    private final int SAVEAS_MNEMONIC = KeyEvent.VK_S;
    private final String SAVEAS_TOOLTIP = "Save a file and choose a name";
    
    private final String IMPORT_TEXT = "Import...";
    private CMISImageIcon importicon = new CMISImageIcon("images/desktop/importicon.gif");   
    private final int IMPORT_MNEMONIC = KeyEvent.VK_M;
    private final String IMPORT_TOOLTIP = "Import a file";
    
    private final String EXPORT_TEXT = "Export";
    private CMISImageIcon exporticon = new CMISImageIcon("images/desktop/exporticon.gif");
    private final int EXPORT_MNEMONIC = KeyEvent.VK_D;    
    private final String EXPORT_TOOLTIP = "Export a file";
    
    private final String ARCHIVE_TEXT = "Archive...";
    private CMISImageIcon archiveicon = new CMISImageIcon("images/desktop/archiveicon.gif");
    private final int ARCHIVE_MNEMONIC = KeyEvent.VK_E;     
    private final String ARCHIVE_TOOLTIP = "Archive";
    
    private final String POST_TEXT = "Post...";   
    private final String ADD_ROW_TEXT = "Add Row"; 
    private final String DELETE_ROW_TEXT = "Delete Row";  
    private final String ADD_INFO_TEXT = "Add Info"; 
    private final String DELETE_INFO_TEXT = "Delete Info";    
    private CMISImageIcon posticon = new CMISImageIcon("images/desktop/posticon.gif");
    private CMISImageIcon addrowicon = new CMISImageIcon("images/tie/RowInsertAfter16.gif");
    private CMISImageIcon deleterowicon = new CMISImageIcon("images/tie/RowDelete16.gif");
    private final int POST_MNEMONIC = KeyEvent.VK_P;  
    private final int ADD_ROW_MNEMONIC = KeyEvent.VK_A;
    private final int DELETE_ROW_MNEMONIC = KeyEvent.VK_D;
    private final int ADD_INFO_MNEMONIC = KeyEvent.VK_A;
    private final int DELETE_INFO_MNEMONIC = KeyEvent.VK_D;
    private final String POST_TOOLTIP = "Exchange data between COGs"; 
    private final String ADD_TOOLTIP = "Add a new record";
    
    private final String ATTACH_TEXT = "Attach...";
    private CMISImageIcon attachicon = new CMISImageIcon("images/desktop/attachicon.gif");
    private final int ATTACH_MNEMONIC = KeyEvent.VK_T;  
    private final String ATTACH_TOOLTIP = "Attach files";
    
    private final String PRINT_TEXT = "Print";
    private CMISImageIcon printicon = new CMISImageIcon("images/desktop/printicon.gif");
    private final int PRINT_MNEMONIC = KeyEvent.VK_P;   
    private final String PRINT_TOOLTIP = "Print";
   
    private final String EDIT_TEXT = "Edit";
    private CMISImageIcon editicon = new CMISImageIcon("images/desktop/editicon.gif");
    private final int EDIT_MNEMONIC = KeyEvent.VK_E;     
    private final String EDIT_TOOLTIP = "Enable this record for editing";
    
    private final String ALERT_TEXT = "Alert";
    private CMISImageIcon alerticon = new  CMISImageIcon("images/snr/warning5.gif");
    private CMISImageIcon reporticon = new CMISImageIcon("images/desktop/reporticon.gif");
    private final int ALERT_MNEMONIC = KeyEvent.VK_L;    
    private final String ALERT_TOOLTIP = "Create an alert";
    
    private final String EXIT_TEXT = "Exit";   
    private final int EXIT_MNEMONIC = KeyEvent.VK_X;
    private final String EXIT_TOOLTIP = "Exit the Application.";
    
    //MRU
    private String[] MRU_TEXT = new String[4];
    //--------------------------------------------------------------
    
    private Map identifiersToText = new HashMap();
    /**
     * Holds the DesktopAction or JMenuItem for each item created so far, keyed by display text;
     * the same object is handed to ConfigurableDesktopMenu in the constructor and is also updated
     * directly by the MRU methods.
     */
    private MenuItemHierarchy menuItemHierarchy = new MenuItemHierarchy();
    /**
     * Owns the JMenu; every lookup into it in this class goes by the display text taken from
     * identifiersToText or MRU_TEXT.
     */
    private ConfigurableDesktopMenu configurableDesktopMenu;
    
    //Information about whether each item in this menu should be in the 
    //tool bar or not
    private Map identifiersToToolBarAvailability = new LinkedHashMap();
    
    //index for MRU File Menu Items
    int itemIndex = 0;
    //indicates whether the MRU items were removed from the menu
    private boolean removed = false;
          
    /**
     * Fills both identifier maps, registers the one action that exists from the start, and creates
     * the configurable menu over the hierarchy; every other item is created later, on its first
     * setMenuItemVisible(code, true).
     */
    public FileDesktopMenu()
    {
      // Display texts double as lookup keys into the hierarchy and the configurable menu, so each
      // must be unique, and every public method taking a code requires it to be one of the keys
      // added here.
      identifiersToText.put(new Integer(NEW_ITEM), NEW_TEXT);
      identifiersToText.put(new Integer(QUICKCAP_ITEM), QUICKCAP_TEXT);
      identifiersToText.put(new Integer(OPEN_ITEM), OPEN_TEXT);
      identifiersToText.put(new Integer(OPEN_SITE_FOLDER_LIST), OPEN_SITE_LIST_TXT);
      identifiersToText.put(new Integer(OPEN_EVENT_FOLDER_LIST), OPEN_EVENT_LIST_TXT);
      identifiersToText.put(new Integer(ADD_ITEM), ADD_TEXT);
      identifiersToText.put(new Integer(OPEN_AGENT_ITEM), OPEN_AGENT_TEXT);
      identifiersToText.put(new Integer(DELETE_ITEM), DELETE_TEXT);
      identifiersToText.put(new Integer(DISPLAY_AGENT_SYNONYM_LIST), DISPLAY_AGENT_SYNONYM_TEXT);
      identifiersToText.put(new Integer(CLOSE_ITEM), CLOSE_TEXT);
      identifiersToText.put(new Integer(SAVE_ITEM), SAVE_TEXT);
      identifiersToText.put(new Integer(SAVE_COPY_ITEM), SAVE_COPY_TEXT);
      identifiersToText.put(new Integer(IMPORT_ITEM), IMPORT_TEXT);
      identifiersToText.put(new Integer(EXPORT_ITEM), EXPORT_TEXT);
      identifiersToText.put(new Integer(ARCHIVE_ITEM), ARCHIVE_TEXT);
      identifiersToText.put(new Integer(POST_ITEM), POST_TEXT);
      identifiersToText.put(new Integer(ADD_ROW), ADD_ROW_TEXT);
      identifiersToText.put(new Integer(DELETE_ROW), DELETE_ROW_TEXT);
      identifiersToText.put(new Integer(ADD_INFO), ADD_INFO_TEXT);
      identifiersToText.put(new Integer(DELETE_INFO), DELETE_INFO_TEXT);
      identifiersToText.put(new Integer(ATTACH_ITEM), ATTACH_TEXT);
      identifiersToText.put(new Integer(PRINT_ITEM), PRINT_TEXT);
      identifiersToText.put(new Integer(EXIT_ITEM), EXIT_TEXT);
      identifiersToText.put(new Integer(SEND_ITEM), SEND_TEXT);
      identifiersToText.put(new Integer(REFRESH_ITEM), REFRESH_TEXT);
      identifiersToText.put(new Integer(CONVERT_ITEM), CONVERT_TEXT);
      identifiersToText.put(new Integer(SEARCH_ITEM), SEARCH_TEXT);
      identifiersToText.put(new Integer(EDIT_ITEM), EDIT_TEXT);
      identifiersToText.put(new Integer(ALERT_ITEM), ALERT_TEXT);
      identifiersToText.put(new Integer(SAVEAS_ITEM), SAVEAS_TEXT);
      identifiersToText.put(new Integer(OPEN_INCIDENT_ITEM), OPEN_INCIDENT_TEXT);
      identifiersToText.put(new Integer(OPEN_SNR_ITEM), OPEN_SNR_TEXT);
      identifiersToText.put(new Integer(TRANSFER_OWNERSHIP_ITEM), TRANSFER_OWNERSHIP_TEXT);
      identifiersToText.put(new Integer(UPDATE_ITEM), UPDATE_TEXT);
      identifiersToText.put(new Integer(CORRECTION_ITEM), CORRECTION_TEXT);
      identifiersToText.put(new Integer(NEWNWEM_ITEM), NEWNWEM_TEXT);
      identifiersToText.put(new Integer(NEWALERT_ITEM), NEWALERT_TEXT);
      identifiersToText.put(new Integer(PLOTONNSM_ITEM), PLOTONNSM_TEXT);
      identifiersToText.put(new Integer(PLOTONMYMAP_ITEM), PLOTONMYMAP_TEXT);
      
      // One shared false Boolean is stored for every code, so no item is on the toolbar until
      // setAvailableOnToolBar or setAllAvailableOnToolBar changes it; sharing is harmless because
      // those methods replace the stored value and Boolean is immutable.
      Boolean available = new Boolean(false);
      // The LinkedHashMap keeps this insertion order, which fixes how getToolBarDesktopAction
      // counts: with only Open and Save made available, index 0 yields Open and index 1 Save,
      // whatever their places in the menu.
      identifiersToToolBarAvailability.put(new Integer(NEW_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(QUICKCAP_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(OPEN_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(OPEN_SNR_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer (OPEN_INCIDENT_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(OPEN_EVENT_FOLDER_LIST), available);
      identifiersToToolBarAvailability.put(new Integer(OPEN_SITE_FOLDER_LIST), available);
      identifiersToToolBarAvailability.put(new Integer(ADD_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(OPEN_AGENT_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(DELETE_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(DISPLAY_AGENT_SYNONYM_LIST), available);
      identifiersToToolBarAvailability.put(new Integer(CLOSE_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(SAVE_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(SAVE_COPY_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(UPDATE_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(CORRECTION_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(NEWNWEM_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(NEWALERT_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(IMPORT_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(EXPORT_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(ARCHIVE_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(POST_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(ATTACH_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(PRINT_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(ADD_ROW), available);
      identifiersToToolBarAvailability.put(new Integer(DELETE_ROW), available);
      identifiersToToolBarAvailability.put(new Integer(ADD_INFO), available);
      identifiersToToolBarAvailability.put(new Integer(DELETE_INFO), available);
      identifiersToToolBarAvailability.put(new Integer(EXIT_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(SEND_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(REFRESH_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(CONVERT_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(SEARCH_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(EDIT_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(ALERT_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(SAVEAS_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(TRANSFER_OWNERSHIP_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(PLOTONNSM_ITEM), available);
      identifiersToToolBarAvailability.put(new Integer(PLOTONMYMAP_ITEM), available);

      
      DesktopAction action;
            
           // Add to Target Folder is registered before ConfigurableDesktopMenu is created; it is
           // the only item this constructor adds, the rest coming from addToTopLevelMenu when
           // first shown.
           action = new DesktopAction( ADD_TEXT, openicon, 
                        KeyStroke.getKeyStroke(LINK_MNEMONIC, 
                        ActionEvent.ALT_MASK), LINK_MNEMONIC, LINK_TOOLTIP ) 
        {
            // Placeholder handler that only prints to standard output; every action built in
            // addToTopLevelMenu follows the same pattern.
            public void actionPerformed(ActionEvent e) {System.out.println("Add to Target Folder was selected. Action unavailable.");}
        };   

          
      menuItemHierarchy.addTopLevelMenuItem(action);
      
      // The menu receives the same hierarchy instance this class keeps updating, so both refer to
      // one set of items; the hierarchy must therefore be filled before this call, not after.
      configurableDesktopMenu = new ConfigurableDesktopMenu(FILE_TEXT, FILE_MNEMONIC, menuItemHierarchy);
    }
    
    /**
     * Shows an item, creating it on first use: the code becomes its display text, and if the JMenu
     * lacks an item of that text an action is built, fetched back from the hierarchy as a
     * JMenuItem and inserted at a computed index. Passing false does nothing at all, so this
     * method never hides an item.
     */
    public void setMenuItemVisible(int identifier, boolean visible)
    {
        if (visible){
            String menuItemText = identifiersToText.get(new Integer(identifier)).toString();
            if (menuItemText != null)
            {
                // The existence check keeps a second action and a duplicate menu entry from being
                // made when the same code is shown twice.
                if ( !(configurableDesktopMenu.jMenuItemExists(menuItemText)) ){
                    
                    //only add it to the top level menu
                    addToTopLevelMenu(identifier);
                    //now get the menu item and add it to the desktop menu                 
                    JMenuItem menuItem = menuItemHierarchy.getJMenuItem(menuItemText);
                                       
                    // When the hierarchy yields no item for the text, nothing is inserted and only
                    // the visibility call below runs.
                    if (menuItem != null){
                        
                        // JMenu.getItemCount counts every menu component, separators included, so
                        // the offsets below are component positions. Without MRU items the new
                        // item goes before the last component, e.g. index 3 when 4 components
                        // exist; on an empty menu the index is -1, which Container.add treats as
                        // append.
                        int menuItemCtr = configurableDesktopMenu.getJMenu().getItemCount();

                        // Exit is appended, and every other insertion lands before the last
                        // component, which keeps Exit at the bottom once it is shown.
                        if ( (menuItem.getText().equals( (String)identifiersToText.get(new Integer (EXIT_ITEM)) )))
                             configurableDesktopMenu.getJMenu().add(menuItem);
                        else if (this.itemIndex > 0){
                             // The offsets treat the menu as regular items, separator, the
                             // itemIndex MRU items, separator, last item. A count of exactly 2 +
                             // itemIndex means nothing precedes the MRU block, so a separator goes
                             // to index 0 and the item in front of it. Otherwise the item goes
                             // just before the leading separator: 8 components with 3 MRU items
                             // give index 8 - 6 = 2, after two regular items.
                             if ( menuItemCtr == 2 + this.itemIndex ){
                                  JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
                                  configurableDesktopMenu.getJMenu().add(separator,0);
                                  configurableDesktopMenu.getJMenu().add(menuItem,0);
                             }
                             else
                                configurableDesktopMenu.getJMenu().add(menuItem,menuItemCtr - (3 + this.itemIndex));
                        }
                        else
                             configurableDesktopMenu.getJMenu().add(menuItem,menuItemCtr - 1);
                    }                             
                        
                }

                // Runs whether or not the item was just created, so showing an existing item only
                // updates its visibility.
                configurableDesktopMenu.setMenuItemVisible(menuItemText, visible);
            }
        }
   }
    
    /**
     * Unlike setMenuItemVisible, this passes false through as well as true.
     */
    public void setAllMenuItemsVisible(boolean visible)
    {
        configurableDesktopMenu.setAllMenuItemsVisible(visible);
    }
    
    /**
     * Looks up the display text for the code and hands the listener to the configurable menu under
     * that text.
     */
    public void setMenuItemActionListener(int identifier, ActionListener listener)
    {
        String menuItemText =
            identifiersToText.get(new Integer(identifier)).toString();
        if (menuItemText != null)
        {
            configurableDesktopMenu.setMenuItemActionListener(
                    menuItemText, listener);
        }
    }
    
    /**
     * Returns the live JMenu, on which setMenuItemVisible and the MRU methods insert and remove
     * components by index.
     */
    public JMenu getJMenu()
    {
        return configurableDesktopMenu.getJMenu();
    }
    
    /**
     * Unknown codes are ignored rather than added, which keeps the map's key set and iteration
     * order fixed to the constructor's list.
     */
    public void setAvailableOnToolBar(int item, boolean available)
    {
        Integer intItem = new Integer(item);
        
        if ( identifiersToToolBarAvailability.containsKey(intItem) )
        {
            identifiersToToolBarAvailability.put(intItem, new Boolean(available));
        }
    }
    
    /**
     * entry.setValue overwrites values in place, so the iteration order used for toolbar indices
     * stays unchanged.
     */
    public void setAllAvailableOnToolBar(boolean available)
    {
        Boolean availableWrapper = new Boolean(available);
        
        Iterator iterator = identifiersToToolBarAvailability.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            entry.setValue(availableWrapper);
        }
    }
    
    /**
     * Counts entries set to true; a caller can then ask getToolBarDesktopAction for indices 0 to
     * count - 1.
     */
    public int getNumToolBarDesktopActions()
    {
        int count = 0;
        
        Iterator iterator = identifiersToToolBarAvailability.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            if ( ((Boolean)entry.getValue()).booleanValue() == true )
            {
                ++count;
            }
        }
        
        return count;
    }
    
    /**
     * Returns the action of the index-th available entry in constructor order, or null when fewer
     * than index + 1 entries are available. count advances only on available entries that do not
     * match: with Open and Save available and index 1, Open leaves count at 1, then Save matches.
     */
    public DesktopAction getToolBarDesktopAction(int index)
    {
        DesktopAction action = null;
        
        int count = 0;
        Iterator iterator = identifiersToToolBarAvailability.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            
            if ( ((Boolean)entry.getValue()).booleanValue() == false )
            {
                continue;
            }
            else if ( count == index )
            {
                // The key is turned back into display text because the configurable menu is asked
                // for actions by text.
                Integer identifier = (Integer)entry.getKey();
                String menuItemText =
                    identifiersToText.get(identifier).toString();
                if (menuItemText != null)
                {
                    action = configurableDesktopMenu.getDesktopAction(menuItemText);
                }
                
                // Stops at the first match, so a later entry can never replace the result.
                break;
            }
            else
            {
                ++count;
            }
        }
        
        return action;
    }
    
    /**
     * Creates the DesktopAction for one code and registers it as a top-level item in the
     * hierarchy; it does not touch the JMenu, which setMenuItemVisible does next. Each action gets
     * text, icon (null for Exit, Save As and Transfer Ownership), accelerator, mnemonic and
     * tooltip, and a handler that only prints. A code without a case adds nothing.
     */
    private void addToTopLevelMenu(int identifier)
    {
      DesktopAction action;
      
        switch(identifier)
        {
            // Most cases build the accelerator as Alt plus a key constant; the exceptions below
            // use Ctrl, a parsed keystroke string or no accelerator at all.
            case FileDesktopMenu.NEW_ITEM:
            action = new DesktopAction(NEW_TEXT, newicon, 
                                       KeyStroke.getKeyStroke(NEW_MNEMONIC, 
                                      ActionEvent.ALT_MASK), NEW_MNEMONIC, NEW_TOOLTIP ) 
            {
                public void actionPerformed(ActionEvent e) {System.out.println("New was selected. Action unavailable.");}
            }; 
            menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.OPEN_ITEM:            
              action = new DesktopAction( OPEN_TEXT, openicon, 
                                          KeyStroke.getKeyStroke(OPEN_MNEMONIC, 
                                          ActionEvent.ALT_MASK), OPEN_MNEMONIC, OPEN_TOOLTIP ) 
              {
              public void actionPerformed(ActionEvent e) {System.out.println("Open was selected. Action unavailable.");}
              };  
          menuItemHierarchy.addTopLevelMenuItem(action);          
          break;
          case FileDesktopMenu.CLOSE_ITEM:
              // Ctrl+F4 is the accelerator here, while C remains the mnemonic.
              action = new DesktopAction( CLOSE_TEXT, closeicon, 
                        KeyStroke.getKeyStroke(CLOSE_ACCELERATOR, 
                        ActionEvent.CTRL_MASK), CLOSE_MNEMONIC, CLOSE_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Close was selected. Action unavailable.");}
        };      
          menuItemHierarchy.addTopLevelMenuItem(action);          
          break;
          case FileDesktopMenu.SAVE_ITEM:
            action = new DesktopAction( SAVE_TEXT, saveicon, 
                        KeyStroke.getKeyStroke(SAVE_MNEMONIC, 
                        ActionEvent.ALT_MASK), SAVE_MNEMONIC, SAVE_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Save was selected. Action unavailable.");}
        };  
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.IMPORT_ITEM:
             // The accelerator is parsed from a keystroke string, giving Ctrl+Alt+M rather than
             // the plain Alt form used by its neighbours.
             action = new DesktopAction( IMPORT_TEXT, importicon, 
                        KeyStroke.getKeyStroke("control alt M"), IMPORT_MNEMONIC, IMPORT_TOOLTIP ) 
          {
            public void actionPerformed(ActionEvent e) {System.out.println("Import... was selected. Action unavailable.");}
          };    
           menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.EXPORT_ITEM:
             action = new DesktopAction( EXPORT_TEXT, exporticon, 
                         KeyStroke.getKeyStroke(EXPORT_MNEMONIC, 
                         ActionEvent.ALT_MASK), EXPORT_MNEMONIC, EXPORT_TOOLTIP ) 
          {
            public void actionPerformed(ActionEvent e) 
            {System.out.println("Export was selected. Action unavailable.");}
          }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.ARCHIVE_ITEM:
             action = new DesktopAction( ARCHIVE_TEXT, archiveicon, 
                       KeyStroke.getKeyStroke(ARCHIVE_MNEMONIC, 
                       ActionEvent.ALT_MASK), ARCHIVE_MNEMONIC, ARCHIVE_TOOLTIP ) 
         {
            public void actionPerformed(ActionEvent e) {System.out.println("Archive... was selected. Action unavailable.");}
         }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.POST_ITEM:
               action = new DesktopAction( POST_TEXT, posticon, 
                         KeyStroke.getKeyStroke(POST_MNEMONIC, 
                         ActionEvent.ALT_MASK), POST_MNEMONIC, POST_TOOLTIP ) 
          {
            public void actionPerformed(ActionEvent e) {System.out.println("Post... was selected. Action unavailable.");}
          }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.ATTACH_ITEM:
              action = new DesktopAction( ATTACH_TEXT, attachicon, 
                        KeyStroke.getKeyStroke(ATTACH_MNEMONIC, 
                        ActionEvent.ALT_MASK), ATTACH_MNEMONIC, ATTACH_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Attach... was selected. Action unavailable.");}
        };  
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.PRINT_ITEM:
            action = new DesktopAction( PRINT_TEXT, printicon, 
                        KeyStroke.getKeyStroke(PRINT_MNEMONIC, 
                        ActionEvent.ALT_MASK), PRINT_MNEMONIC, PRINT_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Print was selected. Action unavailable.");}
        };  
           menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.EXIT_ITEM:
            // No icon and a Ctrl+X accelerator; the text set here is what setMenuItemVisible
            // compares against when it appends Exit at the end.
            action = new DesktopAction( EXIT_TEXT, null, 
                        KeyStroke.getKeyStroke(EXIT_MNEMONIC, 
                        ActionEvent.CTRL_MASK), EXIT_MNEMONIC, EXIT_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Exit was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.SEND_ITEM:
          action = new DesktopAction(SEND_TEXT, sendicon, 
                        KeyStroke.getKeyStroke(SEND_MNEMONIC, 
                        ActionEvent.ALT_MASK), SEND_MNEMONIC, SEND_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Send was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.REFRESH_ITEM:
            // Neither accelerator nor mnemonic: a null keystroke and 0 are passed.
            action = new DesktopAction( REFRESH_TEXT, refreshicon, null, 0, REFRESH_TOOLTIP) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Refresh was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.CONVERT_ITEM:
          action = new DesktopAction( CONVERT_TEXT, refreshicon, 
                        KeyStroke.getKeyStroke(CONVERT_MNEMONIC, 
                        ActionEvent.ALT_MASK), CONVERT_MNEMONIC, CONVERT_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) 
            {System.out.println("CONVERT was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.SEARCH_ITEM:
            action = new DesktopAction( SEARCH_TEXT, searchicon, 
                        KeyStroke.getKeyStroke(SEARCH_MNEMONIC, 
                        ActionEvent.ALT_MASK), SEARCH_MNEMONIC, SEARCH_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Search was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.EDIT_ITEM:
             action = new DesktopAction( EDIT_TEXT, editicon, 
                        KeyStroke.getKeyStroke(EDIT_MNEMONIC, 
                        ActionEvent.ALT_MASK), EDIT_MNEMONIC, EDIT_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Edit was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.ALERT_ITEM:
               action = new DesktopAction( ALERT_TEXT, alerticon, 
                           KeyStroke.getKeyStroke(ALERT_MNEMONIC, 
                           ActionEvent.ALT_MASK), ALERT_MNEMONIC, ALERT_TOOLTIP ) 
          {
            public void actionPerformed(ActionEvent e) {System.out.println("Alert was selected. Action unavailable.");}
          };
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;            
          case FileDesktopMenu.SAVEAS_ITEM:
              // No icon, and S is both its Alt accelerator key and mnemonic, the same key Save
              // uses.
              action = new DesktopAction( SAVEAS_TEXT, null, 
                         KeyStroke.getKeyStroke(SAVEAS_MNEMONIC, 
                         ActionEvent.ALT_MASK), SAVEAS_MNEMONIC, SAVEAS_TOOLTIP ) 
          {
              public void actionPerformed(ActionEvent e) 
              {System.out.println("Save As... was selected. Action unavailable.");}
          }; 
           menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.ADD_ITEM:
          // Same text, icon, keys and tooltip as the action the constructor registers.
          action = new DesktopAction( ADD_TEXT, openicon, 
                         KeyStroke.getKeyStroke(LINK_MNEMONIC, 
                         ActionEvent.ALT_MASK), LINK_MNEMONIC, LINK_TOOLTIP) 
        {
            public void actionPerformed(ActionEvent e) 
            {System.out.println("Add to Target Folder was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.QUICKCAP_ITEM:
          action = new DesktopAction(QUICKCAP_TEXT, quickcapicon, 
                        KeyStroke.getKeyStroke(QUICKCAP_MNEMONIC, 
                        ActionEvent.ALT_MASK), QUICKCAP_MNEMONIC, QUICKCAP_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Quick CAP was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.OPEN_INCIDENT_ITEM:
          // Reuses the Alt+O accelerator built from OPEN_MNEMONIC but passes 0 as mnemonic; Open
          // Chemical Agent, Display Synonym Name List and Delete likewise pass 0.
          action = new DesktopAction( OPEN_INCIDENT_TEXT, openicon, 
                  KeyStroke.getKeyStroke(OPEN_MNEMONIC, 
                  ActionEvent.ALT_MASK), 0, OPEN_INCIDENT_TOOLTIP ) 
        {
        public void actionPerformed(ActionEvent e) {System.out.println("Open was selected. Action unavailable.");}
        };  
          menuItemHierarchy.addTopLevelMenuItem(action);          
          break;
          case FileDesktopMenu.OPEN_SNR_ITEM:
          action = new DesktopAction( OPEN_SNR_TEXT, openSNRicon, 
                        KeyStroke.getKeyStroke(SNR_MNEMONIC, 
                        ActionEvent.ALT_MASK), SNR_MNEMONIC, OPEN_SNR_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Open SNR... was selected. Action unavailable.");}
        };   
          menuItemHierarchy.addTopLevelMenuItem(action);          
          break;
          case FileDesktopMenu.OPEN_SITE_FOLDER_LIST:
          action = new DesktopAction( OPEN_SITE_LIST_TXT, openicon, 
                  KeyStroke.getKeyStroke(OPEN_MNEMONIC, 
                  ActionEvent.ALT_MASK), OPEN_MNEMONIC, OPEN_SITE_LIST_TOOLTIP ) 
        {
        public void actionPerformed(ActionEvent e) {System.out.println("Open Site List... was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);          
          break;
          case FileDesktopMenu.OPEN_EVENT_FOLDER_LIST:
          action = new DesktopAction( OPEN_EVENT_LIST_TXT, openicon, 
                  KeyStroke.getKeyStroke(OPEN_MNEMONIC, 
                  ActionEvent.ALT_MASK), OPEN_MNEMONIC, OPEN_EVENT_LIST_TOOLTIP ) 
        {
        public void actionPerformed(ActionEvent e) 
        {System.out.println("Open Event List... was selected. Action unavailable.");}
        }; 
         menuItemHierarchy.addTopLevelMenuItem(action);          
          break;
          case FileDesktopMenu.TRANSFER_OWNERSHIP_ITEM:
          // Ctrl+Alt+O is parsed from a string, so it differs from the Alt+O keystroke the Open
          // variants use, while O stays its mnemonic.
          action = new DesktopAction( TRANSFER_OWNERSHIP_TEXT, null, 
                   KeyStroke.getKeyStroke("control alt O"), 
                   TRANSFER_OWNERSHIP_MNEMONIC, TRANSFER_OWNERSHIP_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) 
            {System.out.println("Transfer Ownership was selected. Action unavailable.");}
        };       
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.UPDATE_ITEM:
          // Update and Correction reuse the save-copy icon.
          action = new DesktopAction( UPDATE_TEXT, savecopyicon, 
                   KeyStroke.getKeyStroke(UPDATE_MNEMONIC, 
                   ActionEvent.ALT_MASK), UPDATE_MNEMONIC, UPDATE_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) 
            {System.out.println("Update... was selected. Action unavailable.");}
        };  
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.CORRECTION_ITEM:
          action = new DesktopAction( CORRECTION_TEXT, savecopyicon, 
                   KeyStroke.getKeyStroke(CORRECTION_MNEMONIC, 
                   ActionEvent.ALT_MASK), CORRECTION_MNEMONIC, CORRECTION_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) 
            {System.out.println("Correction... was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.NEWNWEM_ITEM:
          action = new DesktopAction( NEWNWEM_TEXT, newNwemIcon, 
                   KeyStroke.getKeyStroke(NEWNWEM_MNEMONIC, 
                   ActionEvent.ALT_MASK), NEWNWEM_MNEMONIC, NEWNWEM_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) 
            {System.out.println("New NWEM was selected. Action unavailable.");}
        };  
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.NEWALERT_ITEM:
          action = new DesktopAction( NEWALERT_TEXT, newicon, 
                   KeyStroke.getKeyStroke(NEWALERT_MNEMONIC, 
                   ActionEvent.ALT_MASK), NEWALERT_MNEMONIC, NEWALERT_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) 
            {System.out.println("New Alert was selected. Action unavailable.");}
        };  
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;            
          case FileDesktopMenu.SAVE_COPY_ITEM:
          action = new DesktopAction( SAVE_COPY_TEXT, savecopyicon, 
                   KeyStroke.getKeyStroke(SAVE_COPY_MNEMONIC, 
                   ActionEvent.ALT_MASK), SAVE_COPY_MNEMONIC, SAVE_COPY_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) 
            {System.out.println("Save Copy... was selected. Action unavailable.");}
        };  
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;    
          case FileDesktopMenu.ADD_ROW:
           // The row and info actions have no accelerator; Add Row and Add Info share one icon, as
           // do Delete Row and Delete Info.
           action = new DesktopAction( ADD_ROW_TEXT, addrowicon, null , ADD_ROW_MNEMONIC, ADD_ROW_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Add Row was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.DELETE_ROW:
           action = new DesktopAction( DELETE_ROW_TEXT, deleterowicon, null , DELETE_ROW_MNEMONIC, DELETE_ROW_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Delete Row was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.ADD_INFO:
           action = new DesktopAction( ADD_INFO_TEXT, addrowicon, null , ADD_INFO_MNEMONIC, ADD_INFO_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Add Info was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.DELETE_INFO:
           action = new DesktopAction( DELETE_INFO_TEXT, deleterowicon, null , DELETE_INFO_MNEMONIC, DELETE_INFO_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Delete Info was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.PLOTONNSM_ITEM:
          // Both plot actions use Ctrl rather than Alt and start with their checked icons.
          action = new DesktopAction( PLOTONNSM_TEXT, plotonnsmicon, 
                   KeyStroke.getKeyStroke(PLOTONNSM_MNEMONIC, 
                   ActionEvent.CTRL_MASK), PLOTONNSM_MNEMONIC, PLOTONNSM_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) 
            {System.out.println("NSM was selected. Action unavailable.");}
        };
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.PLOTONMYMAP_ITEM:
          action = new DesktopAction( PLOTONMYMAP_TEXT, plotonmymapicon, 
                   KeyStroke.getKeyStroke(PLOTONMYMAP_MNEMONIC, 
                   ActionEvent.CTRL_MASK), PLOTONMYMAP_MNEMONIC, PLOTONMYMAP_TOOLTIP ) 
        {
            public void actionPerformed(ActionEvent e) 
            {System.out.println("My Map was selected. Action unavailable.");}
        };
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
          case FileDesktopMenu.OPEN_AGENT_ITEM:
          action = new DesktopAction( OPEN_AGENT_TEXT, openicon, 
           KeyStroke.getKeyStroke(OPEN_MNEMONIC, 
           ActionEvent.ALT_MASK), 0, OPEN_AGENT_TOOLTIP ) 
        {
        public void actionPerformed(ActionEvent e) 
        {System.out.println("Open Chemical Agent... was selected. Action unavailable.");}
        };  
          menuItemHierarchy.addTopLevelMenuItem(action);          
          break;
          
	  case FileDesktopMenu.DISPLAY_AGENT_SYNONYM_LIST:
          // Uses the report icon and the Alt+O accelerator, with 0 as mnemonic.
          action = new DesktopAction( DISPLAY_AGENT_SYNONYM_TEXT, reporticon, 
           KeyStroke.getKeyStroke(OPEN_MNEMONIC, 
           ActionEvent.ALT_MASK), 0, DISPLAY_AGENT_SYNONYM_TOOLTIP ) 
        {
        public void actionPerformed(ActionEvent e) 
        {System.out.println("Display Synonym Name List was selected. Action unavailable.");}
        };  
          menuItemHierarchy.addTopLevelMenuItem(action);          
          break;     
       case FileDesktopMenu.DELETE_ITEM:
           // Alt+D is the accelerator, but 0 is passed as mnemonic.
           action = new DesktopAction(DELETE_TEXT, deleteicon, 
                        KeyStroke.getKeyStroke(DELETE_MNEMONIC, 
                        ActionEvent.ALT_MASK), 0, DELETE_TOOLTIP) 
        {
            public void actionPerformed(ActionEvent e) {System.out.println("Delete was selected. Action unavailable.");}
        }; 
          menuItemHierarchy.addTopLevelMenuItem(action);
          break;
        }
    }
    
    

    /**
     * Takes the MRU items and one separator out of the JMenu, rebuilds the hierarchy from what
     * remains and resets itemIndex to 0; the removed flag makes later calls do nothing until
     * setIsRemoved(false). MRU_TEXT keeps its old strings, and getMRUItems still returns them.
     */
    public void removeMRUMenuItems(){
      if ( !this.removed){  
           int itemCount = configurableDesktopMenu.getJMenu().getItemCount();          
           JMenuItem jMenuItem = null;        
           // Computed before anything is removed. With two regular items, a separator, three MRU
           // items, a separator and Exit the count is 8 and the index 8 - 3 - 3 = 2, the separator
           // before the block, which removing the items after it does not shift. With nothing
           // before the block the value clamps to 0, which after removal is the separator that
           // followed it.
           int separatorIndex = Math.max(0, itemCount - this.itemIndex - 3);
       
       // Each MRU item is found by its current numbered text, so MRU_TEXT and the hierarchy keys
       // must agree at this point.
       for ( int i =0; i < this.itemIndex; i++){   
                 jMenuItem = menuItemHierarchy.getJMenuItem(MRU_TEXT[i]);
                 configurableDesktopMenu.getJMenu().remove(jMenuItem);
             }      
       //remove the separator in front of the MRU items, or the one after them when nothing precedes them
       if ( (this.itemIndex > 0)
            && (configurableDesktopMenu.getJMenu().getMenuComponent(separatorIndex) instanceof JSeparator) )
           configurableDesktopMenu.getJMenu().remove(separatorIndex);
       
       // After removeFileMenuItems, every JMenuItem still in the menu is registered again under
       // its text, so the hierarchy mirrors the menu after the removal.
       menuItemHierarchy.removeFileMenuItems();
       itemCount = configurableDesktopMenu.getJMenu().getItemCount();
       
           // getItem returns null for separators, and the null test skips them.
           for ( int i =0; i < itemCount; i++){       
                 jMenuItem = configurableDesktopMenu.getJMenu().getItem(i);
                 if (jMenuItem != null )
                    menuItemHierarchy.addToTopLevelMenuItem(jMenuItem.getText(), jMenuItem);             
             }   
       // Resetting the count makes the MRU loops elsewhere treat the list as empty even though
       // MRU_TEXT still holds strings.
       this.itemIndex = 0;       
       this.removed = true;
      }
    
    }
    
    /**
     * Empties the JMenu; while MRU items are still tracked they are appended back, without
     * separators, so only they remain. The hierarchy is then rebuilt from the menu as in
     * removeMRUMenuItems. itemIndex and removed are left as they were, so the MRU list stays
     * usable afterwards.
     */
    public void removeAllFileMenuItems(){
           int itemCount;          
           JMenuItem jMenuItem = null;        

       configurableDesktopMenu.getJMenu().removeAll();
       
       if ( !this.removed){
         for ( int i =0; i < this.itemIndex; i++){   
                 jMenuItem = menuItemHierarchy.getJMenuItem(MRU_TEXT[i]);
                 configurableDesktopMenu.getJMenu().add(jMenuItem);
             }      
       }
       menuItemHierarchy.removeFileMenuItems();
       itemCount = configurableDesktopMenu.getJMenu().getItemCount();
       for ( int i =0; i < itemCount; i++){       
                 jMenuItem = configurableDesktopMenu.getJMenu().getItem(i);
                 if (jMenuItem != null )
                    menuItemHierarchy.addToTopLevelMenuItem(jMenuItem.getText(), jMenuItem);
       
       }
       
    
    }
    
    
    
    /**
     * Drops the entry whose text equals the item's text exactly, prefix included, and renumbers
     * the ones left. Only MRU_TEXT, mnemonics, item texts and hierarchy keys change here. Example:
     * with 1 a, 2 b, 3 c, removing 2 b leaves 1 a, 3 c in the first two slots and itemIndex 2, and
     * renumbering turns 3 c into 2 c.
     */
    public void removeMRUFileMenuItem(JMenuItem menuItemToDisable){
      for ( int i =0; i < this.itemIndex; i++){
          if ( MRU_TEXT[i].equals(menuItemToDisable.getText()) ){   
             
              //shift the following MRU entries up
              switch(i){
                // Slots past the new itemIndex keep stale copies; the loops in this class stop at
                // itemIndex, so they are not read there.
                case 0:
                     MRU_TEXT[0] = MRU_TEXT[1];
                     MRU_TEXT[1] = MRU_TEXT[2];
                     MRU_TEXT[2] = MRU_TEXT[3];
                     break;
                case 1:
                     MRU_TEXT[1] = MRU_TEXT[2];
                     MRU_TEXT[2] = MRU_TEXT[3];
                     break;
                case 2:
                     MRU_TEXT[2] = MRU_TEXT[3];
               }
         
              // Shrinking itemIndex inside the search loop also lowers its bound, and the entry
              // that moved into slot i is not tested again.
              itemIndex--;
           
             //Now reset the mnemonic and text that is displayed
             for ( int j = 0; j < this.itemIndex; j++){
                  // getMnemonic maps slot 0 to VK_1 through slot 3 to VK_4; KeyEvent.getKeyText of
                  // these gives the digit that becomes the new text prefix.
                  Integer mnemonic = getMnemonic(j);                 
                  JMenuItem jMenuItem = 
                     menuItemHierarchy.getJMenuItem(MRU_TEXT[j]);
                  javax.swing.Action action = jMenuItem.getAction(); 
                     action = jMenuItem.getAction();
                     action.putValue(javax.swing.Action.MNEMONIC_KEY, mnemonic);
                     String itemText = jMenuItem.getText();
                     // substring(2) strips the old digit and space, so each MRU text must carry a
                     // two-character prefix; a text shorter than two characters throws.
                     MRU_TEXT[j] = (KeyEvent.getKeyText(mnemonic)).concat(" ").concat(itemText.substring(2));
                     jMenuItem.setText(MRU_TEXT[j]);
                     //Now set it in the hierarchy map
                     menuItemHierarchy.addToTopLevelMenuItem(MRU_TEXT[j], jMenuItem);
                  }    
          }
                
      }
   
    
    }
     
    /**
     * Puts an item first in the MRU list. A new name, compared after its two-character prefix,
     * shifts the others down, evicts the oldest when four are held, appends the item to the JMenu
     * and renumbers every entry; a known name is moved to the front by reorderMRUList instead.
     * Example: with 1 a and 2 b held, adding x c gives 1 c, 2 a, 3 b and itemIndex 3.
     */
    public void addMRUListItem(JMenuItem menuItemToEnable){
        String menuItemText =  menuItemToEnable.getText();

        if ( !jMenuItemExists(menuItemText)){      
             // First entry: nothing to shift, the count just becomes 1.
             if ( this.itemIndex == 0){
                  this.itemIndex++;
             }
             else if ( (this.itemIndex != 1) && (this.itemIndex != 2) && (this.itemIndex != 3) ){
                  // itemIndex can only be 4, the array size, here; the oldest item's JMenuItem
                  // leaves the menu and the shift overwrites its slot, so the count stays 4.
                  configurableDesktopMenu.getJMenu().remove(
                        menuItemHierarchy.getJMenuItem(MRU_TEXT[this.itemIndex - 1]));
                  // Copies from the top slot downward, so no entry is overwritten before it is
                  // moved.
                  for ( int i = (this.itemIndex -1); i > 0; i--){
                        MRU_TEXT[i] = MRU_TEXT[i - 1] ;
                    }
             }
             else        
             {			
                  // With 1 to 3 entries held, each moves down one slot, highest first, and the
                  // count grows by one.
                  for ( int i = this.itemIndex; i > 0; i--){
                        MRU_TEXT[i] = MRU_TEXT[i - 1];	 	
                    }
                  this.itemIndex++;
             }

             // The new item's own text, still carrying whatever two-character prefix the caller
             // gave it, fills slot 0 until the renumbering below.
             MRU_TEXT[0] = menuItemToEnable.getText();
       
       //Add it to the top level menu to the path hierarchy map
       menuItemHierarchy.addToTopLevelMenuItem(MRU_TEXT[0], menuItemToEnable);
       // JMenu.add appends, so the item goes after every existing component.
       configurableDesktopMenu.getJMenu().add(menuItemToEnable);
       
       // Each lookup uses the text the entry was last registered under, so the hierarchy must
       // still hold that key; the entry is then registered again under its renumbered text.
       for ( int i =0; i < this.itemIndex; i++){
                 Integer mnemonic = getMnemonic(i);
                 JMenuItem jMenuItem = 
                       menuItemHierarchy.getJMenuItem(MRU_TEXT[i]);
                 javax.swing.Action action = jMenuItem.getAction(); 
                 action = jMenuItem.getAction();
                 action.putValue(javax.swing.Action.MNEMONIC_KEY, mnemonic);
                 String itemText = jMenuItem.getText();
                 MRU_TEXT[i] = (KeyEvent.getKeyText(mnemonic)).concat(" ").concat(itemText.substring(2));
                 jMenuItem.setText(MRU_TEXT[i]);
                 //Now set it in the hierarchy map
                 menuItemHierarchy.addToTopLevelMenuItem(MRU_TEXT[i], jMenuItem);
             }      
      }  
         else {
       
             // For a known name, the incoming item is registered under its own text once for each
             // entry whose stored item has the same name after the prefix.
             for ( int i =0; i < this.itemIndex; i++){
                 String str = (menuItemHierarchy.getJMenuItem(MRU_TEXT[i]).getText()).substring(2);
                 if ((str.equals(menuItemText.substring(2)))){
                      menuItemHierarchy.addToTopLevelMenuItem(menuItemToEnable.getText(), menuItemToEnable);
                     } 
             }
             
             // reorderMRUList accepts the text with or without a prefix.
             reorderMRUList(menuItemToEnable.getText());
        }   
    }
    
    /**
     * Slots 0 to 3 give the digit keys 1 to 4; any other value gives 5, which loops bounded by the
     * four-slot list never ask for.
     */
    private Integer getMnemonic(int itemIndex)
    {
    
       Integer mnemonic = new Integer(KeyEvent.VK_5);    
       switch (itemIndex){
                case 0:
                     mnemonic = new Integer(KeyEvent.VK_1);
                     break;
                case 1:
                     mnemonic = new Integer(KeyEvent.VK_2);
                     break;
                case 2:
                     mnemonic = new Integer(KeyEvent.VK_3);
                     break;
                case 3:
                     mnemonic = new Integer(KeyEvent.VK_4);
                     break;
       
        }
                     
        return mnemonic;      
    
    
    }
    
    //MRU texts start with their mnemonic digit and a space, which are skipped here
    private boolean jMenuItemExists(String MenuItemText)
    {
       // Both sides are compared after their two-character prefix, so 3 report matches 1 report; a
       // candidate text shorter than two characters throws.
       String str;
       for ( int i =0; i < this.itemIndex; i++){
             str = (MRU_TEXT[i]).substring(2);
             if ((MenuItemText.substring(2)).equals(str)){
                  return true;
             }     
         }
       
       return false;
    
    }
    

      /**
       * Moves the matching entry to slot 0, shifts the entries ahead of it down one, renumbers
       * slots up to its old index and rebuilds the MRU block of the JMenu in the new order. The
       * text must match an entry; with no match the index stays -1 and MRU_TEXT[-1] throws.
       * Example: 1 a, 2 b, 3 c and x c give slot 2, then c, a, b renumbered to 1 c, 2 a, 3 b.
       */
      public void reorderMRUList(String menuItemText){
      int mruTextIndex = -1;    
      
    for ( int i =0; i < this.itemIndex; i++){
                 // The first test compares names with both prefixes stripped; the second accepts a
                 // bare name. Both run for every slot and a later match overrides an earlier one,
                 // so the last matching slot is moved.
                 if ( ((menuItemText).substring(2)).equals(MRU_TEXT[i].substring(2)) ){
                      mruTextIndex = i;
                     }
                 if ( (menuItemText.equals(MRU_TEXT[i].substring(2))) ) 
                      mruTextIndex = i;
             }   
              
     // Saved before the switch, because the shifts overwrite the moved slot.
     String copyMRUTxt = MRU_TEXT[mruTextIndex];
     
     switch(mruTextIndex)
     {
       case 0:
            // Already first: the entry is written back and only its number is refreshed below.
            MRU_TEXT[0] = copyMRUTxt;
            break; 
       case 1: 
                 MRU_TEXT[1] = MRU_TEXT[0];
                 MRU_TEXT[0] = copyMRUTxt;
                     break;
       case 2: 
                 MRU_TEXT[2] = MRU_TEXT[1];
                 MRU_TEXT[1] = MRU_TEXT[0];
                 MRU_TEXT[0] = copyMRUTxt;
                 break;
       case 3:
               MRU_TEXT[3] = MRU_TEXT[2];
                 MRU_TEXT[2] = MRU_TEXT[1];
                 MRU_TEXT[1] = MRU_TEXT[0];
                 MRU_TEXT[0] = copyMRUTxt;       
               break;
       } 
   
           // Slots after the moved one keep their positions and numbers, so only slots 0 to
           // mruTextIndex are renumbered.
           for (int i=0 ; i <= mruTextIndex; i++){
                 Integer mnemonic = getMnemonic(i);
                 JMenuItem jMenuItem = 
                       menuItemHierarchy.getJMenuItem(MRU_TEXT[i]);
                 javax.swing.Action action = jMenuItem.getAction(); 
                 action = jMenuItem.getAction();
                 action.putValue(javax.swing.Action.MNEMONIC_KEY, mnemonic);
                 String itemText = jMenuItem.getText();
                 MRU_TEXT[i] = (KeyEvent.getKeyText(mnemonic)).concat(" ").concat(itemText.substring(2));
                 jMenuItem.setText(MRU_TEXT[i]);
                 //Now set it in the hierarchy map
                 menuItemHierarchy.addToTopLevelMenuItem(MRU_TEXT[i], jMenuItem);
             }
    
    
    // The positions assume the MRU block is followed by exactly two components. Example: 8
    // components and 3 MRU items: removal takes indices 5, 4 and 3, end first so earlier indices
    // do not shift, and reinsertion at 8 - 5 = 3, then 4, then 5 restores the block in MRU_TEXT
    // order.
    int menuItemCtr = configurableDesktopMenu.getJMenu().getItemCount();
    int initialItemIndex = this.itemIndex;
    // j is paired with the old count menuItemCtr although removal has shrunk the menu, which puts
    // slot 0 where the block used to begin.
    int j = itemIndex + 2;
   
         //remove all MRU items
            for (int i=1 ; i <= initialItemIndex; i++){               
               // For i = 1 the index is count - 3, the last MRU item before the two trailing
               // components.
               configurableDesktopMenu.getJMenu().remove(menuItemCtr - (i + 2));     
           }
   
    //add them back in the new order
    for (int i=0 ; i < initialItemIndex; i++){       
               JMenuItem jMenuItem = 
                     menuItemHierarchy.getJMenuItem(MRU_TEXT[i]);
               configurableDesktopMenu.getJMenu().add(jMenuItem,menuItemCtr - j);
               j--;
         }
}
      
    /**
     * Returns the internal array itself, all four slots including any stale ones past itemIndex,
     * so changes made by the caller alter this menu's list.
     */
    public String[] getMRUItems()
    {     
        return this.MRU_TEXT;
    }
    
    /**
     * Copies only the first itemIndex strings, so it cannot grow the list and needs mruItems to
     * hold at least that many; item texts, mnemonics and hierarchy keys are left unchanged, and
     * with itemIndex 0 nothing is copied.
     */
    public void setMRUItems(String[] mruItems)
    {
      for ( int i=0; i < this.itemIndex; i++)
          MRU_TEXT[i] = mruItems[i];     
    }
    
    /**
     * The live hierarchy, the same object the configurable menu was built with.
     */
    public MenuItemHierarchy getMenuItemHierarchy()
    {
        return this.menuItemHierarchy;
    }
        
    public ConfigurableDesktopMenu getCongfigurableDesktopMenu()
    {
        return this.configurableDesktopMenu;
    }
    
    /**
     * True once removeMRUMenuItems has run; it also makes removeAllFileMenuItems skip re-adding
     * MRU items.
     */
    public boolean isRemoved(){
      return this.removed;
    }
    
    /**
     * Clearing the flag lets removeMRUMenuItems run again; setting it makes that method do
     * nothing, without touching the menu.
     */
    public void setIsRemoved(boolean isRemoved){
      this.removed = isRemoved;
    }
    
}
