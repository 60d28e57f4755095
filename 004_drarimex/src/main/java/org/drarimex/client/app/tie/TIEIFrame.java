package org.drarimex.client.app.tie;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.KeyStroke;

import org.drarimex.client.app.common.CMISAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.DesktopAction;
import org.drarimex.client.desktop.DesktopMenu;
import org.drarimex.client.desktop.FileDesktopMenu;
import org.drarimex.client.desktop.MenuItemHierarchy;

/**
 * This example illustrates how to configure application IFrames
 * for developing UIs using a menu paradigm, with a toolbar or 
 * using both a menu and a toolbar.
 * 
 * In this example, only a Menu is illustrated.
 */
public class TIEIFrame extends CMISAppIFrame
{
    /**
     * list of DesktopMenu instances that are created by this example
     */
    ArrayList desktopMenus = new ArrayList();    
    
    /**
     * Simple button to play with
     */
    JButton jbutton = new JButton();


    /**
     * Constructor
     * @param passedInTitle
     */
    public TIEIFrame(String passedInTitle, CMISDesktopJFrame rcCMISDesktopJFrame)
    {
        // The field initializers for desktopMenus and jbutton run only after super returns, so the
        // menus are always built after this call and never before it.
        super(passedInTitle, rcCMISDesktopJFrame);            
        
        // Builds both menus once. The fonts for menu 2 are taken from jbutton's font as it is at
        // this point.
        initializeDesktopMenus();          
    }
    
    
    public String getHelpID()
    {
        return "";
    } 
    
    
    public void configureFileDesktopMenu(FileDesktopMenu rcFileDesktopMenu)
    {
    }
    
    
    /**
     * Always 2 after construction, one for each add in initializeDesktopMenus.
     */
    public int getNumDesktopMenus()
    {
        return desktopMenus.size();
    }
    
    
    /**
     * Valid indexes run from 0 to getNumDesktopMenus() - 1, here 0 and 1. Any other index,
     * including a negative one, yields null instead of throwing.
     */
    public DesktopMenu getDesktopMenu(int menuIndex)
    {           
        DesktopMenu rcMenu = null; 
        
        if (menuIndex >= 0 && menuIndex < getNumDesktopMenus())
        {
            rcMenu = (DesktopMenu)desktopMenus.get(menuIndex);            
        }       
        
        return rcMenu;
    }
    
    
    public DesktopAction getToolBarDesktopAction(int arg0)
    {
        return null;    // we do not use a toolbar in this example
    }

    
    /**
     * Keeps the toolbar count at zero to match getToolBarDesktopAction, which has no action for
     * any index. Both change together if a toolbar is added.
     */
    public int getNumToolBarDesktopActions()
    {
        return 0;       // we do not use a toolbar in this example
    }


    
    /**
     * Never vetoes exiting; nothing is checked before the frame exits.
     */
    public boolean continueExiting()
    {
        return true;
    }

    
    public void onExit()
    {        
    }
    
    
    /**
     * The add order fixes each menu's index. Menu 1 is at index 0 with key 1, and menu 2 is at
     * index 1 with key 2.
     */
    private void initializeDesktopMenus()
    {
        // menu 1
        MenuItemHierarchy rcMenuItemHierarchy = createMenu1MenuItemHierarchy();        
        DesktopMenu rcDesktopMenu = new DesktopMenu("Example App Menu1", KeyEvent.VK_1, rcMenuItemHierarchy);
        desktopMenus.add(rcDesktopMenu);
        
        // menu 2
        MenuItemHierarchy rcMenuItemHierarchy2 = createMenu2MenuItemHierarchy();        
        DesktopMenu rcDesktopMenu2 = new DesktopMenu("Example App Menu2", KeyEvent.VK_2, rcMenuItemHierarchy2);
        desktopMenus.add(rcDesktopMenu2);
    }
    
    
    /**
     * Builds two plain items and two sub-menus that act on jbutton. It also sets jbutton's
     * accessible name and description as a side effect.
     */
    private MenuItemHierarchy createMenu1MenuItemHierarchy()
    {
        // create a MenuItemHierarchy instance that may contain both top level menu items and top level sub menus
        MenuItemHierarchy rcMenuItemHierarchy = new MenuItemHierarchy();
        
        // set the accessible name and description, optional but it is strongly encouraged to do so
        // to insure all your components will be treated as correctly as possible by accessibility
        // aids
        this.jbutton.getAccessibleContext().setAccessibleName("menu button");
        this.jbutton.getAccessibleContext().setAccessibleDescription("menu button");
          
        // create the following examples
        /**
         * Show Button
         * Hide Button
         * Set Text
         *     Blank
         *     Hello
         * Set Color
         *     Blue
         *     Green
         *     Red
         */
       
        // Create a top-level menu item. Show Button
        int show = KeyEvent.VK_S;
        // Alt+S is the accelerator and S the mnemonic. Each item reuses its key code for both.
        rcMenuItemHierarchy.addTopLevelMenuItem(
            new DesktopAction(
                "Show Button",
                null,
                KeyStroke.getKeyStroke(show, InputEvent.ALT_MASK),
                show,
                "Show Button")
            {
                public void actionPerformed(ActionEvent unusedActionEvent)
                {
                    System.out.println("Show Button was selected");
                    TIEIFrame.this.jbutton.setVisible(true);
                }
            });

        // Create a top-level menu item. Hide Button
        int hide = KeyEvent.VK_H;
        rcMenuItemHierarchy.addTopLevelMenuItem(
            new DesktopAction(
                "Hide Button",
                null,
                KeyStroke.getKeyStroke(hide, InputEvent.ALT_MASK),
                hide,
                "Hide Button")
            {
                public void actionPerformed(ActionEvent unusedActionEvent)
                {
                    System.out.println("Hide Button was selected");
                    TIEIFrame.this.jbutton.setVisible(false);
                }
            });
       
        // create a top-level sub-menu
        String text = "Set Text";
        int t = KeyEvent.VK_T;
        // The sub-menu is registered under its title. The items below name their parent by passing
        // this same string, so it is added before them.
        rcMenuItemHierarchy.addTopLevelSubMenu(text, t);
       
        // add sub-menu items of the top-level sub-menu
        int blank = KeyEvent.VK_B;
        rcMenuItemHierarchy.addMenuItemToSubMenu(text,
            new DesktopAction(
                "Blank",
                null,
                KeyStroke.getKeyStroke(blank, InputEvent.ALT_MASK),
                blank,
                "Blank")
            {
                public void actionPerformed(ActionEvent passedInActionEvent)
                {
                    System.out.println("Blank was selected");
                    TIEIFrame.this.jbutton.setText("");
                }
            });
            
        int hello = KeyEvent.VK_E;
        rcMenuItemHierarchy.addMenuItemToSubMenu(text,
            new DesktopAction(
                "Hello",
                null,
                KeyStroke.getKeyStroke(hello, InputEvent.ALT_MASK),
                hello,
                "Hello")
            {
                public void actionPerformed(ActionEvent passedInActionEvent)
                {
                    System.out.println("Hello was selected");
                    TIEIFrame.this.jbutton.setText("Hello");
                }
            });
       
        // create another top-level sub-menu
        text = "Set Color";
        // text now holds "Set Color", so every addMenuItemToSubMenu call after this point goes to
        // the color sub-menu. Moving a call above the reassignment changes its parent.
        int color = KeyEvent.VK_C;
        rcMenuItemHierarchy.addTopLevelSubMenu(text, color);
       
        // add sub-menu items of the top-level sub-menu (set color)
        int blue = KeyEvent.VK_U;
        rcMenuItemHierarchy.addMenuItemToSubMenu(text,
            new DesktopAction(
                "Blue",
                null,
                KeyStroke.getKeyStroke(blue, InputEvent.ALT_MASK),
                blue,
                "Blue")
            {
                public void actionPerformed(ActionEvent passedInActionEvent)
                {
                    System.out.println("Blue was selected");
                    // Only the background changes; any text or font set by other items stays as it
                    // is.
                    TIEIFrame.this.jbutton.setBackground(Color.blue);
                }
            });
        
        int green = KeyEvent.VK_G;
        rcMenuItemHierarchy.addMenuItemToSubMenu(text,
            new DesktopAction(
                "Green",
                null,
                KeyStroke.getKeyStroke(green, InputEvent.ALT_MASK),
                green,
                "Green")
            {
                public void actionPerformed(ActionEvent passedInActionEvent)
                {
                    System.out.println("Green was selected");
                    TIEIFrame.this.jbutton.setBackground(Color.green);
                }
            });
            
        int red = KeyEvent.VK_R;
        rcMenuItemHierarchy.addMenuItemToSubMenu(text,
            new DesktopAction(
                "Red",
                null,
                KeyStroke.getKeyStroke(red, InputEvent.ALT_MASK),
                red,
                "Red")
            {
                public void actionPerformed(ActionEvent passedInActionEvent)
                {
                    System.out.println("Red was selected");
                    TIEIFrame.this.jbutton.setBackground(Color.red);
                }
            });
        return rcMenuItemHierarchy;
    }    
    
