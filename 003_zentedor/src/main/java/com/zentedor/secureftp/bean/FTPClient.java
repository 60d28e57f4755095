package com.zentedor.secureftp.bean;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Calendar;

import com.zentedor.util.DateParser;

import org.apache.regexp.RECompiler;
import org.apache.regexp.RE;
import org.apache.regexp.REProgram;
import org.apache.regexp.RESyntaxException;

/**
 * FTPClient class implements a File Transfer Protocol (FTP) client.
 *
 * @see FTPCommand
 */
public class FTPClient {

    /* Transfer types. */
    public static final int ASCII_MODE = 0;
    public static final int BINARY_MODE = 1;

    /* Data connection modes: passive (PASV) or active (PORT). */
    public static final int STREAM_MODE = 0;
    /**
     * BLOCK_MODE here marks an active (PORT) data connection and STREAM_MODE a passive (PASV) one.
     * Both are only compared with passiveMode and are never sent to the server as an FTP MODE
     * command.
     */
    public static final int BLOCK_MODE = 1;

    /* Connects to host at port. */
    private String host = null;
    /**
     * This is the default FTP control port.
     */
    private int port = 21;

    /* Login information. */
    private String user = null;
    private String password = null;
    private String account = null;

    /* File Transfer Protocol (FTP) socket. */
    private Socket socket = null;

    /* Tells if a connection to host has been made and if the user is logged in. */
    private boolean connected = false;
    private boolean loggedIn = false;

    /* Which transfer type to use. */
    private int transferType = ASCII_MODE;

    /* Use passive mode. */
    private int passiveMode = STREAM_MODE;

    /* List output format: 0 unknown, 1 UNIX, 2 DOS. */
    private int listStyle = 0;

    /* Flag that is on when a SYST command has been issued. */
    private boolean systChecked = false;

    /* Regular expression instances used to parse LIST directory command responses. */
    private RECompiler compiler = new RECompiler();
    private RE matcher = new RE();

    /* FTP client/server command stream. */
    protected OutputStream recvCmdStream = null;
    protected OutputStream sendCmdStream = null;

    /* FTP commands. */
    protected FTPCommand command = null;

    /**
     * Constructs a new FTPClient with a specified host to connect to at specified port.
     *
     * @param host server host name to connect to.
     * @param port server port to connect to.
     */
    public FTPClient(
            String host,
            int port) {
        this(host, port, null, null);
    }

    /**
     * Constructs a new FTPClient with a specified host to connect to, at a specified port with
     * specified streams to copy all FTP commands to and from the server.
     *
     * @param host    to connect to.
     * @param port    to connect to.
     * @param sendCmd output command stream.
     * @param recvCmd input command stream.
     */
    public FTPClient(
            String host,
            int port,
            OutputStream sendCmd,
            OutputStream recvCmd) {
        setHost(host);
        setPort(port);
        setSendCmdStream2(sendCmd);
        setRecvCmdStream2(recvCmd);
    }

    /**
     * Establishes a FTP connection to specified host at specified port.
     *
     * @throws UnknownHostException if the host name cannot be resolved.
     * @throws FTPConnectException  if the connection could not be made.
     * @throws IOException          if an i/o error occurs.
     * @throws FTPException         if an FTP error occurs.
     */
    public void connect()
            throws FTPException,
            IOException,
            UnknownHostException,
            IllegalArgumentException {
        String line = "";
        String reply = "";
        StringBuffer serverInfo = new StringBuffer();

        // The host is checked first so that no socket is opened without one.
        if (null == getHost()) {
            throw new IllegalArgumentException("Missing host name");
        }

        HostInfo hostInfo = new HostInfo(getHost(), getPort());

        BufferedReader in = null;
        PrintWriter out = null;

        try {
            // Any IOException from opening the socket is reported as FTPConnectException. This
            // includes UnknownHostException, which is a subclass.
            setSocket(createControlSocket(hostInfo));
        } catch (IOException theException) {
            /* Wrap exception in FTPConnectException. */
            throw new FTPConnectException("Connection failed.");
        }

        boolean greeted = false;
        try {
        /* Set up command streams. */
        in = new BufferedReader(new InputStreamReader(getSocket().getInputStream()));
        out = new PrintWriter(getSocket().getOutputStream());

        // The greeting may span several lines. A first line like "220-Welcome" has '-' as its
        // fourth character and starts a multi-line reply, which ends at a line starting with the
        // same code and a space, such as "220 Ready". A null line, meaning the connection closed,
        // also stops the loop.
        String firstLine = null;
        do {
            line = in.readLine();
            if (null == firstLine) {
                firstLine = line;
            }

            OutputStreamWriter outStream = null;

            // A fresh writer wraps recvCmdStream for each line. It is only flushed and never
            // closed, because closing it would close recvCmdStream itself.
            if (null != recvCmdStream) {
                outStream = new OutputStreamWriter(recvCmdStream);
            }

            if (null != outStream && null != line) {
                // Failures while copying the greeting are ignored so that they do not abort the
                // connection.
                try {
                    outStream.write(line);
                    // The copy ends lines with the platform separator, not with the CRLF received
                    // from the server.
                    outStream.write(System.getProperty("line.separator"));
                    outStream.flush();
                } catch (java.io.IOException theException) {
                    // Do nothing...
                }
            }
            if (null != line) {
                serverInfo.append(line);
                serverInfo.append("\n");
            }
        }
        while (null != line && firstLine.length() > 4 && firstLine.charAt(3) == '-'
                && !line.startsWith(firstLine.substring(0, 3) + " "));

        // The server closed the connection before completing its greeting.
        if (null == line) {
            throw new FTPConnectException("Connection failed.");
        }
        greeted = true;
        } finally {
            if (!greeted) {
                getSocket().close();
            }
        }

        // The command object is built only after the whole greeting is consumed, so its first read
        // starts at the reply to the next command.
        command = createCommand(in, out);

        /* Get some important server characteristics, such as the network type/list style. */
        listStyle = FTPServerInfo.lookupListStyleByBanner(serverInfo.toString());

        // connected becomes true only after the greeting was read. Any exception above leaves it
        // false.
        connected = true;
    }

