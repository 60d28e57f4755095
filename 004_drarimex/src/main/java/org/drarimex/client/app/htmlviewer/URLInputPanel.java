/*
 * A field labelled "Location:" that starts out holding a default address. Pressing Enter while the
 * field has focus passes the field's raw text to every registered URLListener, in the order they
 * were added. setURL ignores null, so the field keeps its old text.
 */
package org.drarimex.client.app.htmlviewer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class URLInputPanel extends JPanel implements ActionListener
{
  private JTextField text;

  private JLabel label;

  /**
   * A plain Vector, so adding the same listener twice makes it get called twice per Enter.
   */
  Vector listeners = new Vector();

  public URLInputPanel()
  {
    text = new JTextField( "http://localhost/osi/osi.html" );
    label = new JLabel( "Location: " );
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.EAST;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.insets = new Insets( 0, 2, 0, 2 );
    gridbag.setConstraints( label, c );
    this.setLayout( gridbag );
    this.add( label );

    // The field takes the rest of the row and all extra space, while the label, with weight 0,
    // keeps its natural width.
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.EAST;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = GridBagConstraints.REMAINDER;
    c.insets = new Insets( 0, 0, 0, 0 );
    gridbag.setConstraints( text, c );
    this.add( text );

    // The true argument binds the action to the release of Enter, not the press, and only while
    // the field itself has focus.
    text.registerKeyboardAction( this, "URL",
        KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0, true ),
        JComponent.WHEN_FOCUSED );
  }

  public void setURL( URL url )
  {
    if( url != null )
      text.setText( url.toString() );
  }

  public void addURLListener( URLListener l )
  {
    listeners.addElement( l );
  }

  /**
   * The text goes out unparsed, so each listener must handle invalid or empty addresses itself.
   */
  public void actionPerformed( ActionEvent event )
  {
    Enumeration e = listeners.elements();
    while( e.hasMoreElements() )
    {
      URLListener l = (URLListener)e.nextElement();
      l.urlAction( text.getText() );
    }
  }
}
