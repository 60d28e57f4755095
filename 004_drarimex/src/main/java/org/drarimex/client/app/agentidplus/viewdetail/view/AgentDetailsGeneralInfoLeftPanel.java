/*
 * Builds a read-only view of one agent record's general information: the primary name, a table of
 * synonyms, the primary identifier split into type and value fields, and a table of the remaining
 * identifiers. All of the work happens once, in the constructor, which sizes the widgets from the
 * screen width and then calls jbInit. The record must be set before jbInit runs, because jbInit
 * reads it. Identifiers are split by their priority flag: "Y" marks the primary one and "N" the
 * additional ones. The layout is one GridBagLayout of eight rows, with tighter spacing on screens
 * 700 pixels high or less.
 */
package org.drarimex.client.app.agentidplus.viewdetail.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentSynonym;

public class AgentDetailsGeneralInfoLeftPanel extends JPanel {
	private JLabel primaryNameLabel = new JLabel();
	private JLabel synonymsLabel = new JLabel();
	private JLabel primaryIdentifierLabel = new JLabel();
	private JLabel additionalIdentifiersLabel = new JLabel();
	private Border border1;
	private Border border2;
	private Border border3;
	private Border border4;
	private JTextField primaryNameField = new JTextField();
	private JTextField primaryIdTypeField = new JTextField();
	private JTextField primaryIdValueField = new JTextField();
	private RowHeaderSimpleTable synonymsTable;
	private RowHeaderSimpleTable additionalIdentifiersTable;
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * The constructor replaces this with half the screen width minus 120; 450 only holds until
	 * then.
	 */
	private int preferredWidth = 450;
	private int preferredHight = 24;

	// The record to be displayed
	public SoapAgentRecord agentRecord;

	public void setInformation(Object record) {
	}

	public void updateInformation() {
	}

