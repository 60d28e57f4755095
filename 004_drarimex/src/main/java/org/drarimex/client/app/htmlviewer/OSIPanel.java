package org.drarimex.client.app.htmlviewer;

import horst.Element;
import horst.HTMLPane;
import horst.HTMLPaneStatusEvent;
import horst.HTMLPaneStatusListener;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.drarimex.client.app.common.CMISMouseListener;
import org.drarimex.client.component.common.CMISImageIcon;


public class OSIPanel extends JPanel implements ActionListener, HTMLPaneStatusListener {

  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * The number of labels sets the size of regionbutton, and setPages reads the labels by button
   * position, so labels and buttons must stay equal in count; statusChanged's inner loop also
   * assumes exactly ten.
   */
  String regionsX[] = {"I", "II","III","IV","V","VI","VII","VIII","IX","X"};
  /**
   * Stays empty until an index.html page is reported, and afterwards holds the most recent such
   * address.
   */
  String MyPageName = "";

  ControlButton regionbutton[] = new ControlButton[regionsX.length];
  HTMLPane renderer;
  Browser browser;
  CMISImageIcon aboutIcon;
  String theurl;

  public OSIPanel(Browser browser, HTMLPane renderer, String theurl)
  {
    this.browser = browser;
    this.renderer = renderer;
    this.renderer.addStatusListener(this);
    this.theurl = theurl;

    setBorder(new EtchedBorder());
    GridBagLayout gridbag = new GridBagLayout();
    setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();
    JPanel explPanel = new JPanel();
    // Ten rows in one column, one row for each region button.
    explPanel.setLayout(new GridLayout(10,1));

    // Fills the array in place, so each button exists and has this panel as its action listener
    // before being added below.
    setPages(regionbutton);

    for (int i = 0; i < regionbutton.length; i++)
      explPanel.add(regionbutton[i]);

    c.weightx = 1;
    c.anchor = GridBagConstraints.EAST;
    c.fill = GridBagConstraints.NONE;
    c.gridx = 1;
    c.gridy = 1;
    gridbag.setConstraints(explPanel, c);
    add(explPanel);
  }

  /**
   * Finds the clicked button's position i and appends "#reg" plus i + 1; for example, the third
   * button (i = 2) yields MyPageName + "#reg3". With MyPageName still empty, "#reg3" has no
   * scheme, the MalformedURLException is swallowed, and nothing opens.
   */
  public void actionPerformed(ActionEvent ae)
  {
    String url = "";
    int kk=1;
    for (int i = 0; i < regionbutton.length; i++)
    {
      if (ae.getSource() == regionbutton[i])
      {
        kk = i + 1;
        url = MyPageName + "#reg" + kk;
      }
    }
    if (url != "")
    {
      try
      {
        URL call_url = new URL( url );
        renderer.openPage( call_url );
      } 
      catch (MalformedURLException e) {}
    }
  }

  public boolean statusChanged(HTMLPaneStatusEvent evt)
  {
    switch (evt.getID())
    {
      case 5:
      {
        for (int i = 0; i < regionbutton.length; i++)
          regionbutton[i].setEnabled(false);
        // The anchors are read from the document the pane holds when the event arrives.
        Element [] elems = renderer.getDocument().getAnchors();
        // The suffix test ignores case, so ".../INDEX.HTML" also matches. Other pages leave
        // MyPageName as it was, so the buttons keep linking into the last index page.
        if (evt.getInfo().toString().toLowerCase().endsWith("index.html"))
          MyPageName = evt.getInfo().toString();
        // enable the button of every region anchor found in the page
        for(int i=0,max=elems.length; i < max; i++)
        {
          for (int j = 0; j<10; j++)
          {
            // The prefix includes the closing quote: for j = 0 it is <a name="reg1", so an anchor
            // reg10 does not also enable Region I.
            String x = "<a name=\"reg"+(j+1)+"\"";
            if (elems[i].toString().startsWith( x ))
              regionbutton[j].setEnabled(true);
          }
        }
        break;
      }
    }
    return true;
  }

  /**
   * Every slot of regs is overwritten with a new disabled button. Each button gets its label from
   * regionsX at the same index, this panel as its action listener, and its own mouse listener
   * bound to it through setButton.
   */
  public void setPages(ControlButton regs[])
  {
    for (int i=0; i< regs.length; i++)
    {
      regs[i] = new ControlButton();
      regs[i].getAccessibleContext().setAccessibleName("button for region " + regionsX[i]);
      regs[i].getAccessibleContext().setAccessibleDescription("button for region " + regionsX[i]);      
      regs[i].setIcon(new CMISImageIcon("horst/icons/region.gif"));
      regs[i].setText("Region " + regionsX[i]);
      regs[i].setEnabled(false);
      regs[i].addActionListener(this);
      CMISMouseListener lstn = new CMISMouseListener();
      lstn.setButton(regs[i]);
      regs[i].addMouseListener(lstn);
      regs[i].setToolTipText("Go to Region "+regionsX[i]);
    }
  }
}
