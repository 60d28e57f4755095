/*
 * Arranges four labelled filter fields in a two-row grid, with the Filter button spanning both
 * rows at the right. The panel doesn't act on its button: callers attach listeners and call
 * getFilteredCogs. That method packs the trimmed field values into a criteria object, sends it in
 * a request message together with the operator's COG id, and blocks until the correlated reply
 * arrives. The reply's "data" property is returned as the result.
 */
package org.drarimex.client.component.common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.dl.msg.DistributionListOperationRequestMsg;
import org.drarimex.common.tie.StateCode;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * Fields to filter the COG list by name, city, state and zip code, and the Filter button. The
 * filtered COGs (TIESimpleCOG) come from the distribution list service ("getAllCOGs" with the
 * criteria), leaving out the operator's own COG.
 */
public class COGFilterSelectionPanel extends JPanel
{
    /**
     * One static logger, named "CMIS", shared by all instances.
     */
    private static Logger logger = Logger.getLogger("CMIS");

    private CMISServicesProxy cmisServicesProxy;
    private CMISOperator cmisOperator;

    private JTextField nameJTextField = new JTextField(15);
    private JTextField cityJTextField = new JTextField(15);
    private JStateCodeComboBox stateJComboBox = new JStateCodeComboBox();
    private JTextField zipJTextField = new JTextField(8);
    private JButton filterJButton = new JButton("Filter");

    public COGFilterSelectionPanel(CMISServicesProxy cmisServicesProxy, CMISOperator cmisOperator)
    {
        this.cmisServicesProxy = cmisServicesProxy;
        this.cmisOperator = cmisOperator;

        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder("Filter COGs"));
        // Grid positions given as (x, y): name at 0,0 and zip at 2,0 on the top row, city at 0,1
        // and state at 2,1 below; each label goes at x and its field at x + 1.
        addField("COG Name: ", nameJTextField, 0, 0);
        addField("City: ", cityJTextField, 0, 1);
        addField("State: ", stateJComboBox, 2, 1);
        addField("Zip Code: ", zipJTextField, 2, 0);
        // Placed at column 4 with gridheight 2, the button is centred beside both rows; the wider
        // left inset sets it apart from the zip and state fields.
        add(filterJButton, new GridBagConstraints(4, 0, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(2, 8, 2, 2), 0, 0));
        filterJButton.getAccessibleContext().setAccessibleDescription("filter COGs button");
    }

    private void addField(String text, javax.swing.JComponent field, int x, int y)
    {
        JLabel label = new JLabel(text);
        label.setLabelFor(field);
        add(label, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        add(field, new GridBagConstraints(x + 1, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * The panel registers no listener of its own, so pressing Filter does nothing until a caller
     * adds one here.
     */
    public void addFilterButtonListener(ActionListener listener)
    {
        filterJButton.addActionListener(listener);
    }

    public void removeFilterButtonListener(ActionListener listener)
    {
        filterJButton.removeActionListener(listener);
    }

    private COGFilterSelectionCriteria getCriteria()
    {
        Object state = stateJComboBox.getSelectedItem();
        // An unselected state becomes a StateCode with an empty first value; trimming sends a
        // blank field as an empty string rather than spaces.
        return new COGFilterSelectionCriteria(nameJTextField.getText().trim(), cityJTextField.getText().trim(),
            new StateCode(state == null ? "" : state.toString(), ""), zipJTextField.getText().trim());
    }

    /**
     * Returns the COGs matching the fields, null when the server can't be asked.
     */
    public Vector getFilteredCogs()
    {
        try
        {
            DistributionListOperationRequestMsg msg = new DistributionListOperationRequestMsg();
            msg.setStringProperty("type", "getAllCOGs");
            msg.setLongProperty("cogId", cmisOperator.getCOGID());
            msg.setObjectProperty("cogCriteria", getCriteria());
            // Blocks the calling thread while waiting for the reply; on the Swing event thread the
            // window stops repainting until the reply comes.
            CorrelatedReplyMsg reply = cmisServicesProxy.sendMessageAndWait(msg);
            // A null reply returns null, as a transport failure does; the "data" property is cast
            // to Vector.
            return (reply == null) ? null : (Vector)reply.getObjectProperty("data");
        }
        catch (TransportException e)
        {
            // The failure is logged as a warning and not rethrown, so callers have to check the
            // result for null.
            logger.warning("Unable to retrieve the filtered COGs. - " + e);
            return null;
        }
    }
}
