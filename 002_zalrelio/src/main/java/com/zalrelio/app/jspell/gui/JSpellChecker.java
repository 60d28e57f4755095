/*
 * Runs a Swing dialog that spell-checks a queue of text components one after another through a
 * shared JSpellParser. addComponent wraps each component and appends it to a vector. check() shows
 * the dialog, opens an iterator over that vector and calls checkErrors, which loads each text into
 * the parser, selects the next misspelled span and fills the suggestion list. Each button handler
 * applies its action through the parser, writes the parser's buffer back to the current component
 * where needed, and calls checkErrors again. The iterator, the current wrapper and errorInfo are
 * shared state advanced only by those calls. setParser must run before check or any handler, since
 * parser is the only field it sets and is used without a null check.
 */
package com.zalrelio.app.jspell.gui;

import com.zalrelio.app.jspell.domain.JSpellErrorInfo;
import com.zalrelio.app.jspell.domain.JSpellParser;
import com.zalrelio.core.gui.JSpellTextComponent;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 *  Dialog that walks through the spelling errors of one or more text components.
 *
 */
public class JSpellChecker extends JDialog {

    /**
     * Builds only the widgets. components stays null until addComponent runs, and check() calls
     * components.iterator() unguarded, so at least one addComponent call must come before check().
     */
    public JSpellChecker() {

        initComponents();
    }


    /**
     * The frame becomes the dialog's owner through the JDialog constructor.
     */
    public JSpellChecker(Frame f) {

	super(f);
        initComponents();
    }


    /**
     * The component is queued only after initComponents has built the widgets.
     */
    public JSpellChecker(JTextComponent textComponent) {

        initComponents();
        addComponent(textComponent);
    }


    public JSpellChecker(Frame f, JTextComponent textComponent) {

        super(f);
        initComponents();
        addComponent(textComponent);
    }


    public JSpellChecker(JSpellTextComponent textComponent) {

        initComponents();
        addComponent(textComponent);
    }


    public JSpellChecker(Frame f, JSpellTextComponent textComponent) {

        super(f);
        initComponents();
        addComponent(textComponent);
    }


    /**
     * Creates the vector on first use. Each call appends one wrapper, so the order of calls is the
     * order of checking, and adding the same component twice checks it twice.
     */
    public void addComponent(JTextComponent textComponent) {
        if ( components == null ) {
            components = new Vector();
        }
        components.addElement( new JSpellSwingTextComponentWrapper(textComponent) );
    }


    /**
     * Same queueing as the Swing overload, but for an AWT TextComponent.
     */
    public void addComponent(TextComponent textComponent) {
        if ( components == null ) {
            components = new Vector();
        }
        components.addElement( new JSpellSwingTextComponentWrapper(textComponent) );
    }


    /**
     * Wraps even an existing JSpellTextComponent, so the queue holds only wrappers, which
     * initializeNextComponent relies on when it casts.
     */
    public void addComponent(JSpellTextComponent jtext) {
        if ( components == null ) {
            components = new Vector();
        }
        components.addElement( new JSpellSwingTextComponentWrapper(jtext) );
    }


    /**
     * Only forwards to the parser; what cancelling does is up to the parser.
     */
    public final void cancel() {
        parser.cancel();
    }


    public void setParser(JSpellParser parser) {

        this.parser = parser;
        // The Learn button follows the parser's getLearnWords flag, and showError restores it from
        // the same flag.
        learn.setEnabled(parser.getLearnWords());
    }


    public JSpellParser getParser() {

        return parser;
    }


    protected void centerDialog() {

        // Centers on the frame that Util.getFrame finds for this dialog.
        Util.centerDialog( this, Util.getFrame(this) );
    }


