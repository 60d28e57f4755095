/*
 * Lets the user move COG names between two lists, all COGs on the left and available COGs on the
 * right, with Add and Remove buttons in a column between them. initializeCOGLists loads both
 * models and drops from the left any name already on the right. The button handlers then move the
 * selected names across by value and reselect them in the list they land in. Each move sets a
 * modified flag that the owner can read or reset, and getAvailableCOGList returns the right-hand
 * contents as strings.
 */
package org.drarimex.client.app.admin.component;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.drarimex.client.component.common.SortedListModel;

public class COGConfigJPanel extends JPanel {
    /**
     * Names not yet available; the Add and Remove handlers move a name between this model and
     * availableCOGListModel rather than copying it.
     */
    SortedListModel allCOGListModel = new SortedListModel();
    SortedListModel availableCOGListModel = new SortedListModel();
    /**
     * Set to true by any move in either direction; initializeCOGLists leaves it alone, and only
     * setModified clears it.
     */
    boolean bModified = false;

    /** Creates new form COGConfigJPanel */
    public COGConfigJPanel() {
        initComponents();
    }

    private void initComponents() {
        allCOGJPanel = new JPanel();
        allCOGJLabel = new JLabel();
        allCOGJScrollPane = new JScrollPane();
        allCOGJList = new JList();
        buttonJPanel = new JPanel();
        listOptionsJPanel = new JPanel();
        addJButton = new JButton();
        blankJLabel = new JLabel();
        removeJButton = new JButton();
        availableCOGJPanel = new JPanel();
        availableCOGJLabel = new JLabel();
        availableCOGJScrollPane = new JScrollPane();
        availableCOGJList = new JList();

        // Three columns left to right: the all-COGs list, the button column, and the
        // available-COGs list.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        allCOGJPanel.setLayout(new BoxLayout(allCOGJPanel, BoxLayout.Y_AXIS));

        allCOGJLabel.setAlignmentX(0.5F);
        allCOGJLabel.setText("All COGs");
        allCOGJLabel.setHorizontalAlignment(SwingConstants.CENTER);
        allCOGJPanel.add(allCOGJLabel);

        allCOGJList.setModel(allCOGListModel);
        allCOGJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        allCOGJScrollPane.setViewportView(allCOGJList);
        allCOGJScrollPane.setPreferredSize(new Dimension(235, 350));
        allCOGJScrollPane.setMinimumSize(new Dimension(235, 350));
        allCOGJPanel.add(allCOGJScrollPane);

        add(allCOGJPanel);

        GridBagLayout gridBagLayout1 = new GridBagLayout();
        GridBagConstraints gridBagConstraints1 = null;

        listOptionsJPanel.setLayout(gridBagLayout1);

        addJButton.setText("Add");
        addJButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addJButtonActionPerformed(evt);
                }
            });

        // Add sits at row 0; the spacer and Remove leave gridy at its default, so each goes in the
        // next row below, and fill BOTH stretches both buttons to the column's width.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.weighty = 0.0;
        gridBagLayout1.setConstraints(addJButton, gridBagConstraints1);
        listOptionsJPanel.add(addJButton);

        // A single space gives the spacer a text height, which makes the gap between Add and
        // Remove.
        blankJLabel.setText(" ");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.weighty = 0.0;
        gridBagLayout1.setConstraints(blankJLabel, gridBagConstraints1);
        listOptionsJPanel.add(blankJLabel);

        removeJButton.setText("Remove");
        removeJButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    removeJButtonActionPerformed(evt);
                }
            });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.0;
        gridBagConstraints1.weighty = 0.0;
        gridBagLayout1.setConstraints(removeJButton, gridBagConstraints1);
        listOptionsJPanel.add(removeJButton);

        TitledBorder titledBorder1 = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null);
        listOptionsJPanel.setBorder(titledBorder1);

        buttonJPanel.add(listOptionsJPanel);

        add(buttonJPanel);

        availableCOGJPanel.setLayout(new BoxLayout(availableCOGJPanel, BoxLayout.Y_AXIS));

        availableCOGJLabel.setAlignmentX(0.5F);
        availableCOGJLabel.setText("Available COGs");
        availableCOGJLabel.setHorizontalAlignment(SwingConstants.CENTER);
        availableCOGJPanel.add(availableCOGJLabel);

        availableCOGJList.setModel(availableCOGListModel);
        availableCOGJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        availableCOGJScrollPane.setViewportView(availableCOGJList);
        availableCOGJScrollPane.setPreferredSize(new Dimension(235, 350));
        availableCOGJScrollPane.setMinimumSize(new Dimension(235, 350));
        availableCOGJPanel.add(availableCOGJScrollPane);

        add(availableCOGJPanel);
	allCOGJLabel.getAccessibleContext().setAccessibleName("Available COGs label");
	allCOGJLabel.getAccessibleContext().setAccessibleDescription("Available COGs label");
	addJButton.getAccessibleContext().setAccessibleName("add button");
	addJButton.getAccessibleContext().setAccessibleDescription("add button");
	blankJLabel.getAccessibleContext().setAccessibleName("blank");
	blankJLabel.getAccessibleContext().setAccessibleDescription("blank");
	removeJButton.getAccessibleContext().setAccessibleName("remove button");
	removeJButton.getAccessibleContext().setAccessibleDescription("remove button");
	availableCOGJList.getAccessibleContext().setAccessibleName("list of availableCOG");
	availableCOGJList.getAccessibleContext().setAccessibleDescription("list of availableCOG");
	allCOGJList.getAccessibleContext().setAccessibleName("list of allCOG");
	allCOGJList.getAccessibleContext().setAccessibleDescription("list of allCOG");
    
	}

    private void addJButtonActionPerformed(ActionEvent evt) {
        // Selected names are copied out before anything is removed, because removing by index
        // would shift later rows: with rows 1 and 3 selected, removing row 1 first would move the
        // old row 3 to row 2.
        int [] arSelectedIndicies = allCOGJList.getSelectedIndices();
        int iNumOfElements = arSelectedIndicies.length;
        ArrayList alTempElements = new ArrayList();
        for (int i = 0; i < iNumOfElements; i++) {
            int iIndex = arSelectedIndicies [i];
            String sTempElement = allCOGListModel.get (iIndex).toString ();
            alTempElements.add (sTempElement);
        }

        int iTempSize = alTempElements.size ();
        // The flag is set inside the loop, so an empty selection moves nothing and leaves
        // bModified as it was.
        for (int i = 0; i < iTempSize; i++) {
            String sTempElement = alTempElements.get (i).toString ();
            allCOGListModel.removeElement (sTempElement);
            availableCOGListModel.addElement (sTempElement);
            bModified = true;
        }

        // Both selections are cleared before the moved names are reselected in the destination
        // list, so only those rows end up selected.
        allCOGJList.clearSelection ();
        availableCOGJList.clearSelection ();
        selectItems (this.availableCOGJList, alTempElements);
    }

    private void removeJButtonActionPerformed(ActionEvent evt) {
        // Mirror of the Add handler: selected names move from the available model back to the
        // all-COGs model and are then reselected there.
        int [] arSelectedIndicies = availableCOGJList.getSelectedIndices();
        int iNumOfElements = arSelectedIndicies.length;
        ArrayList alTempElements = new ArrayList();
        for (int i = 0; i < iNumOfElements; i++) {
            int iIndex = arSelectedIndicies [i];
            String sTempElement = availableCOGListModel.get (iIndex).toString ();
            alTempElements.add (sTempElement);
        }

        int iTempSize = alTempElements.size ();
        for (int i = 0; i < iTempSize; i++) {
            String sTempElement = alTempElements.get (i).toString ();
            availableCOGListModel.removeElement (sTempElement);
            bModified = true;
            allCOGListModel.addElement (sTempElement);
        }

        availableCOGJList.clearSelection ();
        allCOGJList.clearSelection ();
        selectItems (this.allCOGJList, alTempElements);

    }
    public boolean isModified () {
        return this.bModified;
    }
    public void setModified (boolean b) {
        bModified=b;
    }

    /**
     * Finds each moved name in the list's model by a case-insensitive text search, since this
     * class does not track the row where addElement placed it.
     */
    private void selectItems (JList list, ArrayList alElements) {
        ListModel lmTemp = list.getModel ();
        int iSize = lmTemp.getSize ();
        int iNumOfElements = alElements.size ();
        int [] arSelectedIndicies = new int [iNumOfElements];
        // The first match wins; a name with no match leaves its slot at 0, which selects the first
        // row, and an empty list selects nothing.
        for (int i = 0; i < iNumOfElements; i++) {
            String sElement = alElements.get (i).toString ();
            for (int j = 0; j < iSize; j ++) {
                String sTempElement = lmTemp.getElementAt (j).toString ();
                if (sTempElement.equalsIgnoreCase (sElement)) {
                    arSelectedIndicies [i] = j;
                    break;
                }
            }
        }

        list.setSelectedIndices (arSelectedIndicies);
    }

    /**
     * Adds to whatever the models already hold, since nothing is cleared first; each available
     * name is added on the right even if it is missing from the all-COGs list, and is removed on
     * the left only when present there.
     */
    public void initializeCOGLists (ArrayList alAllCOGs, ArrayList alAvailableCOGs) {
        int iAllCOGsSize = alAllCOGs.size ();
        int iAvailableCOGsSize = alAvailableCOGs.size ();
        for (int i = 0; i < iAllCOGsSize; i++) {
            allCOGListModel.addElement (alAllCOGs.get (i).toString ());
        }

        for (int i = 0; i < iAvailableCOGsSize; i++) {
            String sAvailableCOG = alAvailableCOGs.get (i).toString ();
            availableCOGListModel.addElement (sAvailableCOG);
            if (allCOGListModel.contains (sAvailableCOG)) {
                allCOGListModel.removeElement (sAvailableCOG);
            }
        }
    }

    /**
     * Builds a new ArrayList of the right-hand names in the model's current order, so changes to
     * the returned list do not reach the model.
     */
    public ArrayList getAvailableCOGList () {
        ArrayList alAvailableCOGList = new ArrayList ();
        int iSize = this.availableCOGListModel.size ();
        for (int i = 0; i < iSize; i++) {
            alAvailableCOGList.add (availableCOGListModel.get (i).toString ());
        }

        return alAvailableCOGList;
    }

    /**
     * Always a 5-pixel margin on every side, returned as a fresh Insets on each call.
     */
    public Insets getInsets () {
        return new Insets (5, 5, 5, 5);
    }

    // Variables declaration - do not modify
    private JPanel allCOGJPanel;
    private JLabel allCOGJLabel;
    private JScrollPane allCOGJScrollPane;
    private JList allCOGJList;
    private JPanel buttonJPanel;
    private JPanel listOptionsJPanel;
    private JButton addJButton;
    private JLabel blankJLabel;
    private JButton removeJButton;
    private JPanel availableCOGJPanel;
    private JLabel availableCOGJLabel;
    private JScrollPane availableCOGJScrollPane;
    private JList availableCOGJList;
    // End of variables declaration
}
