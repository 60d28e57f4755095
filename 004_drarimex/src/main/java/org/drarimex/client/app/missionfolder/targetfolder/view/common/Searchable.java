/*
 * Contract for panels that search using a button-group choice and a text field, and that report
 * their searchable fields.
 */
package org.drarimex.client.app.missionfolder.targetfolder.view.common;

import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JTextField;

public interface Searchable {
    public void search(ButtonGroup buttonGroup1, JTextField editSearch);

    public Vector getSearchFields();
}