    public void check() {
	    
        // The dialog is centered and switched to the correction card before it is shown, so it
        // opens on the correction view even if an earlier run ended on the complete card.
        centerDialog();
        ((CardLayout)contentPanel.getLayout()).show(contentPanel, "correction");
        show();

        //
        // initialize enumeration to go through the components
        //
        componentEnum = components.iterator();
        // A fresh iterator is created on every call, so check() always restarts from the first
        // queued component.
        if ( componentEnum.hasNext() ) {
            initializeNextComponent();
            checkErrors();
        }
        else {
            // With an empty queue, the completion card is shown from a later event-queue task
            // rather than inline.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    spellCheckComplete();
                }
            });
        }
    }


    /**
     * Advances to the next error. If the current component has none, further components are loaded
     * in order until one yields an error; when none does, the session completes.
     */
    private void checkErrors() {

        // Example: queue A, B, C where only C has an error. getNextError on A returns null; B is
        // loaded and returns null; the loop loads C, finds the error and shows it. If C also
        // returned null, the session would complete.
        try {
            getNextError();
            if (errorInfo != null) {
                showError();
            }
            else if ( componentEnum.hasNext() ) {
                initializeNextComponent();
                getNextError();
                while (errorInfo == null && componentEnum.hasNext()) {
                    initializeNextComponent();
                    getNextError();
                }

                if (errorInfo != null)
                    showError();
                else
                    spellCheckComplete();
            }
            else {
                spellCheckComplete();
            }
        }
        catch (Exception e) {
            // Any exception from the parser or component ends the session: the dialog is closed
            // first, then the message is shown with no parent.
            closeDialog();
            JOptionPane.showMessageDialog(null, "Exception: "+e.toString(),"Error Encountered",
                                        JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }


    private void initializeNextComponent() {


        JSpellSwingTextComponentWrapper w;

        // The cast holds because every addComponent overload stores a
        // JSpellSwingTextComponentWrapper.
        w = (JSpellSwingTextComponentWrapper)componentEnum.next();

        //tell new parser to pause when finished only
        //if there are more text components to
        //be spell checked
        parser.setPauseNotif( componentEnum.hasNext() );
        // The pause flag is set from hasNext() before loading the text, so it is false only for
        // the last component.
        parser.setTextString( w.getText() );

        //new text component becomes the current
        //component we are spell checking
        textComponent = w;

        // Reset runs after the new text is loaded so that the following getError call scans that
        // text.
        parser.reset();
    }


    protected void spellCheckComplete() {

            // Switches to the complete card and clears the dictionary's cached lookups, but does
            // not close the dialog; the Ok button does that.
            setTitle("Spell Check Complete");

            ((CardLayout)contentPanel.getLayout()).show(contentPanel, "complete");
            parser.getDictionary().resetAll();    //tell the dictionary to reset it's cached lookups
    }


    private void getNextError() throws Exception {

        // Clears the previous highlight first, so nothing stays selected once the parser reports
        // no error.
        textComponent.deselect();
        // errorInfo becomes null when the current text has no more errors; checkErrors uses that
        // null to move to the next component.
        errorInfo = parser.getError();
    }


    /* Show the current error and its suggestions */
    private void showError() {

        setTitle("Error Detected");

        // Selects from the error position to position plus word length. Example: "teh" at position
        // 10 selects 10 to 13 in the current component.
        textComponent.select(errorInfo.getPosition(), errorInfo.getPosition() + errorInfo.getWord().length());
        notFound.setText(errorInfo.getWord());

        String suggestions[] = errorInfo.getSuggestions();

        // Underscores in suggestions become spaces, so "ice_cream" is listed and inserted as "ice
        // cream". The entries of the array returned by getSuggestions are rewritten.
        for (int i = 0; i < suggestions.length; ++i) {
            if (suggestions[i] != null) {
                if (suggestions[i].indexOf('_') != -1)
                    suggestions[i] = suggestions[i].replace('_', ' ');
            }
        }

        // A first suggestion starting with '*' marks an absolute match. The replace-with field and
        // the Ignore, Ignore All and Learn buttons are disabled, while Replace, Replace All and
        // the list stay active.
        if (suggestions.length > 0 && suggestions[0] != null)           //if absolute match, disable the following actions
            if (suggestions[0].charAt(0) == '*') {
                replaceWord.setEnabled(false);
                ignore.setEnabled(false);
                ignoreAll.setEnabled(false);
                learn.setEnabled(false);
            }
            else {                                                      //otherwise re-enable them
                // The replace-with field's enabled state tells whether the controls are currently
                // disabled, so they are re-enabled only once after a '*' error. Learn again
                // follows the parser's flag.
                if (! replaceWord.isEnabled()) {
                    replaceWord.setEnabled(true);
                    ignore.setEnabled(true);
                    ignoreAll.setEnabled(true);
                    learn.setEnabled(parser.getLearnWords());
                }
            }

        // With suggestions, the first is selected and prefilled as the replacement, including any
        // '*' entry. Otherwise the field holds the misspelled word itself and the list is emptied.
        if (suggestions != null && suggestions.length > 0) {
            suggList.setListData(suggestions);
            suggList.setSelectedIndex(0);
            replaceWord.setText(suggestions[0]);
        } else {
            replaceWord.setText(errorInfo.getWord());
            suggList.setListData(new Object[0]);
        }
    }


    private void initComponents() {

        //// GEN-BEGIN:initComponents
        progressBar1 = new JProgressBar();
        contentPanel = new JPanel();
        correctionPanel = new JPanel();
        buttonPanel = new JPanel();
        replace = new JButton();
        ignore = new JButton();
        replaceAll = new JButton();
        ignoreAll = new JButton();
        learn = new JButton();
        finish = new JButton();
        suggestionsScrollPane = new JScrollPane();
        suggList = new JList();
        suggestionsLabel = new JLabel();
        replaceWord = new JTextField();
        notFound = new JTextField();
        replaceWithLabel = new JLabel();
        notFoundLabel = new JLabel();
        completePanel = new JPanel();
        completeLabel = new JLabel();
        okButton = new JButton();

        progressBar1.setPreferredSize(new Dimension(255, 20));

        getContentPane().setLayout(new GridBagLayout());

        setTitle("");
        setFont(new Font("Dialog", Font.PLAIN, 12));
        // Closing the window goes through closeDialog, so the parser and dictionary are reset as
        // with Finish or Ok.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                JSpellChecker.this.windowClosing(evt);
            }
        });

        // The two cards are added at 491 and 514 under the names "correction" and "complete",
        // which check() and spellCheckComplete pass to show(); the names must match.
        contentPanel.setLayout(new CardLayout());

        correctionPanel.setLayout(new GridBagLayout());

        correctionPanel.setName("correction");
        buttonPanel.setLayout(new GridBagLayout());

        replace.setFont(new Font("Dialog", Font.PLAIN, 12));
        replace.setText("Replace");
        replace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                replaceActionPerformed(evt);
            }
        });

        // Every action button goes in column 2 of buttonPanel, one row each from 0 to 5.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        // HORIZONTAL stretches the button to the column width.
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(replace, gridBagConstraints1);

        ignore.setFont(new Font("Dialog", Font.PLAIN, 12));
        ignore.setText("Ignore");
        ignore.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ignoreActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(ignore, gridBagConstraints1);

        replaceAll.setFont(new Font("Dialog", Font.PLAIN, 12));
        replaceAll.setText("Replace All");
        replaceAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                replaceAllActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        buttonPanel.add(replaceAll, gridBagConstraints1);

        ignoreAll.setFont(new Font("Dialog", Font.PLAIN, 12));
        ignoreAll.setText("Ignore All");
        ignoreAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ignoreAllActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(ignoreAll, gridBagConstraints1);

        learn.setFont(new Font("Dialog", Font.PLAIN, 12));
        learn.setText("Learn");
        learn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                learnActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(learn, gridBagConstraints1);

        finish.setFont(new Font("Dialog", Font.PLAIN, 12));
        finish.setText("Finish");
        finish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                finishActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        // The 10-pixel top inset sets Finish apart from the action buttons above it.
        gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
        buttonPanel.add(finish, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        // The button column spans every row of correctionPanel.
        gridBagConstraints1.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
        correctionPanel.add(buttonPanel, gridBagConstraints1);

        suggestionsScrollPane.setMinimumSize(new Dimension(180, 80));
        suggestionsScrollPane.setPreferredSize(new Dimension(180, 80));

        // listHandler reads a single selected index.
        suggList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        suggList.setMinimumSize(new Dimension(160, 60));
        suggList.setPreferredSize(null);
        suggList.setVisibleRowCount(4);
        // Single and double clicks on the list both go to listHandler, which tells them apart by
        // click count.
        suggList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                listHandler(evt);
            }
        });

        suggestionsScrollPane.setViewportView(suggList);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        // Column 0 of correctionPanel stacks, top to bottom, the Not Found label, the misspelled
        // word, the Replace With label, the replacement field, the Suggestions label and this
        // list.
        correctionPanel.add(suggestionsScrollPane, gridBagConstraints1);

        suggestionsLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        suggestionsLabel.setText("Suggestions");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        correctionPanel.add(suggestionsLabel, gridBagConstraints1);

        replaceWord.setPreferredSize(new Dimension(150, 20));

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        correctionPanel.add(replaceWord, gridBagConstraints1);

        // Read-only, so the user edits only the replacement field, which every replace action
        // reads.
        notFound.setEditable(false);
        notFound.setPreferredSize(new Dimension(150, 20));

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        correctionPanel.add(notFound, gridBagConstraints1);

        replaceWithLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        replaceWithLabel.setText("Replace With");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        correctionPanel.add(replaceWithLabel, gridBagConstraints1);

        notFoundLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        notFoundLabel.setText("Not Found");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        correctionPanel.add(notFoundLabel, gridBagConstraints1);

        contentPanel.add(correctionPanel, "correction");

        completePanel.setLayout(new GridBagLayout());

        completePanel.setName("complete");
        completeLabel.setFont(new Font("Dialog", Font.PLAIN, 14));
        completeLabel.setText("Spell Check Complete");
        // Default constraints put the label in cell 0,0, above the Ok button in row 1.
        completePanel.add(completeLabel, new GridBagConstraints());

        okButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        okButton.setText("Ok");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
        completePanel.add(okButton, gridBagConstraints1);

        contentPanel.add(completePanel, "complete");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(contentPanel, gridBagConstraints1);

        // Sizes the dialog to the preferred sizes set above.
        pack();
        //// GEN-END:initComponents
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JProgressBar progressBar1;
    private JPanel contentPanel;
    private JPanel correctionPanel;
    private JPanel buttonPanel;
    private JButton replace;
    private JButton ignore;
    private JButton replaceAll;
    private JButton ignoreAll;
    private JButton learn;
    private JButton finish;
    private JScrollPane suggestionsScrollPane;
    private JList suggList;
    private JLabel suggestionsLabel;
    private JTextField replaceWord;
    private JTextField notFound;
    private JLabel replaceWithLabel;
    private JLabel notFoundLabel;
    private JPanel completePanel;
    private JLabel completeLabel;
    private JButton okButton;
    // End of variables declaration//GEN-END:variables

    private JSpellParser parser;
    /**
     * The error currently shown; the action handlers pass it to the parser, so it must be non-null
     * whenever they run.
     */
    private JSpellErrorInfo errorInfo;

    /**
     * Raw vector of JSpellSwingTextComponentWrapper, in the order addComponent was called.
     */
    private Vector components;      // spellcheck components
    /**
     * The component whose text the parser currently holds; replace actions write the parser's
     * buffer back into it.
     */
    private JSpellTextComponent textComponent; //current active components
    /**
     * Shared cursor over components, created by check() and advanced only by
     * initializeNextComponent.
     */
    private Iterator componentEnum;

    final void windowClosing(WindowEvent evt) {

        closeDialog();
    }
    
    
    /**
     * Ignore tells the parser nothing; it just moves on to the next error, so the same word can be
     * flagged again later.
     */
    private void ignoreActionPerformed(ActionEvent evt) {

        checkErrors();
    }


    final void listHandler(MouseEvent evt) {

        // The index is only checked for -1, which locationToIndex returns for an empty list. The
        // text copied is taken from the selected index.
        int index = suggList.locationToIndex(evt.getPoint());
        if (index != -1) {
            replaceWord.setText((String)suggList.getModel().getElementAt(suggList.getSelectedIndex()));
            // A double click both picks a suggestion and applies it as a single replacement. The
            // null event is fine because replaceActionPerformed never reads it.
            if (evt.getClickCount() == 2)
                replaceActionPerformed(null);
        }
    }


    private void okButtonActionPerformed(ActionEvent evt) {

        closeDialog();
    }


    private void finishActionPerformed(ActionEvent evt) {

        closeDialog();
    }


    private void ignoreAllActionPerformed(ActionEvent evt) {

        // The parser is told to skip this word from now on, and checking continues.
        parser.ignoreWord(errorInfo.getWord());
        checkErrors();
    }


    /* Learn a word */
    private void learnActionPerformed(ActionEvent evt) {

        // Passes the whole error record, not only the word, to the parser before moving on.
        parser.learnWord(errorInfo);
        checkErrors();
    }


    private void replaceAllActionPerformed(ActionEvent evt) {

        // The parser changes its own buffer, and the full buffer is then written back into the
        // component, replacing all of its text.
        parser.replaceAll(errorInfo, replaceWord.getText());
        textComponent.setText(parser.getTextStringBuffer().toString());
        checkErrors();
    }


    private void replaceActionPerformed(ActionEvent evt) {

        // Replaces only this occurrence in the parser's buffer, writes the whole buffer back into
        // the component, then moves to the next error.
        parser.replaceSingle(errorInfo, replaceWord.getText());
        textComponent.setText(parser.getTextStringBuffer().toString());
        checkErrors();
    }


    protected void closeDialog() {

        // Resets the parser and clears the dictionary's caches before hiding and disposing, so the
        // next check starts with no cached state.
        parser.reset();
        parser.getDictionary().resetAll();  //tell the dictionary to reset it's cached lookups
        setVisible(false);
        dispose();
    }
}
