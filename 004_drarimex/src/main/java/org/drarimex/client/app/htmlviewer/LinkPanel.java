/*
 * Shows a status line and a progress bar for an HTMLPane, registering itself on the pane as both
 * link listener and status listener. Hovering over a link writes the link's URL into the label.
 * Status events from the pane move the label text and the bar value through fixed loading stages.
 * All label updates go through setLabel, which repaints at once instead of waiting for the normal
 * repaint cycle.
 */
package org.drarimex.client.app.htmlviewer;

import horst.HTMLPane;
import horst.HTMLPaneStatusEvent;
import horst.HTMLPaneStatusListener;
import horst.LinkListener;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EtchedBorder;

public class LinkPanel extends JPanel implements LinkListener, HTMLPaneStatusListener{

  JProgressBar progressBar;
  JLabel label;
  JPanel panel1;
  HTMLPane _renderer;

  
  /**
   * The pane must be non-null, because both listener registrations happen on it before any layout
   * work.
   */
  public LinkPanel(HTMLPane renderer)
  {
    _renderer = renderer;
    _renderer.addLinkListener(this);
    setBorder(new EtchedBorder());
    // The same GridBagLayout object is installed on both this panel and panel1, so constraints
    // recorded in it serve whichever of the two containers lays out the component.
    GridBagLayout gridbag = new GridBagLayout();
    setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();
    label = new JLabel("Document Done");
    progressBar = new JProgressBar();
    // The bar runs from 0 to 10, but statusChanged only ever sets 2, 4, 6 and 0, so it shows at
    // most 60 percent before it is reset.
    progressBar.setMinimum(0);
    progressBar.setMaximum(10);
    _renderer.addStatusListener(this);
    
    panel1 = new JPanel();
    panel1.setLayout(gridbag);
    panel1.add(label);
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridx = 1;
    c.gridy = 1;
    gridbag.setConstraints(label, c);
    panel1.add(label);
    // GridBagLayout.setConstraints stores a copy, so these insets reach panel1 and the right-hand
    // panel but not the label recorded above.
    c.insets= new Insets(5,5,5,5);
    gridbag.setConstraints(panel1, c);

    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));
    panel.add(progressBar);
    // These changes to c affect only the right-hand panel, because the copies already stored for
    // label and panel1 stay as they were.
    c.weightx = 0;
    c.anchor = GridBagConstraints.EAST;
    c.fill = GridBagConstraints.NONE;
    c.gridx = 2;
    c.gridy = 1;
    gridbag.setConstraints(panel, c);
    add(panel1);
    add(panel);
    
  }

  /**
   * paintImmediately paints the label's bounds right away, so each new stage text appears before
   * the caller's next step runs.
   */
  void setLabel(String s)
  {
    label.setText(s);
    label.paintImmediately(label.getBounds());
  }

  public void mouseOverLink(String url)
  {
    // An empty URL becomes a run of spaces, so the label holds blank text rather than empty text.
    if ("".equals(url))
      url = "                            ";
    setLabel(url);
  }
  
  /**
   * Every press is accepted by returning true, and nothing is done with the URL.
   */
  public boolean mousePressedOverLink(String url)
  {
    return true;
  }

  /**
   * Event IDs not listed here leave both the label and the bar unchanged, and the method returns
   * true in every case.
   */
  public boolean statusChanged(HTMLPaneStatusEvent evt)
  {
    switch( evt.getID() )
    {
      case 0:
        // For ID 0 the info must be a URL: another type throws ClassCastException, and null fails
        // at getHost.
        URL url = (URL)evt.getInfo();
        setLabel("Contacting "+url.getHost()+"...");
        progressBar.setValue(2);
 
        break;
    
      case 1:
        setLabel("Parsing...");
        progressBar.setValue(4);
        break;
      
      case 2:
        setLabel("Rendering...");
        progressBar.setValue(6);
        break;
      
      // Only the text changes here, so the bar keeps the value 6 from the rendering stage.
      case 3:
        setLabel("Loading images...");

        break;
      
      case 7:        
        setLabel((String)evt.getInfo());
        break;
    
      case 9:
        setLabel("Done");
        progressBar.setValue(0);
        break;
    
    }
    
    return true;
  }
}