    /**
     * Check/send login information (user name, password and account) to
     * server to grant access to the FTP commands.
     *
     * @param user     is the user name for the target host.
     * @param password is the user password on target host.
     * @param account  is the user account on target host.
     * @throws FTPBadLoginException if a login error occurs.
     * @throws FTPException         if an FTP error occurs.
     * @throws IOException          if an i/o error occurs.
     */
    public void login(
            String user,
            String password,
            String account)
            throws IOException,
            FTPBadLoginException,
            FTPException,
            IllegalArgumentException {
        // USER either completes the login by itself or throws to ask for a password or an account.
        // PASS may in turn ask for an account, so ACCT can follow either USER or PASS. Other
        // exceptions, such as FTPBadLoginException, leave this method before loggedIn is set.
        try {
            sendUser(user);
        } catch (FTPNeedPasswordException theException) {
            try {
                sendPassword(password);
            } catch (FTPNeedAccountException theException2) {
                sendAccount(account);
            }
        } catch (FTPNeedAccountException theException) {
            sendAccount(account);
        }

        // This line is reached only when no exception escaped from the USER/PASS/ACCT sequence.
        loggedIn = true;
    }

    /**
     * Checks reply information sent by the remote host (FTP server).
     *
     * @return a <code>String</code> containing the reply.
     */
    public String getReply2() {
        return (getCommand().getReply());
    }

    /**
     * Sends user information to remote host (FTP server) to grant access to
     * the FTP commands.
     *
     * @param user is the user name for the target host.
     * @throws FTPBadLoginException     if a login error occurs.
     * @throws FTPException             if an FTP error occurs.
     * @throws FTPNeedAccountException  if a login error occurs.
     * @throws FTPNeedPasswordException if a login error occurs.
     */
    public void sendUser(String user)
            throws FTPNeedPasswordException,
            FTPNeedAccountException,
            FTPBadLoginException,
            FTPException,
            IllegalArgumentException {
        setUser(user);
        getCommand().user(getUser());
        // This line is reached only when USER returned without asking for more, so the session is
        // logged in.
        loggedIn = true;
    }

    /**
     * Sends user password information to remote host (FTP server) to grant
     * access to the FTP commands.
     *
     * @param password is the user password on target host.
     * @throws FTPBadLoginException    if a login error occurs.
     * @throws FTPException            if an FTP error occurs.
     * @throws FTPNeedAccountException if a login error occurs.
     */
    public void sendPassword(String password)
            throws FTPNeedAccountException,
            FTPBadLoginException,
            FTPException,
            IllegalArgumentException {
        setPassword(password);
        getCommand().pass(getPassword());
        // loggedIn is set only if PASS did not throw.
        loggedIn = true;
    }

    /**
     * Sends user account information to remote host (FTP server) to grant
     * access to the FTP commands.
     *
     * @param account is the user account on target host.
     * @throws FTPBadLoginException if a login error occurs.
     * @throws FTPException         if an FTP error occurs.
     */
    public void sendAccount(String account)
            throws FTPBadLoginException,
            FTPException,
            IllegalArgumentException {
        setAccount(account);
        getCommand().acct(getAccount());
        loggedIn = true;
    }

