/*
 * Builds the filter form for the agent quick find: six editable combo lists for synonym, CAS, EC,
 * RTECS, UN and any identifier, each under its label in a two-row grid, with a Filter button at
 * the end. Sizes and paddings scale with screen height through preferredHeight, which the
 * constructor sets before jbInit lays out the components. Pressing the button calls doFilter,
 * which collects the editor texts into a map keyed agent_* and passes an EventRequest to the
 * RequestProcessor held in the HTTP session. The session comes from the parent AgentFindPanel and
 * also provides the desktop frame whose status text frames the request.
 */
package org.drarimex.client.app.agentidplus.quickfind.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.agentidplus.common.control.AgentIdNameMapping;
import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.RequestProcessor;
import org.drarimex.client.component.common.JComboList;
import org.drarimex.client.desktop.CMISDesktopJFrame;

public class AgentFindFilterPanel extends JPanel implements ActionListener
{
    private AgentFindPanel parentPanel;
    /**
     * Copied from the parent panel in the constructor. doFilter looks up both "CmisClientDesktop"
     * and "RequestProcessor" in it.
     */
    public HttpSession httpSession;
    private JPanel filterOptionPanel = new JPanel();
    private JPanel spacerPanel = new JPanel();
    private JLabel synonymLabel = new JLabel();

    private JComboList synonymComboList = new JComboList();
    private JLabel casLabel = new JLabel();
    private JComboList casComboList = new JComboList();
    private JLabel ecLabel = new JLabel();
    private JComboList ecComboList = new JComboList();
    private JLabel rtecsLabel = new JLabel();
    private JComboList rtecsComboList = new JComboList();
    private JLabel unLabel = new JLabel();
    private JComboList unComboList = new JComboList();
    private JButton filterButton = new JButton();
    private JComboList anyIdComboList = new JComboList();
    private JLabel idLabel = new JLabel();
    private Border border1;
    private TitledBorder titledBorder1;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Replaced in the constructor according to screen height, before any size derived from it is
     * computed.
     */
    private int preferredHeight = 30;

