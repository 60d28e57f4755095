/*
 * Daemon thread that calls the pool's reapConnections, then sleeps 300000 ms (five minutes); an
 * interrupt only ends a sleep early, and the loop never exits.
 */
package org.drarimex.common.jdbcpool;

class ConnectionReaper extends Thread {

	private JDCConnectionPool pool;
	private final long delay = 300000l;

	ConnectionReaper(JDCConnectionPool pool) {
		this.pool = pool;
		this.setName(ConnectionReaper.class.getName());
		this.setDaemon(true);
	}

	public void run() {
		for (;;) {
			pool.reapConnections();
			try {
				sleep(delay);
			} catch (InterruptedException e) {
			}
		}
	}

}