    /**
     * Lists file and directory names and information in default directory.
     *
     * @throws FTPPermissionDeniedException if a permission to view the directory contents was denied.
     * @throws FTPException                 if an FTP error occurs.
     * @throws IOException                  if an i/o error occurs.
     */
    public RemoteFileList listFiles()
            throws FTPException,
            IOException {
        return (listFiles(null));
    }

    /**
     * Lists file and directory names and information in specified directory.
     *
     * @param directory path name to list files and directories of.
     * @throws FTPPermissionDeniedException if a permission to view the directory contents was denied.
     * @throws FTPException                 if an FTP error occurs.
     * @throws IOException                  if an i/o error occurs.
     */
    public RemoteFileList listFiles(
            String directory)
            throws FTPException,
            IOException {
        FTPRead read = null;
        FTPRead dataRead = null;
        ServerSocket server_socket = null;
        // The whole listing is buffered in memory and parsed only after the transfer has ended.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        PrintWriter out = new PrintWriter(outStream);

        // SYST is asked at most once per client, and only when the greeting did not reveal the
        // list style. systChecked is set in finally, so a failing or empty SYST is not retried on
        // later listings.
        if (!systChecked && 0 == listStyle) {
            /* We have not sent a SYST command to the server (not fetched the server type)
             * if the list style is unknown.
             */
            try {
                String syst = getCommand().syst();

                if (syst != null && syst.length() > 0) {
                    /* Got something! Set the list style according to this. */
                    listStyle = FTPServerInfo.lookupListStyleBySyst(syst);
                }
            } catch (FTPException theException) {
                // Do nothing
            } finally {
                /* We've checked the server type. */
                systChecked = true;
            }
        }
        /* Make sure we use the ASCII transfer type. */
        int orgTransferMode = getTransferType();
        // Listings are always fetched in ASCII. The earlier type is restored at the end, but not
        // if an exception is thrown in between.
        setAsciiMode();

        // passiveMode starts at STREAM_MODE, so PASV is used until sendPort or setPassiveMode
        // changes it.
        if (STREAM_MODE == passiveMode) {
            Socket data_connection = createDataSocket(enterPassiveMode());
            dataRead = new FTPRead(data_connection, out);
        } else {
            // In active mode the client listens, and PORT advertises the address from
            // InetAddress.getLocalHost() together with the listening port.
            server_socket =
                    createServerSocket(new HostInfo());
            server_socket.getInetAddress();
            HostInfo hostInfo =
                    new HostInfo(
                            InetAddress.getLocalHost(),
                            server_socket.getLocalPort());
            sendPort(hostInfo);
            dataRead = new FTPRead(server_socket, out);
        }

        RemoteFileList files = new RemoteFileList();

        // With an unknown style NLST is used. It returns bare names, which the loop below takes
        // whole.
        if (0 != listStyle) {
            getCommand().list(directory, dataRead);
        } else {
            getCommand().nlst(directory, dataRead);
        }

        /* Some servers print a directory header line ending in ':' (e.g. "/pub/:")
         * before its entries. That path is remembered and prepended to the
         * names of the entries that follow.
         */
        String root_path = "";

        /* Choose the pattern for the server's list style. */
        if (1 == listStyle) {
            // In the UNIX pattern the group column is optional, and ".*" absorbs any extra columns
            // before the size. The name is everything after the single space that follows the time
            // or year, so names with inner spaces are kept whole. For example, a line ending in
            // "4096", a month, a day and "12:00 my dir" gives size 4096, paren 8 "12:00" and name
            // "my dir".
            REProgram rePattern = null;
            /* Regular expression pattern for UNIX type listing. */
            String pattern =
                    "" +
                            "^" +           // Beginning of a line
                            "(\\S+)" +      // Paren 1: permissions
                            "\\s+" +        // White-space...
                            "(\\d+)" +      // Paren 2: link count
                            " " +           // White-space...
                            "(\\S+)" +      // Paren 3: owner
                            "\\s+" +        // White-space...
                            "(\\S+)?" +     // Paren 4: group (optional)
                            "\\s+" +        // White-space...
                            ".*" +          // Anything...
                            "\\s+" +        // White-space...
                            "(\\d+)" +      // Paren 5: the file size
                            "\\s+" +        // White-space...
                            "(\\S+)" +      // Paren 6: month
                            "\\s+" +        // White-space...
                            "(\\d+)" +      // Paren 7: day
                            "\\s+" +        // White-space...
                            "([\\d:]+)" +   // Paren 8: time or year
                            " " +           // White-space...
                            "(.+)" +        // Paren 9: file name
                            "$";            // End of line

            try {
                rePattern = compiler.compile(pattern);
            } catch (RESyntaxException theException) {
            }

            // The compiled program replaces the one held by the shared matcher, so every listing
            // recompiles its pattern.
            matcher.setProgram(rePattern);
        } else if (2 == listStyle) {
            // In the DOS pattern, paren 1 joins the first two whitespace-separated fields. The
            // last field runs to the end of the line, so names with spaces stay intact.
            REProgram rePattern = null;
            /* Regular expression pattern for DOS type listing. */
            String pattern =
                    "" +
                            "^" +           // Beginning of a line
                            "(\\S+\\s+\\S+)" +  // Paren 1: date and time
                            "\\s+" +        // White-space...
                            "(\\S+)" +      // Paren 2: file size or "<DIR>"
                            "\\s+" +        // White-space...
                            "(.+)" +        // Paren 3: file name
                            "$";            // End of line

            try {
                rePattern = compiler.compile(pattern);
            } catch (RESyntaxException theException) {
            }

            matcher.setProgram(rePattern);
        }
        StringReader strReader = new StringReader(outStream.toString());
        BufferedReader buf_reader = new BufferedReader(strReader);

        String line = "";
        int count = 0;
        boolean bFirstTime = true;


        /* NOTE: Skip the leading "total" line of a listing. */
        while (null != (line = buf_reader.readLine())) {

            String group_0 = null;
            int group_1 = 0;
            String group_2 = null;
            String group_3 = null;
            long group_4 = 0;
            java.util.Calendar group_5 = null;
            String group_5_a = null;
            String group_5_b = null;
            String group_5_c = null;
            String group_6 = null;
            String fileName = null;

            // Any line containing ": Permission denied" aborts the whole listing, even after
            // entries were already parsed. The transfer type is then not restored.
            if (line.indexOf(": Permission denied") >= 0) {
                throw new FTPPermissionDeniedException();
            }

            // Only the first line starting with "total" is dropped, either at the start or right
            // after a directory header. bFirstTime stays true until such a line is seen.
            if (bFirstTime && line.trim().startsWith("total")) {
                bFirstTime = false;
            } else if (line.trim().length() == 0) {
                /* Skip empty lines. */
            } else {
                /* With an unknown list style the whole line is taken as the file name. */
                if (1 == listStyle) {
                    if (matcher.match(line)) {
                        group_0 = matcher.getParen(1);
                        // Parens 2 and 5 hold only digits by the pattern. parseInt and parseLong
                        // therefore throw NumberFormatException only when a value exceeds the int
                        // or long range.
                        group_1 = Integer.parseInt(matcher.getParen(2));
                        group_2 = matcher.getParen(3);
                        group_3 = matcher.getParen(4);
                        group_4 = Long.parseLong(matcher.getParen(5));
                        group_5_a = matcher.getParen(6);
                        group_5_b = matcher.getParen(7);
                        group_5_c = matcher.getParen(8);
                        group_6 = matcher.getParen(9);
                        // DateParser receives paren 8, the time or year, first, then the month and
                        // the day.
                        group_5 = DateParser.parseDate(group_5_c, group_5_a, group_5_b);
                        fileName = group_6;
                    } else {
                        // A directory header such as "/pub:" sets root_path to "/pub/". The header
                        // is then added as an entry named "/pub/", and later entries get the
                        // prefix, so "a.txt" becomes "/pub/a.txt".
                        if (line.trim().endsWith(":")) {
                            /* A directory header line: it is listed as a directory entry. */
                            root_path = line.trim();

                            /* Remove ":" char in the end. */
                            root_path = root_path.trim().substring(0, root_path.length() - 1);

                            /* Just add a slash. */
                            root_path += "/";

                            /* A "total" line may follow the header again. */
                            bFirstTime = true;

                            // The leading 'd' is what marks the entry as a directory, as in a UNIX
                            // permission string.
                            group_0 = "d*********";
                            fileName = "";
                        }
                    }
                } else if (2 == listStyle) {
                    if (matcher.match(line)) {
                        // "<DIR>" rows get "d" as permission string and size 0. Every other row
                        // must carry a plain number in that column.
                        if (matcher.getParen(2).trim().equals("<DIR>")) {
                            group_0 = "d";
                            group_4 = 0;
                        } else {
                            // parseLong throws NumberFormatException if the column is neither
                            // "<DIR>" nor digits, for example a size with thousands separators.
                            group_4 = Long.parseLong(matcher.getParen(2));
                        }

                        fileName = matcher.getParen(3);
                    }
                } else {
                    // For NLST the whole line is the name, and every other field keeps its default
                    // of null or 0.
                    fileName = line;
                }

                /* Do not include file names '.' and '..' in output with root path check. */
                if (null != fileName && (root_path.length() <= 0 ||
                        !(fileName.equals(".") || fileName.equals("..")))) {
                    // For DOS rows only the type, size and name are filled in. "." and ".." are
                    // dropped only once a directory header has set root_path.
                    RemoteFile remoteFile = new RemoteFile(group_0,
                            group_1,
                            group_2,
                            group_3,
                            group_4,
                            group_5,
                            root_path + fileName);

                    files.add(remoteFile);
                }
            }

            ++count;
        }
        /* Switch back to the original transfer mode. */
        if (orgTransferMode != ASCII_MODE) {
            // BINARY_MODE is the only other type, so any non-ASCII original is restored as binary.
            setBinaryMode();
        }

        return files;
    }