	// Constructor
	public AgentDetailsGeneralInfoLeftPanel(SoapAgentRecord rec) {
		// Any exception from the toolkit or from jbInit, such as a null record or a null
		// identifier or synonym array, is printed and swallowed. That leaves a partly built panel.
		try {

			// Set record
			this.agentRecord = rec;

			// Set screen dimension
			preferredWidth = Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 120;

			// Example: a 1280-pixel-wide screen gives 1280 / 2 - 120 = 520, inside the 280 to 530
			// bounds set on the full-width widgets. Both height branches set 24, so row height
			// does not vary with screen height.
			if (Toolkit.getDefaultToolkit().getScreenSize().height > 800) {
				preferredHight = 24;
			} else {
				preferredHight = 24;
			}

			// Initiation
			jbInit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Initiation
	void jbInit() throws Exception {
		border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
		border2 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
		border3 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
		border4 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));

		primaryNameLabel.setMaximumSize(new Dimension(530, 24));
		primaryNameLabel.setMinimumSize(new Dimension(280, 24));
		primaryNameLabel.setPreferredSize(new Dimension(preferredWidth, preferredHight));
		primaryNameLabel.setText("Primary Agent Name:");
		primaryNameLabel.setVerticalAlignment(SwingConstants.BOTTOM);

		primaryNameField.setMaximumSize(new Dimension(530, 24));
		primaryNameField.setMinimumSize(new Dimension(280, 24));
		primaryNameField.setPreferredSize(new Dimension(preferredWidth, preferredHight));
		// The name is repeated as the tooltip, so a name wider than the field can still be read in
		// full on hover.
		primaryNameField.setText(agentRecord.getCagentrec_common_name());
		primaryNameField.setToolTipText(agentRecord.getCagentrec_common_name());
		primaryNameField.setEditable(false);
		primaryNameField.setBackground(Color.WHITE);

		synonymsLabel.setMaximumSize(new Dimension(530, 24));
		synonymsLabel.setMinimumSize(new Dimension(280, 24));
		synonymsLabel.setPreferredSize(new Dimension(preferredWidth, preferredHight));
		synonymsLabel.setText("Synonym Agent Names:");
		synonymsLabel.setVerticalAlignment(SwingConstants.BOTTOM);

		primaryIdentifierLabel.setMaximumSize(new Dimension(530, 24));
		primaryIdentifierLabel.setMinimumSize(new Dimension(280, 24));
		primaryIdentifierLabel.setPreferredSize(new Dimension(preferredWidth, preferredHight));
		primaryIdentifierLabel.setText("Primary Identifier:");
		primaryIdentifierLabel.setVerticalAlignment(SwingConstants.BOTTOM);

		primaryIdTypeField.setMaximumSize(new Dimension(255, 24));
		primaryIdTypeField.setMinimumSize(new Dimension(135, 24));
		// The type and value fields split the row unevenly. With preferredWidth 520, the type
		// field prefers 230 and the value field 290, which together make the 520 used by
		// full-width rows.
		primaryIdTypeField.setPreferredSize(new Dimension(preferredWidth / 2 - 30, preferredHight));
		primaryIdTypeField.setEditable(false);
		primaryIdTypeField.setBackground(Color.WHITE);

		primaryIdValueField.setMaximumSize(new Dimension(265, 24));
		primaryIdValueField.setMinimumSize(new Dimension(135, 24));
		primaryIdValueField.setPreferredSize(new Dimension(preferredWidth / 2 + 30, preferredHight));
		primaryIdValueField.setEditable(false);
		primaryIdValueField.setBackground(Color.WHITE);

		SoapAgentIdentifier[] ids = agentRecord.getSoapAgentIdentifiers();
		// Only the first identifier whose flag equals "Y", ignoring case, fills the primary
		// fields. If none is flagged they stay empty, and a null flag throws and ends jbInit
		// early.
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].getCident_priflag().equalsIgnoreCase("Y")) {
				primaryIdTypeField.setText(ids[i].getCidenttype_name());
				primaryIdTypeField.setToolTipText(ids[i].getCidenttype_desc());
				primaryIdValueField.setText(ids[i].getCident_value());
				primaryIdValueField.setToolTipText(ids[i].getCident_value());
				break;
			}
		}

		additionalIdentifiersLabel.setMaximumSize(new Dimension(530, 24));
		additionalIdentifiersLabel.setMinimumSize(new Dimension(280, 24));
		additionalIdentifiersLabel.setPreferredSize(new Dimension(preferredWidth, preferredHight));
		additionalIdentifiersLabel.setText("Additional Identifiers:");
		additionalIdentifiersLabel.setVerticalAlignment(SwingConstants.BOTTOM);

		SoapAgentSynonym[] al = agentRecord.getSoapAgentSynonyms();
		String[] vl1 = new String[al.length];
		String[] vl2 = new String[al.length];
		// Types and names go into two parallel arrays indexed like the record's synonym array, so
		// entry i of each belongs to the same synonym. No synonyms gives zero-length arrays.
		for (int i = 0; i < al.length; i++) {
			vl1[i] = al[i].getCsynonym_type();
			vl2[i] = al[i].getCsynonym_name();
		}
		// The type and name arrays are passed again in the last two positions, where the
		// additional-identifier table below passes descriptions and values instead.
		synonymsTable = new RowHeaderSimpleTable(null, vl1, vl2, vl1, vl2);
		synonymsTable.setMaximumSize(new Dimension(530, 160));
		synonymsTable.setMinimumSize(new Dimension(280, 30));
		synonymsTable.setPreferredSize(new Dimension(preferredWidth, 120));

		// These arrays are sized for every identifier, because the number of non-primary ones is
		// only known after the loop. cnt counts the slots actually filled.
		String name[] = new String[ids.length];
		String value[] = new String[ids.length];
		String tool[] = new String[ids.length];
		int cnt=0;

		for (int i = 0; i < ids.length; i++) {
			// An identifier flagged neither "Y" nor "N" appears in neither the primary fields nor
			// this table.
			if (ids[i].getCident_priflag().equalsIgnoreCase("N")) {
				name[cnt]=ids[i].getCidenttype_name();
				value[cnt]=ids[i].getCident_value();
				tool[cnt]=ids[i].getCidenttype_desc();
				cnt++;
			}
		}

		// Copying only the first cnt entries drops the unfilled tail. Five identifiers with one
		// primary give cnt 4 and arrays of length 4, so no null entries reach the table.
		String l1[]= new String[cnt];
		String l2[]= new String[cnt];
		String l3[]= new String[cnt];
		System.arraycopy(name, 0, l1, 0, cnt);
		System.arraycopy(value, 0, l2, 0, cnt);
		System.arraycopy(tool, 0, l3, 0, cnt);
		// Values are passed second and fifth and type descriptions fourth, each at the same index
		// as its type name.
		additionalIdentifiersTable = new RowHeaderSimpleTable(null, l1, l2, l3, l2);
		additionalIdentifiersTable.setMaximumSize(new Dimension(530, 160));
		additionalIdentifiersTable.setMinimumSize(new Dimension(280, 30));
		additionalIdentifiersTable.setPreferredSize(new Dimension(preferredWidth, 120));

		this.setLayout(gridBagLayout1);

		// Rows from the top are: name label 0, name field 1, synonym label 2, synonym table 3,
		// identifier label 4, type and value fields 5, additional label 6, additional table 7.
		// Only the two tables have vertical weight 0.3, so they take any extra height.
		if (Toolkit.getDefaultToolkit().getScreenSize().height > 700) {
			this.add(primaryNameLabel,
					new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
			this.add(additionalIdentifiersLabel,
					new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
			this.add(primaryIdTypeField,
					new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
			// Type and value share row 5 in columns 0 and 1, with facing 5-pixel insets that leave
			// a 10-pixel gap between them. Every other widget spans both columns.
			this.add(primaryIdValueField,
					new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));
			this.add(primaryIdentifierLabel,
					new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
			this.add(primaryNameField,
					new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
			this.add(synonymsLabel,
					new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
			this.add(synonymsTable,
					new GridBagConstraints(0, 3, 2, 1, 0.0, 0.3, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
			this.add(additionalIdentifiersTable,
					new GridBagConstraints(0, 7, 2, 1, 0.0, 0.3, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
			// A lowered etched outline wraps 5 pixels of padding above and below and 10 pixels at
			// the sides.
			this.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.white, new Color(148, 145, 140)),
					BorderFactory.createEmptyBorder(5, 10, 5, 10)));
		} else {
			// On screens 700 pixels high or less the grid stays the same, but negative bottom
			// insets pull rows 5 pixels closer together, and the border keeps only 5 pixels of
			// bottom padding.
			this.add(primaryNameLabel,
					new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
			this.add(additionalIdentifiersLabel,
					new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
			this.add(primaryIdTypeField,
					new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, -5, 5), 0, 0));
			this.add(primaryIdValueField,
					new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, -5, 0), 0, 0));
			this.add(primaryIdentifierLabel,
					new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
			this.add(primaryNameField,
					new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, -5, 0), 0, 0));
			this.add(synonymsLabel,
					new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
			this.add(synonymsTable,
					new GridBagConstraints(0, 3, 2, 1, 0.0, 0.3, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, -5, 0), 0, 0));
			this.add(additionalIdentifiersTable,
					new GridBagConstraints(0, 7, 2, 1, 0.0, 0.3, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			this.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.white, new Color(148, 145, 140)),
					BorderFactory.createEmptyBorder(0, 0, 5, 0)));
		}

	}
}
