/*
 * Lists the version history of one TIE incident in a table, fetched over a SOAP binding, and opens
 * a full incident entry view on double-click. The binding is created lazily through Binder on
 * first use unless one was injected with setTieBinding. getIncidentHistory makes the remote call
 * on whatever thread calls it and hands all Swing updates to the event thread through onEdt. The
 * constructor runs it once right away, and the Refresh button runs it on a background thread while
 * the button is disabled.
 */
package org.drarimex.interopserver.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.xml.rpc.ServiceException;

import org.drarimex.interopserver.beans.TieIncident;
import org.drarimex.interopserver.client.beans.Binder;
import org.drarimex.interopserver.client.desktop.LightDesktop;
import org.drarimex.interopserver.services.tie.Tie;

public class IncidentHistoryClient extends AbstractSoapClient {

	private JButton refreshTieButton;
	/**
	 * Its vendor unique id selects the history; if it is null, getIncidentHistory ends in an
	 * exception that showException reports.
	 */
	TieIncident targetIncident = null;

	private Tie tieBinding;
	private JTable incidentTable;

	public IncidentHistoryClient(TieIncident incident) {
		super();
		targetIncident = incident;
		// The history is fetched in the constructor, on the constructing thread, before the panel
		// is shown.
		getIncidentHistory(getIncidentTable());
	}

	public void setTieBinding(Tie tieBinding) {
		this.tieBinding = tieBinding;
		getRefreshTieButton().setEnabled(true);
	}

	public Tie getTieBinding() throws ServiceException, RemoteException {
		if (tieBinding == null) {
			// The binding is cached after the first lookup; if Binder returns null, the lookup is
			// repeated on the next call.
			tieBinding = Binder.getTieBinding(this);
		}
		return tieBinding;
	}

	public static void main(String[] args) throws Exception {
		// Opens a TieSoapClient frame, not this class.
		new TieSoapClient().getFrame();
	}

	public TieIncident getIncident(String vendorUniqueId, long version) {
		TieIncident ret = null;
		try {
			Tie tb = getTieBinding();
			if (tb == null) {
				return null;
			}
			showStatus("Retrieving TIE incident ...");
			// Fetches one version of the incident. A null result is logged and null is returned,
			// exceptions are shown to the user, and the status is hidden in every case, including
			// the early return.
			Object o = tb.getIncident(vendorUniqueId, version);
			if (o == null) {
				System.out.println("Null return");
			} else {
				ret = (TieIncident)o ;
			}
		} catch (Exception e) {
			showException(e, this);
		} finally {
			hideStatus();
		}

		return ret;
	}

	public void getIncidentHistory(final JTable table) {
		// The button state is read before disabling it, so the finally block restores whatever it
		// was.
		final boolean old = getRefreshTieButton().isEnabled();
		try {
			onEdt(new java.lang.Runnable() {
				public void run() {
					getRefreshTieButton().setEnabled(false);
				}
			});
			Tie tb = getTieBinding();
			if (tb == null) {
				return;
			}
			showStatus("Retrieving TIE incident list...");
			Object o = null;
			o = tb.getIncidentHistory(targetIncident.getVendorUniqueId());
			if (o == null) {
				System.out.println("Null return");
			} else {
				// Results of any other type are ignored, and the table keeps its current model.
				if (o instanceof TieIncident[]) {
					final TieIncident ret[] = (TieIncident[]) o;
					onEdt(new java.lang.Runnable() {
						public void run() {
							table.setModel(new IncidentTableModel(ret));
						}
					});
				}
			}
		} catch (Exception e) {
			showException(e, this);
		} finally {
			hideStatus();
			// With Refresh, old is false because the button was disabled before the thread
			// started. The thread's own finally then queues setEnabled(true) after this, and
			// invokeLater keeps that order, so the button ends up enabled.
			onEdt(new java.lang.Runnable() {
				public void run() {
					getRefreshTieButton().setEnabled(old);
				}
			});
		}
	}

	private static void onEdt(java.lang.Runnable r) {
		// Runs the code inline when already on the event thread; otherwise it is queued in order
		// with invokeLater.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	public void initialize() {
		this.setLayout(new BorderLayout());
		getIncidentTable().addMouseListener(new java.awt.event.MouseAdapter() {

			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				// On a double-click, the full incident is fetched again by id and version. This
				// runs on the event thread, so the UI waits for the call.
				if (e.getClickCount() > 1) {
					int selected = getIncidentTable().getSelectedRow();
					String cellValue = "" + ((IncidentTableModel) getIncidentTable().getModel()).getValueAt(selected).getVendorUniqueId();
					TieIncident ti = ((IncidentTableModel) getIncidentTable().getModel()).getValueAt(selected);

					ti = getIncident(ti.getVendorUniqueId(), ti.getVersion());

					IncidentEntryClient panel = new IncidentEntryClient(ti);

					// The entry view opens inside an enclosing LightDesktop if one is found among
					// the ancestors, otherwise in its own frame.
					LightDesktop desktop=LightDesktop.findLightDesktop(IncidentHistoryClient.this);
					if(desktop!=null) {
						desktop.add("Incident "+cellValue, "IncidentInfo", panel);
					} else {
						panel.getFrame();
					}
				}
			}
		});
		// The table starts with an empty model; Clear swaps in a new empty one the same way.
		getIncidentTable().setModel(new IncidentTableModel());

		this.add(new javax.swing.JScrollPane(getIncidentTable()), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout());

		JButton clearButton = new JButton("Clear");
		clearButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				getIncidentTable().setModel(new IncidentTableModel());
			}
		});
		getRefreshTieButton().setEnabled(true);
		getRefreshTieButton().addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The button is disabled on the event thread before the worker starts, so repeated
				// clicks cannot start overlapping fetches.
				getRefreshTieButton().setEnabled(false);
				new Thread(new java.lang.Runnable() {

					public void run() {
						try {
							getIncidentHistory(getIncidentTable());
						} finally {
							onEdt(new java.lang.Runnable() {
								public void run() {
									getRefreshTieButton().setEnabled(true);
								}
							});
						}
					}
				}, "button-action").start();
			}
		});

		buttonPanel.add(clearButton);
		buttonPanel.add(getRefreshTieButton());

		this.add(buttonPanel, BorderLayout.SOUTH);

	}

	private JButton getRefreshTieButton() {
		if (refreshTieButton == null) {
			refreshTieButton = new JButton("Refresh");
		}
		return refreshTieButton;
	}

	private JTable getIncidentTable() {
		if (incidentTable == null) {
			incidentTable = new JTable();
			incidentTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		return incidentTable;
	}

}