    /**
     * Downloads file from specified path on server to file destination
     * specified by a <code>File</code> object.
     *
     * @param server_file path of the file on the server.
     * @param file        <code>File</code> object of the file to download to,
     *                    if <code>null</code> gets name from <code>server_file</code>.
     * @throws FTPException          if an FTP error occurs.
     * @throws FileNotFoundException if an error occurs.
     * @throws IOException           if an i/o error occurs.
     */
    public void download(
            String server_file,
            File file)
            throws FTPException,
            IOException {
        this.download(server_file, file, null);
    }


    /**
     * Downloads file from specified path on server to file destination
     * specified by a <code>File</code> object.
     *
     * @param server_file path of the file on the server.
     * @param file        <code>File</code> object of the file to download to,
     *                    if <code>null</code> gets name from <code>server_file</code>.
     * @param progress    <code>Progress</code> object to update while downloading.
     * @throws FTPException          if an FTP error occurs.
     * @throws FileNotFoundException if an error occurs.
     * @throws IOException           if an i/o error occurs.
     */
    public void download(
            String server_file,
            File file,
            Progress progress)
            throws FTPException,
            IOException {
        FTPRead read = null;
        ServerSocket server_socket = null;

        // Without a local file, the last path component is used in the current directory, so
        // "/pub/readme.txt" becomes "readme.txt".
        if (file == null) {
            file = new File(new File(server_file).getName());
        }

        /* Size stays -1 (unknown) if the server does not answer SIZE. */
        long data_size = -1;
        try {
            data_size = getCommand().size(server_file);
        } catch (FTPException e) {
        }

        // Opening the FileOutputStream creates or truncates the local file before any data
        // arrives. A failed transfer therefore leaves an empty or partial file.
        FileOutputStream outStream = new FileOutputStream(file);
        FileOutputStream outStream2 = null;
        boolean transferred = false;
        try {

        if (STREAM_MODE == passiveMode) {
            /* Passive mode: the client connects to the data port given by the server. */
            Socket data_connection = createDataSocket(enterPassiveMode());

            // Binary mode writes the bytes unchanged. ASCII mode goes through a PrintWriter, which
            // encodes characters with the platform charset.
            if (BINARY_MODE == transferType) {
                read = new FTPRead(data_connection, outStream, progress, data_size);
            } else {
                read =
                        new FTPRead(
                                data_connection,
                                new PrintWriter(outStream),
                                progress,
                                data_size);
            }
        } else {
            /* Listen on any free local port and send it with PORT. */
            server_socket =
                    createServerSocket(new HostInfo());
            server_socket.getInetAddress();
            HostInfo hostInfo =
                    new HostInfo(
                            InetAddress.getLocalHost(),
                            server_socket.getLocalPort());
            // PORT must be sent before RETR so that the server knows where to connect.
            sendPort(hostInfo);
            if (BINARY_MODE == transferType) {
                read = new FTPRead(server_socket, outStream, progress, data_size);
            } else {
                read =
                        new FTPRead(
                                server_socket,
                                new PrintWriter(outStream),
                                progress,
                                data_size);
            }
        }
        // The transfer happens here; read was only prepared above.
        getCommand().retrieve(server_file, read);
        transferred = true;
        } finally {
            if (!transferred) {
                outStream.close();
            }
        }
    }


