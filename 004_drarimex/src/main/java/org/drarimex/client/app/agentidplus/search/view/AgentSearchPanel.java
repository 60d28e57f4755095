/*
 * Lays out the search view as a criteria panel above a results panel and keeps both in step with
 * the session. The constructor builds the sub-panels, registers itself with the session's
 * ModelUpdateNotifier under four keys, and then asks the criteria panel to populate names. Each
 * notification runs performUpdate. It reads the four matching session attributes and forwards one
 * of them, chosen by which are set, either to the criteria panel or, for the agent nomenclature
 * list, to the bottom panel's table.
 */
package org.drarimex.client.app.agentidplus.search.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.drarimex.client.app.agentidplus.common.control.ModelUpdateListener;
import org.drarimex.client.app.agentidplus.common.control.ModelUpdateNotifier;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.interopserver.beans.agendId.SoapAgentNomenclatures;

public class AgentSearchPanel extends JPanel implements ModelUpdateListener {
    // provide access to all beans in the session
    public HttpSession httpSession;

    /**
     * Starts as an empty array, not null. Only performUpdate replaces it, when the session holds a
     * nomenclature list, just before the bottom panel's table is refreshed.
     */
    public SoapAgentNomenclatures[] soapAgentNomenclatures = new SoapAgentNomenclatures[0];

    //--------------------------------------------------
    // VIEW BEANS and open item dialogs on this View
    //--------------------------------------------------
    public AgentSearchIFrame parentFrame = null;
    public AgentSearchCriteriaPanel topPanel = null;
    /**
     * AgentSearchIFrame reaches synIFrame and the open actions through this field. It must
     * therefore be set before that frame's listeners or menu actions fire.
     */
    public AgentSearchBottomPanel bottomPanel = null;
    //--------------------------------------------------

    private int preferredInset = 20;

    private Border border;

    /**
     * Leaves parentFrame, httpSession and both sub-panels null, and registers nothing with the
     * notifier.
     */
    public AgentSearchPanel() {
        super();
    }

public AgentSearchPanel(AgentSearchIFrame parentFrame) {
    super();
    this.parentFrame = parentFrame;
    // Relies on the frame having stored its session already, since the value comes from
    // getHttpSession.
    this.httpSession = parentFrame.getHttpSession();

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Screen height picks the inset: above 800 gives 15, 701 to 800 gives 10, and anything lower
    // gives 0. A 768-pixel-high screen gets 10, replacing the initial 20.
    if (screenSize.height > 800) { preferredInset = 15; }
    else if (screenSize.height > 700) { preferredInset = 10; }
    else { preferredInset = 0; }

    // jbInit runs before registration, so topPanel and bottomPanel exist by the time any
    // notification reaches performUpdate.
    jbInit();

    // register itself as a listener for updates in model
    ((ModelUpdateNotifier)httpSession.getAttribute("ModelUpdateNotifier")).addListener("search_soap_agent_nomenclatures_list", this);
    ((ModelUpdateNotifier)httpSession.getAttribute("ModelUpdateNotifier")).addListener("search_criteria_names", this);
    ((ModelUpdateNotifier)httpSession.getAttribute("ModelUpdateNotifier")).addListener("search_criteria_values", this);
    ((ModelUpdateNotifier)httpSession.getAttribute("ModelUpdateNotifier")).addListener("search_criteria_conditions", this);

    // Called after all four registrations, so any session update it triggers for these keys
    // reaches performUpdate.
    topPanel.doPopulateNames();

    ((CMISDesktopJFrame)httpSession.getAttribute("CmisClientDesktop")).setStatusText("Ready");
}

void jbInit() {
    // create the panels
    this.topPanel = new AgentSearchCriteriaPanel(this);
    this.bottomPanel = new AgentSearchBottomPanel(this);

    // set the layout
    border = BorderFactory.createEmptyBorder(5, 24, 5, 24);
    setBorder(border);
    this.setLayout(new GridBagLayout());

    JPanel space = new JPanel();
    space.setMaximumSize(new Dimension(300,15));
    space.setMinimumSize(new Dimension(300,0));
    space.setPreferredSize(new Dimension(300,10));

    // add the panels
    this.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, .50
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH
                , new java.awt.Insets(0, 0, 0, 0)
                , 0, 0));

    // The vertical weights .50, .04 and .50 split spare height in proportion. For example, 104
    // spare pixels go 50 to the criteria panel, 4 to the spacer and 50 to the bottom panel. The
    // spacer stretches only horizontally.
    this.add(space, new GridBagConstraints(0, 1, 1, 1, 1.0, .04
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                , new java.awt.Insets(0, 0, 0, 0)
                , 0, 0));

    this.add(bottomPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, .50
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH
                , new java.awt.Insets(0, 0, 0, 0)
                , 0, 0));

    // Shows the owning frame while it is still being built. The frame adds this panel to its
    // content pane only after this constructor returns.
    parentFrame.setVisible(true);
}
/**
 * Performs the update from notification.
 */
public void performUpdate() {

    try { // update the view from the session attributes
        Object[] so_search_criteria_names_list, so_search_criteria_values_list, so_search_criteria_conditions_list;
        SoapAgentNomenclatures[] so_soap_agent_nomenclatures_list;

        // Each attribute is cast to its array type. A value of another type throws
        // ClassCastException, which the catch prints without updating anything.
        so_search_criteria_names_list      = (Object[])httpSession.getAttribute("search_criteria_names");
        so_search_criteria_values_list     = (Object[])httpSession.getAttribute("search_criteria_values");
        so_search_criteria_conditions_list = (Object[])httpSession.getAttribute("search_criteria_conditions");
        so_soap_agent_nomenclatures_list   = (SoapAgentNomenclatures[])httpSession.getAttribute("search_soap_agent_nomenclatures_list");

        // The branches form a precedence: the nomenclature list wins whenever present, then
        // conditions, then values, and names are used only when the other three are all null. For
        // example, names and values set with the rest null takes the values branch. All four null
        // changes nothing.
        if ((so_search_criteria_names_list != null) && (so_search_criteria_values_list == null) && (so_search_criteria_conditions_list == null) && (so_soap_agent_nomenclatures_list == null)) {
            topPanel.setCriteriaNames(so_search_criteria_names_list);
        }
        else if ((so_search_criteria_values_list != null) && (so_search_criteria_conditions_list == null) && (so_soap_agent_nomenclatures_list == null)) {
            topPanel.setCriteriaValues(so_search_criteria_values_list);
        }
        else if ((so_search_criteria_conditions_list != null) && (so_soap_agent_nomenclatures_list == null)) {
            topPanel.setCriteriaConditions(so_search_criteria_conditions_list);
        }
        else if (so_soap_agent_nomenclatures_list != null) {
            soapAgentNomenclatures = so_soap_agent_nomenclatures_list;
            bottomPanel.updateTableModel();
        }
    }

    catch (Exception e) {e.printStackTrace();}
}
}