    public AgentFindFilterPanel(AgentFindPanel _panel) {
        try
        {
            parentPanel = _panel;
                    httpSession = parentPanel.httpSession;
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // The thresholds are strict, so a 1024-pixel-tall screen gives 40, a 900-pixel one
            // gives 30, and an 800-pixel one falls through to 25.
            if (screenSize.height > 1100) {
                preferredHeight = 50;
            } else if (screenSize.height > 1000) {
                preferredHeight = 40;
            } else if (screenSize.height > 800) {
                preferredHeight = 30;
            } else if (screenSize.height > 700) {
                preferredHeight = 25;
            } else {
                preferredHeight = 20;
            }
            // Runs after preferredHeight is known, because the field widths and paddings in jbInit
            // depend on it.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(border1, "Filter Option");
        synonymLabel.setMaximumSize(new Dimension(90, 18));
        synonymLabel.setMinimumSize(new Dimension(90, 18));
        synonymLabel.setPreferredSize(new Dimension(90, 18));
        synonymLabel.setText("Synonym Name");
        synonymLabel.setToolTipText("Including Primary Agent Name");
        filterOptionPanel.setLayout(gridBagLayout1);

        casLabel.setMaximumSize(new Dimension(80, 18));
        casLabel.setMinimumSize(new Dimension(80, 18));
        casLabel.setPreferredSize(new Dimension(80, 18));
        casLabel.setText("CAS");
        casLabel.setToolTipText("Chemical Abstracts Number");

        ecLabel.setMaximumSize(new Dimension(80, 18));
        ecLabel.setMinimumSize(new Dimension(80, 18));
        ecLabel.setPreferredSize(new Dimension(80, 18));
        ecLabel.setText("EC");
        ecLabel.setToolTipText("European Chemical Number");

        rtecsLabel.setMaximumSize(new Dimension(80, 18));
        rtecsLabel.setMinimumSize(new Dimension(80, 18));
        rtecsLabel.setPreferredSize(new Dimension(80, 18));
        rtecsLabel.setText("RTECS");
        rtecsLabel.setToolTipText("Registry of Toxic Effects of Chemical Substances");

        unLabel.setMaximumSize(new Dimension(80, 18));
        unLabel.setMinimumSize(new Dimension(80, 18));
        unLabel.setPreferredSize(new Dimension(80, 18));
        unLabel.setText("UN");
        unLabel.setToolTipText("United Nations Substance Number");

        filterButton.setFont(new Font("Dialog", Font.BOLD, 12));
        filterButton.setMaximumSize(new Dimension(80, 24));
        filterButton.setMinimumSize(new Dimension(50, 24));
        filterButton.setPreferredSize(new Dimension(60, 24));
        filterButton.setText("Filter");

        idLabel.setMaximumSize(new Dimension(80, 18));
        idLabel.setMinimumSize(new Dimension(80, 18));
        idLabel.setPreferredSize(new Dimension(80, 18));
        idLabel.setText("Any ID");
        idLabel.setToolTipText("Including CAS, DOT, EC, EINECS, GUIDE, ICSC, RTECS, and UN");
        filterOptionPanel.setBorder(titledBorder1);

        // Preferred field width is 120 at preferredHeight 20, 130 at 25, 140 at 30, 160 at 40 and
        // 180 at 50, which reaches the 180 maximum set below.
        int size3 = 80+preferredHeight*2;

        synonymComboList.setMaximumSize(new Dimension(180, 24));
        synonymComboList.setMinimumSize(new Dimension(90, 24));
        synonymComboList.setPreferredSize(new Dimension(size3, 24));
        casComboList.setMaximumSize(new Dimension(180, 24));
        casComboList.setMinimumSize(new Dimension(90, 24));
        casComboList.setPreferredSize(new Dimension(size3, 24));
        ecComboList.setMaximumSize(new Dimension(180, 24));
        ecComboList.setMinimumSize(new Dimension(90, 24));
        ecComboList.setPreferredSize(new Dimension(size3, 24));
        rtecsComboList.setMaximumSize(new Dimension(180, 24));
        rtecsComboList.setMinimumSize(new Dimension(90, 24));
        rtecsComboList.setPreferredSize(new Dimension(size3, 24));
        unComboList.setMaximumSize(new Dimension(180, 24));
        unComboList.setMinimumSize(new Dimension(90, 24));
        unComboList.setPreferredSize(new Dimension(size3, 24));
        anyIdComboList.setMaximumSize(new Dimension(180, 24));
        anyIdComboList.setMinimumSize(new Dimension(90, 24));
        anyIdComboList.setPreferredSize(new Dimension(size3, 24));
        synonymComboList.allowAdds(true);
        casComboList.allowAdds(true);
        ecComboList.allowAdds(true);
        rtecsComboList.allowAdds(true);
        unComboList.allowAdds(true);
        anyIdComboList.allowAdds(true);
        // This panel is the only listener, and the filter button is the only component it is added
        // to.
        filterButton.addActionListener(this);

        int topPadding;
        // Top inset above the labels: 20 for preferredHeight 30 and up, 10 at 25, and 6 at 20.
        if(preferredHeight>25){
            topPadding = 20;
        }else if(preferredHeight==25){
            topPadding = 10;
        }
        else {
            topPadding = 6;
        }
        // Labels sit in grid row 0 and combo lists in row 1, one column per field in the order
        // synonym, CAS, EC, RTECS, UN and any ID.
        filterOptionPanel.add(synonymLabel,	    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
				new Insets(topPadding,16, 0, 0), 0, 0));
        filterOptionPanel.add(synonymComboList,		new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 10, 10,0), 0, 0));
       filterOptionPanel.add(casComboList,		new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 10, 10,0), 0, 0));
        filterOptionPanel.add(casLabel,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
				new Insets(topPadding,14, 0, 0), 0, 0));
        filterOptionPanel.add(ecComboList,		new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 10, 10,0), 0, 0));
        filterOptionPanel.add(ecLabel,   new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
				new Insets(topPadding,14, 0, 0), 0, 0));
        filterOptionPanel.add(rtecsComboList,		new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 10, 10,0), 0, 0));
        filterOptionPanel.add(rtecsLabel,   new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
				new Insets(topPadding,14, 0, 0), 0, 0));
        filterOptionPanel.add(unComboList,		new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 10, 10,0), 0, 0));
        filterOptionPanel.add(unLabel,   new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
				new Insets(topPadding,14, 0, 0), 0, 0));
        filterOptionPanel.add(anyIdComboList,		new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 10, 10,0), 0, 0));
        filterOptionPanel.add(idLabel,   new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
				new Insets(topPadding,14, 0, 0), 0, 0));
        // Only this cell has nonzero weightx, so any extra width goes to column 6. The VERTICAL
        // fill keeps the button from stretching sideways, and ipadx 23 adds to its width.
        filterOptionPanel.add(filterButton,		new GridBagConstraints(6, 1, 1, 1, 0.1, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
				new Insets(2, 10, 10,10), 23, 0));
        this.setLayout(new GridBagLayout());
        // Sets the height of the empty spacerPanel below the filters. It is 30 for
        // preferredHeight 40 or 50, 15 at 30, 10 at 25 and stays 0 at 20.
        int topPadding2=0;
        if(preferredHeight>=40){
        	topPadding2 = 30;
        }
        else if(preferredHeight==30){
        	topPadding2 = 15;
        }
        else if(preferredHeight==25){
        	topPadding2 = 10;
        }

        // A minimum height of 0 lets the spacer collapse when space is short, while its preferred
        // and maximum heights follow topPadding2.
        spacerPanel.setPreferredSize(new Dimension(600,topPadding2));
        spacerPanel.setMinimumSize(new Dimension(600,0));
        spacerPanel.setMaximumSize(new Dimension(1600,topPadding2));

        // The filter row and the spacer both have weightx 1.0 and fill BOTH, so they stretch to
        // the panel's width; with weighty 0, neither takes extra height.
        add(filterOptionPanel,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        add(spacerPanel,new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
               new Insets(0, 0, 0, 0), 0, 0));






        // These set names for assistive technologies; the fields themselves get no accessible
        // names here.
        synonymLabel.getAccessibleContext().setAccessibleName("label for synonym name");
         synonymLabel.getAccessibleContext().setAccessibleDescription("label for synonym name");
         casLabel.getAccessibleContext().setAccessibleName("cas label");
         casLabel.getAccessibleContext().setAccessibleDescription("cas label");
         rtecsLabel.getAccessibleContext().setAccessibleName("rtesc label");
         rtecsLabel.getAccessibleContext().setAccessibleDescription("rtesc label");
         unLabel.getAccessibleContext().setAccessibleName("UN lable");
         unLabel.getAccessibleContext().setAccessibleDescription("UN lable");
         ecLabel.getAccessibleContext().setAccessibleName("EC lable");
         ecLabel.getAccessibleContext().setAccessibleDescription("EC lable");
         filterButton.getAccessibleContext().setAccessibleName("filter button");
         filterButton.getAccessibleContext().setAccessibleDescription("filter button");
         idLabel.getAccessibleContext().setAccessibleName("id Label");
         idLabel.getAccessibleContext().setAccessibleDescription("id Label");

    }
    /**
     * Sends the current text of every field, including empty text, and sets the status to "Ready"
     * after processRequest returns.
     */
    public void doFilter(){
        CMISDesktopJFrame clientFrame = (CMISDesktopJFrame)httpSession.getAttribute("CmisClientDesktop");
        clientFrame.setStatusText("please wait......");

        // There is one key per field; the keys are fixed strings that the request handler receives
        // inside the EventRequest.
        Map paramMap = new HashMap();

        paramMap.put("agent_synonym",synonymComboList.getEditorText());
        paramMap.put("agent_cas",casComboList.getEditorText());
        paramMap.put("agent_ec",ecComboList.getEditorText());
        paramMap.put("agent_rtecs",rtecsComboList.getEditorText());
        paramMap.put("agent_un",unComboList.getEditorText());
        paramMap.put("agent_anyid",anyIdComboList.getEditorText());

        RequestProcessor reqProcessor = (RequestProcessor)httpSession.
                getAttribute("RequestProcessor");
        // "AgentId_QuickFind" and GET_SOAPAGENTNOMENCLATURES_LIST are passed with the parameters,
        // so the session's RequestProcessor decides what the filter does.
        reqProcessor.processRequest(new EventRequest(httpSession,
                "AgentId_QuickFind",
                AgentIdNameMapping.GET_SOAPAGENTNOMENCLATURES_LIST
                , paramMap));

        ((CMISDesktopJFrame)httpSession.getAttribute("CmisClientDesktop")).setStatusText("Ready");

    }
    /**
     * Since the filter button is the only registered source, checking for a JButton is enough to
     * identify it.
     */
    public void actionPerformed(ActionEvent event){
        if(event.getSource() instanceof JButton)
            doFilter();
    }
}