    /**
     * Uploads a file stored in a <code>File</code> object to a
     * server.
     *
     * @param file <code>File</code> object of file to upload.
     * @throws FileNotFoundException if specified <code>file</code> was not found.
     * @throws IOException           if an i/o error occurs.
     */
    public void upload(
            File file)
            throws FTPException,
            IOException {
        upload(file, null);
    }


    /**
     * Uploads a file stored in a <code>File</code> object to a
     * server.
     *
     * @param file     <code>File</code> object of file to upload.
     * @param progress <code>Progress</code> object to update while uploading.
     * @throws FileNotFoundException if specified <code>file</code> was not found.
     * @throws IOException           if an i/o error occurs.
     */
    public void upload(
            File file,
            Progress progress)
            throws FTPException,
            IOException {
        upload(file, null, progress);
    }


    /**
     * Uploads a file under a given name.
     *
     * @param store_filename name of the file on the server, if <code>null</code>
     *                       the name of <code>file</code> is used.
     */
    public void upload(
            File file,
            String store_filename,
            Progress progress)
            throws FTPException,
            IOException {
        FTPWrite write = null;

        // The file is opened before any data connection, so a missing file fails before PASV or
        // PORT is sent.
        FileInputStream inStream = new FileInputStream(file);
        FileInputStream inStream2 = null;
        boolean transferred = false;
        try {

        if (STREAM_MODE == passiveMode) {
            /* Passive mode: the client connects to the data port given by the server. */
            Socket data_connection = createDataSocket(enterPassiveMode());

            // ASCII mode reads the file as text in the platform charset. The progress total is
            // file.length() in bytes in both modes.
            if (ASCII_MODE == transferType) {
                write = new FTPWrite(data_connection, new BufferedReader(new InputStreamReader(inStream)), progress, file.length());
            } else {
                write = new FTPWrite(data_connection, inStream, progress, file.length());
            }
        } else {
            ServerSocket server_socket = createServerSocket(new HostInfo());

            // Send the PORT command.
            InetAddress inetAddress = server_socket.getInetAddress();

            inetAddress = InetAddress.getLocalHost();

            HostInfo hostInfo =
                    new HostInfo(
                            inetAddress,
                            server_socket.getLocalPort());
            sendPort(hostInfo);
            if (ASCII_MODE == transferType) {
                write = new FTPWrite(server_socket, new BufferedReader(new InputStreamReader(inStream)), progress, file.length());
            } else {
                write = new FTPWrite(server_socket, inStream, progress, file.length());
            }
        }
        // Without store_filename the file is stored under its bare name in the server's current
        // directory; the local directory part is dropped.
        getCommand().store(null != store_filename ? store_filename : file.getName(), write);
        transferred = true;
        } finally {
            if (!transferred) {
                inStream.close();
            }
        }
    }


