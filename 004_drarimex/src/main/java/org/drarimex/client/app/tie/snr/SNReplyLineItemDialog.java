/*
 * Shows a dialog for answering one specific-needs request line item, built on the inherited
 * request line item dialog. It adds a reply header panel at the top for the reply number and
 * comments, and a reply panel on the right for quantity, unit of measure and remarks. The
 * constructor stores the request, operator, incident and any existing reply line item, lays out
 * the controls, and then loads the existing reply values. On OK the quantity is checked, then the
 * reply header is built or updated, and then the reply line item; callers read both back through
 * the getters.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.component.common.BoundDocument;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.Utilities;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.UnitOfMeasure;
import org.drarimex.common.tie.snr.SNReply;
import org.drarimex.common.tie.snr.SNReplyLineItem;
import org.drarimex.common.tie.snr.SNRequest;
import org.drarimex.common.tie.snr.SNRequestLineItem;
import org.drarimex.common.timesync.TimeSyncManager;

public class SNReplyLineItemDialog extends SNRequestLineItemDialog {

  /**
   * Replaced in jbInit by a panel built with the proxy and operator, so anything done to this
   * first instance is lost.
   */
  private SNRequestPanel jjPanelReply = new SNRequestPanel();

  private SNRequestPanel jPanelReplyHeader = new SNRequestPanel();
  private JTextField jtfReplyHeaderNumber = new JTextField(10);
  private JLabel jlblReplyHeaderNumber = new JLabel();
  private JLabel jlblReplyComments = new JLabel();
  private JTextArea jtaReplyComments = new JTextArea(new BoundDocument(2000));
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private JTextField jtfReplyQuantity = new JTextField();
  private JComboBox  jcbUOM =null;
  private JLabel remarksLabel = new JLabel();
  private JLabel unitOfMeaserLabel = new JLabel();
  private JLabel quantityLabel = new JLabel();
  private JScrollPane jspRemarks = new JScrollPane();
  private JTextArea jtaRemarks= new JTextArea(new BoundDocument(2000));
  private TitledBorder titledBorder1;
  private TitledBorder titledBorder2;
  private Border border1;
  private Border border2;
  private JPanel jPanel1 = new JPanel();
  Vector moDataVector = null;
  private CMISServicesProxy proxy=null;
  private Frame owner=null;
  private IncidentInfo incident=null;
  private long cogId=0;
  private SNRequest parentRequest=null;
  private SNReplyLineItem repli =null;
  private SNReply reply=null;
  public SNReplyLineItemDialog() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public SNReplyLineItemDialog(Frame owner, CMISServicesProxy p, CMISOperator op, SNRequestLineItem rli,IncidentInfo incident,long cogId,SNRequest snr, SNReplyLineItem r) {
     // The owner is cast to CMISDesktopJFrame, so any other Frame type fails here with a
     // ClassCastException.
     super((CMISDesktopJFrame)owner,p,op,snr,rli,r,incident);
     proxy=p;
    // These fields must be set before jbInit runs, because jbInit reads parentRequest, repli,
    // operator and incident to decide which controls stay editable.
    setRequestLineItem(rli);
    parentRequest=snr;
    operator=op;
    repli=r;
    this.incident=incident;
    // Makes the inherited request panel read-only; jbInit repeats this after its own setup.
    panel1.disableControls(panel1);
    try{
      jbInit();
    }catch(Exception ex){ex.printStackTrace();}
     // Runs after jbInit because setReplyLineItem selects a unit in jcbUOM, which jbInit creates;
     // the saved reply values overwrite the defaults copied from the request.
     if(r!=null){
      setReplyLineItem(r);
      if(r.getReplyHeader()!=null){
        setReplyHeader(r.getReplyHeader());
      }
     }

  }

   private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Reply");
    border1 = BorderFactory.createCompoundBorder(titledBorder1,BorderFactory.createEmptyBorder(5,5,5,5));
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Reply Header");
    border2 = BorderFactory.createCompoundBorder(titledBorder2,BorderFactory.createEmptyBorder(5,5,5,5));
    // Must be created before any labels or fields are added to jjPanelReply, otherwise they would
    // land on the discarded panel.
    jjPanelReply=new SNRequestPanel(proxy,operator);
    this.setTitle("Specific Needs Request - Reply Line Item");
    this.removeReplyButton();
    jjPanelReply.setLayout(gridBagLayout1);
    jtfReplyQuantity.setColumns(5);

    jtaRemarks.setColumns(25);
    jtaRemarks.setLineWrap(true);
    jtaRemarks.setRows(5);
    jtaRemarks.setWrapStyleWord(true);

    jlblReplyHeaderNumber.setText("Reply Number:");
    jlblReplyHeaderNumber.setLabelFor(jtfReplyHeaderNumber);
    jtfReplyHeaderNumber.setDocument(new BoundDocument(80));
    jlblReplyComments.setText("Comments:");
    jlblReplyComments.setLabelFor(jtaReplyComments);
    jtaReplyComments.setLineWrap(true);
    jtaReplyComments.setWrapStyleWord(true);
    jjPanelReply.setBorder(border1);
    this.getContentPane().add(jjPanelReply, java.awt.BorderLayout.EAST);
    this.getContentPane().add(jPanelReplyHeader, java.awt.BorderLayout.NORTH);
    quantityLabel.setText("Quantity:");
    quantityLabel.setLabelFor(jtfReplyQuantity);
    unitOfMeaserLabel.setText("Unit of Measure:");
    remarksLabel.setText("Remarks:");
    remarksLabel.setLabelFor(jtaRemarks);
    // The unit list comes from the proxy, and quantity and unit start as copies of the request
    // line item; that item must have a non-null unit of measure.
    UnitOfMeasure uom=new UnitOfMeasure();
    Vector vec=new Vector(uom.getAllItems(proxy));
      jcbUOM =new JComboBox(vec);
    unitOfMeaserLabel.setLabelFor(jcbUOM);
    jtfReplyQuantity.setText(String.valueOf(this.getRequestLineItem().getQuantity()));
    selectMatchedItem(jcbUOM, this.getRequestLineItem().getUnitOfMeasure().getName());

    jjPanelReply.add(quantityLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    jjPanelReply.add(unitOfMeaserLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    jjPanelReply.add(remarksLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    jspRemarks.getViewport().add(jtaRemarks, null);
    jjPanelReply.add(jtfReplyQuantity, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    jjPanelReply.add(jcbUOM, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    jjPanelReply.add(jspRemarks, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    jspRemarks.getViewport().add(jtaRemarks, null);
    // Fixed role and permission values are given to the inherited panel before setDisplay applies
    // them.
    panel1.setOperatorRole(3);
    panel1.setOperatorPermission(302);
    panel1.setDisplay();

    jBtnCancel.setEnabled(true);
    jtaReplyComments.setRows(3);
    jtaReplyComments.setColumns(30);
    jPanelReplyHeader.setLayout(gridBagLayout2);
    jPanelReplyHeader.add(jlblReplyHeaderNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    jPanelReplyHeader.add(jtfReplyHeaderNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    jPanelReplyHeader.add(jlblReplyComments, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    jPanelReplyHeader.add(new JScrollPane(jtaReplyComments), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
    jPanelReplyHeader.setBorder(border2);
    // restrict editing by request type, reply owner and permissions
    panel1.setEditMode(false);
    panel1.disableControls(panel1);
    // Locks the whole reply when either test holds. The first is a received request whose reply
    // belongs to another COG with a non-zero id: operator COG 5 and reply COG 7 locks, reply COG 0
    // does not. The second is a reply whose type is anything but working.
    if((parentRequest.getType()== SNRequest.SNRTYPE_RECEIVED&&
            (repli!=null&&operator.getCOGID()!=repli.getCogId()&&repli.getCogId()!=0))||
           (repli!=null&&repli.getType()!=SNReplyLineItem.REPLI_TYPE_WORKING)){
        jPanelReplyHeader.disableControls(jPanelReplyHeader);
        jjPanelReply.setEditMode(false);
        jjPanelReply.disableControls(jjPanelReply);
        jBtnOK.setEnabled(false);
    }
    jjPanelReply.setDisplay();
    // A reply owned by another COG keeps its fields read-only even when the lock above did not
    // apply, for example on a request that is not of the received type.
    if(repli!=null&&operator.getCOGID()!=repli.getCogId()){
        jjPanelReply.disableControls(jjPanelReply);
    }
    // Runs after the lock, so an operator with permission (3,300) who owns the reply, or is
    // creating a new one, gets OK back. This holds even for a non-working reply whose fields stay
    // disabled.
    if(operator.hasPermission(3,300)
           &&(repli==null||operator.getCOGID()==repli.getCogId())){
       jBtnOK.setEnabled(true);
    }
    // An operator with permission (4,300) but not (3,300) can only view, so the reply panel is
    // disabled.
    if(operator.hasPermission(4,300)
           &&(!operator.hasPermission(3,300))){
           jjPanelReply.disableControls(panel1);
           jjPanelReply.disableControls(jjPanelReply);

     }
     if(!incident.isActive()){
       jPanelReplyHeader.disableControls(jPanelReplyHeader);
       jjPanelReply.setEditMode(false);
       jjPanelReply.disableControls(jjPanelReply);
       jBtnOK.setEnabled(false);
    }
    // accessibility names and descriptions
    jtfReplyHeaderNumber.getAccessibleContext().setAccessibleName("");
    jtfReplyHeaderNumber.getAccessibleContext().setAccessibleDescription("reply header");
    jtaReplyComments.getAccessibleContext().setAccessibleName("");
    jtaReplyComments.getAccessibleContext().setAccessibleDescription("");
    jtfReplyQuantity.getAccessibleContext().setAccessibleName("");
    jtfReplyQuantity.getAccessibleContext().setAccessibleDescription("");
    jcbUOM.getAccessibleContext().setAccessibleName("");
    jcbUOM.getAccessibleContext().setAccessibleDescription("");
    jtaRemarks.getAccessibleContext().setAccessibleName("");
    jtaRemarks.getAccessibleContext().setAccessibleDescription("");

  }

    /**
     * Only a blank message from updateReplyLineItem closes the dialog with mbCanceled false.
     * Otherwise the message is shown and the dialog stays open for correction.
     */
    public void doOK(){
        String message = "";
        try {
          // Used only as a parse check: "12" and "1.5e2" pass, while "", "abc" or "1,5" show the
          // error and return before anything is changed.
          new Float(jtfReplyQuantity.getText());
        }
        catch (NumberFormatException e) {
          JOptionPane.showMessageDialog(this, "Quantity must be a number.","Reply Line Item Error",JOptionPane.ERROR_MESSAGE);
          return;
        }
        // The header is updated before the line item, and both call updateRequestLineItem, so the
        // request line item is refreshed twice per OK.
        updateReply();
        message = updateReplyLineItem ();
        if (message.trim().length() == 0) {
        mbCanceled = false;
        this.dispose();
        }
        else {
          JOptionPane.showMessageDialog(this, message,"Reply Line Item Error",JOptionPane.ERROR_MESSAGE);
        }
        return;

   }
  /**
   * Returns null until a reply line item is passed to the constructor or setter, or created by a
   * successful OK.
   */
  public SNReplyLineItem getReplyLineItem(){
    return repli;
  }
  /**
   * Returns null unless a header was supplied or doOK has built one.
   */
  public SNReply getReplyHeader(){
    return reply;
  }

  /**
   * The argument must not be null, since its comments and number are read at once into the header
   * fields.
   */
  public void setReplyHeader(SNReply reply){
    this.reply=reply;
    this.jtaReplyComments.setText(this.reply.getComments());
    this.jtfReplyHeaderNumber.setText(this.reply.getSNReplyNumber());
  }
  /**
   * Passing null clears only the reference and leaves the fields showing their earlier values. A
   * reply without a unit leaves the combo box selection unchanged.
   */
  public void setReplyLineItem(SNReplyLineItem repli){
    this.repli=repli;
    if(repli==null) return;

    //set UOM commbo box
    if(repli.getUnitOfMeasure() !=null)
       selectMatchedItem(jcbUOM,repli.getUnitOfMeasure().getName());
    jtfReplyQuantity.setText(String.valueOf(repli.getQuantity()));
    jtaRemarks.setText(repli.getRemarks());
  }
  /**
   * A new reply line item is made by the request line item's createReplyLineItem for the
   * operator's COG; an existing one only has its quantity replaced. Unit and remarks are then set
   * from the form in both cases. Quantity parsing cannot fail here because doOK has already
   * checked it.
   */
  private String updateReplyLineItem () {

    String message = "";
    float quantity = 0;
    updateRequestLineItem();
   if(repli==null){
     quantity = (new Float(jtfReplyQuantity.getText())).floatValue();
     repli=getRequestLineItem().createReplyLineItem(this.operator.getCOGID(),quantity,
           (UnitOfMeasure)jcbUOM.getSelectedItem(), jtaRemarks.getText());
    }else{
    //else there's already a reply li,edit it.
     repli.setQuantity(new Float(jtfReplyQuantity.getText()));
    }
   repli.setUnitOfMeasure((UnitOfMeasure)jcbUOM.getSelectedItem());
   repli.setRemarks(jtaRemarks.getText());
   return message;

}
/**
 * A new header gets the operator's COG, the form text, equal create and update dates, a generated
 * id and version 0. An existing header keeps its id, version and create date, but its COG is set
 * to the current operator's.
 */
private void updateReply(){
  updateRequestLineItem();
  if (reply == null) {
      reply = new SNReply();
      reply.setCogId(this.operator.getCOGID());
      reply.setComments(jtaReplyComments.getText());
      reply.setSNReplyNumber(jtfReplyHeaderNumber.getText());
      // The synchronized time is converted through its milliseconds into a java.sql.Date.
      reply.setCreateDate(new Date(TimeSyncManager.getDate().getTime()));
      reply.setLastUpdateDate(new Date(TimeSyncManager.getDate().getTime()));
      reply.setId(Utilities.genUniqueID());
      reply.setVersionNumber(0);
    }
    else {
      // Sets the COG to the operator saving now, even on a header that another COG created.
      reply.setCogId(this.operator.getCOGID());
      reply.setComments(jtaReplyComments.getText());
      reply.setSNReplyNumber(jtfReplyHeaderNumber.getText());
      reply.setLastUpdateDate(new Date(TimeSyncManager.getDate().getTime()));
    }
}
}
