/*
 * Filters the site table in a ListIFrame by state, property use and critical infrastructure.
 * update() reads the table model's row vector, collects the distinct non-empty values of those
 * three columns, and loads them into the matching drop-down categories after a leading empty
 * choice. Pressing Filter runs filter(), which keeps the rows whose values start with the selected
 * choices and writes them back as the model's data. filter() reads the rows from vData and never
 * changes that vector, so each filter starts again from the rows vData held rather than from the
 * previous result.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.missionfolder.targetfolder.view.common.FilterPanel;
import org.drarimex.client.app.missionfolder.targetfolder.view.common.ListIFrame;

//-----------------------------------------------------------------------------
//
// Class: Filter Panel for a list of sites
//
//-----------------------------------------------------------------------------
@SuppressWarnings("serial")
public class SiteListFilterPanel extends FilterPanel
{

    /**
     * jbInit replaces each of these instances with a new category built on its own empty list, so
     * these initial values are not the ones shown.
     */
    protected TargetFilterCategory tfcSiteName = new TargetFilterCategory("Site Name");
    protected TargetFilterCategory tfcCity = new TargetFilterCategory("City");
    protected TargetFilterCategory tfcState = new TargetFilterCategory("State");
    protected TargetFilterCategory tfcZipCode = new TargetFilterCategory("Zip Code");
    protected TargetFilterCategory tfcPropertyUseCatergory = new TargetFilterCategory("Property Use Catergory");
    protected TargetFilterCategory tfcCriticalInfratructureCatergory = new TargetFilterCategory("Critical Infratructure Catergory");

    JButton filterJButton = new JButton("Filter");
    ListIFrame parentWindow=null;

    /**
     * Rows that filter() works from; each element is cast to a Vector of column values.
     */
    Vector vData = new Vector();


    /**
     * Zero-based positions in each row Vector; for example a row's state is read as data.get(7).
     */
    private final int SITENAME_COLUMN = 3;
    private final int CITY_COLUMN =6;
    private final int STATE_COLUMN = 7;
    private final int ZIPCODE_COLUMN = 8;
    private final int PROPERTY_COLUMN = 9;
    private final int CRITICAL_COLUMN = 10;

    ActionListener alFilter = null;

    private TitledBorder titledBorder1;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * jbInit must run before update(), because update() fills the choice lists of the categories
     * that jbInit creates. Any exception is printed and construction continues.
     */
    public SiteListFilterPanel(ListIFrame parentWindow)
    {
        try
        {

            this.parentWindow = parentWindow;

            jbInit();

             update();
             // This is the same vector update() just stored in vData, read again from the model.
             vData = parentWindow.listPanel.cmpList.getDataModel().getDataVector();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    //-------------------------------------------------------------------------
    // Method: jbInit
    // Description: The actual methods that set up the gui
    //-------------------------------------------------------------------------

    public void jbInit() throws Exception
    {

        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Filter Options");
        this.setBorder(titledBorder1);
        this.setLayout(gridBagLayout1);

        Dimension minSize = new Dimension(60, 50);
        Dimension prefSize = new Dimension(100, 40);

        ArrayList alSiteName = new ArrayList();
        tfcSiteName = new TargetFilterCategory("Site Name",alSiteName);
        // The empty first choice stands for no restriction: filter() treats an empty selection as
        // an inactive category.
        tfcSiteName.vList.insertElementAt(new String(""),0);
        tfcSiteName.jcl.setPromptForAdds(false);
        tfcSiteName.setMinimumSize(minSize);
        tfcSiteName.setPreferredSize(prefSize);


        ArrayList alCity = new ArrayList();
        tfcCity = new TargetFilterCategory("City",alCity);
        tfcCity.vList.insertElementAt(new String(""),0);
        tfcCity.jcl.setPromptForAdds(false);
        tfcCity.setMinimumSize(minSize);
        tfcCity.setPreferredSize(prefSize);

        ArrayList alState = new ArrayList();
        tfcState = new TargetFilterCategory("State",alState);
        tfcState.vList.insertElementAt(new String(""),0);
        tfcState.jcl.setPromptForAdds(false);
        tfcState.setMinimumSize(minSize);
        tfcState.setPreferredSize(prefSize);

        ArrayList alZipCode = new ArrayList();
        tfcZipCode = new TargetFilterCategory("Zip Code",alZipCode);
        tfcZipCode.vList.insertElementAt(new String(""),0);
        tfcZipCode.jcl.setPromptForAdds(false);
        tfcZipCode.setMinimumSize(minSize);
        tfcZipCode.setPreferredSize(prefSize);

        ArrayList alPropertyCategory = new ArrayList();
        tfcPropertyUseCatergory = new TargetFilterCategory("Property Use Catergory",alPropertyCategory);
        tfcPropertyUseCatergory.vList.insertElementAt(new String(""),0);
        tfcPropertyUseCatergory.jcl.setPromptForAdds(false);
        tfcPropertyUseCatergory.setMinimumSize(minSize);
        tfcPropertyUseCatergory.setPreferredSize(prefSize);

        ArrayList alInfrastructCategory = new ArrayList();
        tfcCriticalInfratructureCatergory = new TargetFilterCategory("Critical Infratructure Catergory",alInfrastructCategory);
        tfcCriticalInfratructureCatergory.vList.insertElementAt(new String(""),0);
        tfcCriticalInfratructureCatergory.jcl.setPromptForAdds(false);
        tfcCriticalInfratructureCatergory.setMinimumSize(minSize);
        tfcCriticalInfratructureCatergory.setPreferredSize(prefSize);

        // Add the target folder objects to the panel
            this.add(tfcState,new GridBagConstraints(0, 0, 1, 1, 0.0,0.0
                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                          5, 20, 40, 0), 120, 0));
           this.add(tfcPropertyUseCatergory,new GridBagConstraints(1, 0, 1, 1, 0.0,0.0
                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                          5, 20, 40, 0), 120, 0));
          this.add(tfcCriticalInfratructureCatergory,new GridBagConstraints(2, 0, 1, 1, 0.0,0.0
                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                          5, 20, 40, 0), 120, 0));
            // A blank panel in grid column 3, with 80 pixels of internal padding, spaces the
            // Filter button in column 4 away from the three categories in columns 0 to 2.
            this.add(new JPanel(),new GridBagConstraints(3, 0, 1, 1, 0.0,0.0
                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                          5, 20, 40, 0), 80, 0));
            this.add(filterJButton,new GridBagConstraints(4, 0, 1, 1, 0.0,0.0
                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                          20, 10, 40, 30), 0, 0));

        // Each click filters again from vData using the current selections.
        ActionListener al = new ActionListener()
        {

                public void actionPerformed(ActionEvent e)
                {
                    filter();
                }
        };
        filterJButton.addActionListener(al);
        filterJButton.getAccessibleContext().setAccessibleName("filter button"); 
        filterJButton.getAccessibleContext().setAccessibleDescription("filter button"); 

    }

   //-------------------------------------------------------------------------
   // Method: filter
   // Description: Shows only the rows whose state, property use and critical
   //              infrastructure start with the selected values
   //-------------------------------------------------------------------------

    public void filter()
    {
         // First holds whether nothing is selected at all, then is reused inside the loop as the
         // per-row keep flag.
         boolean b = false;

        String siteName = "";
        String city="";
        String zipCode = "";
        String state = "";
        String property = "";
        String critical ="";

        Enumeration eData;
        Vector vD = new Vector();

        boolean filterState = false;
        boolean filterPropertyUse = false;
        boolean filterCritical = false;

            try
            {
                // When nothing is selected, getSelectedItem gives null and toString throws; the
                // catch turns that into an empty, inactive choice. Lowercasing the choice here
                // lets the row values be lowercased and compared by prefix.
                state = tfcState.jcl.getSelectedItem().toString().toLowerCase();
            } catch (NullPointerException npe) { state = "";}
            try
            {
                 property = tfcPropertyUseCatergory.jcl.getSelectedItem().toString().toLowerCase();
            } catch (NullPointerException npe) { property = ""; }
            try
            {
                critical = tfcCriticalInfratructureCatergory.jcl.getSelectedItem().toString().toLowerCase();
            } catch (NullPointerException npe) { critical = ""; }

        // If all three choices are empty, vD stays as vData itself, so the table is shown with
        // every row.
        b = (state.length() == 0) && (property.length() == 0) && (critical.length() == 0);

        vD= vData;

        if(b!=true)
        {

            String s="";
            String pu="";
            String ic="";

                // Only categories with a selection restrict the rows
                if (state.length() != 0)
                {
                    filterState = true;
                }

                if (property.length() != 0)
                {
                    filterPropertyUse = true;
                }

                if (critical.length() != 0)
                {
                    filterCritical = true;
                }


            // A new vector collects the kept rows, so vData keeps the full set.
            eData = vData.elements();
            vD = new Vector();

            while (eData.hasMoreElements())
            {
                boolean bS = false;
                boolean bPu = false;
                boolean bIc = false;

                // A null row is skipped and never appears in the result.
                Vector data = (Vector) eData.nextElement();
                if (data == null)
                {
                        continue;
                }

                    try
                    {
                        // A null or missing value in the column of an active category drops the
                        // row.
                        if (filterState) s = data.get(STATE_COLUMN).toString();
                        if (filterPropertyUse) pu = data.get(PROPERTY_COLUMN).toString();
                        if (filterCritical) ic = data.get(CRITICAL_COLUMN).toString();
                     } catch (RuntimeException e)
                     {
                        System.out.println("Null pointer on filter!" + e.toString() + " at row " + data);
                        continue;
                     }

                if(filterState)
                {
                    // Example: choice "TX" is lowercased to "tx"; a cell "TX " lowercases to "tx
                    // ", which starts with "tx", so the row matches. Any value beginning with the
                    // choice also matches, such as "tx-east".
                    bS = (s.toLowerCase().startsWith(state) ||  s.equalsIgnoreCase(state));
                }
                else
                {
                    bS = true;
                }

                if(filterPropertyUse)
                {
                        bPu = pu.toLowerCase().startsWith(property) ||  pu.equalsIgnoreCase(property);

                }
                else
                {
                    bPu = true;
                }

                 if(filterCritical)
                {
                        bIc = (ic.toLowerCase().startsWith(critical)) || (ic.equalsIgnoreCase(critical));
                }
                else
                {
                    bIc = true;
                }

                // A row is kept only when every active category matches; inactive categories were
                // set to true above.
                b = bS & bPu & bIc;

                if (b)
                {
                    vD.addElement(data);
                }
             }
       }

        // Swapping in the kept rows and firing a data change makes the table redraw with only
        // those rows.
        parentWindow.listPanel.cmpList.getDataModel().setDataVector(vD);
        parentWindow.listPanel.cmpList.getDataModel().fireTableDataChanged();


    } // end filter

    // Rebuilds the choices of the filter categories from the list data
    public void update()
    {

        System.out.println("SiteListFilterPanel : update()");
        vData = parentWindow.listPanel.cmpList.getDataModel().getDataVector();

        // The three lists keep their values in the order first seen in the rows.
        Enumeration eData = vData.elements();

        String s = "";
        String pu = "";
        String ic = "";

        ArrayList alState = new ArrayList();
        ArrayList alPropertyUse = new ArrayList();
        ArrayList alInfrastructure = new ArrayList();

        while (eData.hasMoreElements())
        {
                Vector data = (Vector) eData.nextElement();
                if (data == null)
                {
                    continue;
                }
              try
              {
                // A row missing any of the three columns, or holding null in one, throws and is
                // skipped for all three lists, not only for the bad column.
                s = data.get(STATE_COLUMN).toString();
                pu = data.get(PROPERTY_COLUMN).toString();
                ic = data.get(CRITICAL_COLUMN).toString();
             } catch (Exception e)
              {
                  System.out.println("Exception! in SiteListFilterPanel" + e.toString() + " at row " + data);
                  continue;
              }

                    // States are compared and stored trimmed and uppercased, so "ca " and "CA"
                    // give the single entry "CA". The emptiness test runs before trimming.
                    if (s.length() != 0)
                    {
                        if (!alState.isEmpty())
                        {
                            boolean bExists = false;
                            String ss= "";

                            for(int k=0;k<alState.size();k++)
                            {
                                 ss = alState.get(k).toString();

                                // The scan always runs to the end of the list even after a match
                                // is found; only the flag matters.
                                if(s.toUpperCase().trim().equalsIgnoreCase(ss))
                                {
                                     bExists= true;
                                }

                            }

                            if(bExists==false)
                            {
                                alState.add(s.toUpperCase().trim());
                            }

                    }
                    else
                    {
                        alState.add(s.toUpperCase().trim());
                    }
                }

                // Property use values are trimmed and compared ignoring case, but stored with the
                // case first seen, so "Retail" then "RETAIL" keeps only "Retail".
                if (pu.length() != 0)
                {
                    if (!alPropertyUse.isEmpty())
                    {
                        boolean bExists = false;
                        String ss= "";

                        for(int k=0;k<alPropertyUse.size();k++)
                        {
                            ss = alPropertyUse.get(k).toString();

                            if(pu.trim().equalsIgnoreCase(ss))
                            {
                                 bExists= true;
                            }

                        }

                        if(bExists==false)
                        {
                            alPropertyUse.add(pu.trim());
                        }


                    }
                    else
                    {
                        alPropertyUse.add(pu.trim());
                    }
                }

                // Infrastructure values follow the same rule as property use: trimmed, compared
                // ignoring case, first spelling kept.
                if (ic.length() != 0)
                {
                    if (!alInfrastructure.isEmpty())
                    {
                        boolean bExists = false;
                        String ss= "";

                        for(int k=0;k<alInfrastructure.size();k++)
                        {
                            ss = alInfrastructure.get(k).toString();

                            if(ic.trim().equalsIgnoreCase(ss))
                            {
                                    bExists= true;
                            }

                        }

                        if(bExists==false)
                        {
                            alInfrastructure.add(ic.trim());
                        }
                     }
                    else
                    {
                        alInfrastructure.add(ic.trim());
                    }
                 }
           }

          // Each choice list is rebuilt as an empty "no restriction" entry followed by the
          // distinct values, and updateUI refreshes the category so the new choices appear.
          tfcState.vList.removeAllElements();
          tfcState.vList.addElement(new String(""));
          tfcState.vList.addAll(alState);
          tfcState.updateUI();
          tfcPropertyUseCatergory.vList.removeAllElements();
          tfcPropertyUseCatergory.vList.addElement(new String(""));
          tfcPropertyUseCatergory.vList.addAll (alPropertyUse);
          tfcPropertyUseCatergory.updateUI();
          tfcCriticalInfratructureCatergory.vList.removeAllElements();
          tfcCriticalInfratructureCatergory.vList.addElement(new String(""));
          tfcCriticalInfratructureCatergory.vList.addAll(alInfrastructure);
          tfcCriticalInfratructureCatergory.updateUI();

    }
}
