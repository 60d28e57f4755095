/*
 * Provides a Swing console for a server diagnostic tool: one text area shows both output and the
 * line the user is typing, with Clear and Save Transcript buttons below it. A background thread
 * started by the constructor runs the command loop. It prints a prompt and blocks in readLine
 * until the key listener or the Clear button signals Enter through the waitEnter monitor and the
 * enterPending flag. Help, cls, clientdiag context and revert are handled locally. Other commands
 * go to the DiagnosticContext, or, with a cluster or broadcast prefix, to each live server listed
 * by a metric_gci query through ServerStatus. lastTextWritePos, set by every print, marks where
 * typed input begins; a 16-entry command history supports Up/Down recall.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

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
import org.drarimex.common.configuration.Configuration;
import org.drarimex.transport.common.ServerStatus;

/**
 * All console state lives in instance fields that are shared between the Swing event thread, which
 * runs the listeners, and the command thread, which runs performCmdLineCycle.
 */
public class CommandLinePanel extends JPanel {
	/** diagnostic context */
	private DiagnosticContext diagContext = null;
	/** field formatter */
	private FieldFormatter ff = new FieldFormatter();
	/** last known position of command input line */
	private int lastInputLinePos = 0;
	/** last known position of textarea writes */
	private int lastTextWritePos = 0;
	/** command history */
	private Vector commandHistory = new Vector();
	/** current position in command history */
	private int currentHistoryPos = -1;
	/** true if editing command */
	private boolean inEditMode = false;
	/** string used to create a wait state */
	private String waitEnter = new String("WAIT");
	/** true once Enter (or Clear) has been signalled and not yet consumed by readLine */
	private boolean enterPending = false;
	/** Command line processing thread */
	private Thread cmdlineThread = null;

	private BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Holds the whole transcript, and the user types directly into it; the current input is
	 * everything after lastTextWritePos, so output and input share one document.
	 */
	private JTextArea consoleTextArea = new JTextArea();
	private JScrollPane consoleScrollPane = new JScrollPane(consoleTextArea);
	JPanel jPanel1 = new JPanel();
	JButton saveAsButton = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton clearButton = new JButton();

