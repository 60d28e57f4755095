/*
 * Pairs a text label with an editable combo list in a two-row panel, used to pick or type a filter
 * value. The three constructors differ only in whether they set the label text and whether they
 * seed the combo list from an ArrayList. All three finish with the same layout step.
 */
package org.drarimex.client.app.tie;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarimex.client.component.common.JComboList;

public class TIEFilterCategory extends JPanel {
  public JComboList jcl = new JComboList();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  public JLabel jLblFilter = new JLabel();
  /**
   * Null unless the list-seeding constructor ran; in that case it holds a copy of that list's
   * entries in their original order.
   */
  public Vector vList = null;

  public TIEFilterCategory() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public TIEFilterCategory(String Text) {
    jLblFilter.setText(Text);
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Copies the ArrayList element by element into a new Vector and replaces the default combo list
   * with one built from it. ar_ must be non-null: the copy runs outside the try, so a null list
   * throws from the constructor.
   */
  public TIEFilterCategory(String Text, ArrayList ar_) {
    jLblFilter.setText(Text);
    vList = new Vector();
    for(int i = 0; i < ar_.size(); i++) {
      vList.addElement(ar_.get(i));
    }
    jcl = new JComboList(vList);
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The label spans both columns of row 0, and the combo list spans row 1 with weightx 0.9, so the
   * combo list takes the panel's horizontal space. The combo is made editable so that values can
   * be typed as well as chosen.
   */
  private void jbInit() throws Exception {
    jcl.allowAdds(true);
    jcl.setMinimumSize(new Dimension(50, 22));
    jcl.setPreferredSize(new Dimension(100, 22));
    jcl.setEditable(true);
    this.setLayout(gridBagLayout1);
    this.add(jLblFilter,
             new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                                    , GridBagConstraints.WEST,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 5, 0, 0), 0, 0));
    this.add(jcl, new GridBagConstraints(0, 1, 2, 1, 0.9, 0.0
                                         , GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 0, 0, 0), 21, 0));
  }

}
