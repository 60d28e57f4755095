package com.zentedor.secureftp.bean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.List;

/**
 * Provides implementation for transferring data between two hosts
 * From the FTP protocol's perspective, this could be used for obtaining
 * a directory listing or for transferring a file from the host.
 *
 */
public class DataTransfer implements FTPData {
    private HostInfo hostInfo = null;
    private Socket socket = null;
    private List lines = null;

    /**
     * Constructs the DataTransfer object using the supplied host and port
     * information.
     */
    public DataTransfer(HostInfo hostInfo, List lines) {
        this.hostInfo = hostInfo;

        try {
            // The data connection opens here, at construction, not in doTransfer; if connecting
            // fails, socket stays null.
            socket = new Socket(hostInfo.getHostName(), hostInfo.getPort());
        } catch (IOException iex) {
            // Socket is already set to null;
        }

        this.lines = lines;
    }

    public void doTransfer() throws FTPException {
        String line = "";

        if (socket == null) {
            throw new FTPException("Data connection could not be opened");
        }

        try {
            BufferedReader data = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            int i = 0;

            // Lines are appended to the caller's list until the server closes the stream, so an
            // empty listing leaves the list unchanged.
            while (null != (line = data.readLine())) {
                lines.add(line);
                i++;
            }
        } catch (IOException ioex) {
            throw new FTPException(ioex.getMessage());
        } finally {
            // The socket closes whether reading ends normally or fails, so each DataTransfer
            // serves one transfer only.
            try {
                socket.close();
            } catch (IOException ioex2) {
                // Ignored
            }
        }
    }

    /**
     * Closing the socket from another thread makes a blocked readLine in doTransfer end with an
     * IOException.
     */
    public void abortTransfer() throws FTPException {
        if (socket == null) {
            throw new FTPException("Data connection could not be opened");
        }

        try {
            socket.close();
        } catch (IOException ioex) {
            throw new FTPException(ioex.getMessage());
        }
    }

} // End DataTransfer class
