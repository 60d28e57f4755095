/*
 * Builds the filter bar for the archived agent list: six editable combo boxes (synonym, CAS, EC,
 * RTECS, UN and any identifier), each under a label on a two-row grid, plus a Filter button. The
 * constructor picks preferredHeight once from the screen height, and jbInit derives combo widths,
 * label gaps and spacer height from it. Pressing Filter calls doFilter, which collects the six
 * combo texts into a map and sends them as an "AgentId_Archive" request through the
 * RequestProcessor held in the session. The desktop status text shows a wait message while the
 * request runs.
 */
package org.drarimex.client.app.agentidplus.archive.view;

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

import javax.servlet.http.HttpSession;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.drarimex.client.app.agentidplus.common.control.EventRequest;
import org.drarimex.client.app.agentidplus.common.control.RequestProcessor;
import org.drarimex.client.component.common.JComboList;
import org.drarimex.client.desktop.CMISDesktopJFrame;

public class AgentArchiveFilterPanel extends JPanel implements ActionListener
{
	/**
	 * Read only in the constructor, to take its httpSession.
	 */
	private AgentArchivePanel parentPanel;
	/**
	 * Copied from the parent panel, which must already hold a session carrying "CmisClientDesktop"
	 * and "RequestProcessor".
	 */
	public   HttpSession      httpSession;
	
  
	private   JPanel          filterPanel     = new JPanel();
	private   JPanel          spacerPanel     = new JPanel();
  private   JLabel          synonymLabel    = new JLabel();
  private   JComboList      synonymCombo    = new JComboList();
  private   JLabel          casLabel        = new JLabel();
  private   JComboList      casCombo        = new JComboList();
  private   JLabel          ecLabel         = new JLabel();
  private   JComboList      ecCombo         = new JComboList();
  private   JLabel          rtecsLabel      = new JLabel();
  private   JComboList      rtecsCombo      = new JComboList();
  private   JLabel          unLabel         = new JLabel();
  private   JComboList      unCombo         = new JComboList();
  private   JButton         filterButton    = new JButton();
  private   JComboList      anyIdCombo      = new JComboList();
  private   JLabel          idLabel         = new JLabel();

  
  private   Border          border;
  private   TitledBorder    titledBorder;
	private   GridBagLayout   gridBagLayout = new GridBagLayout();

  /**
   * Starts at 30 and is replaced in the constructor by 20, 25, 30, 40 or 50, chosen from the
   * screen height.
   */
  private   int          preferredHeight = 30;



