package com.zentedor.secureftp.bean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * FTPCommand sends File Transfer Protocol commands (RFC 959) over the control
 * connection and reads the server's replies. A reply in the 4xx or 5xx range
 * is thrown as an FTPException. Commands and replies may be copied to two
 * streams, for a log or a console.
 *
 * @see FTPClient
 */
public class FTPCommand {
    private BufferedReader in = null;
    private PrintWriter out = null;
    private OutputStream sendCmdStream = null;
    private OutputStream recvCmdStream = null;

    /* The last reply: all its lines, and the text of its last line after the code. */
    private String reply = null;
    private String replyMessage = null;

    public FTPCommand(
            BufferedReader in,
            PrintWriter out,
            OutputStream sendCmd,
            OutputStream recvCmd) {
        this.in = in;
        this.out = out;
        this.sendCmdStream = sendCmd;
        this.recvCmdStream = recvCmd;
    }

    /**
     * Sends the user name. Returns when no password is needed.
     *
     * @throws FTPNeedPasswordException on reply 331.
     * @throws FTPNeedAccountException  on reply 332.
     * @throws FTPBadLoginException     on any other reply that is not 2xx.
     */
    public void user(String user)
            throws FTPNeedPasswordException,
            FTPNeedAccountException,
            FTPBadLoginException,
            FTPException {
        checkLogin(sendCommand("USER " + user));
    }

    public void pass(String password)
            throws FTPNeedAccountException,
            FTPBadLoginException,
            FTPException {
        checkLogin(sendCommand("PASS " + password));
    }

    public void acct(String account)
            throws FTPBadLoginException,
            FTPException {
        checkLogin(sendCommand("ACCT " + account));
    }

    private void checkLogin(int code)
            throws FTPNeedPasswordException,
            FTPNeedAccountException,
            FTPBadLoginException {
        if (331 == code) {
            throw new FTPNeedPasswordException();
        } else if (332 == code) {
            throw new FTPNeedAccountException();
        } else if (2 != code / 100) {
            throw new FTPBadLoginException(getReply());
        }
    }

    /**
     * @return the system type the server names, e.g. "UNIX Type: L8".
     */
    public String syst()
            throws FTPException {
        command("SYST");
        return getReplyMessage();
    }

    public void type(char type)
            throws FTPException {
        command("TYPE " + type);
    }

    /**
     * @return the address and port the server listens on for the data connection.
     */
    public HostInfo pasv()
            throws FTPException {
        command("PASV");
        int start = replyMessage.indexOf('(');
        int end = replyMessage.indexOf(')', start + 1);

        if (start < 0 || end < 0) {
            throw new FTPParseException(getReply());
        }
        StringTokenizer tokens = new StringTokenizer(replyMessage.substring(start + 1, end), ",");

        if (6 != tokens.countTokens()) {
            throw new FTPParseException(getReply());
        }
        String host = tokens.nextToken().trim() + "." + tokens.nextToken().trim() + "." +
                tokens.nextToken().trim() + "." + tokens.nextToken().trim();

        try {
            int port = Integer.parseInt(tokens.nextToken().trim()) * 256 + Integer.parseInt(tokens.nextToken().trim());
            return new HostInfo(host, port);
        } catch (NumberFormatException theException) {
            throw new FTPParseException(getReply());
        }
    }

    /**
     * Tells the server the address and port to connect to for the data connection.
     */
    public void port(HostInfo hostInfo)
            throws FTPException {
        InetAddress address = null;

        try {
            address = hostInfo.getInetAddress();
        } catch (UnknownHostException theException) {
            throw new FTPCommandException(theException.getMessage());
        }
        byte[] bytes = address.getAddress();
        int port = hostInfo.getPort();

        command("PORT " + (bytes[0] & 255) + "," + (bytes[1] & 255) + "," + (bytes[2] & 255) + "," +
                (bytes[3] & 255) + "," + (port >> 8) + "," + (port & 255));
    }

    public void list(String path, FTPRead read)
            throws FTPException {
        transfer(null == path ? "LIST" : "LIST " + path, read);
    }

    public void nlst(String path, FTPRead read)
            throws FTPException {
        transfer(null == path ? "NLST" : "NLST " + path, read);
    }

    public long size(String path)
            throws FTPException {
        command("SIZE " + path);
        try {
            return Long.parseLong(getReplyMessage().trim());
        } catch (NumberFormatException theException) {
            throw new FTPParseException(getReply());
        }
    }

    public void retrieve(String path, FTPRead read)
            throws FTPException {
        transfer("RETR " + path, read);
    }

    public void store(String path, FTPWrite write)
            throws FTPException {
        transfer("STOR " + path, write);
    }

    public void append(String path, FTPWrite write)
            throws FTPException {
        transfer("APPE " + path, write);
    }

