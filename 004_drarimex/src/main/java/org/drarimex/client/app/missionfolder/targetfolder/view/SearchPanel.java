/*
 * Builds a search bar in a flow layout with one radio button per field the Searchable offers, a
 * text field and a Search button. The radio buttons share one ButtonGroup, so at most one can be
 * selected. Pressing Search hands that group and the text field to the Searchable, which carries
 * out the search, so the panel keeps no search state of its own.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.drarimex.client.app.missionfolder.targetfolder.view.common.Searchable;

@SuppressWarnings("serial")
public class SearchPanel extends JPanel {

	JButton searchJButton = new JButton("Search");
    JTextField searchField = new JTextField();

    ButtonGroup bg1= new ButtonGroup();

    /**
     * Supplies the radio buttons shown here and receives every search request.
     */
    Searchable list;

    /**
     * Any exception while building the layout is printed and the constructor still returns, so the
     * panel may be only partly built.
     */
    public SearchPanel(Searchable list)
    {
        this.list = list;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void jbInit() throws Exception
    {

        this.setLayout(new FlowLayout());

        searchField.setMinimumSize(new Dimension(140,25));
        searchField.setPreferredSize(new Dimension(140,25));

        // One radio button per searchable field, grouped so only one is selected
        for(JRadioButton r : (Vector<JRadioButton>) list.getSearchFields())
        {
                this.add(r);
                bg1.add(r);
        }
        this.add(searchField);
        this.add(searchJButton);
        ActionListener al = new ActionListener()
        {

                public void actionPerformed(ActionEvent e)
                {

                    // Passes the live group and field rather than their values, so whatever is
                    // selected and typed at click time is what reaches the Searchable.
                    list.search(bg1, searchField);

                }
        };
        searchJButton.addActionListener(al);
        searchJButton.getAccessibleContext().setAccessibleName("button for search"); 
        searchJButton.getAccessibleContext().setAccessibleDescription("button for search"); 
        searchField.getAccessibleContext().setAccessibleName("search field"); 
        searchField.getAccessibleContext().setAccessibleDescription("search field"); 

    }
}