    /**
     * Appends a local file to a file on the server.
     *
     * @param file           <code>File</code> object of file to send.
     * @param store_filename name of the file on the server, if <code>null</code>
     *                       the name of <code>file</code> is used.
     */
    public void uploadAs(
            File file,
            String store_filename)
            throws FTPException,
            IOException {
        // This goes through appendFile, so the data is sent with the append command rather than
        // store.
        appendFile(file, store_filename, null);
    }


    /**
     * Appends a file stored in a <code>File</code> object to a file on the
     * server.
     *
     * @param file           <code>File</code> object of file to send.
     * @param store_filename <code>String</code> name of the file on the server,
     *                       if <code>null</code> the name of <code>file</code> is used.
     * @param progress       <code>Progress</code> object to update while sending.
     * @throws FileNotFoundException if specified <code>file</code> was not found.
     * @throws IOException           if an i/o error occurs.
     */
    public void appendFile(
            File file,
            String store_filename,
            Progress progress)
            throws FTPException,
            IOException {
        FTPWrite write = null;

        FileInputStream inStream = new FileInputStream(file);
        FileInputStream inStream2 = null;
        boolean transferred = false;
        try {

        if (STREAM_MODE == passiveMode) {
            /* Passive mode: the client connects to the data port given by the server. */
            Socket data_connection = createDataSocket(enterPassiveMode());

            if (ASCII_MODE == transferType) {
                write = new FTPWrite(data_connection, new BufferedReader(new InputStreamReader(inStream)), progress, file.length());
            } else {
                write = new FTPWrite(data_connection, inStream, progress, file.length());
            }
        } else {
            ServerSocket server_socket = createServerSocket(new HostInfo());

            // Send the PORT command.
            InetAddress inetAddress = server_socket.getInetAddress();

            inetAddress = InetAddress.getLocalHost();

            HostInfo hostInfo =
                    new HostInfo(
                            inetAddress,
                            server_socket.getLocalPort());
            sendPort(hostInfo);
            if (ASCII_MODE == transferType) {
                write = new FTPWrite(server_socket, new BufferedReader(new InputStreamReader(inStream)), progress, file.length());
            } else {
                write = new FTPWrite(server_socket, inStream, progress, file.length());
            }
        }

        String store_file = file.getName();

        /*  If a string was supplied to set the name for the file to store as,
         * that file name will be used when storing the file to the server.
         */
        if (null != store_filename) {
            store_file = store_filename;
        }
        getCommand().append(store_file, write);
        transferred = true;
        } finally {
            if (!transferred) {
                inStream.close();
            }
        }
    }


