/*
 * Runs an interactive spell check over a Swing text component, one flagged word at a time, using a
 * JSpellParser. setParser and setTextComponent must be called before check(). check and every
 * button handler end in moveToNextWord, which hands the parser the component's text from
 * mCurrentPosition, selects the next flagged word in the component, and fills the word field and
 * suggestion list. mErrorInfo and mCurrentPosition carry state between calls: the replace handlers
 * edit the text for the last error, and the next search starts from the stored offset. Once no
 * error remains, the action controls are disabled.
 */
package org.drarimex.client.app.noaa;

import com.zalrelio.app.jspell.domain.JSpellErrorInfo;
import com.zalrelio.app.jspell.domain.JSpellParser;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * A simple Spell Checker compatible with JSpell.
 */
public class DmisSpellChecker
    extends JDialog
    implements ActionListener, ListSelectionListener {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JButton btnReplace = new JButton();
  JButton btnIgnore = new JButton();
  JButton btnReplaceAll = new JButton();
  JButton btnIgnoreAll = new JButton();
  JButton btnFinish = new JButton();
  JTextField txtOrigWord = new JTextField();
  JTextField txtReplaceWord = new JTextField();
  JList lstSuggestions = new JList();
  JLabel lblReplaceWith = new JLabel();
  JLabel lblSuggestions = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();

  protected String mCheckString;
  protected boolean mbContinueChecking;

  protected JTextComponent mTextComponent;
  protected JSpellParser mParser;
  /**
   * Last error returned by the parser, or null once none remain; both replace handlers act on it.
   */
  protected JSpellErrorInfo mErrorInfo;
  /**
   * Offset in the text where the next parser search starts. It is set to the end of each flagged
   * word or to just past a replacement, and is reset to 0 only in init.
   */
  protected int mCurrentPosition;

  /**
   * Builds the layout, wires the listeners, then sizes and centres the dialog. setPositionOnScreen
   * runs after pack, so its fixed setSize gives the final size. Any setup exception is printed,
   * not thrown.
   */
  public DmisSpellChecker(Dialog parent, boolean modal) {
    super(parent,modal);
    try {
      setTitle("Spell Checker");
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
      init();
      pack();
      setPositionOnScreen();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  public DmisSpellChecker() {
  }

  /**
   * panel1 has a null layout, so every control is placed at absolute pixel bounds. The buttons
   * form a column at x=202, and the fields and list sit in a column on the left.
   */
  private void jbInit() throws Exception {
    panel1.setLayout(null);
    this.getContentPane().setLayout(borderLayout2);
    btnReplace.setBounds(new Rectangle(202, 10, 100, 24));
    btnReplace.setMnemonic('R');
    btnReplace.setText("Replace");
    btnIgnore.setBounds(new Rectangle(202, 37, 100, 24));
    btnIgnore.setMnemonic('I');
    btnIgnore.setText("Ignore");
    btnReplaceAll.setBounds(new Rectangle(202, 64, 100, 24));
    btnReplaceAll.setMnemonic('A');
    btnReplaceAll.setText("Replace All");
    btnIgnoreAll.setBounds(new Rectangle(202, 91, 100, 24));
    btnIgnoreAll.setMnemonic('G');
    btnIgnoreAll.setText("Ignore All");
    btnFinish.setBounds(new Rectangle(202, 187, 100, 24));
    btnFinish.setToolTipText("");
    btnFinish.setMnemonic('F');
    btnFinish.setText("Finish");
    txtOrigWord.setEditable(false);
    txtOrigWord.setText("");
    txtOrigWord.setBounds(new Rectangle(6, 10, 189, 22));
    txtReplaceWord.setText("");
    txtReplaceWord.setBounds(new Rectangle(7, 57, 189, 23));
    lstSuggestions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    lstSuggestions.setBounds(new Rectangle(8, 103, 188, 108));
    lstSuggestions.setAutoscrolls(true);
    lblReplaceWith.setText("Replace With");
    lblReplaceWith.setBounds(new Rectangle(8, 38, 106, 16));
    lblSuggestions.setText("Suggestions");
    lblSuggestions.setBounds(new Rectangle(8, 83, 119, 17));
    this.setResizable(false);
    panel1.add(txtOrigWord);
    panel1.add(btnIgnore);
    panel1.add(btnReplaceAll);
    panel1.add(btnReplace);
    panel1.add(lblReplaceWith);
    panel1.add(txtReplaceWord);
    panel1.add(lstSuggestions);
    panel1.add(lblSuggestions);
    panel1.add(btnFinish);
    panel1.add(btnIgnoreAll);
    this.getContentPane().add(panel1, BorderLayout.CENTER);
  }

  /**
   * This dialog is the single listener for all five buttons and the suggestion list, so
   * actionPerformed must dispatch by source. Searching starts at offset 0.
   */
  protected void init() {
    lstSuggestions.addListSelectionListener(this);
    btnFinish.addActionListener(this);
    btnIgnore.addActionListener(this);
    btnIgnoreAll.addActionListener(this);
    btnReplace.addActionListener(this);
    btnReplaceAll.addActionListener(this);
    mCurrentPosition = 0;
  }

  public void valueChanged(ListSelectionEvent event) {
    // The selection is cleared whenever a new suggestion model is set
    Object selected = lstSuggestions.getSelectedValue();
    // Only a real selection is copied into the replace field; a cleared selection leaves typed
    // text alone.
    if (selected != null) {
      txtReplaceWord.setText(selected.toString());
    }
  }

  /**
   * Matches the event source by identity against each button; events from any other source are
   * ignored.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == btnFinish) {
      handleFinishEvent();
    }
    else if (event.getSource() == btnReplace) {
      handleReplaceEvent();
    }
    else if (event.getSource() == btnReplaceAll) {
      handleReplaceAllEvent();
    }
    else if (event.getSource() == btnIgnore) {
      handleIgnoreEvent();
    }
    else if (event.getSource() == btnIgnoreAll) {
      handleIgnoreAllEvent();
    }
  }

  /**
   * Fixes the size at 316 by 248 and centres the dialog. On a 1920 by 1080 screen, the top-left
   * corner lands at (802, 416).
   */
  protected void setPositionOnScreen() {
    int width = 316;
    int height = 248;
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(new Dimension(width, height));
    setLocation(dim.width / 2 - width / 2, dim.height / 2 - height / 2);
  }

  /**
   * Hides the dialog and releases it. Replacements already made in the text component stay.
   */
  protected void handleFinishEvent() {
    setVisible(false);
    dispose();
  }

  /**
   * Applies the replace field to the current error, then always advances. With an empty replace
   * field, nothing is replaced and mCurrentPosition stays past the flagged word, so it acts like
   * Ignore. Exceptions are logged as warnings.
   */
  protected void handleReplaceEvent() {

    try {
      if(mTextComponent == null) {
        return;
      }

      if(null != mErrorInfo) {
        String newString = txtReplaceWord.getText();
        // Example: replacing "teh" at offset 10 with "the" sets the next search start to 13;
        // replacing it with "their" sets it to 15.
        if(newString.length() > 0) {
          mParser.replaceSingle(mErrorInfo, newString);
          // Replaces the range that moveToNextWord selected; the rest of the text keeps its case.
          mTextComponent.replaceSelection(newString);
          // Resume just past the inserted text, whose length may differ from the flagged word.
          mCurrentPosition = mErrorInfo.getPosition() + newString.length();
        }
      }
      moveToNextWord();
    }
    catch (Exception ex) {
      NWEMApp.getInstance().getLogger().log(Level.WARNING,
                                            "NWEMAdditionalInfoDialog.handleReplaceEvent(): " +
                                            ex);
    }

  }

  /**
   * Every action ends here. It clears both fields, reloads the parser with a lowercased copy of
   * the component's text, and asks for the first error at or after mCurrentPosition. Positions the
   * parser reports are used directly as offsets into the component's text. The word shown is cut
   * from the unmodified text.
   */
  protected void moveToNextWord() {
    try {

      if(mTextComponent == null) {
        return;
      }

      txtOrigWord.setText("");
      txtReplaceWord.setText("");
      // Kept in its original case, so the word shown matches the document.
      String initString = mTextComponent.getText();
      String modifyString = mTextComponent.getText();
      modifyString = modifyString.toLowerCase();
      mParser.setTextString(modifyString);
      mParser.setCurPos(mCurrentPosition);
      mErrorInfo = mParser.getError();
      if(null != mErrorInfo) {
        String word = mErrorInfo.getWord();
        int start = mErrorInfo.getPosition();
        int end = start + word.length();
        // The search resumes after the flagged word. A word "recieve" at offset 4 gives end 11, so
        // Ignore starts the next search at 11.
        mCurrentPosition = end;

        // setCaretPosition followed by moveCaretPosition selects start to end. That is the range
        // replaceSelection overwrites in handleReplaceEvent.
        mTextComponent.setCaretPosition(start);
        mTextComponent.moveCaretPosition(end);
        // Get the word in its original case
        String inCase = initString.substring(start, end);

        txtOrigWord.setText(inCase);
        String[] suggestions = mErrorInfo.getSuggestions();
        if(null != suggestions) {
          lstSuggestions.setModel(new DefaultComboBoxModel(suggestions));
        }
      }
      else {
        // With no error left, the buttons and replace field are disabled and the list is hidden.
        // Nothing in this class enables them again.
        disableActionButtons();
        lstSuggestions.setVisible(false);
        mTextComponent.setCaretPosition(0);
      }

      mTextComponent.repaint();
      this.repaint();
    }
    catch (Exception ex) {
      NWEMApp.getInstance().getLogger().log(Level.WARNING,
                                            "DmisSpellChecker.moveToNextWord(): " +
                                            ex);
    }
  }

  /**
   * Like handleReplaceEvent, but passes the whole error to replaceAll on the field's own text, so
   * the rest of the text keeps its case.
   */
  protected void handleReplaceAllEvent() {
    try {

      if(mTextComponent == null) {
        return;
      }

      if(null != mErrorInfo) {
        String newString = txtReplaceWord.getText();
        if(newString.length() > 0) {
          // Unlike moveToNextWord, the parser gets the text without lowercasing here. The whole
          // component text is then replaced by the parser's buffer. mCurrentPosition is not moved,
          // so the next search starts from the end of the word that was flagged.
          mParser.setTextString(mTextComponent.getText());
          mParser.replaceAll(mErrorInfo, newString);
          String strBuf = mParser.getTextStringBuffer().toString();
          mTextComponent.setText(strBuf);
        }
      }
      moveToNextWord();
    }
    catch (Exception ex) {
      NWEMApp.getInstance().getLogger().log(Level.WARNING,
                                            "NWEMAdditionalInfoDialog.handleReplaceEvent(): " +
                                            ex);
    }

  }

  /**
   * Skips only the current word, since mCurrentPosition already points past it.
   */
  protected void handleIgnoreEvent() {
    moveToNextWord();
  }

  /**
   * Passes the displayed word, in its original case, to the parser's ignore list, then advances.
   */
  protected void handleIgnoreAllEvent() {
    String word = txtOrigWord.getText();
    mParser.ignoreWord(word);
    moveToNextWord();
  }

  public void setCheckString(String checkStr) {
    mCheckString = checkStr;
  }

  /**
   * moveToNextWord returns at once while no text component is set.
   */
  public void check() {
    moveToNextWord();
  }

  /**
   * Opens a modal instance made by the no-argument constructor, which skips jbInit and init.
   * show() blocks until the dialog closes, then the JVM exits.
   */
  public static void main(String[] args) {
    DmisSpellChecker checker = new DmisSpellChecker();
    checker.setModal(true);
    checker.show();

    System.exit(0);
  }

  public String getCheckString() {
    return mCheckString;
  }

  public void setParser(JSpellParser parser) {
    mParser = parser;
  }

  /**
   * The component must be non-null, because its caret is used at once. Keeping the selection
   * visible lets the flagged word stay highlighted while focus is in this dialog.
   */
  public void setTextComponent(JTextComponent comp) {
    mTextComponent = comp;
    mTextComponent.getCaret().setSelectionVisible(true);
  }

  protected void disableActionButtons() {
    btnReplace.setEnabled(false);
    btnIgnore.setEnabled(false);
    btnReplaceAll.setEnabled(false);
    btnIgnoreAll.setEnabled(false);
    txtReplaceWord.setEnabled(false);
  }

}
