/*
 * Builds and runs a modal dialog for editing one alert information bean. jbInit first removes and
 * rearranges the inherited layout and adds the category, duration, language, spell-check and
 * call-to-action controls. init then loads the pick lists and duration choices from the controller
 * and takes over the inherited button listeners. setInformation fills the controls from a bean,
 * and getInformation writes the controls back into that same bean. The OK handler checks the word
 * count, asks the controller to verify the bean and then saves it. The mode value sets the title
 * suffix and which controls can be edited, and the selected duration sets the expires date.
 */
package org.drarimex.client.app.noaa;

import com.zalrelio.app.jspell.domain.JSpellDictionaryLocal;
import com.zalrelio.app.jspell.domain.JSpellDictionaryManager;
import com.zalrelio.app.jspell.domain.JSpellParser;
import com.zalrelio.app.jspell.gui.JSpellChecker;

import gov.noaa.nws.hazcollect.support.view.NWEMMsgCategoryImpl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.Position;

import org.drarimex.client.app.alerts.model.AlertAreaBean;
import org.drarimex.client.app.alerts.model.AlertCategoryBean;
import org.drarimex.client.app.alerts.model.AlertCertaintyBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.model.AlertInfoParameterBean;
import org.drarimex.client.app.alerts.model.AlertResourceBean;
import org.drarimex.client.app.alerts.model.AlertResponseTypeBean;
import org.drarimex.client.app.alerts.model.AlertSeverityBean;
import org.drarimex.client.app.alerts.model.AlertUrgencyBean;
import org.drarimex.client.app.alerts.view.AlertsAdditionalInfoJDialog;
import org.drarimex.client.app.alerts.view.AlertsResourceJDialog;
import org.drarimex.client.component.common.CMISDatePicker;
import org.drarimex.common.CloneableVector;
import org.drarimex.common.noaa.CallToActionBean;
import org.drarimex.common.timesync.TimeSyncManager;

