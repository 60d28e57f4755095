/*
 * Swing panel that polls a diagnostic context for per-method database activity counts
 * (connections, statements, cursors, queries and the last SQL run) and shows them in a table. The
 * no-arg constructor builds the widgets and starts a background thread. Once Collect sets
 * processEnabled and the server is alive, that thread calls updateInternalMetrics every few
 * seconds. That method requests "metric_dbcsince <lastServerSample>", merges the returned method
 * entries into the shared methodActivityLog vector and queues a table refresh on the event thread.
 * The table model and the cell renderer read that same vector, and the renderer bolds and fades
 * each row's colour by how recently its last SQL ran.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;

public class DBConnectionActivityPanel extends JPanel {
	private DiagnosticContext diagContext = null;
	/**
	 * Volatile because the Collect and Stop handlers write it on the event thread while the
	 * polling thread reads it.
	 */
	private volatile boolean processEnabled = false;
	/**
	 * Shared by the polling thread, the table model and the renderer; updateInternalMetrics and
	 * the renderer both lock on this vector while reading or changing it.
	 */
	private Vector /* MethodActivityData */methodActivityLog = new Vector();

	private DBConnectionActivityTableModel model = null;
	/**
	 * Minimum milliseconds between pulls; with the thread's one-second sleep a pull happens
	 * roughly every two to three seconds.
	 */
	private long defaultUpdateInterval = 2000; // two seconds
	private boolean tableSized = false;
	/**
	 * Server timestamp from the last response, sent in the next request; reset to 0 when the
	 * server name changes.
	 */
	private long lastServerSample = 0;
	private String serverName = null;

	private Thread metricUpdateThread = null;

	/**
	 * Creates new form DBConnectionActivityPanel
	 */
	public DBConnectionActivityPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		metricUpdateThread = new Thread() {
			public void run() {
				long lastUpdate = 0;

				// Each pass checks whether a pull is due, sleeps one second and then queues a
				// repaint.
				while (!this.isInterrupted()) {
					if (processEnabled && diagContext.isServerAlive()
							&& System.currentTimeMillis() - lastUpdate > defaultUpdateInterval) {
						updateInternalMetrics();
						lastUpdate = System.currentTimeMillis();
					}

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						;
					}

					// Repaints even when no pull happened, so the renderer's time-based bold and
					// colour fade keep moving while collection is stopped.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							repaint();
						}
					});
				}

			}
		};

		// The thread starts before the one-arg constructor assigns diagContext; the thread reaches
		// diagContext only after Collect sets processEnabled, so Collect must not be possible
		// before then.
		metricUpdateThread.start();
	}

	public DBConnectionActivityPanel(DiagnosticContext diagContext) {
		this();
		// Set after this() has returned; the renderer, the polling thread and
		// updateInternalMetrics all dereference it.
		this.diagContext = diagContext;

		startButton.setIcon(diagContext.getImageIconByName("goarrow.jpg"));
		stopButton.setIcon(diagContext.getImageIconByName("stoparrow.jpg"));

		// The model wraps the same vector the polling thread fills, so a fireTableDataChanged is
		// enough to show new rows.
		model = new DBConnectionActivityTableModel(methodActivityLog);
		logTable.setModel(model);
		logTable.setDoubleBuffered(true);
		logTable.getColumnModel().getColumn(1).setMaxWidth(150);
		logTable.getColumnModel().getColumn(2).setMaxWidth(150);
		logTable.getColumnModel().getColumn(3).setMaxWidth(150);
		logTable.getColumnModel().getColumn(4).setMaxWidth(250);

		// One renderer instance serves every column, so alignment and colouring are decided per
		// call from the column and row indexes.
		TableCellRenderer renderer = defineCellRenderer();

		// make changes for default table cell renderer
		for (int i = 0; i < logTable.getColumnModel().getColumnCount(); i++)
			logTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
	}

	BorderLayout borderLayout1 = new BorderLayout();

	TitledBorder titledBorder1;

	TitledBorder titledBorder2;

	TitledBorder titledBorder3;

	JTable logTable = new JTable();

	JScrollPane jScrollPane1 = new JScrollPane(logTable);

	TitledBorder titledBorder4;

	JPanel jPanel2 = new JPanel();

	JButton startButton = new JButton();

	JButton stopButton = new JButton();

	JLabel statusLabel = new JLabel();

	FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);

	// Component initialization
	void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");
		titledBorder3 = new TitledBorder(new EtchedBorder(
				EtchedBorder.RAISED, Color.white,
				new Color(148, 145, 140)), "");

		titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), "[ Event Filter ]");
		this.setLayout(borderLayout1);
		jScrollPane1
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jScrollPane1.setBorder(null);
		logTable.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
		// Automatic resizing is off so the widths set by autoSizeTable stay in place and the
		// scroll pane scrolls sideways when needed.
		logTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		logTable.setGridColor(Color.lightGray);
		logTable.setRowHeight(14);
		startButton.setText("Collect");
		startButton
				.addActionListener(new DBConnectionActivityPanel_startButton_actionAdapter(
						this));
		stopButton.setEnabled(false);
		stopButton.setText("Stop");
		stopButton
				.addActionListener(new DBConnectionActivityPanel_stopButton_actionAdapter(
						this));
		statusLabel.setText("Press Collect button to begin");
		jPanel2.setLayout(flowLayout1);
		this.addFocusListener(new DBConnectionActivityPanel_this_focusAdapter(
				this));
		this.add(jScrollPane1, BorderLayout.CENTER);
		this.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(startButton, null);
		jPanel2.add(stopButton, null);
		jPanel2.add(statusLabel, null);
		startButton.getAccessibleContext().setAccessibleName(
				"button for start");
		startButton.getAccessibleContext().setAccessibleDescription(
				"button for start");
		stopButton.getAccessibleContext().setAccessibleName("button for stop");
		stopButton.getAccessibleContext().setAccessibleDescription(
				"button for stop");
		statusLabel.getAccessibleContext().setAccessibleName("label for status");
		statusLabel.getAccessibleContext().setAccessibleDescription(
				"label for status");
	}

	private synchronized void updateInternalMetrics() {
		// A hidden panel skips the pull, but the thread still records lastUpdate, so the next try
		// waits a full interval.
		if (!this.isVisible())
			return; // Can't do anything while we're off-screen

		try {
			// On the first call serverName is null, and equalsIgnoreCase(null) is false, so the
			// log is cleared and serverName is set.
			if (!diagContext.getAppServerName().equalsIgnoreCase(serverName)) {
				serverName = diagContext.getAppServerName();
				// Server change? Then clear everything and start from scratch
				methodActivityLog.clear();
				lastServerSample = 0;
			}

			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// For example, the first request after a server change is "metric_dbcsince 0".
			String pullReq = "metric_dbcsince " + lastServerSample;

			Configuration diagConfig = diagContext.getDiagInfoAsXML(pullReq);

			// The merge runs under the vector's lock so the renderer, which takes the same lock,
			// never reads a half-updated entry.
			synchronized (methodActivityLog) {
				List methods = diagConfig.getSubConfigurations("method");

				for (int i = 0; i < methods.size(); i++) {
					Configuration method = (Configuration) methods.get(i);

					// Method names arrive hex-encoded and are decoded before being compared or
					// stored.
					String methName = new String(Utilities
							.fromHexFormat(method.getStringDef("name", "")));

					MethodActivityData mdata = null;

					// Case-insensitive linear search; a matching entry is updated in place so
					// existing rows keep their order, and unknown names are appended.
					for (int k = 0; k < methodActivityLog.size(); k++) {
						MethodActivityData candidate = (MethodActivityData) methodActivityLog.get(k);
						if (candidate.name.equalsIgnoreCase(methName)) {
							mdata = candidate;
							break;
						}
					}

					if (mdata == null) {
						mdata = new MethodActivityData();
						methodActivityLog.add(mdata);
					}

					mdata.name = methName;
					// Counters are replaced with the server's values, not added to them, and a
					// missing attribute becomes 0.
					mdata.connectCount = method.getLongDef("connectcount", 0);
					mdata.disconnectCount = method.getLongDef("disconnectcount",
							0);
					mdata.cachedCount = method.getLongDef("cachedcount", 0);

					mdata.stmtAllocCount = method.getLongDef("stmtalloccount",
							0);
					mdata.stmtCloseCount = method.getLongDef(
							"stmtclosecount", 0);
					mdata.cursorAllocCount = method.getLongDef(
							"cursoralloccount", 0);
					mdata.cursorCloseCount = method.getLongDef(
							"cursorclosecount", 0);

					mdata.queryAllocCount = method.getLongDef("queryalloccount",
							0);
					mdata.queryCloseCount = method.getLongDef("queryclosecount",
							0);

					mdata.lastSqlTime = method.getLongDef("lastsqltime", 0);
					mdata.lastsql = new String(Utilities.fromHexFormat(method
							.getStringDef("lastsql", "")));

				}

				// A response without a timestamp resets the marker to 0, so the next request asks
				// from 0 again.
				lastServerSample = diagConfig.getLongDef("timestamp", 0);

				// Column widths are fitted once, on the first pull that returns any rows; later,
				// longer values do not widen the columns.
				if (methodActivityLog.size() > 0 && !tableSized) {
					autoSizeTable();
					tableSized = true;
				}
			}

			// Model events and invalidation are queued onto the Swing event thread, because this
			// method runs on the polling thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					model.fireTableDataChanged();
					logTable.invalidate();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally so the wait cursor is cleared even when the request or parsing throws.
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private TableCellRenderer defineCellRenderer() {
		TableCellRenderer renderer = new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				JLabel label = new JLabel();

				label.setOpaque(false);
				label.setFont(table.getFont());

				if (column == 0 || column == 7)
					label.setHorizontalAlignment(SwingConstants.LEFT);
				else
					label.setHorizontalAlignment(SwingConstants.CENTER);

				// The cast relies on the model returning a String for every cell.
				label.setText((String) value);

				synchronized (methodActivityLog) {
					if (row >= 0 && row < methodActivityLog.size()) {
						MethodActivityData mad = (MethodActivityData) methodActivityLog
								.get(row);

						// Text is bold while the row's last SQL is under 10,000 ms old by server
						// time.
						if (diagContext.getServerTime() - mad.lastSqlTime < 10000) {
							label.setFont(table.getFont()
									.deriveFont(Font.BOLD));
						} else
							label.setFont(table.getFont());

						// Time (in millis) to prorate over
						// Start color
						long elapsedMillis = 8000;
						// Each colour channel goes from a start of red (FF,00,00) toward an end of
						// dark grey (40,40,40), computed by Utilities.computeProratedInterval over
						// 8000 ms from the last SQL time to the current server time.
						long red1 = 0xFF;
						long green1 = 0x00;
						long blue1 = 0x00;
						long red2 = 0x40;
						long green2 = 0x40;
						long blue2 = 0x40;
						long red3 = 0x40;
						long green3 = 0x40;
						long blue3 = 0x40;

						long red = org.drarimex.common.Utilities
								.computeProratedInterval(red1, red2,
										elapsedMillis, Math
												.max(1, mad.lastSqlTime),
										diagContext.getServerTime());
						long green = org.drarimex.common.Utilities
								.computeProratedInterval(green1, green2,
										elapsedMillis, Math
												.max(1, mad.lastSqlTime),
										diagContext.getServerTime());
						long blue = org.drarimex.common.Utilities
								.computeProratedInterval(blue1, blue2,
										elapsedMillis, Math
												.max(1, mad.lastSqlTime),
										diagContext.getServerTime());

						// Clamped to 0..255 because java.awt.Color throws IllegalArgumentException
						// for a component outside that range.
						red = Math.max(0, Math.min(255, (int) red));
						green = Math.max(0, Math.min(255, (int) green));
						blue = Math.max(0, Math.min(255, (int) blue));

						label.setForeground(new Color(
								Math.min(0xFF, (int) red),
								Math.min(0xFF, (int) green),
								Math.min(0xFF, (int) blue)));
					}
				}

				label.setBackground(table.getBackground());
				return label;

			}
		};
		return renderer;
	}

	private void autoSizeTable() {
		// Each column starts at its header text width plus 20 pixels of padding.
		int[] calcColumnSizes = new int[logTable.getColumnCount()];

		for (int i = 0; i < logTable.getColumnCount(); i++)
			calcColumnSizes[i] = getGraphics().getFontMetrics()
					.stringWidth(logTable.getColumnName(i))
					+ 20;

		for (int j = 0; j < model.getRowCount(); j++) {
			for (int i = 0; i < logTable.getColumnCount(); i++) {

				// Every model cell is a String, so its pixel width can be measured directly.
				String value = (String) model.getValueAt(j, i);

				int size = getGraphics().getFontMetrics().stringWidth(value)
						+ 20;

				// cap the width of the last (SQL text) column
				if (i == logTable.getColumnCount() - 1) {
					// The last column, holding SQL text, is held to at most 400 pixels however
					// long the statement is.
					size = Math.min(size, 400);
				}

				calcColumnSizes[i] = Math.max(size, calcColumnSizes[i]);
			}

			// Widths are applied after every row; only the values after the last row matter, since
			// each width only grows.
			for (int i = 0; i < logTable.getColumnCount(); i++) {
				logTable.getColumnModel().getColumn(i).setWidth(
						calcColumnSizes[i]);
				logTable.getColumnModel().getColumn(i).setPreferredWidth(
						calcColumnSizes[i]);
			}
		}
	}

	/**
	 * Only enables polling; the thread starts a pull on its next pass, within about a second, if
	 * the server is alive.
	 */
	void startButton_actionPerformed(ActionEvent e) {
		processEnabled = true;
		startButton.setEnabled(false);
		stopButton.setEnabled(true);
		statusLabel.setText("Currently listening for activity...");
	}

	/**
	 * Stops new pulls, but rows already collected stay in the table and keep being repainted.
	 */
	void stopButton_actionPerformed(ActionEvent e) {
		processEnabled = false;
		startButton.setEnabled(true);
		stopButton.setEnabled(false);
		statusLabel.setText("Not listening for activity");
	}

	/**
	 * Empty handler; gaining focus has no effect.
	 */
	public void this_focusGained(FocusEvent e) {
	}

	// The data structure for a given JTable entry
	public static class MethodActivityData {
		public String name;
		public long connectCount;
		public long disconnectCount;
		public long cachedCount;

		public long stmtAllocCount;
		public long stmtCloseCount;
		public long cursorAllocCount;
		public long cursorCloseCount;

		public long queryAllocCount;
		public long queryCloseCount;

		public long lastSqlTime;
		public String lastsql;
	}

}