	public AgentArchiveFilterPanel(AgentArchivePanel parentPanel)
	{
		try
		{
			this.parentPanel = parentPanel;
			httpSession = parentPanel.httpSession;
      // Thresholds are strict: a 1080-pixel-high screen gives 40 and a 768-pixel one gives 25.
      // Exactly 800 also gives 25, since 800 is not above 800.
      int h = Toolkit.getDefaultToolkit().getScreenSize().height;
      if (h>1100)
        preferredHeight = 50;
      else if (h>1000)
        preferredHeight = 40;
      else if (h>800)
        preferredHeight = 30;
      else if (h>700)
        preferredHeight = 25;
      else 
        preferredHeight = 20;

			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception
  {
    border = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
   	titledBorder = new TitledBorder(border,"Filter Option");
   	synonymLabel.setMaximumSize(new Dimension(90, 18));
   	synonymLabel.setMinimumSize(new Dimension(90, 18));
   	synonymLabel.setPreferredSize(new Dimension(90, 18));
   	synonymLabel.setText("Synonym Name");
   	synonymLabel.setToolTipText("Including Primary Agent Name");
   	filterPanel.setLayout(gridBagLayout);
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
    filterPanel.setBorder(titledBorder);

    // Preferred combo width grows with preferredHeight: 120 at 20, 130 at 25, 140 at 30, 160 at 40
    // and 180 at 50, the last equal to the maximum width.
    int w1 = 80+preferredHeight*2; 
    synonymCombo.setMaximumSize(new Dimension(180, 24));
    synonymCombo.setMinimumSize(new Dimension(90, 24));
    synonymCombo.setPreferredSize(new Dimension(w1, 24));
    casCombo.setMaximumSize(new Dimension(180, 24));
    casCombo.setMinimumSize(new Dimension(90, 24));
    casCombo.setPreferredSize(new Dimension(w1, 24));
    ecCombo.setMaximumSize(new Dimension(180, 24));
    ecCombo.setMinimumSize(new Dimension(90, 24));
    ecCombo.setPreferredSize(new Dimension(w1, 24));
    rtecsCombo.setMaximumSize(new Dimension(180, 24));
    rtecsCombo.setMinimumSize(new Dimension(90, 24));
    rtecsCombo.setPreferredSize(new Dimension(w1, 24));
    unCombo.setMaximumSize(new Dimension(180, 24));
    unCombo.setMinimumSize(new Dimension(90, 24));
    unCombo.setPreferredSize(new Dimension(w1, 24));
    anyIdCombo.setMaximumSize(new Dimension(180, 24));
    anyIdCombo.setMinimumSize(new Dimension(90, 24));
    anyIdCombo.setPreferredSize(new Dimension(w1, 24));
    synonymCombo.allowAdds(true);
    anyIdCombo.allowAdds(true);
    rtecsCombo.allowAdds(true);
    unCombo.allowAdds(true);
    ecCombo.allowAdds(true);
    casCombo.allowAdds(true);
    
    // The panel is its own listener, so button clicks arrive in actionPerformed.
    filterButton.addActionListener(this);
    
    // Top gap above the labels: 20 when preferredHeight is above 25, 10 at exactly 25, and 6 at
    // 20.
    int v1 = preferredHeight>25?20:preferredHeight==25?10:6;
    // Labels sit in grid row 0 and combos in row 1, paired by column 0 to 5. The SOUTHWEST anchor
    // on labels and NORTHWEST on combos keeps each label just above its combo.
    filterPanel.add(synonymLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(v1, 16, 0, 0), 0, 0));
    filterPanel.add(synonymCombo,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 10, 10, 0), 0, 0));
    filterPanel.add(casCombo,       new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 10, 10, 0), 0, 0));
    filterPanel.add(casLabel,       new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(v1, 14, 0, 0), 0, 0));
    filterPanel.add(ecCombo,        new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 10, 10, 0), 0, 0));
    filterPanel.add(ecLabel,        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(v1, 14, 0, 0), 0, 0));
    filterPanel.add(rtecsCombo,     new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 10, 10, 0), 0, 0));
    filterPanel.add(rtecsLabel,     new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(v1, 14, 0, 0), 0, 0));
    filterPanel.add(unCombo,        new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 10, 10, 0), 0, 0));
    filterPanel.add(unLabel,        new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(v1, 14, 0, 0), 0, 0));
    filterPanel.add(anyIdCombo,     new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 10, 10, 0), 0, 0));
    filterPanel.add(idLabel,        new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(v1, 14, 0, 0), 0, 0));
    // The button is the only cell with nonzero weightx, so it absorbs all extra width. ipadx 23
    // adds to its width beyond its preferred size.
    filterPanel.add(filterButton,   new GridBagConstraints(6, 1, 1, 1, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(2, 10, 10, 10), 23, 0));

 		this.setLayout(new GridBagLayout());
   	// Spacer height: 30 at preferredHeight 40 or 50, 15 at 30, 10 at 25 and 0 at 20.
   	int h1 = preferredHeight>=40?30:preferredHeight==30?15:preferredHeight==25?10:0;
 		spacerPanel.setPreferredSize(new Dimension(600, h1));
		spacerPanel.setMinimumSize(new Dimension(600, 0));
    spacerPanel.setMaximumSize(new Dimension(1600, h1));
 		
 		// The outer grid stacks the filter panel above the spacer, and both stretch across the
 		// full width.
 		this.add(filterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
     this.add(spacerPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    // Accessible names and descriptions are set here for the labels and the button; the combos get
    // none in this method.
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
   * Runs the request synchronously on the calling thread, and "Ready" is set only after
   * processRequest returns.
   */
  public void doFilter()
  {
    ((CMISDesktopJFrame)httpSession.getAttribute("CmisClientDesktop")).setStatusText("please wait......");
  	    	
  	// All six values are sent on every filter, including empty ones, each under its fixed key.
  	HashMap addMap = new HashMap();
  	addMap.put("agent_synonym", synonymCombo.getEditorText());
  	addMap.put("agent_cas",     casCombo.getEditorText());
  	addMap.put("agent_ec",      ecCombo.getEditorText());
  	addMap.put("agent_rtecs",   rtecsCombo.getEditorText());
  	addMap.put("agent_un",      unCombo.getEditorText());
  	addMap.put("agent_anyid",   anyIdCombo.getEditorText());
    
  	
  	// The request is tagged with the "AgentId_Archive" module name and the numeric code 33.
  	EventRequest controlEvent  = new EventRequest(httpSession,
                                                  "AgentId_Archive",
                                                  33,
                                                  addMap);
  	
  	// Depends on a RequestProcessor stored in the session under "RequestProcessor".
  	RequestProcessor requestProcessor = (RequestProcessor) httpSession.getAttribute("RequestProcessor");
  	requestProcessor.processRequest(controlEvent);
    
    ((CMISDesktopJFrame)httpSession.getAttribute("CmisClientDesktop")).setStatusText("Ready");
  }
	
  public void actionPerformed(ActionEvent evt)
  {
    // filterButton is the only component registered with this listener, so any JButton source
    // means a filter request.
    if(evt.getSource() instanceof JButton)
    	doFilter();	
  }
  
  
}
