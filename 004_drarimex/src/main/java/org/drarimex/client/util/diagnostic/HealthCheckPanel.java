/*
 * Runs a server health check and shows its text report in a scrolling console, with a button to
 * save the transcript to a file. Pressing Run clears the console, asks the diagnostic context for
 * the "healthcheck" report and appends it; an exception is appended as an error note instead. Save
 * opens a text-file chooser preset to a name built from the context's application server name,
 * then writes the console contents as bytes. Both buttons reach the panel through small adapter
 * classes and need the context passed to the one-argument constructor.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.filechooser.FileFilter;

import org.drarimex.common.FieldFormatter;

public class HealthCheckPanel extends JPanel {

    /**
     * Stays null after the no-argument constructor, and both button handlers dereference it.
     */
    private DiagnosticContext diagContext = null;

    /**
     * Supplies the line separator that println appends.
     */
    private FieldFormatter ff = new FieldFormatter();

    private BorderLayout borderLayout1 = new BorderLayout();

    private JTextArea consoleTextArea = new JTextArea();

    private JScrollPane consoleScrollPane = new JScrollPane(consoleTextArea);

    JPanel jPanel1 = new JPanel();

    JButton saveAsButton = new JButton();

    FlowLayout flowLayout1 = new FlowLayout();

    JButton runButton = new JButton();

    /**
     * Constructor
     */
    public HealthCheckPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this() builds the components before the context is stored, which works because jbInit never
     * reads diagContext.
     */
    public HealthCheckPanel(DiagnosticContext context) {
        this();
        diagContext = context;
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);

        this.setBackground(Color.lightGray);
        this.setFont(new Font("Monospaced", Font.PLAIN, 10));
        this.setForeground(Color.white);
        this.setPreferredSize(new Dimension(600, 450));

        consoleTextArea.setBackground(new Color(0, 0, 92));
        consoleTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        consoleTextArea.setForeground(Color.yellow);
        consoleTextArea.setDoubleBuffered(true);
        consoleTextArea.setCaretColor(Color.white);
        // Read-only, so the transcript changes only through print, println and setText.
        consoleTextArea.setEditable(false);
        consoleTextArea.setText("[Click the \"Run Health Check\" button to execute essential tests]");

        // Both scrollbars always show, since report lines can run wider than the panel.
        consoleScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        consoleScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        consoleScrollPane.getViewport().setBackground(Color.black);
        consoleScrollPane.setForeground(Color.lightGray);
        consoleScrollPane.setBorder(null);

        saveAsButton.setMnemonic('S');
        saveAsButton.setSelected(false);
        saveAsButton.setText("Save Transcript...");
        saveAsButton.addActionListener(new HealthCheckPanel_saveAsButton_actionAdapter(this));
        jPanel1.setLayout(flowLayout1);
        jPanel1.setMinimumSize(new Dimension(121, 32));
        jPanel1.setPreferredSize(new Dimension(121, 34));
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        runButton.setActionCommand("jButton1");
        runButton.setMnemonic('R');
        runButton.setText("Run Health Check");
        runButton.addActionListener(new HealthCheckPanel_runButton_actionAdapter(this));

        this.add(consoleScrollPane, java.awt.BorderLayout.CENTER);
        this.add(jPanel1, java.awt.BorderLayout.SOUTH);
        jPanel1.add(runButton, null);
        jPanel1.add(saveAsButton, null);
        consoleScrollPane.getViewport().add(consoleTextArea, null);

        JLabel consoleLabel = new JLabel();
        consoleLabel.setText(" ");
        consoleLabel.setLabelFor(consoleTextArea);

        consoleTextArea.getAccessibleContext().setAccessibleDescription("console field");
        saveAsButton.getAccessibleContext().setAccessibleName("button for saveAs");
        saveAsButton.getAccessibleContext().setAccessibleDescription("button for saveAs");
        runButton.getAccessibleContext().setAccessibleName("button for run");
        runButton.getAccessibleContext().setAccessibleDescription("button for run");
    }

    void saveAsButton_actionPerformed(ActionEvent e) {
        // Create a save dialog limited to text files
        JFileChooser dialog = new JFileChooser();

        dialog.getAccessibleContext().setAccessibleName("file chooser");
        dialog.getAccessibleContext().setAccessibleDescription("file chooser");

        // Directories always pass so the user can navigate. Files pass only when their name ends
        // in ".txt" exactly, as endsWith is case-sensitive.
        dialog.setFileFilter(new FileFilter() {
            public boolean accept(File file) {
                if (file.isFile())
                    return file.getName().endsWith(".txt");
                else
                    return true;
            }

            public String getDescription() {
                return "Text Files";
            }
        });
        dialog.setDialogType(JFileChooser.SAVE_DIALOG);
        // Example: with the server name "alpha" the suggested file is "HealthCheck - alpha.txt". A
        // name the user types without ".txt" is written exactly as typed.
        dialog.setSelectedFile(new File("HealthCheck - " + diagContext.getAppServerName() + ".txt"));
        if (dialog.showDialog(HealthCheckPanel.this, "Save") == JFileChooser.APPROVE_OPTION) {
            File outputFile = dialog.getSelectedFile();
            try {
                // FileOutputStream replaces any existing file of that name.
                FileOutputStream output = new FileOutputStream(outputFile);
                try {
                    // getBytes uses the platform default charset, and the text is written as
                    // shown, including every appended line separator.
                    output.write(consoleTextArea.getText().getBytes());
                } finally {
                    // The finally block closes the stream even when write fails. A failure in
                    // close is reported the same way as a write failure.
                    output.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                // The error is printed to standard error and also shown in a modal box owned by
                // this panel.
                JOptionPane.showMessageDialog(HealthCheckPanel.this,
                        "Could not save transcript: " + ex.getMessage(), "Save Transcript",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Appends some text to the console.
     */
    protected void print(String message) {
        // Moving the caret to the end after each append makes the scroll pane follow the newest
        // output.
        consoleTextArea.append(message);
        int length = consoleTextArea.getText().length();
        consoleTextArea.setCaretPosition(length);
    }

    /**
     * Appends some text to the console, and then a newline.
     */
    protected void println(String message) {
        print(message + ff.newLine);
    }

    /**
     * Appends a newline to the console.
     */
    protected void println() {
        print("" + ff.newLine);
    }

    void runButton_actionPerformed(ActionEvent e) {
        int errCount = 0;
        int warnCount = 0;

        try {
            // setText discards any earlier transcript, so each run starts from this heading alone.
            consoleTextArea.setText("Running health check...\n\n");
            print(diagContext.getDiagInfoAsText("healthcheck"));
        } catch (Exception ex) {
            // The blank line separates the error from any partial output. A null exception message
            // is concatenated by println and prints as the word "null".
            println();
            println("Unexpected error while running health check:");
            println(ex.getMessage());
        }
    }

    private double getMetricDouble(String id) throws Exception {
        return diagContext.getDiagInfoAsXML(id).getDoubleDef("", 0.0);
    }

    private long getMetricLong(String id) throws Exception {
        return diagContext.getDiagInfoAsXML(id).getLongDef("", 0L);
    }
}