    /* Sends a raw FTP command to the server. */
    public void sendRaw(
            String rawCommand)
            throws FTPException {
        getCommand().raw(rawCommand);
    }

    /**
     * Enters passive mode where the server is responsible for listening
     * for data connections.
     */
    public HostInfo enterPassiveMode()
            throws FTPException {
        // passiveMode changes only after PASV succeeds. From then on, transfers take the passive
        // branch.
        HostInfo hostInfo = getCommand().pasv();
        passiveMode = STREAM_MODE;
        return hostInfo;
    }

    /**
     * Sends a port command to the server where the server connects to
     * a specified host and port for data.
     *
     * @param hostInfo host and port for data.
     */
    public void sendPort(HostInfo hostInfo)
            throws FTPException {
        getCommand().port(hostInfo);
        // passiveMode changes only after PORT succeeds. From then on, transfers take the active
        // branch.
        passiveMode = BLOCK_MODE;
    }

    /**
     * Changes working directory to specified path.
     */
    public void changeDirectory(
            String directory)
            throws FTPNotADirectoryException,
            FTPNoSuchFileException,
            FTPException,
            IllegalArgumentException {
        getCommand().chdir(directory);
    }

    /**
     * Retrieves help from the server.
     *
     * @param commandName to get specific help about.
     * @return a <code>String</code> containing help.
     * @throws FTPException if an FTP error occurs.
     */
    public String getHelp(
            String commandName)
            throws FTPException {
        return (getCommand().help(commandName));
    }

    /**
     * Disconnects from server.
     *
     * @throws IOException if an i/o error occurs.
     * @throws FTPException if an FTP error occurs.
     */
    public void disconnect()
            throws IOException,
            FTPException {
        try {
            // A failed QUIT is ignored. The flags are cleared before close, so the client reports
            // itself disconnected even if close throws.
            getCommand().quit();
        } catch (FTPException theException) {
            // Ignored, the socket is closed anyway.
        }

        connected = false;
        loggedIn = false;
        getSocket().close();
    }


    /**
     * Gets the name of the current working directory.
     *
     * @throws FTPException if an FTP error occurs.
     */
    public String printWorkingDirectory()
            throws FTPException {
        return (getCommand().pwd());
    }

    /**
     * Set file transfer type to ASCII.
     */
    public String setAsciiMode()
            throws FTPException {
        getCommand().type('A');
        // transferType changes only if TYPE did not throw.
        transferType = ASCII_MODE;
        // This returns the message of the reply to TYPE.
        return getCommand().getReplyMessage();
    }

    /**
     * Set file transfer type to binary.
     */
    public String setBinaryMode()
            throws FTPException {
        getCommand().type('I');
        transferType = BINARY_MODE;
        return getCommand().getReplyMessage();
    }

    /**
     * Deletes file specified by pathname.
     */
    public void deleteFile(
            String pathName)
            throws FTPException,
            IllegalArgumentException {
        getCommand().delete(pathName);
    }

    /**
     * Renames a file specified by old path name to new path name.
     *
     * @param from source path name.
     * @param to   destination path name.
     * @throws FTPException if an FTP error occurs.
     */
    public void rename2(
            String from,
            String to)
            throws FTPException,
            IllegalArgumentException {
        getCommand().rename(from, to);
    }

    /**
     * Creates a directory on the remote host.
     *
     * @param pathName the name of the directory.
     */
    public void makeDirectory(
            String pathName)
            throws FTPException,
            IllegalArgumentException {
        getCommand().mkdir(pathName);
    }

    /**
     * Removes a directory on the remote host.
     */
    public void removeDirectory(
            String pathName)
            throws FTPException,
            IllegalArgumentException {
        getCommand().rmdir(pathName);
    }

    /**
     * Changes to the parent directory in the remote host.
     */
    public void changeToParentDirectory()
            throws FTPException {
        getCommand().cdup();
    }

    /**
     * Creates a control connection socket, a socket used for sending commands to the server.
     *
     * @param hostInfo that the control socket will bind to.
     * @return the new <code>Socket</code> object.
     * @throws IOException             if an i/o error occurs.
     * @throws UnknownHostException    if the host name cannot be resolved.
     * @throws IllegalArgumentException if an illegal port number is specified.
     * @see Socket
     */
    protected Socket createControlSocket(
            HostInfo hostInfo)
            throws IOException {
        return (new Socket(hostInfo.getInetAddress(),
                hostInfo.getPort()));
    }

