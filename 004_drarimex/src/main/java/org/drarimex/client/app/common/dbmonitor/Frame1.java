/*
 * Checks a database on a Swing timer by opening a test JDBC connection, and emails listed contacts
 * when the connection fails. jbInit reads dbmonitor.properties into p once and takes from it the
 * mail host, the JDBC settings, the timer interval, the ignore patterns and the contact rows. It
 * then builds a checkbox table above a log text area. Each timer tick appends success or failure
 * to the log and picks a subject and body from the SQLException text. It then calls sendMail for
 * each table row whose Notify box is ticked, and sendMail reads the subject from the shared
 * strSubject field rather than from a parameter.
 */
package org.drarimex.client.app.common.dbmonitor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Closing this window ends the whole JVM through processWindowEvent.
 */
public class Frame1 extends JFrame
{
    JPanel contentPane;
    Hashtable htContacts = new Hashtable();
    /**
     * Loaded once in jbInit; getModelData reads the contact keys from it, so the load must happen
     * before getModelData is called.
     */
    Properties p = new Properties();

    String dbDriver;
    String dbConnectString;
    String userId;
    String password;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Vector vData = new Vector();
    /**
     * The default of 15 seconds is always replaced in jbInit by timer.interval seconds times 1000.
     */
    int timerInterval = 15000;

    private final boolean DEBUG = true;
    private String host = "";
    private final String FROM = "DBMonitor@dbmonitor.example";

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JTextArea jtaText1 = new JTextArea();
    private JScrollPane jspText1 = new JScrollPane();
    private JScrollPane jspTable1 = new JScrollPane();
    private JTable jtblContacts1 = new JTable();
    /**
     * Held on Frame1 rather than on each editor, so across all CheckBoxTableCellEditor instances
     * only the first getTableCellEditorComponent call attaches an action listener.
     */
    boolean bActionListenerAdded = false;
    /**
     * Reset to false at the start of every tick and set true on a connection failure, unless an
     * ignore pattern matches.
     */
    boolean bSendNotification = false;
    /**
     * Holds text suffixes; a failure whose exception text ends with any of them sends no mail.
     */
    Vector mvIgnoredMessages = new Vector();
    String strErrMessage = "";
    /**
     * Read by sendMail as the message subject, so each tick must set it before the mail loop runs.
     */
    String strSubject = "";