public class NWEMAdditionalInfoDialog extends AlertsAdditionalInfoJDialog
        implements ActionListener
{
   /**
    * Supplies the logger, the pick-list data, the desktop frame used as the parent of message
    * boxes, and the verify and save calls. Every loader and handler dereferences it, so it must be
    * set before init runs.
    */
   protected  NWEMSwingController controller_;
   protected  JComboBox eventCatJComboBox_;
   protected  JComboBox mLanguageJComboBox;
   protected  JComboBox mDurationJComboBox;
   protected  JLabel mDurationLabel;
   private String name_;
   protected NwemModel model_;
   protected ActionListener malOK;
   protected ActionListener malCancel;
   protected ActionListener malArea;
   protected ActionListener mDurationComboListener;
   protected Logger mLogger;
   /**
    * Holds the category objects loaded by loadNwemCatagoriesPickList. Other methods use it to turn
    * the selected category name into an event code and description, or an event code back into a
    * name.
    */
   protected NwemMessageCatagoryManager mCatManager;

   /**
    * Passed to controller_.addAlertInfo on OK and on cancel-with-save, so the controller can tell
    * whether to add the bean or replace it.
    */
   protected boolean bisNew = true;
   protected boolean bInitializing = false;//Suppresses recalcExpiresDate() while the dialog is being filled
   /**
    * Holds the duration choices in the same order as the duration combo model, so a combo index
    * can be used directly as an index into this array (recalcExpiresDate, setDuration).
    */
   protected DurationInfo [] marDurations;

   public static final String            EMPTY      = "";
   protected EffectiveDateChangeListener mEffDateChangeListener;
   protected JPanel mEventCatPanel;
   protected JButton mEventDescriptionBtn;
   protected JPanel mDescriptionPanel;
   protected JPanel mInstructionPanel;
   protected JPanel mHeadlinePanel;
   protected JButton mHeadlineSpellCheckBtn;
   protected JButton mCallToActionBtn;
   protected JPanel mDurationPanel;
   protected JButton mCorrectSpellBtn;
   protected JButton mCorrectSpellInstrBtn;
   protected JPanel mDescButtonPanel;
   protected JPanel mInstrButtonPanel;

   /**
    * Spell-check objects. setupJSpell rebuilds the dictionary and parser before each spell check,
    * and each spell-check handler creates a new DmisSpellChecker.
    */
   JSpellDictionaryLocal mjsDictionary;
   JSpellParser mjsParser;
   JSpellChecker mjsSpellChecker;
   JSpellDictionaryManager mjsManager;
   DmisSpellChecker mChecker;

   //Mode of this dialog
   protected                  int          mMode               = NORMAL_MODE;
   /**
    * The mode tests in the constructor, setIsEditable, setEditableFieldsUpdateMode and
    * recalcExpiresDate use the literals 80, 81 and 82, not these constants. Only jbInit compares
    * mMode with UPDATE_MODE.
    */
   public static final        int          NORMAL_MODE         = 0;
   public static final        int          UPDATE_MODE         = 1;
   public static final        int          ERROR_MODE          = 2;
   public static final String BLANK_EIGHT= "        ";
   protected int mAdrIndex    = 0;
   
   /**
    * Mode 81 adds " - UPDATE" to the title passed to super, and mode 82 adds " - CORRECTION". Any
    * other mode keeps the title unchanged. setController takes the logger from the controller, so
    * a null controller leaves mLogger unset and the catch blocks that log would then fail.
    */
   public NWEMAdditionalInfoDialog(NWEMSwingController controller, Frame frame,
         String title, boolean modal,int iMode)
   {
      super(frame, title, modal);
      mMode = iMode;
      if (mMode == 81) {
        String sNewTitle = getTitle() + " - UPDATE";
        setTitle(sNewTitle);
      }
      if (mMode == 82) {
        String sNewTitle = getTitle() + " - CORRECTION";
        setTitle(sNewTitle);
      }

      setController(controller);
      mCatManager=new NwemMessageCatagoryManager();
   }

   /*----------------------------------------------------------------------------
    Purpose: Executes the initialization tasks that need the controller:
    loads the pick lists, the duration list and the listeners and
    positions the dialog on the screen.
    ----------------------------------------------------------------------------*/
   protected boolean init()
   {
      // Stays true for the whole method so that duration combo events fired while models are
      // replaced do not recalculate the expires date. jbInit must already have run, because it
      // creates the language and duration combos used here.
      boolean bSuccess = true;
      bInitializing = true;
      try {
         mLanguageJComboBox.setModel (new DefaultComboBoxModel (controller_.getLanguages()));
         // The duration model is installed before the dialog is registered as the combo's listener
         // two lines below, so setting the model cannot trigger a recalculation through
         // actionPerformed.
         initDurationInfo(); //Create the array containing the expires intervals
         // Must come after jbInit, since it removes the listeners jbInit and the super class
         // attached and puts this dialog in their place.
         createActionListeners();
         setPositionOnScreen();

         mDurationJComboBox.setActionCommand ("DurationChange");
         mDurationJComboBox.addActionListener (this);

         // Both loads are always attempted, so if both servers fail the user sees two error boxes.
         // An exception thrown in the try block is only logged, and bSuccess keeps whatever value
         // it had reached.
         if (loadQuickPickData()==false) {
            javax.swing.JOptionPane.showMessageDialog (controller_.getDesktopFrame(),"Unable to contact Application Server", "NWEM Data Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            bSuccess = false;
         }
         if (loadNwemCatagoriesPickList()==false) {
            javax.swing.JOptionPane.showMessageDialog (controller_.getDesktopFrame(),"Unable to contact HazCollect Server", "NWEM Data Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            bSuccess = false;
         }
      }
      catch (Exception e) {
         mLogger.log (Level.WARNING, "NWEMAdditionalInfoDialog.init(): "+e);
      }
      bInitializing=false;
      return bSuccess;
   }
   
   /**
    * The data code of the selected language chooses the dictionary: "en-US" or "es-US", compared
    * without case. For any other code mjsDictionary keeps its previous value, and on first use
    * that is null, so the option calls below throw and the exception is logged. In that case
    * mjsParser keeps its earlier value.
    */
   protected void setupJSpell(){
       try{
          String dictionaryDir = "./lib/jspell/lexicons/";
          mjsManager = JSpellDictionaryManager.getJSpellDictionaryManager();
      mjsManager.setDictionaryDirectory(dictionaryDir);
          SimpleSet ss = (SimpleSet)mLanguageJComboBox.getSelectedItem();
          String sub = ss.getData();
      if (sub.equalsIgnoreCase("en-US"))  
      mjsDictionary = mjsManager.getJSpellDictionaryLocal("English (US)");
      else if(sub.equalsIgnoreCase("es-US"))
      mjsDictionary = mjsManager.getJSpellDictionaryLocal("Spanish (ES)");
      // These options make the checker accept capitalised, doubled and irregularly capitalised
      // words without flagging them.
      mjsDictionary.setForceUpperCase(false);
      mjsDictionary.setIgnoreUpper(true);
      mjsDictionary.setIgnoreFirstCaps(true);
      mjsDictionary.setIgnoreDoubleWords(true);
      mjsDictionary.setIgnoreIrregularCaps(true);
      mjsParser   = new JSpellParser(mjsDictionary);
      }
      catch (Exception e){
        mLogger.log (Level.SEVERE, "NWEMAdditionalInfoDialog.setupJSpell(): "+e);
      }
   }
   /*----------------------------------------------------------------------------
    Purpose:  Sets the is new variable of this class.
    ----------------------------------------------------------------------------*/
   public void setIsNew (boolean bNew)
   {
      bisNew = bNew;
   }
   /*----------------------------------------------------------------------------
    Purpose:  Sets the reference to the model class.
    ----------------------------------------------------------------------------*/
   public void setNwemModel (NwemModel m)
   {
      model_ = m;
   }

   /*----------------------------------------------------------------------------
    Purpose: Returns the AlertInfoBean of the super class with the event code
    of the selected event category set.
    ----------------------------------------------------------------------------*/
   public Object getData()
   {
      // Calls the super class version of getInformation directly, not the override below. It then
      // stores the selected category's display text as the event code. With nothing selected,
      // getSelectedItem returns null and toString throws.
      AlertInfoBean ib = super.getInformation();
      ib.setEventCode (eventCatJComboBox_.getSelectedItem().toString());
      return ib;
   }

   /*----------------------------------------------------------------------------
    Override the super method to add the event code
    ----------------------------------------------------------------------------*/
   public AlertInfoBean getInformation()
   {
      // Writes into the same mInformation object that setInformation received, so the caller's
      // bean is changed in place. Any exception, for example a null parameter vector, is logged
      // and the method returns null. handleOkEvent passes that null on to the controller's verify
      // call.
      try {
         mInformation.setHeadline (headlineJTextField.getText().trim());
         mInformation.setSenderName (senderNameJTextField.getText().trim());
         mInformation.setLanguage (languageJTextField.getText().trim());
         mInformation.setAudience (audienceJTextField.getText().trim());
         mInformation.setInstruction (instructionsJTextArea.getText().trim());
         mInformation.setWebLink (informationURLJTextField.getText().trim());
         mInformation.setContact (contactJTextField.getText().trim());

         //Add the parameters
         Vector params = mInformation.getParameters();
         int iPSize = params.size();
         String sPCodeName = "";
         String sPCodeValue = "";
         if (iPSize > 0)
         {
            cmpParameters.reset();//Clear out the old entries to build the list anew
            for (int i = 0; i < iPSize; i++)
            {
               try
               {
                  AlertInfoParameterBean ip = (AlertInfoParameterBean)params.get(i);

                  sPCodeName = ip.getCodeName();
                  sPCodeValue = ip.getCodeValue();

                  Vector v = new Vector();
                  v.add(sPCodeName);
                  v.add(sPCodeValue);
                  cmpParameters.addRow(v);
               }
               catch (ClassCastException e)
               {
                  System.out.println("ClassCastException in setInformation() setting parameter list.  Expecting AlertInfoParameterBean but got " + params.get(i).getClass().getName());
               }
            }
         }

         // The maps are keyed by display name. The blank entry added first by each loader maps ""
         // to a bean with id 0, so an empty selection still gives a non-null bean.
         mInformation.setUrgency ((AlertUrgencyBean)alertUrgencies.get (
               urgencyJComboBox.getSelectedItem()));
         mInformation.setSeverity ((AlertSeverityBean)alertSeverities.get (
               severityJComboBox.getSelectedItem()));
         mInformation.setCertainty ( (AlertCertaintyBean)alertCertainties.get (
               certaintyJComboBox.getSelectedItem()));
         mInformation.setDescription (descJTextArea.getText().trim());
         // The category name is looked up in mCatManager. The code and event name are copied only
         // when the code is shorter than four characters: a three-letter code is copied, but a
         // four-letter or longer code leaves the bean's earlier event code and event untouched.
         if (eventCatJComboBox_.getSelectedIndex()!= -1)
         {
            String strCombo = (String)eventCatJComboBox_.getSelectedItem();
            NWEMMsgCategoryImpl cat=mCatManager.getNwemCatagoryByName(strCombo);
            if (cat!=null && (cat==null? false : true) && cat.getEventCode()!=null)
            {
               String strLength = cat.getEventCode();
               if (strLength.length()<4)
               {
                  mInformation.setEventCode (cat.getEventCode());
                  mInformation.setEvent (cat.getEventName());
               }
            }
         }
         // Replaces the language written from languageJTextField above with the code of the
         // selected language entry, since that text field is hidden in jbInit.
         SimpleSet ss = (SimpleSet)mLanguageJComboBox.getSelectedItem();
         mInformation.setLanguage ( ss.getData());
         String sEffectiveDate = null;
            // A date that does not parse shows an error box, but the method goes on and returns
            // the bean with the old date. OK can therefore still save after the message. Empty
            // text leaves the bean's date unchanged rather than clearing it.
            if (dfEffectiveDate.getText().length() > 0)
            {
               Timestamp eff = shortDateStringToTimestamp (dfEffectiveDate.getText());
               if (eff == null)
                  JOptionPane.showMessageDialog (this, "Effective Date/Time must be in the format MM/dd/yyyy hh:mm AM/PM", "NWEM Data Error", JOptionPane.ERROR_MESSAGE);
               else
                  mInformation.setEffectiveDate (eff);
            }
            if (dfOnsetDate.getText().length() > 0)
            {
               Timestamp onset = shortDateStringToTimestamp (dfOnsetDate.getText());
               if (onset == null)
                  JOptionPane.showMessageDialog (this, "Onset Date/Time must be in the format MM/dd/yyyy hh:mm AM/PM", "NWEM Data Error", JOptionPane.ERROR_MESSAGE);
               else
                  mInformation.setOnsetDate (onset);
            }

            // Categories are replaced only when something is selected. Clearing every selection
            // keeps the categories the bean already had.
            if (!categoryJList.isSelectionEmpty())
            {
               Object [] obj = categoryJList.getSelectedValues();
               int nLength = 0;
               CloneableVector selectedcat = new CloneableVector();
               for (Object o: obj)
               {
                  selectedcat.add ( (AlertCategoryBean)o);
               }
               mInformation.setSelectedCategories (selectedcat);
            }
         // getDuration gives 0 for the blank choice, otherwise the milliseconds of the selected
         // entry.
         mInformation.setDuration (getDuration());
         return mInformation;
      }
      catch (Exception e)
      {
         mLogger.log (Level.WARNING,
                      "AlertsAdditionalInfoDialog.getInformation(): " +
                      e);
      }
      return null;
   }

   /*----------------------------------------------------------------------------
    Purpose: Rearranges the components inherited from the super class and
    adds the NWEM specific components (event category, duration, language,
    spell check and call to action buttons).
    ----------------------------------------------------------------------------*/
   public void jbInit()
   {
      // Most inherited components are removed from holderJPanel and added back at new grid
      // positions. holderGBC is one shared constraints object that is changed between adds.
      // GridBagLayout copies the constraints on each add, so any field not reset (fill,
      // gridheight, anchor) carries over to the next component.
      super.jbInit();
      try {
         holderJPanel.remove (severityJLabel);
         holderJPanel.remove (certaintyJLabel);
         holderJPanel.remove (urgencyJComboBox);
         holderJPanel.remove (severityJComboBox);
         holderJPanel.remove (certaintyJComboBox);
         holderJPanel.remove (categoryJLabel);
         holderJPanel.remove (categoryListPane);
         holderJPanel.remove (instructionsJLabel);
         holderJPanel.remove (instructionsJScrollPane);
         holderJPanel.remove (senderNameJLabel);
         holderJPanel.remove (senderNameJTextField);
         holderJPanel.remove (languageJLabel);
         holderJPanel.remove (areasJLabel);
         holderJPanel.remove (cmpAreas);
         holderJPanel.remove (resourcesJLabel);
         holderJPanel.remove (cmpResources);

         holderJPanel.remove (targetingCodeJLabel);
         holderJPanel.remove (cmpTargetingCodes);
         holderJPanel.remove (eventJLabel);
         holderJPanel.remove (expiresDateJLabel);
         holderJPanel.remove (headlineJTextField);
         
         // Keeps duration events quiet while the combos are built. It is cleared again after the
         // catch, even when layout fails.
         bInitializing = true;
         //////////////////////////Modify Areas dialog//////////////////////////////////
         int areaEventRow=7;
         int areaBySameCode=0;
         int areaByShape=0;
         // Areas can only be changed through the Details button, which opens the areas dialog. In
         // UPDATE_MODE that button starts disabled.
         cmpAreas.getDeleteButton().setVisible (false);
         cmpAreas.getAddButton().setVisible (false);
         cmpAreas.getDetailsButton().setVisible (true);
         if (mMode == UPDATE_MODE)
           cmpAreas.getDetailsButton().setEnabled (false);
         cmpAreas.getDetailsButton().setToolTipText ("Select Areas");

         // This static JDialog setting affects dialogs created later, such as the areas, resource
         // and spell-check dialogs opened from this one.
         this.setDefaultLookAndFeelDecorated (true);

         //declarations
         FlowLayout flowLayout = new FlowLayout();
         flowLayout.setHgap(0);  
         Dimension d150x25     = new Dimension (150, 25);
         Dimension d250x20     = new Dimension (250, 20);
         Dimension d100x20     = new Dimension (100, 20);
         Dimension d530x20     = new Dimension (530, 20);
         GridBagConstraints gbc = null;
         // The category, duration and language combos are created here, not in the super class.
         // Any code that touches them, including init, must run after jbInit.
         eventCatJComboBox_=new JComboBox ();
         mEventCatPanel    =new JPanel();
         mEventCatPanel.setLayout(flowLayout);
         mDescButtonPanel  =new JPanel();
         mDescButtonPanel.setLayout(new GridLayout(2,1,0,3));
         mInstrButtonPanel  =new JPanel();
         mInstrButtonPanel.setLayout(new GridLayout(2,1,0,3));
         mEventDescriptionBtn=new JButton();
         GridBagConstraints gbcEventDescription=new GridBagConstraints();
         mCallToActionBtn    =new JButton();
         mCorrectSpellBtn    =new JButton();
         mCorrectSpellInstrBtn    =new JButton();
         mHeadlineSpellCheckBtn  =new JButton();
         mDescriptionPanel =new JPanel();
         mDescriptionPanel.setLayout(flowLayout);
         mInstructionPanel =new JPanel();
         mInstructionPanel.setLayout(flowLayout);
         mDurationLabel=new JLabel("*Duration Time:",JLabel.RIGHT);
         mDurationPanel=new JPanel();
         mDurationPanel.setLayout(flowLayout);
         mDurationJComboBox = new JComboBox();
         mLanguageJComboBox = new JComboBox();
         // The free-text event field is hidden and disabled. The event is instead taken from the
         // category combo by its name.
         eventJTextField.setVisible (false);
         eventJTextField.setEnabled(false);
         mEventDescriptionBtn.setMaximumSize (new Dimension (30,25));
         mEventDescriptionBtn.setToolTipText ("View the event description");
         mEventDescriptionBtn.setIcon(new ImageIcon("images/desktop/infosmall.gif"));
         mEventDescriptionBtn.setActionCommand ("EVENT_DESCRIPTION");
         mEventDescriptionBtn.addActionListener (this);
         eventCatJComboBox_.setEditable (false);
         eventCatJComboBox_.setVisible(true);
         mEventCatPanel.add (eventCatJComboBox_);
         mEventCatPanel.add (mEventDescriptionBtn);
         
         //Position the panel on the JPanel  (inited by super)
         gbc = this.holderGBC;
         gbc.gridx = 1;
         gbc.gridy = 0;
         gbc.ipady = 0;
         holderJPanel.add (mEventCatPanel, gbc);

         mCallToActionBtn.setText("...");
         mCallToActionBtn.setSize(20,18);
         mCallToActionBtn.setToolTipText("Select a Call To Action Statement");
         mCallToActionBtn.setActionCommand ("CALL_TO_ACTION");
         mCallToActionBtn.addActionListener (this);

         mCorrectSpellBtn.setMaximumSize (new Dimension (30,20));
         mCorrectSpellBtn.setIcon(new ImageIcon("images/desktop/spellcheck.gif"));
         mCorrectSpellBtn.setToolTipText("Spellcheck Description");
         mCorrectSpellBtn.setActionCommand( "CORRECT_SPELL");
         mCorrectSpellBtn.addActionListener (this);
         
         mCorrectSpellInstrBtn.setMaximumSize (new Dimension (30,20));
         mCorrectSpellInstrBtn.setIcon(new ImageIcon("images/desktop/spellcheck.gif"));
         mCorrectSpellInstrBtn.setToolTipText("Spellcheck Instruction");
         mCorrectSpellInstrBtn.setActionCommand( "CORRECT_SPELL_INSTR");
         mCorrectSpellInstrBtn.addActionListener (this);
          
         mHeadlineSpellCheckBtn.setMaximumSize (new Dimension (30,20));
         mHeadlineSpellCheckBtn.setIcon(new ImageIcon("images/desktop/spellcheck.gif"));
         mHeadlineSpellCheckBtn.setToolTipText("Spellcheck Headline");
         mHeadlineSpellCheckBtn.setActionCommand( "Spellcheck Headline");
         mHeadlineSpellCheckBtn.addActionListener (this);
         
         descJLabel.setText ("*Description:");
         holderJPanel.remove (descJScrollPane);
         descJScrollPane.setPreferredSize (new Dimension (530, 315));
         descJTextArea.setAutoscrolls (true);
         descJScrollPane.setAutoscrolls (true);
         mDescriptionPanel.add (descJScrollPane);
         mDescButtonPanel.add(mCorrectSpellBtn);
         // Index 1 places the spell-check button panel to the right of the description scroll pane
         // added at index 0. The instruction panel below uses the same pattern.
         mDescriptionPanel.add (mDescButtonPanel,1);
         instructionsJLabel.setText ("Instruction:");
         holderJPanel.remove (instructionsJScrollPane);
         instructionsJScrollPane.setPreferredSize (new Dimension (530, 50));
         instructionsJTextArea.setAutoscrolls (true);
         instructionsJScrollPane.setAutoscrolls (true);
         mInstructionPanel.add (instructionsJScrollPane);
         mInstrButtonPanel.add(mCallToActionBtn);
         mInstrButtonPanel.add(mCorrectSpellInstrBtn);
         mInstructionPanel.add (mInstrButtonPanel,1);

         //-----------------------Northwest corner-----------------
         gbc = this.holderGBC;
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.ipady = 0;
         gbc.anchor = GridBagConstraints.EAST;
         holderJPanel.add (eventJLabel,gbc);
         // Replaces the inherited headline field, which was removed above, with a new 530-pixel
         // field. All later reads and writes of headlineJTextField in this class, including
         // getInformation and the spell checker, use this new instance.
         headlineJTextField=new JTextField ();
         headlineJTextField.setMinimumSize (d530x20);
         headlineJTextField.setPreferredSize (d530x20);
         headlineJTextField.setSize (d530x20);
         holderJPanel.remove(headlineJLabel);
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.anchor = GridBagConstraints.EAST;
         gbc.fill = GridBagConstraints.NONE;
         holderJPanel.add (headlineJLabel,gbc);
         
         //mHeadlinePanel
         mHeadlinePanel   =new JPanel(flowLayout);
         mHeadlinePanel.add    (headlineJTextField);  mHeadlinePanel.add    (mHeadlineSpellCheckBtn);
         gbc.gridx = 1;
         gbc.gridy = 1;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.NONE;
         holderJPanel.add (mHeadlinePanel,gbc);
         
         gbc.gridx = 1; gbc.gridy = 2;
         gbc.ipadx =0;
         gbc.ipady = 0;
         // The description panel spans eleven rows, from row 2 to row 12, in column 1. The
         // instruction row therefore starts at row 13.
         gbc.gridheight=11;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
         holderJPanel.add (mDescriptionPanel,gbc);
         
         // Starts at 12 and is incremented before use, so instructions go in row 13 and sender
         // name in row 14.
         int incrementer=12;
         ////Areas////
         gbc    = this.areasGBC;
         gbc.gridx      = 0;
         gbc.gridy      = 0;
         gbc.weightx          = 0.9;
         gbc.weighty          = 0.9;//Used to expand the table
         gbc.fill       = GridBagConstraints.BOTH;
         jpnlAreas.add (cmpAreas, gbc);
         //----------------------------------------------------------------
         
         //Instruction row
         incrementer++;
         gbc = this.holderGBC;
         gbc.gridx = 0; gbc.gridy = incrementer;
         // Resets the eleven-row height left over from the description panel; otherwise the
         // instruction label would span eleven rows too.
         gbc.gridheight=1;
         gbc.anchor = GridBagConstraints.NORTHEAST;
         instructionsJLabel.setAlignmentY( 1.00f ); // set alignment to top
         holderJPanel.add (instructionsJLabel,gbc);
         
         gbc.gridx = 1; gbc.gridy = incrementer;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         holderJPanel.add (mInstructionPanel,gbc);
         
         //Sender name row
         incrementer++;
         gbc.gridx = 0; gbc.gridy = incrementer;
         senderNameJLabel.setAlignmentY( 1.00f ); // set alignment to top
         holderJPanel.add (senderNameJLabel,gbc);
         gbc.gridx = 1; gbc.gridy = incrementer;
         gbc.gridheight=1;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         holderJPanel.add (senderNameJTextField, gbc);

         gbc.gridx = 2; gbc.gridy = 0;
         gbc.gridheight=1;
         gbc.ipady = 0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.WEST;

         gbc.gridx = 3; gbc.gridy = 0;
         gbc.gridheight=1;
         gbc.ipady = 0;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.WEST;

         //Urgency, Severity, Certainty labels
         gbc.ipady = 0;
         // Urgency, severity and certainty take rows 8 to 10 of columns 2 and 3, to the right of
         // the description panel.
         gbc.gridx = 2;
         gbc.gridy = 8;
         gbc.gridheight=1;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHEAST;
         holderJPanel.add (urgencyJLabel, gbc);
         gbc.gridx = 2;
         gbc.gridy = 9;
         gbc.gridheight=1;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHEAST;
         holderJPanel.add (severityJLabel, gbc);
         gbc.gridx = 2;
         gbc.gridy = 10;
         gbc.gridheight=1;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHEAST;
         holderJPanel.add (certaintyJLabel, gbc);
         //Add the combo boxes
         urgencyJComboBox.setPreferredSize (d100x20);
         gbc.gridx = 3;
         gbc.gridy = 8;
         gbc.gridheight=1;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
         holderJPanel.add (urgencyJComboBox, gbc);
         //----
         severityJComboBox.setPreferredSize (d100x20);
         gbc.gridx = 3;
         gbc.gridy = 9;
         gbc.gridheight=1;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
         holderJPanel.add (severityJComboBox, gbc);
         //----
         certaintyJComboBox.setPreferredSize (d100x20);
         gbc.gridx = 3;
         gbc.gridy = 10;
         gbc.gridheight=1;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.NONE;
         holderJPanel.add (certaintyJComboBox, gbc);
         
         //Duration panel
         mDurationLabel.setVisible(true);
         mDurationPanel.setLocation(0, 0);
         mDurationPanel.add(dfExpiresDate);
         mDurationPanel.add(mDurationLabel);
         mDurationJComboBox.setPreferredSize (d100x20);
         mDurationJComboBox.setEditable(false);
         mDurationJComboBox.setVisible(true);

         mDurationPanel.add(mDurationJComboBox);

         gbc.gridx = 2;
         gbc.gridy = 7;
         gbc.ipady = 0;
         gbc.anchor = GridBagConstraints.EAST;

         holderJPanel.add (expiresDateJLabel, gbc);

         gbc.gridx = 3;
         gbc.gridy = 7;
         gbc.ipady = 0;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         holderJPanel.add (mDurationPanel, gbc);

         //Language row
         incrementer = 10;
         gbc.gridx = 2;
         gbc.gridy = 11;
         gbc.gridheight=1;
         gbc.anchor = GridBagConstraints.NORTHEAST;
         holderJPanel.add (languageJLabel, gbc);
         languageJTextField.setVisible(false);
         mLanguageJComboBox.setPreferredSize (d100x20);
         mLanguageJComboBox.setEditable(false);
         gbc.gridx = 3;
         gbc.gridy = 11;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         holderJPanel.add (mLanguageJComboBox, gbc);

         //Category row
         incrementer++;
         gbc.gridx = 2;
         gbc.gridy = 12;
         gbc.gridheight=1;
         gbc.anchor = GridBagConstraints.NORTHEAST;
         holderJPanel.add (categoryJLabel, gbc);
         gbc.gridx = 3;
         gbc.gridy = 12;
         gbc.gridheight=1;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         gbc.fill = GridBagConstraints.BOTH;
         holderJPanel.add (categoryListPane, gbc);
         
         incrementer++;
         gbc.gridx = 2;
         gbc.gridy = incrementer;
         gbc.anchor = GridBagConstraints.NORTHEAST;
         gbc.gridx = 3;
         gbc.gridy = incrementer;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;
         ////Resources Holder////
         gbc    = this.resourcesGBC;
         gbc.gridx      = 0;
         gbc.gridy      = 0;
         gbc.weightx          = 0.9;
         gbc.weighty          = 0.9;//Used to expand the table, Resize
         gbc.fill       = GridBagConstraints.BOTH;
         jpnlResources.add (cmpResources, gbc);

         incrementer++;
         gbc = this.holderGBC;
         gbc.gridx = 2;
         gbc.gridy = incrementer;
         gbc.anchor = GridBagConstraints.NORTHEAST;
         gbc.gridx = 3;
         gbc.gridy = incrementer;
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.NORTHWEST;

         // The in-panel label is hidden because expiresDateJLabel in column 2 already shows the
         // same text. dfExpiresDate is hidden as well, so the computed expires date is not shown.
         mDurationLabel.setVisible (false);
         
         expiresDateJLabel.setText ("*Duration Time:");
         categoryJLabel.setText ("*Category:");
         areasJLabel.setText ("*"+areasJLabel.getText());
         dfExpiresDate.setVisible (false);
         headlineJLabel.setText("*Headline:");
         senderNameJLabel.setText("*Sender Name: ");
         effectiveDateJLabel.setText ("Effective Date/Time:");
         onsetDateJLabel.setText("Onset Date/Time:");
         languageJLabel.setText("*Language: ");
         // pack gives the dialog its natural size. setPositionOnScreen, called later from init,
         // replaces that size with one based on the screen.
         pack();
      }
      catch (Exception e) {
         mLogger.log (Level.WARNING,
                      "NWEMAdditionalInfoDialog.jbInit(): " + e);
         System.out.println("Error NWEMAdditionalInfoDialog.jbInit():"+e);
      }
      bInitializing = false;
   }
   protected void setPositionOnScreen()
   {
      try {
         java.awt.Toolkit toolKit    = java.awt.Toolkit.getDefaultToolkit();
         java.awt.Dimension screenSize = toolKit.getScreenSize();
         // Uses 99% of the screen width and 79% of its height, then centres the dialog. On a 1920
         // by 1080 screen it becomes 1900 by 853 pixels and is placed at (10, 114).
         this.setSize ( (int) (screenSize.width * .99f),
                       (int) (screenSize.height * .79f));
         this.setLocation ( screenSize.width / 2 - this.getWidth() / 2,
                           screenSize.height / 2 - this.getHeight() / 2);
      }
      catch (Exception e)
      {
         mLogger.log(Level.WARNING, "NWEMAdditionalInfoDialog.setPositionOnScreen(): " + e);
      }
   }

   public String getName() {
      return name_;
   }

   /*----------------------------------------------------------------------------
    Purpose: Sets the controller for this JDialog and takes its logger.
    A null controller is ignored.
    ----------------------------------------------------------------------------*/
   public void setController(NWEMSwingController controller)
   {
       try
      {
         // A null controller returns early and keeps any controller already set.
         if (controller == null){return;}
         controller_ = controller;
         mLogger= controller_.getLogger();
      }
      catch (Exception e)
      {
          mLogger.log (Level.WARNING,
                       "NWEMAdditionalInfoDialog.setController(): " + e);
         System.out.println("Exception in NWEMAdditionalInfoDialog.setController():"+e);
      }
   }

   /*----------------------------------------------------------------------------
    Purpose: Replaces the listeners of the inherited buttons and tables so
    that their events are handled by this dialog.
    ----------------------------------------------------------------------------*/
   protected void createActionListeners()
   {
      try {
         // Each inherited button first loses all its listeners, so that only this dialog's
         // actionPerformed handles it. Otherwise the super class handlers would run as well.
         ActionListener[] listeners; //reusable variable
         
         //listens for OK button events
         listeners = okButton.getActionListeners();
         for (int i = 0; i < listeners.length; i++)
         {
            okButton.removeActionListener (listeners[i]);
         }
         okButton.addActionListener (this);
         
         //listens for cancel button events
         listeners = cancelButton.getActionListeners();
         for (int i = 0; i < listeners.length; i++)
         {
            cancelButton.removeActionListener (listeners[i]);
         }
         cancelButton.addActionListener (this);
         
         //-----------------------------------------------------------------------------
         
         //listens for the Details button event (area modify)
         JButton jbAreaDetails = cmpAreas.getDetailsButton();
         listeners = jbAreaDetails.getActionListeners();
         for (int i = 0; i < listeners.length; i++)
         {
            jbAreaDetails.removeActionListener (listeners[i]);
         }
         // The areas Details button is turned off here. setIsEditable or the mode methods turn it
         // back on later, depending on the mode.
         jbAreaDetails.setActionCommand ("AREA");
         jbAreaDetails.setEnabled (false);
         jbAreaDetails.addActionListener (this);
         
         //Removes the "Add item" event
         JButton jbAreaAdd = cmpAreas.getAddButton();
         listeners = jbAreaAdd.getActionListeners();
         for (int i = 0; i < listeners.length; i++)
         {
            jbAreaAdd.removeActionListener (listeners[i]);
         }
         
         JButton jbDelete = this.cmpAreas.getDeleteButton();
         listeners = jbDelete.getActionListeners();
         for (int i = 0; i < listeners.length; i++)
         {
            jbDelete.removeActionListener (listeners[i]);
         }
         
         JTable jtArea = this.cmpAreas.getTable();
         MouseListener[] ml = jtArea.getMouseListeners();
         for (int i = 0; i < ml.length; i++)
         {
            jtArea.removeMouseListener (ml[i]);
         }
         
         //----------------------------------------------------------------------------
         //listens for the Details button event (resources)
         JButton jbResourcesDetails = cmpResources.getDetailsButton();
         listeners = jbResourcesDetails.getActionListeners();
         for (int i = 0; i < listeners.length; i++)
         {
            jbResourcesDetails.removeActionListener (listeners[i]);
         }
         jbResourcesDetails.addActionListener (this);
         
         //Replaces the "Add item" event
         JButton jbResourcesAdd = cmpResources.getAddButton();
         listeners = jbResourcesAdd.getActionListeners();
         for (int i = 0; i < listeners.length; i++)
         {
            jbResourcesAdd.removeActionListener (listeners[i]);
         }
         jbResourcesAdd.addActionListener (this);
         
         JButton jbResourcesDelete = this.cmpResources.getDeleteButton();
         listeners = jbResourcesDelete.getActionListeners();
         for (int i = 0; i < listeners.length; i++)
         {
            jbResourcesDelete.removeActionListener (listeners[i]);
         }
         jbResourcesDelete.addActionListener (this);
         
         //Removes the last two mouse listeners of the resources table
         JTable jtResourcesTable = cmpResources.getTable();
         MouseListener[] resourceListener = jtResourcesTable.getMouseListeners();
         int iResourceLength = resourceListener.length;
         for (int i=iResourceLength-1; i>= iResourceLength-2; i--)
         {
            jtResourcesTable.removeMouseListener (resourceListener[i]);
         }
      }
      catch (Exception e)
      {
         mLogger.log (Level.SEVERE,
                      "NWEMAdditionalInfoDialog.createActionListeners(): " + e);
      }
   } //End: createActionListeners ()

   /**
    * mbEditable is stored in every mode. Mode 80 applies the super class rules and then limits the
    * event, sender, targeting and area controls. Modes 81 and 82 use their own methods, and any
    * other mode changes no control.
    */
   public void setIsEditable(boolean b)
   {
      try {
         mbEditable = b;
         if (mMode == 80){
              super.setIsEditable(b);
              eventJTextField.setEditable(false);
              eventCatJComboBox_.setEditable(false);
              eventCatJComboBox_.setEnabled(b);
              eventJTextField.setEnabled(false);
              
              senderNameJTextField.setEditable(false);
              cmpTargetingCodes.setEditable(false);
              mLanguageJComboBox.setEnabled(b);
              mLanguageJComboBox.setEditable(false);
              categoryJList.setEnabled(b);            
              mDurationJComboBox.setEnabled(b);          
              okButton.setEnabled(b);
              cmpAreas.getDetailsButton().setEnabled (b);
              cmpAreas.getAddButton().setEnabled (false);
              cmpResources.getAddButton().setEnabled (b);
              cmpResources.getDeleteButton().setEnabled (b);
              cmpResources.getDetailsButton().setEnabled (b);
              mCallToActionBtn.setEnabled(b);
              mCorrectSpellBtn.setEnabled(b);
              mCorrectSpellInstrBtn.setEnabled(b);
          }else if (mMode == 81){
              setEditableFieldsUpdateMode(b);
          }
          else if (mMode == 82){
              setEditableFieldsCorrectionMode(b);
          }
          
      }
      catch (Exception e)
      {
         mLogger.log (Level.WARNING,
                      "NWEMAdditionalInfoDialog.setIsEditable(): " + e);
         e.printStackTrace();
      }
   }
    /**
     * Loads urgency, severity, certainty, category and response type
     * @return true if all data loaded, false if a null returned for any type
     */
    protected boolean loadQuickPickData()
    {
        // Stops at the first list that fails, so the lists after it are not loaded. Any exception
        // also gives false.
        try{
            if (loadUrgencyPickList()== false)
                return false;
            if (loadSeverityPickList()== false)
                return false;
            if (loadCertaintyPickList()== false)
                return false;
            if (loadCategoryList()== false)
                return false;
            if (loadResponsePickList()==false)
                return false;
            return true;
        }
        catch (Exception e){
            mLogger.log(Level.WARNING, "NWEMAdditionalInfoDialog.loadUrgencyPickList(): "+e);
        }
        return false;
    }
    /**
     * Loads the Alert Response combo box
     * @return true if successful, false if not
     */
    protected boolean loadResponsePickList()
    {
        // addQuickPickData is inherited and fills the matching inherited list from the vector. A
        // null vector or any exception gives false, and nothing is logged.
        Vector v = null;
        boolean bSuccess=true;
        try
      {
        v = controller_.getAlertResponseTypes();
        if (v == null)
            bSuccess =  false;
          else
            addQuickPickData (v);
      }
      catch (Exception e)
      {
         bSuccess=false;
      }   return bSuccess;
    }
   
   /*----------------------------------------------------------------------------
    Purpose: Loads the category list.
    ----------------------------------------------------------------------------*/
   protected boolean loadCategoryList()
   {
      Vector v = null;
      try {
         // A null vector means the controller could not supply the data, so false is returned and
         // the category list stays as it was.
         v = controller_.getAlertCategories();
         if (v == null) {
            return false;
         }
         addQuickPickData (v);
         return true;
      }
      catch (Exception e)
      {
         mLogger.log (Level.WARNING,
                      "NWEMAdditionalInfoDialog.loadCategoryList(): " +
                      e);
         e.printStackTrace();
      }   return false;
   }//------------------------------------------------------------------------------
   /* Purpose: Loads the data found in the AlertUrgencyBean vector to the JComboBox.
     */
   protected boolean loadUrgencyPickList()
   {
      try {
         // The combo is emptied and refilled with a blank entry followed by every name that does
         // not start with "Not". The blank entry maps to an id-0 bean, so no selection still
         // resolves. When two names are the same, the map keeps the last bean but the combo shows
         // both.
         alertUrgencies.clear();
         urgencyJComboBox.removeAllItems(); 
         AlertUrgencyBean ub = new AlertUrgencyBean (0L, "");
         alertUrgencies.put (ub.getName(), ub);
         urgencyJComboBox.addItem("");
         Vector v = controller_.getUrgencyQuickPickData();
         if (v == null) {
            return false;
         }
          for (int i = 0; i < v.size(); i++)
          {
            ub = (AlertUrgencyBean)v.elementAt (i);
              if (ub.getName().startsWith ("Not") == false)
              {
                 alertUrgencies.put (ub.getName(), ub);
                urgencyJComboBox.addItem (ub.getName());
              }
           }
          return true;
      }
      catch (Exception e)
      {
         mLogger.log (Level.WARNING,
                      "NWEMAdditionalInfoDialog.loadUrgencyPickList(): " +
                      e);
         e.printStackTrace();
      }
      return false;
   }//-------------------------------------------------------------------------------------
   //------------------------------------------------------------------------------
   /* Purpose: Loads the data found in the AlertSeverityBean vector to the JComboBox.
    */
   protected boolean loadSeverityPickList()
   {
   try{
       // Same pattern as the urgency list: a blank entry and id-0 bean first, then every name not
       // starting with "Not".
       alertSeverities.clear();
       severityJComboBox.removeAllItems();
       severityJComboBox.addItem ("");
       AlertSeverityBean sb = new AlertSeverityBean (0L, "");
       alertSeverities.put (sb.getName(), sb);
       Vector v = controller_.getSeverityQuickPickData();
       if (v == null) {
           return false;
           }
       for (int i = 0; i < v.size(); i++)
       {
           sb = (AlertSeverityBean)v.elementAt (i);
           if (sb.getName().startsWith ("Not") == false)
           {
              alertSeverities.put (sb.getName(), sb);
              severityJComboBox.addItem (sb.getName());
           }
        }
       return true;
       }
       catch (Exception e)
       {
       mLogger.log (Level.WARNING,
             "NWEMAdditionalInfoDialog.loadSeverityPickList(): " +
             e);
       }
   return false;
   }//-------------------------------------------------------------------------------------

   //------------------------------------------------------------------------------
   // Purpose: Loads the data found in the AlertCertaintyBean vector to the
   //         JComboBox.
   //--------------------------------------------------------------------------
   protected boolean loadCertaintyPickList()
   {
      try {
         alertCertainties.clear();
         certaintyJComboBox.removeAllItems();
         // Unlike the urgency and severity loaders, a null vector returns before the blank entry
         // is added, so the combo is left empty.
         Vector v = controller_.getCertaintyQuickPickData();
         if (v == null) {
            return false;
         }
         certaintyJComboBox.addItem("");
         AlertCertaintyBean sb = new AlertCertaintyBean (0L, "");
         alertCertainties.put(sb.getName(),sb);

         for (int i = 0; i < v.size(); i++) {
            sb = (AlertCertaintyBean)v.elementAt(i);
              if (sb.getName().startsWith ("Not") == false) {
               alertCertainties.put (sb.getName(), sb);
               certaintyJComboBox.addItem (sb.getName());
            }
         }
         return true;
      }
      catch (Exception e) {
         mLogger.log (Level.WARNING,
                      "NWEMAdditionalInfoDialog.loadCertaintyPickList(): " +
                      e);
      }
      return false;
   } //-------------------------------------------------------------------------------------
   /* Purpose: Loads the NWEM Catagories list.
    */
    protected boolean loadNwemCatagoriesPickList()
    {
        try{
            // The full category vector is handed to mCatManager for lookups by name and by code.
            // The combo gets a blank entry and then one event name per category, in vector order.
            // The combo shows names only, so the later lookups depend on each category name being
            // unique.
            Vector v=controller_.getNwemCatagories();
            if (v== null)
                return false;
            mCatManager.setCatagories(v);
            if(v != null){
                Iterator itr = v.iterator();
                eventCatJComboBox_.addItem("");
                
                while (itr.hasNext()) {
                    NWEMMsgCategoryImpl catNwem = (NWEMMsgCategoryImpl)itr.next();
                    eventCatJComboBox_.addItem(catNwem.getEventName());
                }
            }
            return true;
        } catch (Exception e){
            mLogger.log (Level.WARNING,"NWEMAdditionalInfoDialog.loadNwemCatagoriesPickList(): "+e);
        }
        return false;
    }
   
   public final NWEMSwingController getController()
   {
      return controller_;
   }
   //------------------------------------------------------------------------------
   /* Purpose: Catches all the action events and dispatches them to the
    matching event handler method.
    ----------------------------------------------------------------------------
    */
   public void actionPerformed(ActionEvent e)
   {
      // Events are dispatched by source object, and the first match wins. Action commands are not
      // used for dispatch, even though several buttons are given one.
      try {
         Object source             = e.getSource();
         String       command      = e.getActionCommand();
         if (source == okButton)
         {
            handleOkEvent();
         }
         else if (source == cancelButton)
         {
            handleCancelEvent();
         }
         else
         if (source == mCallToActionBtn)
         {
            handleCallToAction();
         }else
         if (source == mCorrectSpellBtn)
         {
            handleSpellChecker();
         }else
         if (source == mCorrectSpellInstrBtn)
         {
            handleSpellCheckerInstr();
         }
         else
         if (source==mEventDescriptionBtn)
         {
            handleEventDescription();
         }else if (source == cmpAreas.getDetailsButton())
         {
            handleAreasEvent();
         }
         else if (source == cmpResources.getAddButton())
         {
            handleResourceAddEvent();
         }
         else if (source == cmpResources.getDeleteButton())
         {
            handleResourceDeleteEvent();
         }
         else if (source == cmpResources.getDetailsButton())
         {
            handleResourceDetailsEvent();
         } else if (source==mDurationJComboBox){
            if (bInitializing==false)
                recalcExpiresDate();
         }else if (source== mHeadlineSpellCheckBtn)
         {
           handleHeadlineSpellChecker();
         }
         
      }
      catch (Exception ex) {
         mLogger.log (Level.SEVERE,
                      "NWEMAdditionalInfoDialog.actionPerformed(): " + ex);
      }
   } //end of actionPerformed(ActionEvent)

   /**
    * Handles the Ok button pressed event
    */
   protected void handleOkEvent()
   {
      try
      {
        // The word-count check runs first. bClickedOK is set before the controller verifies the
        // bean, so a bean that fails verification leaves the dialog open with bClickedOK still
        // true. hide keeps the dialog alive so the caller can still read its state.
        if (checkDescAndInstrTextAreas())
      {
            this.bClickedOK = true;
            AlertInfoBean abi= getInformation();
            if (controller_.verifyAlertInfoBeanForSave(abi) == true)
            {
              controller_.addAlertInfo(abi, bisNew);
              this.hide();
           }
       }
         else{
            
             JOptionPane.showMessageDialog (controller_.getDesktopFrame(),
              "The Length of the text string for Description and " +
              "Instruction Fields are more than 160 words", "NWEM Data Error",
                javax.swing.JOptionPane.ERROR_MESSAGE);
             this.bClickedOK = false;

         }
         }
      catch(Exception e)
      {
        mLogger.log (Level.WARNING,
                      "NWEMAdditionalInfoDialog.handleOkEvent(): " + e);
      }
   }
   //Checks that the instruction and description together have at most 160 words
   private boolean checkDescAndInstrTextAreas(){
       String strIns=this.instructionsJTextArea.getText();
       String strDesc=this.descJTextArea.getText();
       // The space keeps the last instruction word and the first description word from being
       // joined into one token. StringTokenizer splits on space, tab, newline, carriage return and
       // form feed. With 100 instruction words and 61 description words, 161 is over 160 and the
       // method returns false.
       String strTemp = strIns+" "+strDesc;
       String string = strTemp;
       StringTokenizer strTokenizer = new StringTokenizer(string);
       int words = strTokenizer.countTokens();
       if(words>160)
         return false;
       else
         return true;
   }
   /**
    * Handles the Cancel button pressed event
    */
   protected void handleCancelEvent()
   {
      try
      {
         // hasInformationChanged is an inherited flag that setAreas sets. If the user chooses to
         // save, the bean is saved without the word-count check or the controller's verify step,
         // and the dialog is then disposed either way.
         if (hasInformationChanged)
         {
            //ask whether the changes should be saved
            int iOption = JOptionPane.showConfirmDialog (controller_.getDesktopFrame (), "Information has changed, do you wish to save changes?", "Confirm Changes", JOptionPane.YES_NO_OPTION);
            if (iOption == JOptionPane.YES_OPTION)
            {
              controller_.addAlertInfo (getInformation(), bisNew);
            }
         }
         this.dispose();
      }//end try
      catch (Exception e)
      {
        mLogger.log(Level.WARNING, "NWEMAdditionalInfoDialog.handleCancelEvent(): " + e);
      }
   } // End: handleCancelEvent ();

   protected void handleAreasEvent()
   {
     try{
       // When the dialog is not editable nothing opens. The areas dialog is modal, so show blocks
       // until it closes, and only a dialog that was not cancelled replaces the bean's areas.
       if (getIsEditable()==false) return;
      AreasDialog ad = new AreasDialog (this, getController(), mInformation, true);
      ad.show();
      if (!ad.isCancelled())
      {
        Vector vc = ad.extractAreaBeans();
        mInformation.setAreas (vc);

        updateAreaTable();
      }
      ad.dispose();
      }catch(Exception e){
         mLogger.log(Level.WARNING,"NWEMAdditionalInfoDialog.handleAreasEvent(): "+e);
      }
   }

   protected void handleResourcesEvent()
   {
      // A null result, for example from a cancelled dialog, adds nothing, but the table is
      // refreshed either way.
      AlertResourceBean aiPBi = controller_.showAlertResourceDialog();
      if (aiPBi != null)
      {
         mInformation.addResource (aiPBi);
      }
      updateResourceTable();
   }

   /*----------------------------------------------------------------------------
    Purpose: Initializes the controls on this panel with the data
    in the passed alert info data bean and displays them in the panel.
    ----------------------------------------------------------------------------*/
   public void setInformation (AlertInfoBean aib)
   {
      // Set for the whole fill so that the duration selection made by setDuration does not
      // recompute the expires date from the current time.
      bInitializing=true;
      try {
         mInformation = aib;
         // A null bean stops the fill here, so the controls keep their previous contents.
         if (mInformation == null) {
            return;
         }
         headlineJTextField.setText (mInformation.getHeadline());
         descJTextArea.setText (mInformation.getDescription());
         senderNameJTextField.setText (mInformation.getSenderName());
         audienceJTextField.setText (mInformation.getAudience());
         instructionsJTextArea.setText (mInformation.getInstruction());
         informationURLJTextField.setText (mInformation.getWebLink());
         contactJTextField.setText (mInformation.getContact());
         Vector vAIPBs = mInformation.getParameters();
         if (vAIPBs == null) {}
      else if (vAIPBs.size() > 0) {
              int iPSize = vAIPBs.size();
              String sPCodeName = "";
              String sPCodeValue = "";
         if (iPSize > 0)
         {
            cmpParameters.reset();//Clear out the old entries to build the list anew
            for (int i = 0; i < iPSize; i++)
            {
               try
               {
                  AlertInfoParameterBean ip = (AlertInfoParameterBean)
                              vAIPBs.get (i);
                  sPCodeName = ip.getCodeName();
                  sPCodeValue = ip.getCodeValue();

                  Vector v = new Vector();
                  v.add (sPCodeName);
                  v.add (sPCodeValue);

                  cmpParameters.addRow (v);
               }
               catch (ClassCastException e)
               {
                  System.out.println("ClassCastException in setInformation() setting parameter list.  Expecting AlertInfoParameterBean but got " + vAIPBs.get(i).getClass().getName());
               }
            }
         }
      }
      //...............................................................................
      if (mInformation.getUrgency().getId() != -1L)
         {
           urgencyJComboBox.setSelectedItem (mInformation.getUrgency().getName());
        }
      if (mInformation.getSeverity().getId() != -1L)
      {
             severityJComboBox.setSelectedItem (mInformation.getSeverity().getName());
      }
      if (mInformation.getCertainty().getId() != -1L)
      {
             certaintyJComboBox.setSelectedItem (mInformation.getCertainty().getName());
      }
      //----------------------------------------------------------------------------------------------------------
      cmpTargetingCodes.reset();
      mLogger.finest("Event code at setInformation( ) is "+mInformation.getEventCode());
      String sCode=mInformation.getEventCode();
      // A code that starts with the five-character prefix "same=" has the prefix removed before
      // the lookup, so "same=ABC" is looked up as "ABC". The bean's own event code is not changed.
      if ((mInformation.getEventCode().length() > 4) && (mInformation.getEventCode().substring (0,5).equals ("same=") ) )
      {
         mLogger.finest("replacing SAME code with standard event code: "+mInformation.getEventCode().substring (5));
         sCode=mInformation.getEventCode().substring (5); }
      NWEMMsgCategoryImpl cat=mCatManager.getNwemCatagoryByCode(sCode);
      if (cat != null )
         eventCatJComboBox_.setSelectedItem(cat.getEventName());
      mLogger.finest("Event code = "+mInformation.getEventCode());
      senderNameJTextField.setText (mInformation.getSenderName());
      // Selects the language entry whose data code equals the bean's language. If nothing matches,
      // the combo keeps its current selection.
      if( mInformation.getLanguage() != null )
      {
      	String language=mInformation.getLanguage();
      	int count=mLanguageJComboBox.getItemCount();
      	for(int i=0; i <count;i++)
      	{
      		if(language.equals(((SimpleSet)mLanguageJComboBox.getItemAt(i)).getData()))
      			mLanguageJComboBox.setSelectedIndex(i);
      	}
      } 
      
      // Each date is shown in the same pattern that getInformation parses, so the text reads back
      // to the same minute. A null expires date leaves the old text in the hidden field.
      Timestamp ts = null;
         ts = mInformation.getEffectiveDate();
         if (ts != null)
            dfEffectiveDate.setText(this.timestampToShortDateString(ts));
         ts = mInformation.getOnsetDate();
         if (ts != null)
            dfOnsetDate.setText (this.timestampToShortDateString(ts));
         ts = mInformation.getExpiresDate();
         if (ts != null)
         {
            dfExpiresDate.setText (this.timestampToShortDateString(ts));
         }
         // Selects the duration entry whose milliseconds equal the stored duration. If none
         // matches, the previous selection stays.
         setDuration (mInformation.getDuration());
        if ( (mInformation.getCloneableSelectedCategories() == null) ||
             (mInformation.getCloneableSelectedCategories().size() <= 0))
        {
            categoryJList.clearSelection();
         }
         else if (mInformation.getCloneableSelectedCategories().size() > 0) {
            // Category names become list indices through the inherited alertCategoriesOrder map. A
            // name missing from that map gives a null Integer, which throws when unboxed, and the
            // rest of the fill is skipped and logged.
            CloneableVector sIndices = mInformation.getCloneableSelectedCategories();
                    Object[] obj = null;
                    int[] savedIndices = new int [sIndices.size()];
            for (int i = 0; i < sIndices.size(); i++)
            {
               AlertCategoryBean tmpBean = (AlertCategoryBean)sIndices.get(i);
               savedIndices[i] = (Integer)alertCategoriesOrder.get (tmpBean.getName());
            }
            categoryJList.setSelectedIndices (savedIndices);
         }
       //------------------Response Types-------------------------
       if (mInformation.getSelectedResponseTypes() == null || mInformation.getSelectedResponseTypes().size() <= 0) {
       } else if (mInformation.getSelectedResponseTypes().size() > 0) {
           // getNextMatch searches from index 0 for an entry whose text starts with the stored
           // name, ignoring case. A name with no match is skipped.
           int nStartIndex = 0;
           int nItemIndex = -1;
           AlertResponseTypeBean artb_tmp = null;
           Vector savedVector = mInformation.getSelectedResponseTypes();
           for (int i = 0; i < savedVector.size(); i++) {
              nItemIndex = -1;
              nStartIndex = 0;
              artb_tmp = (AlertResponseTypeBean)savedVector.get (i);
              if (artb_tmp != null) {
                 nItemIndex = jlResponseType.getNextMatch (artb_tmp.getName(),
                     nStartIndex, Position.Bias.Forward);
                 if (nItemIndex > -1) {
                    jlResponseType.setSelectedIndex (nItemIndex);
                 }
              } //end if artb_tmp != null
           }
        } //end else
      //------------------------------------------------------------------------

      updateResourceTable();
      updateAreaTable();
      }
      catch (Exception e) {
         mLogger.log(Level.WARNING, "NWEMAdditionalInfoDialog.setInformation(): " + e);
      }
      bInitializing=false;
   }

   public   void updateResourceTable()
   {
         // The table is rebuilt from the bean's resources and then sorted by column 2. Row numbers
         // therefore do not match positions in the bean's resource vector, which is why the
         // details and delete handlers read the bean from RESOURCE_BEAN_COLUMN.
         cmpResources.reset();
      if (mInformation.getCloneableResources().size() > 0)
      {
         int iSize = mInformation.getCloneableResources().size();
         Vector vit = mInformation.getCloneableResources();
         for (int i = 0; i < iSize; i++)
         {
            AlertResourceBean rb = (AlertResourceBean)vit.get (i);
            cmpResources.addRow (rb.toVector());
         }

      }
      cmpResources.sortByColumn(2, true);
      cmpResources.repaint();
   }

   /*----------------------------------------------------------------------------
    Purpose: Updates the JTable that contains all the areas for this info bean.
    ----------------------------------------------------------------------------*/
   public void updateAreaTable()
   {try {

      // Rebuilds the area rows from the bean and sorts them by column 1 in ascending order.
      // Nothing in the table is kept between calls.
      cmpAreas.reset();
      if (mInformation.getCloneableAreas().size() > 0)
      {
         int iSize = mInformation.getCloneableAreas().size();
         Vector vit = mInformation.getCloneableAreas();
         for (int i = 0; i < iSize; i++)
         {
            AlertAreaBean al = (AlertAreaBean)vit.get (i);
            cmpAreas.addRow (al.toVector());
         }
      }
      cmpAreas.sortByColumn(1, true);
      cmpAreas.repaint();
      }
      catch (Exception e)
     {
      mLogger.log(Level.WARNING,"NWEMAdditionalInfoDialog.updateAreaTable(): "+e);
     }
   } //End: updateAreaTable ()

   protected void setDuration (long lValue)
   {
      try
      {
         // Half an hour is 1,800,000 ms, which matches entry 2 ("0:30"). A stored 0 matches the
         // blank entry 0.
         for (int i=0; i < marDurations.length; i++)
         {
            if (lValue == marDurations[i].getMillis())
            {
                  mDurationJComboBox.setSelectedIndex (i);
                  return;
            }
         }
      }
      catch (Exception e) {
         mLogger.log(Level.WARNING, "NWEMAdditionalInfoDialog.setDuration(): " + e);
      }
   }
   /*----------------------------------------------------------------------------
    Purpose: A reset method for resetting out the entire dialog.
    ----------------------------------------------------------------------------*/
   public void reset()
   {
      try {
         // Only the controls are cleared. mInformation, the duration combo, the language combo and
         // the category list keep their current values.
         String blank = "";
         headlineJTextField.setText (blank);
         senderNameJTextField.setText (blank);
         languageJTextField.setText (blank);
         audienceJTextField.setText (blank);
         cmpTargetingCodes.reset();
         instructionsJTextArea.setText (blank);
         informationURLJTextField.setText (blank);
         contactJTextField.setText (blank);
         cmpParameters.reset();
         descJTextArea.setText (blank);
         urgencyJComboBox.setSelectedItem ("Unknown");
         severityJComboBox.setSelectedItem ("Unknown");
         certaintyJComboBox.setSelectedItem ("Unknown");
         eventCatJComboBox_.setSelectedItem("Unknown");
         cmpAreas.reset();
         cmpResources.reset();
         dfEffectiveDate.setText (blank);
         dfOnsetDate.setText (blank);
         dfExpiresDate.setText(blank);
      }
      catch (Exception e) {
         mLogger.log(Level.WARNING, "NWEMAdditionalInfoDialog.reset(): " + e);
      }
   }
    /*----------------------------------------------------------------------------
    Purpose: Sets the areas of the information bean and marks the
    information as changed.
    ----------------------------------------------------------------------------*/
    public void setAreas (Vector v)
    {
      try {
         mInformation.setAreas (v);
         hasInformationChanged = true;
      }
      catch (Exception e)
      {
         mLogger.log (Level.SEVERE,
                      "NWEMAdditionalInfoDialog.setAreas(): " +e);
      }
    }

   /**
    * Parses text in the form MM/dd/yyyy hh:mm followed by the AM or PM marker, using the default
    * locale and lenient parsing. DateFormat.parse reads from the start of the string and ignores
    * any trailing text. Text that does not parse prints a message and gives null.
    */
   protected Timestamp shortDateStringToTimestamp(String s)
   {
      if (s == null) {return null;}
      Timestamp setDate = null;
      StringBuffer sbTemp = new StringBuffer (s);
      SimpleDateFormat sd5 = new SimpleDateFormat ("MM/dd/yyyy hh:mm a");
      Date date;
      try {
         date = sd5.parse (sbTemp.toString());
      }
      catch (ParseException e) {
         System.out.println(
             "Error in CAPAlertTranslator.iso8601StringToTimestamp() Unable to parse a date from the following String [" +
             s + "]");
         System.out.println("Exception: " + e.toString());
         // Unparsable text yields null. getInformation then reports the error and keeps the old
         // effective or onset date.
         return null;
      } //end catch parser exception

      setDate = new Timestamp (date.getTime());
      return setDate;
   }

    /**
     * Adds the selected duration to the given time: a time plus "1:30" is 5,400,000 ms later. Both
     * a null time and the blank duration give null.
     */
    protected Timestamp getDurationDate(Timestamp ts)
    {
        try{
            if (ts == null)
                return null;
            DurationInfo diSelected = (DurationInfo)mDurationJComboBox.getSelectedItem();
            if (diSelected.getTimeString().equals(""))
                return null;
            return new Timestamp(ts.getTime()+diSelected.getMillis());
        }catch(Exception e){
            mLogger.log(Level.SEVERE, "Exception in NWEMAdditionalInfoDialog.getDurationDate: "+e);
        }
        return null;
    }

    /**
     * The blank entry and any failure, such as no selection, give 0. getInformation stores this
     * value in the bean.
     */
    protected long getDuration()
    {
        try{
            DurationInfo diSelected = (DurationInfo)mDurationJComboBox.getSelectedItem();
            if (diSelected.getTimeString().equals(""))
                return 0;
            return diSelected.getMillis();
        }
        catch(Exception e){
        mLogger.log(Level.SEVERE, "Exception in NWEMAdditionalInfoDialog.getDurationDate: "+e);
        }
        return 0;
    }

    /**
     * Uses the same pattern as shortDateStringToTimestamp, so a value formatted here can be parsed
     * back, to the minute, by that method.
     */
    public String timestampToShortDateString (Date tDate)
    {
       try {
          if (tDate == null) {
             return null;
          }
          SimpleDateFormat sdf = new SimpleDateFormat();
          sdf.applyPattern ("MM/dd/yyyy hh:mm a");
          return sdf.format (tDate);
       }
       catch (Exception e) {
          mLogger.log(Level.SEVERE, "NWEMAdditionalInfoDialog.timestampToShortDateString(): " + e);
       }
       return null;
    }

    public void updateViewFromInfo()
    {
    }

    /**
     * Builds 17 choices: blank with 0 ms, 15-minute steps up to 1:45, then 30-minute steps up to
     * 6:00. "2:30" is 2 × 3,600,000 + 30 × 60,000 = 9,000,000 ms. The largest value, 21,600,000
     * ms, fits easily in an int.
     */
    protected void initDurationInfo()
    {
        try{
            int nSecondsPerMinute=60;
            int nMinutesPerHour=60;
            int nMillisecondsPerMinute= nSecondsPerMinute*1000;
            int nMillisecondsPerHour=nMinutesPerHour*nMillisecondsPerMinute;

            marDurations=new DurationInfo[17];
            marDurations[0] = new DurationInfo ("", 0);
            marDurations[1] = new DurationInfo ("0:15", nMillisecondsPerMinute*15);
            marDurations[2] = new DurationInfo ("0:30", nMillisecondsPerMinute*30);
            marDurations[3] = new DurationInfo ("0:45", nMillisecondsPerMinute*45);
            marDurations[4] = new DurationInfo ("1:00", nMillisecondsPerHour);
            marDurations[5] = new DurationInfo ("1:15", nMillisecondsPerHour+15*nMillisecondsPerMinute);
            marDurations[6] = new DurationInfo ("1:30", nMillisecondsPerHour+30*nMillisecondsPerMinute);
            marDurations[7] = new DurationInfo ("1:45", nMillisecondsPerHour+45*nMillisecondsPerMinute);
            marDurations[8] = new DurationInfo ("2:00", 2*nMillisecondsPerHour);
            marDurations[9] = new DurationInfo ("2:30", 2*nMillisecondsPerHour+30*nMillisecondsPerMinute);
            marDurations[10] = new DurationInfo ("3:00", 3*nMillisecondsPerHour);
            marDurations[11] = new DurationInfo ("3:30", 3*nMillisecondsPerHour+30*nMillisecondsPerMinute);
            marDurations[12] = new DurationInfo ("4:00", 4*nMillisecondsPerHour);
            marDurations[13] = new DurationInfo ("4:30", 4*nMillisecondsPerHour+30*nMillisecondsPerMinute);
            marDurations[14] = new DurationInfo ("5:00", 5*nMillisecondsPerHour);
            marDurations[15] = new DurationInfo ("5:30", 5*nMillisecondsPerHour+30*nMillisecondsPerMinute);
            marDurations[16] = new DurationInfo ("6:00", 6*nMillisecondsPerHour);
            mDurationJComboBox.setModel (new DefaultComboBoxModel (marDurations));
        }
        catch (Exception e){
            mLogger.log(Level.SEVERE, "Exception in NWEMAdditionalInfoDialog.initDurationInfo: "+e);
        }
    }
    /**
     * Recalculates the expires date based on current time + duration
     */
    public void recalcExpiresDate()
    {
        try{
            // Mode 82 never recalculates, so a correction keeps the bean's existing expires date.
            if (mMode == 82)
                return;
            long nDurationValue=0L;
            int nIndex = mDurationJComboBox.getSelectedIndex();
            // The combo index is used as an index into marDurations, which relies on the two
            // staying in the same order. With no selection the index is -1, and the exception is
            // logged.
            DurationInfo di = marDurations[nIndex];
            // Choosing the blank entry clears the shown text but leaves the bean's expires date
            // unchanged.
            if (di.getTimeString().equals(""))//If nothing selected, value 0 and no exp date
            {
                dfExpiresDate.setText("");
                return;
            }
            long lMillis=di.getMillis();
            // Expires is measured from the synchronised current time, not from the effective date.
            // Choosing "0:45" gives now plus 2,700,000 ms, which is stored in the bean and shown
            // in the hidden field.
            Timestamp tExpires= new Timestamp(TimeSyncManager.getTimestamp().getTime()+lMillis);
            mInformation.setExpiresDate (tExpires);
            dfExpiresDate.setText(this.timestampToShortDateString(tExpires));
        }
        catch(Exception e)
        {
            mLogger.log(Level.SEVERE,"Exception in NWEMAdditionalInfoDialog.recalcExpiresDate: "+ e);
        }
    }

   protected void removeEffectiveDateButtonActionListener ()
   {
      try {
         // Only the last listener registered on the date-picker button is removed, and any earlier
         // ones stay. A button with no listeners gives index -1, and the exception is logged.
         ActionListener[] al = dfEffectiveDate.jBtnDatePicker.getActionListeners();
         dfEffectiveDate.jBtnDatePicker.removeActionListener (al[al.length-1]);
      }
      catch (Exception e) {
         mLogger.log (Level.WARNING,
                      "NWEMAdditionalInfoDialog.removeEffectiveDateButtonActionListener(): " +
                      e);
      }
   }
   //------------------------------------------------------------------------------------------------------------------

   public class EffectiveDateChangeListener implements ActionListener
   {
      protected void showEffectiveDateCalendar()
      {
         try {
          // Opens a modal calendar bound to the effective date's text field. The dialog is 130 by
          // 225 pixels and placed that far left of and above the picker button, so its lower-right
          // corner sits at the button.
          CMISDatePicker df = new CMISDatePicker (dfEffectiveDate.jtfDate, 21); 
          JDialog dialog = new JDialog (NWEMAdditionalInfoDialog.this,true);
          dialog.setTitle ("Select Date");
          dialog.setDefaultCloseOperation (javax.swing.JDialog.DISPOSE_ON_CLOSE);
          dialog.getContentPane().setLayout (new BorderLayout());
          dialog.getContentPane().add (df, BorderLayout.CENTER);
            dialog.setSize (130,225);
            Point p = dfEffectiveDate.jBtnDatePicker.getLocationOnScreen();
            dialog.setLocation (p.x - 130,  p.y - 225);
            dialog.toFront();
            dialog.show();
         }
         catch (Exception e)
         {
          mLogger.log(Level.WARNING,
                     "NWEMAdditionalInfoDialog.EffectiveDateChangeListener.showEffectiveDateCalendar(): "
                         + e);
         }
      }

      public void actionPerformed (ActionEvent e)
      {
         try {
            showEffectiveDateCalendar();
         }
         catch (Exception ex)
         {
            mLogger.log (Level.WARNING,
                         "NWEMAdditionalInfoDialog.EffectiveDateChangeListener.actionPerformed(): " +
                         ex);
         }
      }

   } //End: class EffectiveDateChangeListener

   //--------------------------------------------------------
   public class DurationInfo
   {
       /**
        * One duration choice: the text shown in the combo and its length in milliseconds. toString
        * returns the text, which is what the combo displays.
        */
       String sTime="";
       int nMillis=0;

       public DurationInfo(){}

       public DurationInfo(String strTime, int nMillisecs)
       {
           setTimeString(strTime);
           setMillis(nMillisecs);
       }

       public String getTimeString(){return sTime;}

       public int getMillis(){return nMillis;}

       /**
        * Stores a new copy of the given text. A null argument throws from the String constructor.
        */
       public void setTimeString(String strTime){
           sTime=null;
           sTime= new String(strTime);
       }

       public void setMillis(int nMillisecs){
           nMillis=nMillisecs;
       }

       public String toString(){return sTime;}
   }

    /**
     * The description is shown only when the selected name maps to a category. The dialog is
     * disposed in both cases, and a blank selection simply shows nothing.
     */
    protected void handleEventDescription()
    {
        try{
            EventDescriptionDialog dlg= new EventDescriptionDialog(this,true);
            String strMsg = (String)eventCatJComboBox_.getSelectedItem();
            NWEMMsgCategoryImpl cat= mCatManager.getNwemCatagoryByName(strMsg);
            if (cat !=null)
            {
                dlg.setDescriptionText(cat.getEventDescription());
                dlg.show();
            }
           dlg.dispose();
        }catch(Exception e){
           mLogger.log(Level.SEVERE,"NWEMAdditionalInfoDialog.handleEventDescription(): "+ e);
        }
    }

    protected void handleCallToAction()
    {
        try{
            // The chosen statement is added to the end of the instructions after a space, a
            // newline and a carriage return. It is added only when the user pressed Insert and a
            // statement was selected.
            String separator=" \n\r";
            CallToActionDialog dlg= new CallToActionDialog (this, controller_, true);
             dlg.show();
             CallToActionBean ctaBean = null;
             if (dlg.insertPressed())
             {
                ctaBean = dlg.getSelectedCallToAction();
            }
             if (ctaBean != null)
             { //Insert it if it exists
                instructionsJTextArea.setText(instructionsJTextArea.getText() + separator + ctaBean.getName());
            }
           dlg.dispose();
        }catch(Exception e){
           mLogger.log(Level.WARNING,"NWEMAdditionalInfoDialog.handleCallToAction(): "+ e);
        }
    }
    /**
     * The dictionary and parser are rebuilt first, so a language changed since the last check is
     * used. If that setup fails, the checker runs with the previous parser, or with none.
     */
    protected void handleSpellChecker()
    {
        try
      {
          setupJSpell();
          mChecker=new DmisSpellChecker(this,true);
          mChecker.setParser(this.mjsParser);
          mChecker.setTextComponent(descJTextArea);
          mChecker.check();
          mChecker.show();
          }
      catch(Exception e)
        {
        mLogger.log(Level.WARNING,"NWEMAdditionalInfoDialog.handleCorrectSpelling(): "+ e);
        }
      }
    
    /**
     * Same flow as the description spell check, but it corrects the instruction area in place.
     */
    protected void handleSpellCheckerInstr()
    {
        try
      {
          setupJSpell();
          mChecker=new DmisSpellChecker(this,true);
          mChecker.setParser(this.mjsParser);
          mChecker.setTextComponent (instructionsJTextArea);
          mChecker.check();
          mChecker.show();
          }
      catch(Exception e)
        {
        mLogger.log(Level.WARNING,"NWEMAdditionalInfoDialog.handleCorrectSpelling(): "+ e);
        }
      }
   
    // Handles Headline Spell Checker--------------------------------------
    protected void handleHeadlineSpellChecker()
    {
        // Same flow again, applied to the headline field that jbInit created.
        try
      {
          setupJSpell();
          mChecker=new DmisSpellChecker(this,true);
          mChecker.setParser(this.mjsParser);
          mChecker.setTextComponent(headlineJTextField);
          mChecker.check();
          mChecker.show();
          }
      catch(Exception e)
        {
        mLogger.log(Level.WARNING,"NWEMAdditionalInfoDialog.handleCorrectSpelling(): "+ e);
        }
      }
   public int getMode()
   {
       return mMode;
   }
   
   /**
    * Changes only the stored mode. The title and the enabled controls are not updated until
    * setIsEditable is called again.
    */
   public void setMode(int nMode)
   {
       mMode=nMode;
   }
   //Method to enable only the right mControls for an update
    public void setEditableFieldsUpdateMode(boolean b)
   { try{
            // Everything except the event category follows the flag. The category stays fixed
            // because an update keeps the original event.
            urgencyJComboBox.setEnabled(b);
            severityJComboBox.setEnabled(b);
            certaintyJComboBox.setEnabled(b);
            descJTextArea.setEditable(b);
            mCallToActionBtn.setEnabled(b);
            mCorrectSpellBtn.setEnabled(b);
            dfEffectiveDate.setEnabled(b);
            dfOnsetDate.setEnabled(b);
            headlineJTextField.setEditable(b);
            categoryJList.setEnabled(b);
            //-----------------------
            senderNameJTextField.setEditable(b);
            languageJTextField.setEditable(b);
            audienceJTextField.setEditable(b);
            cmpTargetingCodes.setEditable(b);
            instructionsJTextArea.setEditable(b);
            mCorrectSpellInstrBtn.setEnabled(b);
            informationURLJTextField.setEditable(b);
            contactJTextField.setEditable(b);
            cmpParameters.setEditable(b);
            //------------------------
            eventCatJComboBox_.setEditable(false);
            eventCatJComboBox_.setEnabled(false);
            senderNameJTextField.setEditable(b);
            cmpTargetingCodes.setEditable(b);
            mLanguageJComboBox.setEnabled(b);
            mLanguageJComboBox.setEditable(false);
            mDurationJComboBox.setEnabled(b);
            okButton.setEnabled(b);
            // The areas button is first set from the flag, then forced off in mode 81. Since
            // setIsEditable calls this method only in mode 81, areas stay locked there.
            cmpAreas.getDetailsButton().setEnabled (b);
            if (mMode == 81)
                cmpAreas.getDetailsButton().setEnabled (false);
            cmpResources.getAddButton().setEnabled (b);
            cmpResources.getDeleteButton().setEnabled (b);
            cmpResources.getDetailsButton().setEnabled (b);
        }
        catch(Exception e){
            mLogger.log(Level.SEVERE,"NWEMAdditionalInfoDialog.setEditableFieldsUpdateMode(): "+e);
        }
   }
   //Method to enable only the right mControls for a correction
   public void setEditableFieldsCorrectionMode(boolean b)
   {
        try{
            // In a correction only the headline, description, instruction, duration and OK
            // controls follow the flag, and the rest are forced off. The instruction area uses
            // setEnabled rather than setEditable, so when it is disabled it also cannot take
            // focus.
            headlineJTextField.setEditable(b); //Allow user to correct header
            descJTextArea.setEditable(b);
            mCallToActionBtn.setEnabled(b);
            mCorrectSpellBtn.setEnabled(b);
            eventCatJComboBox_.setEditable(false);
            eventCatJComboBox_.setEnabled(false);


            //No Correctable Fields (disabled)-------------------
            urgencyJComboBox.setEnabled(false);
            severityJComboBox.setEnabled(false);
            certaintyJComboBox.setEnabled(false);
            categoryJList.setEnabled(false);
            senderNameJTextField.setEditable(false);
            mLanguageJComboBox.setEnabled(false);
            audienceJTextField.setEditable(false);
            cmpTargetingCodes.setEditable(false);
            instructionsJTextArea.setEnabled(b);
            mCorrectSpellInstrBtn.setEnabled(b);
            informationURLJTextField.setEditable(false);
            contactJTextField.setEditable(false);
            cmpParameters.setEditable(false);
            //-----------------------
            mDurationJComboBox.setEnabled(b);
            dfEffectiveDate.setEnabled(false);
            dfOnsetDate.setEnabled(false);
            okButton.setEnabled(b);
            jlResponseType.setEnabled(false);
            //------------
            cmpAreas.getDetailsButton().setEnabled (false);
            cmpResources.getAddButton().setEnabled (false);
            cmpResources.getDeleteButton().setEnabled (false);
            cmpResources.getDetailsButton().setEnabled (false);
        }
        catch(Exception e){
            mLogger.log(Level.SEVERE,"NWEMAdditionalInfoDialog.setEditableFieldsCorrectionMode(): "+e);
        }
    }
   public void setFocusToDescription()
   {
       // transferFocus moves focus to the component after the description area, not into the area
       // itself.
       descJTextArea.transferFocus();
   }

    /**
     * Opens the areas dialog
     */
    public void openAreas()
    {
        handleAreasEvent();
    }
    protected void handleResourceAddEvent()
   {
      try
       {
         // Resources cannot be added while the dialog is read-only. The new resource is added to
         // the bean only if its dialog was closed with OK.
         if (!mbEditable)
         {
            return;
         }

         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      AlertsResourceJDialog dlg= new AlertsResourceJDialog(this, "NWEM Resource",true);

      //position the dialog in the center of the screen
      dlg.setLocation(screenSize.width/2 - dlg.getWidth()/2, screenSize.height/2 - dlg.getHeight()/2);

      dlg.setIsEditable (mbEditable);
      dlg.show();

      //if the dialog was ok'd, then add them
      if (dlg.hasClickedOK())
      {
         AlertResourceBean arb = dlg.getInformation();
         mInformation.addResource(arb);

         updateResourceTable();
      }
      }
   catch (Exception e )
      {
         System.out.print("Error in handleResourceAddEvent");
      }
   }

   protected void handleResourceDetailsEvent()
   {
      try
     {
     // With no row selected nothing opens. The details dialog opens even when this dialog is
     // read-only, but setIsEditable then passes that state on to it.
     int selectedRow = cmpResources.getSelectedRow();
        if (selectedRow < 0 ) return;
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

      // The table is sorted, so the selected row's own bean is taken, not the bean at that index.
      AlertResourceBean existingArb = (AlertResourceBean)cmpResources.getValueAt(selectedRow, RESOURCE_BEAN_COLUMN);
      AlertsResourceJDialog dlg= new AlertsResourceJDialog(this, "NWEM Resource", true);

      dlg.setInformation( existingArb);

      dlg.setLocation(screenSize.width/2 - dlg.getWidth()/2, screenSize.height/2 - dlg.getHeight()/2);

      dlg.setIsEditable (mbEditable);
      dlg.show();
      //if the dialog was ok'd, then replace the resource
      if (dlg.hasClickedOK())
      {
         AlertResourceBean arb = dlg.getInformation();
         // The edited resource replaces the one it was opened on, so the resource count does
         // not change.
         mInformation.getResources().setElementAt (arb,mInformation.getResources().indexOf(existingArb));

         updateResourceTable();
      }
      }
   catch (Exception e )
      {
         System.out.print("Error in handleResourceDetailsEvent");
      }
   }

   protected void handleResourceDeleteEvent()
   {
      try {
         // Deletion needs the dialog to be editable and a row to be selected. The bean is removed
         // from the resource vector by the object read from the table, not by the row number.
         if (!mbEditable)
         {
            return;
         }
         int selectedRow = cmpResources.getSelectedRow();
         if (selectedRow < 0) return;
         mInformation.getResources().remove(cmpResources.getValueAt(selectedRow, RESOURCE_BEAN_COLUMN));
         updateResourceTable();
      }
      catch (Exception e)
      {
         System.out.print("Error in handleResourceDeleteEvent");
      }
   }


}//end class
