/*
 * Keeps a text field with the current address and opens in the HTMLPane whatever is typed there
 * when Enter is pressed. The initial address is loaded during construction. Status event 5 from
 * the pane keeps the field in step with the page actually shown. On Enter, a static flag on
 * Browser chooses between asynchronous and synchronous loading, and afterwards the field and the
 * browser's page name are both updated.
 */
package org.drarimex.client.app.htmlviewer;

import horst.HTMLPane;
import horst.HTMLPaneStatusEvent;
import horst.HTMLPaneStatusListener;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class LocationPanel extends JPanel implements KeyListener, HTMLPaneStatusListener{

  JTextField textField;
  HTMLPane renderer;
  Browser browser;
  String theurl;

  public LocationPanel(Browser browser, HTMLPane renderer, String theurl)
  {
    this.browser = browser;
    this.renderer = renderer;
    this.theurl = theurl;
    renderer.addStatusListener(this);    
    setBorder(new EtchedBorder());
    renderer.openPage(getURL(theurl));
    textField = new JTextField(theurl);
    textField.addKeyListener(this);
  }
  
  /**
   * Returns null instead of throwing when the string is malformed; for example, "localhost/page",
   * which has no scheme, gives null.
   */
  URL getURL(String urlString)
  {
    URL url = null;
    try {
      url = new URL(urlString);
    } catch (MalformedURLException e) {
    }
    return url;
  }

  public void setLocation(String url)
  {
    textField.setText(url);
  }

  public void keyTyped(KeyEvent e)
  {
  }

  /**
   * Only Enter acts. If the typed text does not parse as a URL, nothing happens and no message is
   * shown.
   */
  public void keyPressed(KeyEvent e)
  {
    int keyCode = e.getKeyCode();

    if (keyCode == KeyEvent.VK_ENTER)
    {
      try {
        URL url = getURL( textField.getText() );

        if (url != null)
        {
          // Browser.m_bAsyncLoad is static, so every LocationPanel shares the same loading mode.
          if (Browser.m_bAsyncLoad)
          {
            renderer.openPage( url );
          } else {
            renderer.syncOpenPage( url );
          }
          // The field and the page name are rewritten from url.toString(), the URL's own text
          // form, not from the raw typed text.
          textField.setText( url.toString() );
          browser.setPageName( url.toString() );
        }
      } catch (IOException ioe) {
        // The field still holds the typed text here, because the exception skips the two updates
        // above.
        JOptionPane.showMessageDialog(this, "Could not open page: " + ioe.getMessage(),
            "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
  
  public void keyReleased(KeyEvent e)
  {
    
  }

  void setText(String txt)
  {
    textField.setText(txt);
  }

  public boolean statusChanged(HTMLPaneStatusEvent evt)
  {
    // event 5 carries the URL of the page now shown
    if (evt.getID() == 5)
      setLocation(((URL)evt.getInfo()).toString());
    
    return true;
  }
}
