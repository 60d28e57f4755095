/*
 * Builds a Swing panel with two wrapped, scrollable text areas for an incident's additional issues
 * and its immediate plans or recommendations, stacked in a two-row grid. Each constructor passes
 * its arguments to TIEPanel and then runs jbInit to lay out the components. setInformation(Object)
 * keeps an IncidentInfo as panelData and fills both areas from it. updateInformation later copies
 * the edited text back into that same object, so it must run after setInformation(Object).
 * hasUpdatePermission checks the operator's level for permission 210.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.tie.IncidentInfo;

public class TIEAdditionalInfoPanel extends TIEPanel {
   /**
    * Each area starts with a preferred size of 5 rows by 40 columns, and its scroll pane lets
    * longer text scroll.
    */
   JTextArea jtxtAreaAdditionalIssues = new JTextArea(5,40);
   JTextArea jtxtAreaImmediatePlans = new JTextArea(5,40);
   JScrollPane jspAdditionalIssues;
   JScrollPane jspImmediatePlans;
   JPanel jpAdditionalInfoPanel = new JPanel();
   /**
    * jbInit reassigns its text and labelFor target twice, so after setup it names the
    * additional-issues area.
    */
   private JLabel usedForAccessibility = new JLabel();
   /**
    * Stays null until jbInit reaches its logger lookup; setInformation(Object) uses it to report
    * an argument of the wrong type.
    */
   private Logger mLog = null;

   public void jbInit() throws Exception
   {
      // Two rows and one column: components fill the rows in the order they are added below, so
      // additional issues sit above immediate plans.
      jpAdditionalInfoPanel.setLayout( new GridLayout(2,1) );
      usedForAccessibility.setText("Immediate Plans and/or Recommendations");
      usedForAccessibility.setLabelFor(jtxtAreaImmediatePlans);
      jtxtAreaImmediatePlans.setWrapStyleWord(true);
      jtxtAreaImmediatePlans.setLineWrap(true);
      // Each area gets its own new BoundDocument built with 2000, so the two texts never share a
      // document.
      jtxtAreaImmediatePlans.setDocument( new BoundDocument(2000) );
      jspImmediatePlans = new JScrollPane(jtxtAreaImmediatePlans);
      TitledBorder border1 = new TitledBorder("Immediate Plans and/or Recommendations");
      jspImmediatePlans.setBorder( border1 );
      usedForAccessibility.setText("Additional Issues");
      usedForAccessibility.setLabelFor(jtxtAreaAdditionalIssues);
      jtxtAreaAdditionalIssues.setWrapStyleWord(true);
      jtxtAreaAdditionalIssues.setLineWrap(true);
      jtxtAreaAdditionalIssues.setDocument( new BoundDocument(2000) );
      jspAdditionalIssues  = new JScrollPane(jtxtAreaAdditionalIssues);
      TitledBorder border2 = new TitledBorder("Additional Issues");
      jspAdditionalIssues.setBorder( border2 );
      jpAdditionalInfoPanel.add(jspAdditionalIssues);
      jpAdditionalInfoPanel.add(jspImmediatePlans);

      add(jpAdditionalInfoPanel,BorderLayout.CENTER);
      mLog = Logger.getLogger("CMIS");

      jtxtAreaAdditionalIssues.getAccessibleContext().setAccessibleName("textbox for addtional issues");
      jtxtAreaAdditionalIssues.getAccessibleContext().setAccessibleDescription("textbox for addtional issues");
      jtxtAreaImmediatePlans.getAccessibleContext().setAccessibleName("textbox for immediate plans");
      jtxtAreaImmediatePlans.getAccessibleContext().setAccessibleDescription("textbox for immediate plans");
      jspImmediatePlans.getAccessibleContext().setAccessibleName("immediate plans");
      jspImmediatePlans.getAccessibleContext().setAccessibleDescription("scroll panel for immediate plans");
      jspAdditionalIssues.getAccessibleContext().setAccessibleName("addtional issues");
      jspAdditionalIssues.getAccessibleContext().setAccessibleDescription("scroll panel for addtional issues");
   }

   /**
    * Create all labels/fields here.  The details will be added in via setInformation(Object)
    * so do not add any dynamic populating here.
    */
   public TIEAdditionalInfoPanel() {
      super();
      try
      {
         // Any exception from jbInit is caught and dropped here, so it never reaches the caller;
         // every constructor below does the same.
         jbInit();
      }
      catch(Exception e)
      {
      }
   }

   /**
    * Create all labels/fields here.  The details will be added in via setInformation(Object)
    * so do not add any dynamic populating here.
    */
   public TIEAdditionalInfoPanel(CMISServicesProxy serverProxy)
   {
      super(serverProxy);
      try
      {
         jbInit();
      }
      catch(Exception e)
      {
      }
   }

   public TIEAdditionalInfoPanel(CMISServicesProxy serverProxy, CMISOperator operator)
   {
      super(serverProxy, operator);
      try {
         jbInit();
      } catch (Exception e) {}
   }

   public TIEAdditionalInfoPanel(CMISServicesProxy serverProxy, CMISOperator operator, Boolean updatemode) {
      super(serverProxy, operator, updatemode);
      try {
         jbInit();
      } catch(Exception e) {}
   }

   public void setInformation(String aiText, String pText) {
      jtxtAreaAdditionalIssues.setText(aiText);
      jtxtAreaImmediatePlans.setText(pText);

      // Role 3 and permission 210 are stored before the edit-mode check, and 210 is the same
      // permission that hasUpdatePermission queries.
      int role = 3;
      setOperatorRole(role);
      int permission = 210;
      setOperatorPermission(permission);
      // Outside edit mode, the whole panel is passed to disableControls; in edit mode, setDisplay
      // is called instead.
      if (!getEditMode()) {
         disableControls(this);
      } else {
         setDisplay();
      }
   }

   /**
    * Populate the fields from the incoming object.  We will assume that this is
    * an IncidentInfo object.
    */
   public void setInformation(Object information) {
      mstrClass = this.getClass().getName();
      try {
         panelData = (IncidentInfo)information;
         IncidentInfo iInfo = (IncidentInfo) panelData;
         // Every incident, stored or new, repopulates the text areas, so a reused panel shows and
         // later writes back only this incident's text.
         setInformation(iInfo.getAdditionalIssue(), iInfo.getPlansRecommendation());
      } catch (ClassCastException e) {
         // Only a non-IncidentInfo argument reaches here; the areas keep their previous text, and
         // the log names the actual class.
         mLog.log(Level.SEVERE,"Unable to cast incoming object to object needed (IncidentInfo).  Object is of type: " + information.getClass().getName());
      }
   }

   public void updateInformation() {
      String sAdditionalIssue=null;
      String sImmediatePlan=null;

      sAdditionalIssue = jtxtAreaAdditionalIssues.getText();
      sImmediatePlan = jtxtAreaImmediatePlans.getText();

      ((IncidentInfo)panelData).setAdditionalIssue(sAdditionalIssue);
      ((IncidentInfo)panelData).setPlansRecommendation(sImmediatePlan);
   }

   public boolean hasUpdatePermission() {
      boolean canUpdate = true;
      // permission level 3 or 2 on permission 210 allows updating
      if ( !((getCMISOperator().getPermission(210) == 3) || (getCMISOperator().getPermission(210) == 2)) ) {
         canUpdate = false;
      }
      return canUpdate;
   }

   /**
    * Has nothing to release, so the body is empty.
    */
   public void destroy() {
   }
}
