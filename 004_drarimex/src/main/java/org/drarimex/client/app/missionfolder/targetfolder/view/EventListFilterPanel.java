/*
 * Filters the event list table shown in the parent window by event category. update() scans the
 * rows of the parent's table model, collects the distinct non-empty category strings at row index
 * 5, and loads them behind a blank entry into the category chooser. Clicking Filter runs filter(),
 * which keeps the rows whose category starts with the chosen value, ignoring case, and installs
 * them as the table model's data vector; a blank choice restores every row. Both methods share
 * vData, the row vector taken from the model, and both cast the parent to ListIFrame, so the
 * parent must be one.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.FilterPanel;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.ListIFrame;

public class EventListFilterPanel  extends FilterPanel {
	
    // member variables
    HttpSession session;
    protected TargetFilterCategory tfcEventName = null;
    protected TargetFilterCategory tfcEventCatergory = new TargetFilterCategory("Event Catergory");
    ButtonGroup bg1 = new ButtonGroup();

    JButton filterJButton = new JButton("Filter");

    // the parent window for this filter panel
    DefaultAppIFrame parentWindow = null;

    /**
     * Holds the model's full row vector; filter() always selects from it, so a second filter
     * starts from all rows rather than from the previous result.
     */
    Vector vData = new Vector();

    // Constants for table columns
    private final int NAME_COLUMN = 2;
    private final int ALIAS_COLUMN = 3;
    /**
     * Read as CATEGORY_COLUMN + 1, which is row index 5; EventListPanel stores getCategory()
     * there, after the icon, the characteristics object, version, name and alias.
     */
    private final int CATEGORY_COLUMN = 4;

    // the listener
    ActionListener alFilter = null;

    // constructors
    public EventListFilterPanel(DefaultAppIFrame parentWindow)
    {
        //create the panel contents
        try {
            this.parentWindow=parentWindow;
            jbInit();
            update();
			// update() has just filled vData; this repeats the read after the category list is
			// built.
			vData = ((ListIFrame)parentWindow).listPanel.cmpList.getDataModel().getDataVector();
            }
        catch(Exception e) 
        { e.printStackTrace(); }
    }

    // initialize the panel
    public void jbInit() throws Exception
    {
        setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Filter Options"));
        setLayout(new GridBagLayout());
        Dimension vMinSize = new Dimension(70,50);
        Dimension vPrefSize = new Dimension(150,40);

        // setup the event name filter category
        tfcEventName = new TargetFilterCategory("Event Name");
        tfcEventName.setMinimumSize(vMinSize);
        tfcEventName.setPreferredSize(vPrefSize);

        // setup category filter
        ArrayList vCategories = new ArrayList();
        tfcEventCatergory = new TargetFilterCategory("Event Catergory",vCategories);
        // The blank entry at index 0 is the "no filter" choice, because filter() shows all rows
        // when the selected text is empty.
        tfcEventCatergory.vList.insertElementAt(new String(""),0);
        tfcEventCatergory.jcl.setPromptForAdds(false);

        tfcEventCatergory.setMinimumSize(vMinSize);
        tfcEventCatergory.setPreferredSize(vPrefSize);

        // add the subcomponents
        add(tfcEventCatergory,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 40, 0), 100, 0));
        // Three empty panels in grid columns 1 to 3, each padded 40 pixels wide, space the
        // category chooser apart from the Filter button in column 4.
        add(new JPanel(),  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 40, 0));
        add(new JPanel(),  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 40, 0));
        add(new JPanel(),  new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 40, 0));
        add(filterJButton,    new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 40, 30), 20, 0));

        // filter action listener
        alFilter = 
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Filtering runs only on a button click, not when the chooser's selection changes.
                filter();
            } 
        };
        filterJButton.addActionListener(alFilter);
                filterJButton.getAccessibleContext().setAccessibleName("filter button");            
                filterJButton.getAccessibleContext().setAccessibleDescription("filter button");
    }

    // perform the filtering operation
    public void filter()
    {
		String filterValue = "";

        // get the selected eventCategory in lowercase
        try
        {
			// With nothing selected, getSelectedItem() is null and the toString() call throws,
			// which the catch below turns into an empty value, meaning no filter.
			filterValue=tfcEventCatergory.jcl.getSelectedItem().toString().toLowerCase();
        }
        catch(NullPointerException npe)
        {
            filterValue = "";
        }

        // do the filter by building a new vector of the matching rows
        Vector vFilteredData;
        // The empty case hands back vData itself, not a copy, so the table model gets its full row
        // vector back.
        if (filterValue.length() == 0)
            vFilteredData = vData;
        else
        {
            vFilteredData = new Vector();
            Enumeration e = vData.elements();
            while (e.hasMoreElements())
            {
                Vector v = (Vector) e.nextElement();
                if (v == null) continue;
                String category;
                try
                {
                    // the displayed icon shifts the category one column to the right
                    category = v.get(CATEGORY_COLUMN + 1).toString();
                }
                catch(NullPointerException npe)
                {
                    System.out.println("Null pointer on filter!" + npe.toString() + " at row " + v);
                    continue;
                }
                // The startsWith test already covers exact matches; selecting "Recon" gives
                // "recon", which keeps rows with category "Reconnaissance" or "RECON" and drops
                // "Strike".
                if (category.toLowerCase().startsWith(filterValue) || category.equalsIgnoreCase(filterValue))
                    vFilteredData.addElement(v);
            }
        }

        // Setting the filter to the table data model
        ((ListIFrame)parentWindow).listPanel.cmpList.getDataModel().setDataVector(vFilteredData);
        ((ListIFrame)parentWindow).listPanel.cmpList.getDataModel().fireTableDataChanged();
	}

    /**
     * This will update the filter panel with the latest list of Event categories
     * in use.
     */
    public void update() 
    {
		System.out.println("In EventListFilterPanel, update() executed");
		// This re-reads whatever vector the model holds now; EventListPanel.performUpdate restores
		// the full vector before calling here, so the categories come from all rows.
		vData = ((ListIFrame)parentWindow).listPanel.cmpList.getDataModel().getDataVector();
		String desc = "";

		Enumeration e = vData.elements();

		ArrayList vCategories = new ArrayList();
		while (e.hasMoreElements()) 
		{
			Vector v = (Vector) e.nextElement();
			if (v == null) continue;
            try 
            {
                // the displayed icon shifts the category one column to the right
                desc = v.get(CATEGORY_COLUMN + 1).toString();
			} 
            catch (Exception err) 
            {
				System.out.println("Exception! in EventListFilterPanel" +err.toString() + " at row " + v);
				continue;
			}

            // Rows with an empty category add nothing, so the blank entry inserted later is the
            // only empty choice.
            if (desc.length()==0)    // don't add empty strings
                continue;
                
			// Duplicates are dropped case-insensitively after upper-casing and trimming. The first
			// entry is stored upper-cased and trimmed, and later new ones are stored trimmed. Rows
			// "Recon", "recon ", "Strike" give RECON, Strike.
			if(vCategories.isEmpty())
			{
				vCategories.add(desc.toUpperCase().trim());
			}
			else
			{
				boolean isvalueInside=false;
				String checkString="";
				for(int test2=0;test2<vCategories.size();test2++)
				{
					checkString=vCategories.get(test2).toString();
					if(desc.toUpperCase().trim().equalsIgnoreCase(checkString))
						isvalueInside=true;
				}
				if(isvalueInside==false)
					vCategories.add(desc.trim());	
			}	
		}

        // The list is rebuilt from scratch on each update, and the blank "no filter" entry goes
        // back at index 0 so it stays first; updateUI() then refreshes the component.
        tfcEventCatergory.vList.removeAllElements();
		tfcEventCatergory.vList.addAll(vCategories);
		tfcEventCatergory.vList.insertElementAt(new String(""),0);
		tfcEventCatergory.updateUI();
    }
	
	
}
