package com.zentedor.secureftp.bean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * FTPWrite sends a local file to the server over a data connection. A file
 * given as a <code>FileInputStream</code> is sent byte for byte; one given as a
 * <code>BufferedReader</code> is sent as text with CRLF line ends. The data
 * connection is either an open socket (passive mode) or a server socket on which
 * the server connects (active mode). Closing the connection at the end tells the
 * server that the file is complete.
 *
 */
public class FTPWrite implements FTPData {
    private Socket socket = null;
    private ServerSocket serverSocket = null;
    private FileInputStream inStream = null;
    private BufferedReader reader = null;
    private Progress progress = null;
    private long size = -1;

    public FTPWrite(Socket socket, BufferedReader reader, Progress progress, long size) {
        this(socket, (FileInputStream) null, progress, size);
        this.reader = reader;
    }

    public FTPWrite(Socket socket, FileInputStream inStream, Progress progress, long size) {
        this.socket = socket;
        this.inStream = inStream;
        this.progress = progress;
        this.size = size;
    }

    public FTPWrite(ServerSocket serverSocket, BufferedReader reader, Progress progress, long size) {
        this(serverSocket, (FileInputStream) null, progress, size);
        this.reader = reader;
    }

    public FTPWrite(ServerSocket serverSocket, FileInputStream inStream, Progress progress, long size) {
        this((Socket) null, inStream, progress, size);
        this.serverSocket = serverSocket;
    }

    public void doTransfer() throws FTPException {
        long done = 0;

        try {
            if (null == socket) {
                socket = serverSocket.accept();
            }
            OutputStream out = socket.getOutputStream();

            if (null != reader) {
                Writer writer = new OutputStreamWriter(out);
                String line = null;

                while (null != (line = reader.readLine())) {
                    writer.write(line);
                    writer.write("\r\n");
                    done += line.length() + 1;
                    if (null != progress) {
                        progress.updateProgress(done, size);
                    }
                }
                writer.flush();
            } else {
                byte[] buffer = new byte[8192];
                int count = 0;

                while ((count = inStream.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                    done += count;
                    if (null != progress) {
                        progress.updateProgress(done, size);
                    }
                }
                out.flush();
            }
        } catch (IOException theException) {
            throw new FTPDataException(theException.getMessage());
        } finally {
            abortTransfer();
        }
    }

    public void abortTransfer() {
        try {
            if (null != reader) {
                reader.close();
            }
            if (null != inStream) {
                inStream.close();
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
