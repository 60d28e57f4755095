/*
 * Shows HTML in a read-only editor pane inside a scroll pane and acts on activated links by their
 * description. A "resetpassword" link asks COGManagementController to reset the operator it holds
 * as selected, which the tree selector panel sets when an operator node is chosen; "activate",
 * "deactivate" and unknown links are only printed.
 */
package org.drarimex.client.util.general;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * COGManagementViewCOGPanel displays the selected COG to the 
 * screen for viewing and managing
 */
public class COGManagementViewCOGPanel extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPaneView = new JScrollPane();
  JEditorPane jEditorPaneView = new JEditorPane();

  private final String PASSWORD_SAVE_FAILED_TITLE = "Password Save Failed";
  private final String PASSWORD_SAVE_FAILED_TEXT = "The Operator's Password was not Saved. \n";
  private final String SAVE_FAILED_TITLE = "Save Failed";

  public COGManagementViewCOGPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    jEditorPaneView.setFont(new Font("Courier New", Font.PLAIN, 24));
    // The HTML editor kit fires hyperlink events only while the pane is not editable, so the
    // listener below depends on this line.
    jEditorPaneView.setEditable(false);
    jEditorPaneView.setContentType("text/html");
    jEditorPaneView.addHyperlinkListener(new HyperlinkListener()
    {
      public void hyperlinkUpdate(HyperlinkEvent evt)
      {
        // Hovering also sends ENTERED and EXITED events; only a click, which sends ACTIVATED, is
        // acted on.
        if(evt.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
        {
          System.out.println("LINK SELECTED! " + evt.getDescription());

          // The description is the anchor's href text, compared ignoring case.
          if(evt.getDescription().equalsIgnoreCase("resetpassword"))
          {
            COGManagementController.resetPassword(COGManagementController.getSelectedOperator());
          }
          else if(evt.getDescription().equalsIgnoreCase("activate"))
          {
            // activation is only logged
            System.out.println("activating operator!");
          }
          else if(evt.getDescription().equalsIgnoreCase("deactivate"))
          {
            // deactivation is only logged
            System.out.println("Deactivating operator!");
          }
  else
          {
            System.out.println("Link not recogized: "+evt.getDescription());
          }
        }
      }
    });

    this.add(jScrollPaneView, BorderLayout.CENTER);
    jScrollPaneView.getViewport().add(jEditorPaneView);
  }
}
