/*
 * Sets a socket's read timeout in milliseconds, where zero means no timeout; a SocketException is
 * dropped, so callers need not handle it.
 */
package com.zentedor.secureftp.bean;

import java.net.Socket;
import java.net.SocketException;

/**
 * Helper methods for applying timeouts
 */

public class SocketTimeouts {
    public static void applyTimeout(Socket socket, int timeout) {
        try {
            socket.setSoTimeout(timeout);
        } catch (SocketException ex) {
        }
    }
}