    public Frame1()
    {
        // Enables window events so that processWindowEvent receives WINDOW_CLOSING even though no
        // WindowListener is registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            // Any failure in jbInit, such as a missing properties file or driver class, is only
            // printed, which leaves the frame partly built and the timer possibly not started.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    // Component initialization
    private void jbInit() throws Exception
    {
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(gridBagLayout1);
        this.setSize(new Dimension(600, 500));
        // The connect string is appended to this title once it has been read from the properties.
        this.setTitle("Database Connection Montior: ");

        jtaText1.setLineWrap(true);
        jtaText1.setWrapStyleWord(true);
        jspText1 = new JScrollPane(jtaText1);
        jspText1.setPreferredSize(new Dimension(600,200));
        jspText1.setMinimumSize(new Dimension(600,200));
// Replaced later in jbInit by the AS_NEEDED policy.
jspText1.setVerticalScrollBarPolicy(jspText1.VERTICAL_SCROLLBAR_ALWAYS);

        jspTable1.setPreferredSize(new Dimension(600,200));
        jspTable1.setMinimumSize(new Dimension(600,200));
        // Table-wide editor; column 0 is given its own editor instance after the model is set.
        jtblContacts1.setCellEditor(new CheckBoxTableCellEditor());
        jtblContacts1.setMinimumSize(new Dimension(600,200));
        jtblContacts1.setPreferredSize(new Dimension(600,200));

        Vector columns = new Vector();
        columns.add("Notify");
        columns.add("Person");
        columns.add("Number");

        // open up the dbmonitor.properties file
        FileInputStream fisProps = new FileInputStream(new File("dbmonitor.properties"));
        // The try/finally closes the stream even when load throws.
        try
        {
            p.load(fisProps);
        }
        finally
        {
            fisProps.close();
        }
        // getProperty returns null when the key is absent, and that null would reach the
        // mail.smtp.host setting in sendMail.
        host = p.getProperty("mail.server");
        System.out.println("Mail server is " + host);

        // get db properties
        dbDriver = p.getProperty("database.driver");
        dbConnectString = p.getProperty("database.connectString");
        // let's display the db url in the title bar
        this.setTitle(this.getTitle() + this.dbConnectString);
        userId = p.getProperty("database.userid");
        password = p.getProperty("database.password");

        // Throws NumberFormatException if timer.interval is missing or not a number; a value of
        // "60" gives 60000 ms.
        Integer i = new Integer(p.getProperty("timer.interval"));
        timerInterval = i.intValue() * 1000;    // Converts to milliseconds.

        // Load any error messages to ignore
        String strIgnoreMessage = "";
        // Reads ignoredMessageText1, ignoredMessageText2 and so on, stopping at the first missing
        // number; for example, keys 1, 2 and 4 load only 1 and 2.
        int j = 1;
        while (strIgnoreMessage != null)
        {
            strIgnoreMessage = p.getProperty("ignoredMessageText" + j);
            if (strIgnoreMessage != null)
            {
                System.out.println("Ignoring error message ending with " + strIgnoreMessage);
                mvIgnoredMessages.addElement(strIgnoreMessage);
                j++;
            }
        }

        // getModelData also assigns the vData field itself, so this assignment and the field refer
        // to the same Vector.
        vData = getModelData();
        jtblContacts1.setModel(new DefaultTableModel(vData, columns));
        // Draws column 0's Boolean values as checkboxes instead of "true"/"false" text.
        jtblContacts1.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxTableCellRenderer());
        jtblContacts1.getColumnModel().getColumn(0).setCellEditor(new CheckBoxTableCellEditor());


        jspTable1.getViewport().add(jtblContacts1);
        // Replaces the ALWAYS policy that was set when the scroll pane was created.
        jspText1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Registers the JDBC driver before the first tick; a ClassNotFoundException leaves jbInit
        // before the timer is created.
        Class.forName(dbDriver);
        // Runs on the Swing event thread every timerInterval ms, so a slow connect or mail send
        // freezes the window for that time.
        ActionListener taskPerformer = new ActionListener()
        {
             public void actionPerformed(ActionEvent evt)
             {
                contentPane.validate();
                contentPane.repaint();
                // Cleared each tick so that a notification decision from an earlier failure never
                // carries over.
                bSendNotification = false;
                Connection c = null;

                 try
                 {
                    jtaText1.setForeground(Color.black);
                    c = DriverManager.getConnection(dbConnectString, userId, password);
                    // Appends to the existing text, so the area keeps the full history of ticks.
                    jtaText1.setText(jtaText1.getText() + "\n" + new Date() + "  Successful connect to " + dbConnectString);
                    System.out.println(new Date() + " Successful connect to " + dbConnectString);
                 }
                 catch(SQLException SqlEx)
                 {
                    strErrMessage = SqlEx. toString();
                    jtaText1.setForeground(Color.red);
                    jtaText1.setText(jtaText1.getText() + "\n" + new Date() + "  " + "Error connecting to database: " + SqlEx. toString());
                    System.out.println(new Date() + "  " + "Error connecting to database: " + SqlEx. toString());
                    // Default subject and body for any failure; the two endsWith checks below
                    // replace them for specific driver messages, and at most one of the two can
                    // match.
                    strErrMessage = dbConnectString + " DATABASE appears to be DOWN!";
                    strSubject = "DATABASE appears to be DOWN!";
                    if (SqlEx instanceof SQLException)
                    {
                        bSendNotification = true;
                        // When we get this exception, send the notification.
                        if (SqlEx.toString().endsWith("The Network Adapter could not establish the connection"))
                        {
                            bSendNotification = true;
                            strSubject = "VPN appears to be DOWN!";
                            strErrMessage = "CHECK VPN!!!   " + SqlEx.toString();
                        }
                        if (SqlEx.toString().endsWith("Connection reset by peer: JVM_recv in socket input stream read"))
                        {
                            bSendNotification = true;
                            strSubject = "NETWORK appears to be DOWN!";
                            strErrMessage = "CHECK NETWORK!!!   " + SqlEx.toString();
                        }
                        // Runs after the subject choice, so an ignore match cancels mail even for
                        // the VPN and network cases. Both sides are trimmed, so a pattern "timeout
                        // " matches text ending in "timeout".
                        for (int i = 0; i < mvIgnoredMessages.size(); i++)
                        {
                            if (SqlEx.toString().trim().endsWith(mvIgnoredMessages.get(i).toString().trim()))
                            {
                                bSendNotification = false;
                                break;
                            }
                        }
                    }
                    if (bSendNotification)
                    {
                        // One beep per failing tick, whether or not any row is ticked.
                        toolkit.beep();
                        for (int i = 0; i < jtblContacts1.getRowCount(); i++)
                        {
                            // Column 0 always holds a Boolean, from getModelData or from the
                            // editor's setValueAt; column 2 is used as the recipient address.
                            Boolean value = (Boolean) jtblContacts1.getModel().getValueAt(i, 0);
                            String number = (String) jtblContacts1.getModel().getValueAt(i, 2);
                            System.out.println("Notify status for " + number + " is " + value);
                            if (value.booleanValue())
                            {
                                sendMail(number, FROM, host, true, strErrMessage);
                            }
                        }
                    }
                 }
                 // Runs after both success and failure; c is still null when getConnection threw.
                 try
                 {
                    // Close the test connection!
                    if (c != null && !c.isClosed())
                    {
                        c.close();
                    }
                 }
                 catch(SQLException S)
                 {
                     System.out.println(new Date() + "  " + "SQLException closing connection after opening test connection: " +
                                            S.getErrorCode() + " / " + S.toString());
                 }
        }
};
    // A Swing Timer built this way waits one full interval before its first tick, so nothing is
    // tested right at startup.
    new Timer(timerInterval, taskPerformer).start();
    System.out.println("Testing " + dbConnectString + " connection every " + (this.timerInterval / 1000) +
                        " seconds.");
    // The log area takes grid row 1 with weighty 0.7, and the table takes row 0 with 0.3, so extra
    // height goes mostly to the log.
    contentPane.add(jspText1, new GridBagConstraints(0, 1, 1, 1, 0.9, 0.7,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(jspTable1, new GridBagConstraints(0, 0, 1, 1, 0.9, 0.3,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    // Sets the same renderer on column 0 again, with a new instance.
    jtblContacts1.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxTableCellRenderer());
    }
    // Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        // The superclass runs first so that any registered listeners see the close before the JVM
        // exits.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            System.exit(0);
        }
    }

    /**
     * Sends msgText through the SMTP server named by host and always returns true; send failures
     * are only printed, together with any chained exceptions and the address lists.
     */
    public boolean sendMail(String strTo, String strFrom, String host, boolean bDebug, String msgText)
    {
        // Session properties
        Properties props = new Properties();

        // Setup mail server
        props.put("mail.smtp.host", host);

        // Turn on debugging, if requested
        if (bDebug)
            props.put("mail.debug", String.valueOf(bDebug));

        // Get session
        Session session = Session.getDefaultInstance(props, null);
        // getDefaultInstance returns a process-wide session, so the host and debug properties from
        // the first call stay in effect for later calls.
        session.setDebug(bDebug);

        // Send the mail message
        try
        {
            System.out.println(new Date() + "  " + "Sending notification to: " + strTo);
            Message msg = new MimeMessage(session);

            InternetAddress addressFrom = new InternetAddress(strFrom);
            msg.setFrom(addressFrom);

            InternetAddress addressTo[] = new InternetAddress[1];
            // Only one TO recipient per call; the caller loops once per ticked contact.
            addressTo[0] = new InternetAddress(strTo);
            msg.setRecipients(Message.RecipientType.TO, addressTo);

            // Setting the Subject, date and text
            msg.setSubject(strSubject);
            // The subject, from the strSubject field, is set on the line just above this one.
            msg.setSentDate(new Date());
            msg.setText(msgText);

            // Opens a connection to the SMTP server and blocks until the message is accepted or
            // refused.
            Transport.send(msg);
        }
        catch (MessagingException mex)
        {
            System.out.println("\n--Exception handling in msgsendsample.java");

            mex.printStackTrace();
            System.out.println();
            // Walks the chain of getNextException links, printing address details for each
            // SendFailedException, until the chain ends in null.
            Exception ex = mex;
            do
            {
                if (ex instanceof SendFailedException)
                {
                    SendFailedException sfex = (SendFailedException)ex;
                    Address[] invalid = sfex.getInvalidAddresses();
                    if (invalid != null)
                    {
                        System.out.println("    ** Invalid Addresses");
                        if (invalid != null)
                        {
                            for (int i = 0; i < invalid.length; i++)
                                System.out.println("         " + invalid[i]);
                        }
                    }
                    Address[] validUnsent = sfex.getValidUnsentAddresses();
                    if (validUnsent != null)
                    {
                        System.out.println("    ** ValidUnsent Addresses");
                        if (validUnsent != null)
                        {
                            for (int i = 0; i < validUnsent.length; i++)
                                System.out.println("         "+validUnsent[i]);
                        }
                    }
                    Address[] validSent = sfex.getValidSentAddresses();
                    if (validSent != null)
                    {
                        System.out.println("    ** ValidSent Addresses");
                        if (validSent != null)
                        {
                            for (int i = 0; i < validSent.length; i++)
                                System.out.println("         "+validSent[i]);
                        }
                    }
                }
                System.out.println();
                if (ex instanceof MessagingException)
                    ex = ((MessagingException)ex).getNextException();
                else
                    ex = null;
            }
            while (ex != null);
        }
        // The result does not reflect whether the send succeeded.
        return true;
    }

    /**
     * Builds one row of [Boolean notify, name, number] for each contactN from 1 up, stopping at
     * the first N with no name. Rows with an empty or missing number are skipped; for example,
     * contact1 and contact2 give two rows when contact3.name is absent.
     */
    private Vector getModelData()
    {
        int i = 1;
        String name = "";
        String number = "";
        // new Boolean(String) is true only for "true" in any case; a missing notify key yields
        // false.
        vData = new Vector();
        // order of contacts not maintained in hashtable, use vectors to store elements
        while (name != null)
        {
            Boolean value = new Boolean(p.getProperty("contact" + i + ".notify"));
            name = p.getProperty("contact" + i + ".name");
            number = p.getProperty("contact" + i + ".number");
            if ((number != null) && (number.length() > 0))
            {
                Vector vNew = new Vector();
                vNew.add(value);
                vNew.add(name);
                vNew.add(number);
                vData.add(vNew);
            }
            i++;
        }
        return vData;
    }

/**
 * Non-static inner class, so it can reach jtblContacts1 and bActionListenerAdded. Its listener
 * methods are empty and stopCellEditing returns true without notifying the table, so new values
 * reach the model only through the checkbox's action listener.
 */
public class CheckBoxTableCellEditor implements TableCellEditor
{
    JCheckBox jcbEditor = new JCheckBox();
    int row;
    int column;
    Object value;

    public CheckBoxTableCellEditor()
    {
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        //save the row/column for use in addActionListener/ActionPerformed
        this.row = row;
        this.column = column;
        this.value = value;
        // Throws ClassCastException if the cell does not hold a Boolean.
        jcbEditor.setSelected(((Boolean) value).booleanValue());
        jcbEditor.setBackground(Color.white);
        if (bActionListenerAdded == false)
        {
            bActionListenerAdded = true;
            jcbEditor.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Writes straight into the table model, which the next failing tick reads to
                    // decide who gets mail.
                    jtblContacts1.setValueAt(new Boolean(jcbEditor.isSelected()),
                            CheckBoxTableCellEditor.this.row, CheckBoxTableCellEditor.this.column);
                    System.out.println("Setting cell value at " + CheckBoxTableCellEditor.this.row + ", "
                            + CheckBoxTableCellEditor.this.column + " to " + jcbEditor.isSelected());
                }
            });
        }
        return jcbEditor;
    }
    public void addCellEditorListener(CellEditorListener l)
    {
    }

    public void cancelCellEditing()
    {
    }

    public Object getCellEditorValue()
    {
        return new Boolean(jcbEditor.isSelected());
    }

    public boolean isCellEditable(EventObject anEvent)
    {
        return true;
    }

    public void removeCellEditorListener(CellEditorListener l)
    {
    }

    public boolean shouldSelectCell(EventObject anEvent)
    {
      return true;
    }

    /**
     * Returns true without firing editingStopped, so the table is not told to remove the editor
     * component.
     */
    public boolean stopCellEditing()
    {
        return true;
    }
}

/**
 * Creates a new checkbox on every paint, so no render state is shared between cells.
 */
public class CheckBoxTableCellRenderer implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        JCheckBox jcb = new JCheckBox();
        jcb.setBackground(Color.white);
        // Ignores the value argument and reads the model with the view's row and column, which
        // assumes view and model indices match.
        Boolean bValue = (Boolean)jtblContacts1.getModel().getValueAt(row, column);
        jcb.setSelected(bValue.booleanValue());
        return jcb;
    }
}
}