    /**
     * Creates the data connection socket, a socket used for data transfer between the server and the
     * client.
     *
     * @param hostInfo that the data connection will bind to.
     * @return the new <code>Socket</code> object.
     * @throws IOException          if an i/o error occurs.
     * @throws UnknownHostException if the host name cannot be resolved.
     * @see Socket
     */
    protected Socket createDataSocket(
            HostInfo hostInfo)
            throws IOException {
        return (new Socket(hostInfo.getInetAddress(),
                hostInfo.getPort()));
    }

    /**
     * Creates a server socket.
     *
     * @param hostInfo with network address and port to listen to.
     * @throws IOException if an i/o error occurs.
     * @see ServerSocket
     */
    protected ServerSocket createServerSocket(
            HostInfo hostInfo)
            throws IOException {
        // The listening socket queues at most 4 pending connections and takes its port and bind
        // address from hostInfo.
        return (new ServerSocket(hostInfo.getPort(),
                4,
                hostInfo.getInetAddress()));
    }

    /**
     * Gets the type of transfer (ASCII or binary).
     */
    public int getTransferType() {
        return transferType;
    }

    /**
     * Gets the data connection mode: STREAM_MODE after PASV, BLOCK_MODE after PORT.
     */
    public int getPassiveMode() {
        return passiveMode;
    }

    /**
     * Sets the data connection mode.
     */
    public void setPassiveMode(
            int passiveModeSetting) {
        this.passiveMode = passiveModeSetting;
    }

    /**
     * Checks if client is connected.
     */
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Checks if client is logged in.
     */
    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    /**
     * Gets host.
     *
     * @return a <code>String</code> with the host name.
     */
    public String getHost() {
        return host;
    }

    /**
     * Sets host name.
     */
    public void setHost(
            String host) {
        this.host = host;
    }

    /**
     * Gets port.
     *
     * @return an <code>int</code> with the port number.
     */
    public int getPort() {
        return port;
    }

    /**
     * Sets port number.
     */
    public void setPort(
            int port) {
        this.port = port;
    }

    /**
     * Sets the command stream copy of the replies server sends to the client.
     *
     * @param recvCmd is the <code>OutputStream</code> to copy the replies to.
     */
    public void setRecvCmdStream2(
            OutputStream recvCmd) {
        this.recvCmdStream = recvCmd;

        // Before connect() there is no command object. The stream is then handed over later by
        // createCommand.
        if (null != getCommand()) {
            getCommand().setRecvCmdStream(recvCmd);
        }
    }

    /**
     * Sets the command stream copy of the commands client sends to the server.
     *
     * @param sendCmd is the <code>OutputStream</code> to copy the commands to.
     */
    public void setSendCmdStream2(
            OutputStream sendCmd) {
        this.sendCmdStream = sendCmd;

        // Before connect() there is no command object. The stream is then handed over later by
        // createCommand.
        if (null != getCommand()) {
            getCommand().setSendCmdStream(sendCmd);
        }
    }

    /**
     * Gets user name.
     *
     * @return a <code>String</code> containing the user name.
     */
    public String getUser() {
        return user;
    }

    /**
     * Sets user name.
     */
    public void setUser(
            String user) {
        this.user = user;
    }

    /**
     * Gets the password of the user.
     *
     * @return a <code>String</code> containing the password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password of the user. User will it to login.
     *
     * @param pwd the password to set.
     */
    public void setPassword(
            String pwd) {
        this.password = pwd;
    }

    /**
     * Gets the specified account of the user.
     *
     * @return a <code>String</code> containing the account.
     */
    public String getAccount() {
        return account;
    }

    /**
     * Sets the account of the user.
     */
    public void setAccount(
            String account) {
        this.account = account;
    }

    /**
     * Get the control socket.
     *
     * @return <code>Socket</code> object containing the control socket.
     * @see Socket
     */
    public Socket getSocket() {
        return this.socket;
    }

    /**
     * Sets the control socket.
     *
     * @param controlSocket to set to the control socket.
     * @see Socket
     */
    protected void setSocket(
            Socket controlSocket) {
        this.socket = controlSocket;
    }

    /**
     * Gets the command object, FTPCommand.
     *
     * @return current FTPCommand object.
     * @see FTPCommand
     */
    public FTPCommand getCommand() {
        return command;
    }

    /**
     * Creates a FTPCommand object.
     */
    protected FTPCommand createCommand(
            BufferedReader fromServer,
            PrintWriter toServer) {
        // The copy streams are read as they stand at connect time. Later changes reach the command
        // object only through the setters.
        return (new FTPCommand(fromServer,
                toServer,
                this.sendCmdStream,
                this.recvCmdStream));
    }

}