    /**
     * Changes the working directory.
     *
     * @throws FTPNotADirectoryException if reply 550 says the path is not a directory.
     * @throws FTPNoSuchFileException    on any other reply 550.
     */
    public void chdir(String path)
            throws FTPNotADirectoryException,
            FTPNoSuchFileException,
            FTPException {
        int code = sendCommand("CWD " + path);

        if (550 == code && getReplyMessage().toLowerCase().indexOf("not a directory") >= 0) {
            throw new FTPNotADirectoryException(getReply());
        } else if (550 == code) {
            throw new FTPNoSuchFileException(getReply());
        }
        checkReply(code);
    }

    public void cdup()
            throws FTPException {
        command("CDUP");
    }

    /**
     * @return the working directory, the quoted path of the reply.
     */
    public String pwd()
            throws FTPException {
        command("PWD");
        int start = replyMessage.indexOf('"');
        int end = replyMessage.lastIndexOf('"');

        if (start < 0 || end <= start) {
            throw new FTPParseException(getReply());
        }
        return replyMessage.substring(start + 1, end);
    }

    public void mkdir(String path)
            throws FTPException {
        command("MKD " + path);
    }

    public void rmdir(String path)
            throws FTPException {
        command("RMD " + path);
    }

    public void delete(String path)
            throws FTPException {
        command("DELE " + path);
    }

    public void rename(String from, String to)
            throws FTPException {
        command("RNFR " + from);
        command("RNTO " + to);
    }

    /**
     * @return the whole help reply.
     */
    public String help(String commandName)
            throws FTPException {
        command(null == commandName ? "HELP" : "HELP " + commandName);
        return getReply();
    }

    /**
     * Sends a command as it is given.
     */
    public void raw(String rawCommand)
            throws FTPException {
        command(rawCommand);
    }

    public void quit()
            throws FTPException {
        command("QUIT");
    }

    /**
     * @return all lines of the last reply, codes included.
     */
    public String getReply() {
        return reply;
    }

    /**
     * @return the text after the code on the last line of the last reply.
     */
    public String getReplyMessage() {
        return replyMessage;
    }

    public void setSendCmdStream(OutputStream sendCmd) {
        this.sendCmdStream = sendCmd;
    }

    public void setRecvCmdStream(OutputStream recvCmd) {
        this.recvCmdStream = recvCmd;
    }

    /*
     * Runs a command that opens a data connection: the server first replies 1xx, the
     * data is moved, then the server replies again when the transfer is done.
     */
    private void transfer(String commandLine, FTPData data)
            throws FTPException {
        int code = sendCommand(commandLine);

        if (1 != code / 100) {
            try {
                data.abortTransfer();
            } catch (FTPException theException) {
                // Ignored, the reply is the error reported.
            }
            throw new FTPReplyException(getReply());
        }

        FTPException failure = null;

        try {
            data.doTransfer();
        } catch (FTPException theException) {
            failure = theException;
        }
        code = readReply();
        if (null != failure) {
            throw failure;
        } else if (2 != code / 100) {
            throw new FTPTransferException(getReply());
        }
    }

    private void command(String commandLine)
            throws FTPException {
        checkReply(sendCommand(commandLine));
    }

    private void checkReply(int code)
            throws FTPReplyException {
        if (code >= 400) {
            throw new FTPReplyException(getReply());
        }
    }

    /*
     * Sends one command line and returns the code of the server's reply.
     */
    private int sendCommand(String commandLine)
            throws FTPException {
        out.print(commandLine + "\r\n");
        out.flush();
        if (out.checkError()) {
            throw new FTPCommandException("Cannot send " + commandLine);
        }
        copy(sendCmdStream, commandLine);
        return readReply();
    }

    /*
     * Reads a reply. A line with '-' after the code, such as "214-Help", starts a reply of
     * several lines, which ends at the line that has the same code followed by a space.
     */
    private int readReply()
            throws FTPException {
        StringBuffer lines = new StringBuffer();
        String line = null;
        String code = null;

        try {
            do {
                line = in.readLine();
                if (null == line) {
                    throw new FTPCommandException("Connection closed by the server.");
                }
                copy(recvCmdStream, line);
                if (lines.length() > 0) {
                    lines.append("\n");
                }
                lines.append(line);
                if (null == code) {
                    if (line.length() < 3) {
                        throw new FTPParseException(line);
                    }
                    code = line.substring(0, 3);
                }
            }
            while (!(line.startsWith(code) && (line.length() == 3 || line.charAt(3) == ' ')));
        } catch (IOException theException) {
            throw new FTPCommandException(theException.getMessage());
        }
        reply = lines.toString();
        replyMessage = (line.length() > 4) ? line.substring(4) : "";

        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException theException) {
            throw new FTPParseException(reply);
        }
    }

    private void copy(OutputStream copyStream, String line) {
        if (null != copyStream) {
            try {
                copyStream.write((line + System.getProperty("line.separator")).getBytes());
                copyStream.flush();
            } catch (IOException theException) {
                // Ignored, copying must not stop the command.
            }
        }
    }
}
