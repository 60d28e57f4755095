package com.zentedor.secureftp.bean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * FTPRead receives data from the server over a data connection: a directory
 * listing or a downloaded file. Binary data is copied byte for byte to an
 * <code>OutputStream</code>; text given to a <code>PrintWriter</code> is written
 * line by line with the local line ends. The data connection is either an open
 * socket (passive mode) or a server socket on which the server connects
 * (active mode). The connection and the local stream are closed when the
 * transfer ends.
 *
 */
public class FTPRead implements FTPData {
    private Socket socket = null;
    private ServerSocket serverSocket = null;
    private OutputStream outStream = null;
    private PrintWriter writer = null;
    private Progress progress = null;
    private long size = -1;

    public FTPRead(Socket socket, PrintWriter writer) {
        this(socket, writer, null, -1);
    }

    public FTPRead(ServerSocket serverSocket, PrintWriter writer) {
        this(serverSocket, writer, null, -1);
    }

    public FTPRead(Socket socket, OutputStream outStream, Progress progress, long size) {
        this.socket = socket;
        this.outStream = outStream;
        this.progress = progress;
        this.size = size;
    }

    public FTPRead(Socket socket, PrintWriter writer, Progress progress, long size) {
        this(socket, (OutputStream) null, progress, size);
        this.writer = writer;
    }

    public FTPRead(ServerSocket serverSocket, OutputStream outStream, Progress progress, long size) {
        this((Socket) null, outStream, progress, size);
        this.serverSocket = serverSocket;
    }

    public FTPRead(ServerSocket serverSocket, PrintWriter writer, Progress progress, long size) {
        this(serverSocket, (OutputStream) null, progress, size);
        this.writer = writer;
    }

    public void doTransfer() throws FTPException {
        long done = 0;

        try {
            if (null == socket) {
                socket = serverSocket.accept();
            }
            InputStream in = socket.getInputStream();

            if (null != writer) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line = null;

                while (null != (line = reader.readLine())) {
                    writer.println(line);
                    done += line.length() + 1;
                    if (null != progress) {
                        progress.updateProgress(done, size);
                    }
                }
            } else {
                byte[] buffer = new byte[8192];
                int count = 0;

                while ((count = in.read(buffer)) > 0) {
                    outStream.write(buffer, 0, count);
                    done += count;
                    if (null != progress) {
                        progress.updateProgress(done, size);
                    }
                }
            }
        } catch (IOException theException) {
            throw new FTPDataException(theException.getMessage());
        } finally {
            abortTransfer();
        }
    }

    public void abortTransfer() {
        try {
            if (null != writer) {
                writer.close();
            }
            if (null != outStream) {
                outStream.close();
            }
            if (null != socket) {
                socket.close();
            }
            if (null != serverSocket) {
                serverSocket.close();
            }
        } catch (IOException theException) {
            // Ignored, the transfer is over.
        }
    }
}