    /**
     * Builds three top-level items that change jbutton's font size, with no sub-menus.
     */
    private MenuItemHierarchy createMenu2MenuItemHierarchy ()
    {
        MenuItemHierarchy rcMenuItemHierarchy = new MenuItemHierarchy();
        
        // create some fonts to set the button font; the current font is kept
        // so it can be restored as the default.
        Font defaultFont = jbutton.getFont();
        // The new fonts keep the current family and style and vary only the size. For a plain
        // 12-point Dialog font, the results are plain Dialog at 24 and at 16.
        String fontName = defaultFont.getName();
        int fontStyle = defaultFont.getStyle();
        Font  twentyfourFont = new Font(fontName, fontStyle, 24);
        Font sixteenFont = new Font(fontName, fontStyle, 16);
        
        // create the following examples
        /**
         * Set Font 24
         * Set Font 16
         * Set Font Default
         */
              
        // Create a top-level menu item. Set Font 24
        int k24 = KeyEvent.VK_2;
        // Alt+2 selects the 24-point font, and Alt+1 below selects the 16-point one.
        rcMenuItemHierarchy.addTopLevelMenuItem(
            new DesktopAction(
                "Set Font 24",
                null,
                KeyStroke.getKeyStroke(k24, InputEvent.ALT_MASK),
                k24,
                "Set Font 24")
            {
                public void actionPerformed(ActionEvent unusedActionEvent)
                {
                    System.out.println("Set Font 24 was selected");
                    // The anonymous class reads captured locals, so twentyfourFont, sixteenFont
                    // and defaultFont must stay effectively final.
                    TIEIFrame.this.jbutton.setFont(twentyfourFont);
                }
            });

        // Create a top-level menu item. Set Font 16
        int k16 = KeyEvent.VK_1;
        rcMenuItemHierarchy.addTopLevelMenuItem(
            new DesktopAction(
                "Set Font 16",
                null,
                KeyStroke.getKeyStroke(k16, InputEvent.ALT_MASK),
                k16,
                "Set Font 16")
            {
                public void actionPerformed(ActionEvent unusedActionEvent)
                {
                    System.out.println("Set Font 16 was selected");
                    TIEIFrame.this.jbutton.setFont(sixteenFont);
                }
            });
       
        // create another top-level menu item
        int kd = KeyEvent.VK_D;
        rcMenuItemHierarchy.addTopLevelMenuItem(
            new DesktopAction(
                "Set Font Default",
                null,
                KeyStroke.getKeyStroke(kd, InputEvent.ALT_MASK),
                kd,
                "Set Font Default")
            {
                public void actionPerformed(ActionEvent unusedActionEvent)
                {
                    System.out.println("Set Font Default was selected");
                    // Restores the font the button had when this menu was built in the
                    // constructor, not any font set later.
                    TIEIFrame.this.jbutton.setFont(defaultFont);
                }
            });
       
        return rcMenuItemHierarchy;
    }
    
}
