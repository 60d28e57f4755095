/*
 * Daemon thread that calls the pool's loanConnections, then sleeps two seconds; an interrupt only
 * ends a sleep early, and the loop never exits.
 */
package org.drarimex.common.jdbcpool;

class ConnectionLoanShark extends Thread {

	private JDCConnectionPool pool;
	private final long assessmentInterval = 2000L;

	ConnectionLoanShark(JDCConnectionPool pool) {
		this.pool = pool;
		this.setName(ConnectionLoanShark.class.getName());
		this.setDaemon(true);
	}

	public void run() {
		for (;;) {
			pool.loanConnections();
			try {
				sleep(assessmentInterval);
			} catch (InterruptedException e) {
			}
		}
	}

};