	/** CommandLinePanel - Constructor */
	public CommandLinePanel() {
		// GUI Initialization
		try {
			// A failure here is only printed, so construction continues and the command thread is
			// still started.
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Create the thread
		cmdlineThread = new Thread() {
			public void run() {
				performCmdLineCycle();
			}
		};

		// start the thread
		cmdlineThread.start();
	}

	/** CommandLinePanel - Constructor */
	public CommandLinePanel(DiagnosticContext dc) {
		// this() runs first, so the command thread is already running when diagContext is set; the
		// loop reads diagContext only after a command has been read.
		this();
		diagContext = dc;
	}

	//Component initialization
	void jbInit() throws Exception {

		this.setLayout(borderLayout1);
		this.setBackground(Color.lightGray);
		this.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 10));
		this.setForeground(Color.white);
		this.setPreferredSize(new Dimension(600, 450));
		this.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				this_keyTyped(e);
			}
		});
		// Forwards focus from the panel to the text area, because the text area's key listener is
		// the one that drives history, Enter and caret handling.
		this.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {
				this_focusGained(e);
			}
		});
		consoleTextArea.setBackground(Color.black);
		consoleTextArea.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 10));
		consoleTextArea.setForeground(Color.lightGray);
		consoleTextArea.setDoubleBuffered(true);
		consoleTextArea.setCaretColor(Color.cyan);
		// keyPressed carries all the behaviour; the keyTyped handler it calls is empty.
		consoleTextArea.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				consoleTextArea_keyPressed(e);
			}
			public void keyTyped(KeyEvent e) {
				consoleTextArea_keyTyped(e);
			}
		});
		// Both scroll bars are always shown because long server output lines are not wrapped.
		consoleScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		consoleScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		consoleScrollPane.getViewport().setBackground(Color.black);
    	consoleScrollPane.setForeground(Color.lightGray);
		consoleScrollPane.setBorder(null);
    	// Mnemonic keys S and L give keyboard access to Save Transcript and Clear.
    	saveAsButton.setMnemonic('S');
		saveAsButton.setSelected(false);
		saveAsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAsButton_actionPerformed(e);
			}
		});
		saveAsButton.setText("Save Transcript...");
		jPanel1.setLayout(flowLayout1);
		jPanel1.setMinimumSize(new Dimension(121, 32));
		jPanel1.setPreferredSize(new Dimension(121, 34));
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		clearButton.setActionCommand("jButton1");
		clearButton.setMnemonic('L');
		clearButton.setText("Clear");
		clearButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearButton_actionPerformed(e);
			}
		});
		this.add(consoleScrollPane, BorderLayout.CENTER);
		this.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(clearButton, null);
		jPanel1.add(saveAsButton, null);
		consoleScrollPane.getViewport().add(consoleTextArea, null);
		JLabel consoleTextAreaLabel = new JLabel();
		consoleTextAreaLabel.setText(" ");
		consoleTextAreaLabel.setLabelFor(consoleTextArea);
		consoleTextArea.getAccessibleContext().setAccessibleName("console field");
		consoleTextArea.getAccessibleContext().setAccessibleDescription("console field");
		saveAsButton.getAccessibleContext().setAccessibleName("button for saveAs");
		saveAsButton.getAccessibleContext().setAccessibleDescription("button for saveAs");
		clearButton.getAccessibleContext().setAccessibleName("button for clear");
		clearButton.getAccessibleContext().setAccessibleDescription("button for clear");
	}

	/** Prints a string */
	protected void print(String s) {
		consoleTextArea.append(s);
		// Every output goes through here so that lastTextWritePos always marks the end of the last
		// output; readLine treats everything after it as the user's input.
		lastTextWritePos = consoleTextArea.getText().length();
		consoleTextArea.setCaretPosition(lastTextWritePos);
	}

	/** Sends a println to the text area */
	protected void println(String s) {
		// ff.newLine supplies the line separator, so println and the help text end lines the same
		// way.
		print(new StringBuffer().append(s).append(ff.newLine).toString());
	}

	/** Prints a blank line */
	protected void println() {
		print(new StringBuffer().append("").append(ff.newLine).toString());
	}

	/** Reads a line from the console */
	public String readLine() {
		// Records where this input line starts; Up/Down history recall replaces text from this
		// point to the end.
		lastInputLinePos = consoleTextArea.getText().length();
		consoleTextArea.grabFocus();

		// waitEnter is created with new String, so it is a distinct object rather than a shared
		// interned literal, and no unrelated code can lock or notify on it.
		synchronized (waitEnter) {
			// The loop re-checks enterPending, so an Enter that arrives before this wait starts is
			// not lost, and a wakeup without a signal does not end the read.
			try { while (!enterPending) waitEnter.wait(); }
			catch (InterruptedException e) { }
			// Clearing the flag inside the lock consumes exactly one Enter signal per read.
			enterPending = false;
		}

		// For example, after print(">> ") leaves the text at 100 characters, typing "gci " makes
		// substring(100) return "gci ", and trim yields "gci"; trim also drops any line break left
		// by Enter.
		String response = consoleTextArea.getText().substring(lastTextWritePos);
		return response.trim();
	}

	/** Prompts and reads a string */
	public String promptAndReadString(String prompt) {
		print(prompt);
		return readLine();
	}

	/** Prompts and reads an integer */
	public int promptAndReadInt(String prompt) {
		for (;;) {
			// Re-prompts until the reply parses as an int, printing "Invalid response" and a blank
			// line after each failure; an empty reply also counts as invalid.
			String input = promptAndReadString(prompt);
			try {
				return Integer.parseInt(input);
			}
			catch (NumberFormatException nfe) {
				println("Invalid response");
				println();
			}
		}
	}

	/** Displays command help */
	protected void displayHelp() {
		// Builds the help text one line at a time, each ending in ff.newLine, and prints it with a
		// single println call.
		String s = new StringBuffer().append("").append("Commands: ").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   activedumps             - returns info on ServerDumps currently in progress").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   cc                      - clears current socket connections").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   cq [queuename]          - removes all pending messages from the given queue").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   caq                     - removes all pending messages from all remote queues").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   clientdiag [ws] [cmd]   - runs a diagnostic command on a currently connected workstation").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   clstmt                  - clears the current detailed SQL history").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   csi [type id] [id]      - clears session information for all or a specific session").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   dbc                     - returns database connection history info").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   dbi                     - returns state info from DatabaseManager").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   dbpool [true/false]     - enables/disables database connection pooling").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   dbstmt                  - returns detailed info on recently issued SQL").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   drop [cog/user]         - drops the specified user connection").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   gci                     - returns info on the server cluster").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   gsi [dirty]             - returns info on server sessions").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   envi                    - returns general server environmental data").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   evi                     - returns ExpirationVector diagnostics").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   shell [cmd]             - runs the given shell command on the server").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   gt [table]              - returns contents of the given remote table").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   hb                      - returns heartbeat status from various modules").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   ici                     - returns info from the server intercom").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   loginfo                 - returns extent info on the unified server log").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   loglevel [newlevel]     - changes the current log level").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   logtext [lines]         - current contents of the log").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   lst [off|short|verbose] - enables/disables stack tracing in the log").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   notify [rtgid] [text]   - sends a text message to all operators matching the RoutingID").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   notifyall [text]        - sends a text message to all connected operators").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   opinfo [login]          - returns information for an operator").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   oplist                  - returns a list of connected operators").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   qi  [queuename]         - returns info on defined queues (or a given queue)").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   query [query]           - executes the given database query on the remote db").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   queuetype [type]        - returns/sets the current queue type").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   quit                    - Terminates diagnostic connection").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   restartsvcs             - restarts all services on the server").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   sci [S/E] [interval]    - starts/stops session compaction with given interval").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   shutdown [rtid]         - requests immediate shutdown of given clients").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   smci [S/E] [interval]   - starts/stops session member cleanup with given interval").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   startsvc [svcid]        - starts the service with the given ID").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   stopsvc [svcid]         - stops the service with the given ID").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   svci                    - returns info on running services").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   svrdump [x] | [new]     - returns list of ServerDumps, gets existing dump, or creates new dump").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   threadlist              - returns list of threads running on the server").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   tlgi                    - returns general info from the transport layer").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   tlci [rtid]             - returns connection info from the transport layer").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   trunclog                - truncates the current server log").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("   usagereport             - generates an operator usage report for this cluster").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("To run a command on the entire cluster, use the 'cluster' prefix.  To include all").append(ff.newLine).toString();
		s = new StringBuffer().append(s).append("active servers, in this cluster or in any other, use the 'broadcast' prefix.").append(ff.newLine).toString();

		println(s);
	}

	void consoleEditorPane_keyPressed(KeyEvent e) {

	}

	/** Processes the command-line steps */
	void performCmdLineCycle() {

		// Command line display
		println("=================================================");
		println("Consequence Management Interoperability Services");
		println("Server Diagnostic Tool v1.0a");
		println("=================================================");
		println();
		println("Type ? for a list of commands");

		// contextPrefix is shown in the prompt, and diagPrefix is put before each command sent to
		// diagContext; both are set by clientdiag and cleared by revert.
		String contextPrefix = null;
		String diagPrefix = null;
		String s = "initializing";

		// Enter a continuous loop to handle command-line input
		for (;;) {
			int id = 0;
			String address = "";
			String cmd;
			String context = "reading command";
			s = "proccessing command"; // current processing stage

			// In client context the prompt becomes, for example, " (clientdiag ws7) >> ".
			if (contextPrefix != null)
				cmd = promptAndReadString(new StringBuffer().append(contextPrefix).append(">> ").toString());
			else
				cmd = promptAndReadString(">> ");

			// A bare Enter or a reply of only spaces trims to "" and just shows the prompt again.
			if ("".equals(cmd))
				continue;

			// Test for exit
			if ("quit".equals(cmd))
				return;

			// Add the command to the command-history
			while (commandHistory.contains(cmd))
				commandHistory.remove(cmd);
			commandHistory.add(cmd);
			// The history is capped at 16 entries by dropping the oldest, at index 0.
			while (commandHistory.size() > 16)
				commandHistory.remove(0);
			// Setting the position one past the newest entry makes the first Up press show the
			// newest command: with 3 entries the position is 3, and Up moves it to 2.
			currentHistoryPos = commandHistory.size();

			boolean broadcastCmd = false;
			// "broadcast" is 9 characters and "cluster" is 7; both prefixes may be given, as in
			// "broadcast cluster hb", which sets both flags and leaves "hb".
			if (cmd.startsWith("broadcast")) {
				cmd = cmd.substring(9).trim();
				broadcastCmd = true;
			}

			boolean clusterCmd = false;
			if (cmd.startsWith("cluster")) {
				cmd = cmd.substring(7).trim();
				clusterCmd = true;
			}

			if ("?".equals(cmd)) {
				displayHelp();
				continue;
			}
			else if ("help".equals(cmd)) {
				displayHelp();
				continue;
			}
			else if ("cls".equals(cmd)) {
				// Clears the whole transcript; the next prompt's print resets lastTextWritePos to
				// the new end.
				consoleTextArea.setText("");
				continue;
			}
			else if (cmd.startsWith("clientdiag ")) {
				// "clientdiag" is 10 characters, so this leaves the rest of the command, for
				// example "ws7".
				String lookForClientID = cmd.substring(10).trim();
				// A workstation id with no command after it switches into client context;
				// "clientdiag ws7 hb" has a space, so it falls through and is executed as a single
				// command.
				if (lookForClientID.indexOf(" ") < 0) {
					println();
					println("Subsequent commands are relative to the given client");
					println("until the 'revert' command is given.");
					println();
					// With diagPrefix "clientdiag ws7 ", a later "hb" is sent as "clientdiag ws7
					// hb".
					diagPrefix = new StringBuffer().append(cmd).append(" ").toString();
					contextPrefix = new StringBuffer().append(" (clientdiag ").append(lookForClientID).append(") ").toString();
					continue;
				}
			}
			else if ("revert".equals(cmd)) {
				// Only the local context is dropped; nothing is sent to the server.
				println("Reverting back to server context");
				contextPrefix = null;
				diagPrefix = null;
				continue;
			}

			try {
				// Execute the diagnostic function
				if ("svrdump new".equals(cmd)) {
					// The reply is lowercased, so "y" or "Y" continues; any other reply aborts,
					// and the request then goes on through the normal execution path below.
					if (!"y".equals(promptAndReadString(new StringBuffer().append("This command has the potential to destablize the server.").append(ff.newLine).append("The ServerDump command-line utility offers a safer way ").append("to generate an arbitrary dump.\n\nAre you sure you want ").append("to risk bringing down the AppServer (y/n)? ").toString()).toLowerCase())) {
						println("Aborted");
						continue;
					}
					println("Forwarding request to server.");
					println("Use [svrdump] command to access the generated data.");
				}

				// Plain commands go through diagContext, with the client prefix if one is set; the
				// cluster and broadcast path below sends cmd without diagPrefix.
				if (!broadcastCmd && !clusterCmd) {

					// Print results to screen
					if (diagPrefix != null)
						println(diagContext.getDiagInfoAsText(new StringBuffer().append(diagPrefix).append(cmd).toString()));
					else
						println(diagContext.getDiagInfoAsText(cmd));
					println();

					// Resets left/right edit mode, so typing on the new line moves the caret to
					// the end again.
					inEditMode = false;
					continue;
				}

				Configuration gci;

				// The cluster flag adds a "cluster" argument to the metric_gci query whose server
				// list decides where cmd is sent.
				if (clusterCmd)
					gci = diagContext.getDiagInfoAsXML("metric_gci cluster");
				else
					gci = diagContext.getDiagInfoAsXML("metric_gci");

				// Each "server" sub-configuration is one candidate target; an empty list prints
				// only the blank line at the end.
				List serverCfgs = gci.getSubConfigurations("server");

				int workItemsAvailable = 0;
				for (int i = 0; i < serverCfgs.size(); i++) {
					Configuration cfg = (Configuration) serverCfgs.get(i);

					// Missing values fall back to id 0, an empty host name and message port 3101.
					id = cfg.getIntDef("id", 0);
					address = cfg.getStringDef("hostname", "");
					int portNum = cfg.getIntDef("msgport", 3101);

					// Only execute if server is active
					if (cfg.getBooleanDef("alive", false)) {
						// The counter places two blank lines between results from successive live
						// servers but none before the first.
						if (workItemsAvailable > 0) {
							println();
							println();
						}
						workItemsAvailable++;
						println(new StringBuffer().append("---[Results from host=").append(address.toUpperCase()).append(", id=").append(id).append("]").append("----------------------------------------------------------------------------------------").append(ff.newLine).toString());
						try {
							// Each live server is contacted directly by host and message port.
							println(ServerStatus.execServerDiag(address, portNum, cmd));
						}
						catch (Exception e) {
							// A failure on one server is printed in its section, and the loop goes
							// on to the next server.
							println(e.toString());
						}
					}
				}
				println();
			}
			catch (Exception e) {
				// s is always "proccessing command" here, so the message names that stage,
				// followed by the exception text.
				println(new StringBuffer().append("Unexpected problem while ").append(s).append(":").toString());
				println(e.toString());
			}
		}
	}

	void this_focusGained(FocusEvent e) {
		consoleTextArea.grabFocus();
	}

	void consoleTextArea_keyPressed(KeyEvent e) {
		// Up and Down recall history only when it has entries; with an empty history they fall
		// through to the text area's normal handling.
		if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
			if (commandHistory.size() > 0) {
				if (e.getKeyCode() == KeyEvent.VK_UP)
					currentHistoryPos--;
				else
					currentHistoryPos++;

				// Java's % keeps the sign, so with 3 entries at position 0, Up gives -1 % 3 = -1,
				// and the next step adds 3 to reach 2, the newest; Down from 2 gives 3 % 3 = 0,
				// the oldest.
				currentHistoryPos %= commandHistory.size();
				// wrap around to the newest entry when moving past the oldest
				if (currentHistoryPos < 0)
					currentHistoryPos += commandHistory.size();
				String newText = (String) commandHistory.get(currentHistoryPos);
				// Replaces only the current input line, from lastInputLinePos to the end, leaving
				// earlier output untouched.
				consoleTextArea.replaceRange(newText, lastInputLinePos, consoleTextArea.getText().length());
				consoleTextArea.setCaretPosition(consoleTextArea.getText().length());
				inEditMode = false;
				// Setting the key code to 0 keeps the text area's own up/down caret movement from
				// acting on this key press.
				e.setKeyCode(0);
			}
		}
		else if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT) {
			// Left or Right starts in-line editing, so later keys no longer force the caret to the
			// end.
			inEditMode = true;
		}
		else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Moves the caret to the end before signalling, so any line break Enter inserts lands
			// after the typed command.
			consoleTextArea.setCaretPosition(consoleTextArea.getText().length());
			// Wakes the command thread blocked in readLine; setting the flag first means the
			// signal is kept even if that thread is not waiting yet.
			synchronized (waitEnter) { enterPending = true; waitEnter.notifyAll(); }
		}
		else {
			// Keys pressed with no modifier, while not editing, move the caret to the end so typed
			// text always joins the input line.
			if (e.getModifiers() == 0 && !inEditMode) {
				consoleTextArea.setCaretPosition(consoleTextArea.getText().length());
			}
		}
	}

	void consoleTextArea_keyTyped(KeyEvent e) {
	}

	void this_keyTyped(KeyEvent e) {
	}

	void saveAsButton_actionPerformed(ActionEvent ae) {
		// Display the file dialog
		JFileChooser chooser = new JFileChooser();
		// Lists directories, so the user can navigate, and files whose names end in ".txt".
		chooser.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				if (f.isFile())
					return f.getName().endsWith(".txt");
				else
					return true;
			}
			public String getDescription() { return "Text Files"; }
		});

		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		// The suggested file name includes the server name from diagContext, for example
		// "Transcript - <server>.txt".
		chooser.setSelectedFile(new File(new StringBuffer().append("Transcript - ").append(diagContext.getAppServerName()).append(".txt").toString()));
		if (chooser.showDialog(this, "Save") == JFileChooser.APPROVE_OPTION) {
			File selectedFile = chooser.getSelectedFile();

			// Write the file to disk
			try {
				FileOutputStream fos = new FileOutputStream(selectedFile);
				try {
					// Writes the whole transcript using the platform's default character encoding;
					// the finally block closes the stream even if the write fails.
					fos.write(consoleTextArea.getText().getBytes());
				}
				finally {
					fos.close();
				}
			}
			catch (IOException ioe) {
				// A failed save is printed to stderr and reported to the user.
				ioe.printStackTrace();
				JOptionPane.showMessageDialog(this, ioe.toString(), "Save Transcript", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	void clearButton_actionPerformed(ActionEvent e) {
		// Replaces any partly typed input with "cls" so that the command loop clears the area as
		// if the user had typed it.
		consoleTextArea.replaceRange("cls", lastTextWritePos, consoleTextArea.getText().length());
		// The same signal as Enter; if the loop is busy, the flag stays set until the next
		// readLine consumes it.
		synchronized (waitEnter) { enterPending = true; waitEnter.notifyAll(); }
	}
}
