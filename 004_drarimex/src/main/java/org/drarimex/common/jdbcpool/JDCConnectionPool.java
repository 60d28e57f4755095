/*
 * Keeps a list of pooled JDBC connection wrappers that callers and two background daemons share.
 * getConnection hands out the first wrapper whose lease succeeds. Otherwise it opens a new driver
 * connection with auto-commit off, leases it and adds it. The reaper thread drops wrappers that
 * are in use, older than the timeout and fail validation. The loan-shark thread tops the list up
 * toward minPoolSize on a worker thread pool. Public methods synchronize on the pool, and static
 * counters record how requests were served.
 */
package org.drarimex.common.jdbcpool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;

public class JDCConnectionPool {
  private Vector connections;
  private String url, user, password;
  /**
   * Idle limit in milliseconds for reaping; a wrapper last used more than one minute ago is a
   * candidate.
   */
  private final long timeout = 60000;
  private final int minPoolSize = 10;
  private ConnectionReaper reaper;
  private ConnectionLoanShark loanShark;
  private ThreadPool workerThreadPool = new ThreadPool();
  private final int poolsize = 10;
  /**
   * Static, so these counters add up across every pool instance.
   */
  public static long connectionRequests = 0;
  public static long fulfilledFromCache = 0;
  public static long fulfilledFromDriver = 0;

  public JDCConnectionPool(String url, String user, String password) {
    this.url = url;
    this.user = user;
    this.password = password;
    connections = new Vector(poolsize);

    reaper = new ConnectionReaper(this);
    reaper.start();

    if (minPoolSize > 0) {
      loanShark = new ConnectionLoanShark(this);
      loanShark.start();
    }
  }

  public synchronized void reapConnections() {
    long stale = System.currentTimeMillis() - timeout;
    // Enumerates a copy so removeConnection can change the live vector without disturbing this
    // walk.
    Enumeration connlist = ((Vector) connections.clone()).elements();
    while ( (connlist != null) && (connlist.hasMoreElements()) ) {
      JDCConnection conn = (JDCConnection) connlist.nextElement();
      // All three must hold: with now at 1,000,000 ms, stale is 940,000, so a wrapper last used at
      // 900,000 is checked and removed only if validate fails.
      if ( (conn.inUse()) && (stale > conn.getLastUse()) && !conn.validate() ) {
        removeConnection(conn);
      }
    }
  }

  public synchronized void loanConnections() {
    // Busy workers count as connections already being opened; with 4 pooled and 2 busy, 10 - 4 - 2
    // = 4 new opens are queued.
    int neededConnections =
      Math.max(0,
               minPoolSize - connections.size() -
               workerThreadPool.getBusyThreadCount());

    for (int i = 0; i < neededConnections; i++) {
      workerThreadPool.invokeAction(new AsyncAction() {
        public void onActionInvoked() {
          try {
            Connection connJDBC = DriverManager.getConnection(url, user,
              password);
            connJDBC.setAutoCommit(false);
            JDCConnection conn = new JDCConnection(connJDBC, JDCConnectionPool.this);
            // Runs on a worker thread without the pool lock; Vector's own synchronized methods
            // guard the add.
            connections.addElement(conn);
          } catch (SQLException e) {
            // A failed open only prints; the list stays short, so the next loan cycle tries again.
            e.printStackTrace();
          }
        }
      });
    }
  }

  public synchronized void closeConnections() {
    Enumeration connlist = ((Vector) connections.clone()).elements();
    while ( (connlist != null) && (connlist.hasMoreElements()) ) {
      JDCConnection conn = (JDCConnection) connlist.nextElement();
      removeConnection(conn);
    }
  }

  private synchronized void removeConnection(JDCConnection conn) {
    connections.removeElement(conn);
  }

  public synchronized Connection getConnection() throws SQLException {
    connectionRequests++;
    for (int i = 0; i < connections.size(); i++) {
      JDCConnection conn = (JDCConnection) connections.elementAt(i);
      if ( conn.lease() ) {
        fulfilledFromCache++;
        return conn;
      }
    }
    fulfilledFromDriver++;
    // A driver failure propagates to the caller after both counters were already incremented.
    Connection conn = DriverManager.getConnection(url, user, password);
    conn.setAutoCommit(false);
    JDCConnection pc = new JDCConnection(conn, this);
    // Leased before it is added, so no other caller can find it free in the list.
    pc.lease();
    connections.addElement(pc);
    return pc;
  }

  public synchronized void returnConnection(JDCConnection conn) {
    // The wrapper stays in the list, so a later getConnection can lease it again.
    conn.expireLease();
  }

}
