package org.drarimex.interopserver.services.base;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPException;

import org.apache.axis.MessageContext;
import org.apache.axis.utils.XMLUtils;
import org.drarimex.client.app.attachments.AttachmentObject;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.service.tie.msg.TIEOperationRequestMsg;
import org.drarimex.common.service.tie.msg.TIEOperationResponseMsg;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.interopserver.beans.AttachmentDescriptor;
import org.drarimex.interopserver.beans.SimpleCOG;
import org.drarimex.interopserver.services.attachments.AttachManager;
import org.drarimex.interopserver.services.common.InvalidUserSessionException;
import org.drarimex.interopserver.services.common.Translator;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;
import org.w3c.dom.Element;

/**
 * Class for the main DMIS WebService
 */
public class BaseSoapBindingImpl extends InteropDmisProxyObject implements Base, Serializable {
    protected static Logger log = Logger.getLogger("CMIS");

    public final static String INVALID_SESSION_MESSAGE = "An error has occurred in the user's session: ";
    public final static String GENERIC_INTERNAL_ERROR = "An internal error has occurred. Please contact the DMIS administrator. ";
    public final static String SERVER_ERROR = "An error has occurred while contacting the central server. Please contact the DMIS administrator. ";

    protected ArrayList alCogs = null;
    protected Hashtable cogNameMapping = null;

    /**
     * returns the list of all the COGS on the system, except COG 0 and the
     * operator's own COG
     *
     * @return An array list of SimpleCOGs, each containing the COG ID and COG
     *         name of a COG in the system.
     * @throws RemoteException             for any problems, including an invalid user session
     */
    public SimpleCOG[] getCogs() throws RemoteException {
        Vector vector = new Vector();
        ArrayList alTieCogs = getAllCogs();
        // An empty COG list is treated as a transport failure, not as a valid empty result.
        if (alTieCogs.size() == 0) {
            throw new RemoteException("Unable to get cog list, transport layer problem");
        } else {
            try {
                for (int i = 0; i < getAllCogs().size(); i++) {
                    // Entries that are null, COG 0 or the operator's own COG are dropped. The
                    // result can therefore be empty even though the cached list was not.
                    if (getAllCogs().get(i) != null && ((TIESimpleCOG) getAllCogs().get(i)).getId() != 0 && ((TIESimpleCOG) getAllCogs().get(i)).getId() != getOperator().getCOGID()) {
                        vector.addElement(Translator.getInstance().convert((TIESimpleCOG) getAllCogs().get(i)));
                    }
                }
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("Unable to get cog list, problem with operator", e);
            }
            return (SimpleCOG[]) vector.toArray(new SimpleCOG[vector.size()]);
        }
    }

    /**
     * returns your DMIS COG
     *
     * @return A with your COG  name and ID
     * @throws RemoteException             for any problems, including an invalid user session
     */
    public SimpleCOG getMyCog() throws RemoteException {
        try {
            SimpleCOG mySimpleCOG = new SimpleCOG();
            long cogId = getOperator().getCOGID();
            String cogName = null;
            TIEOperationRequestMsg rqstMsg = new TIEOperationRequestMsg();
            rqstMsg.setContent("lookup cog name");
            System.out.println("Sending Tie request (lookup cog name)...");
            rqstMsg.setLongProperty("cogId", cogId);
            CorrelatedReplyMsg cmisReply = getProxy().performRPC(rqstMsg);
            // A null reply means the RPC timed out.
            if (cmisReply == null) {
                System.err.println("No response received from server within specified timeout. NO COGNAME FOR YOU.");
                throw new RemoteException("The DMIS Server did not respond within the required timeout. Please try your request again.");
            }
            // Any other reply type leaves cogName null, and a RemoteException follows below.
            if (cmisReply instanceof TIEOperationResponseMsg) {
                cogName = ((TIEOperationResponseMsg) cmisReply).getStringProperty("cogName");
            }
            if (cogName != null) {
                mySimpleCOG.setId(cogId);
                mySimpleCOG.setName(cogName);
            } else
                throw new RemoteException("No COG name found to correspond with COG ID " + cogId + ". Please check the COG ID and try again.");
            return mySimpleCOG;
        } catch (InvalidUserSessionException e) {
            throw new RemoteException("A error occurred with user's session: ", e);
        } catch (TransportException e) {
            throw new RemoteException("A CMIS transport error occurred", e);
        }
    }


    /**
     * stores an attachment through the attachment manager and describes it
     *
     * @param fileName    name of the attached file
     * @param targetCogID target COG ID
     * @param routeID     route ID
     * @param fieldID     the field where the attachment is used
     * @param mgr         the attachment manager that stores the file
     * @param att         a DataHandler or AttachmentPart
     * @return the attachment description, or null if no data handler is found
     * @throws RemoteException if we are unable to retrieve the attached file
     */
    public AttachmentObject addAttachment(String fileName, long targetCogID, long routeID, long fieldID, AttachManager mgr, Object att) throws RemoteException {
        DataHandler dataHandler;
        long fileSize = 0;
        String ret = new String();
        String path = null;
        byte[] digest = new byte[0];

        try {

            if (att instanceof DataHandler)
                dataHandler = (DataHandler) att;
            else
                dataHandler = getDataHandler(att);

            if (dataHandler == null) {
                // Anything other than a DataHandler or AttachmentPart yields null, and nothing is
                // stored.
                return null;
            }
            InputStream sourceBytes = dataHandler.getInputStream();


            // The stored file is written from the data handler's input stream. The size and digest
            // below come from a second read through writeTo, not from this stream.
            path = mgr.moveFileToDir(fileName, new BufferedInputStream(sourceBytes), targetCogID, fieldID, routeID);

            try {
                ByteArrayOutputStream bOutStrm = new ByteArrayOutputStream();
                dataHandler.writeTo(bOutStrm);
                byte[] docToSend = bOutStrm.toByteArray();
                fileSize = docToSend.length;
                // "SHA" selects SHA-1. If it is unavailable, the size is still set but the digest
                // stays empty and is not attached.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(docToSend);
                digest = md.digest();
            } catch (NoSuchAlgorithmException e) {
                log.warning("No algorithm for SHA-1...no message digest created for attachment.");
                e.printStackTrace();
            }

        } catch (SOAPException e) {
            e.printStackTrace();
            throw new RemoteException("Error getting attachment from message: " + e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RemoteException("Error getting attachment from message: " + e);
        }
        AttachmentObject attachment = new AttachmentObject(1L, targetCogID, routeID, fieldID);
        attachment.setFileName(fileName);
        attachment.setSize(fileSize);
        MessageContext currentContext = MessageContext.getCurrentContext();
        try {
            attachment.setSchemeAndServer(currentContext.getTransportName() + "://" + InetAddress.getLocalHost().getCanonicalHostName());
        } catch (UnknownHostException e) {
            e.printStackTrace();
            throw new RemoteException("Error resolving local host name for attachment: " + e);
        }
        System.out.println("server set to : " + attachment.getSchemeAndServer());
        attachment.setLocalPath(path);
        if (digest.length > 0)
            attachment.setDigest(digest);
        return attachment;
    }


    /**
     * Send an email to notify a client
     *
     * @param message list of elements to send
     * @param address email address of the client
     * @throws java.io.IOException if there is an error sending the data
     */
    public void clientNotifyViaSMTP(Element[] message, String address) throws IOException {
        String SMTPServer = "smtp.mailhost.example";
        String from = "notify@mailhost.example";
        String sub = "some data for you";
        StringWriter sw = new StringWriter();
        // write the elements to the buffer
        for (int i = 0; i < message.length; i++) {
            // Null elements are skipped. The rest are concatenated, pretty-printed, into one mail
            // body.
            if (message[i] != null) XMLUtils.PrettyElementToWriter(message[i], sw);
        }
        try {
            sendEmail(SMTPServer, address, from, sub, sw.toString());
        } catch (IllegalStateException e) {
            IOException ioe = new IOException("Error sending mail to " + address + ": " + e.getMessage());
            ioe.initCause(e.getCause());
            throw ioe;
        }
    }


    /**
     * Send a request to notify a client via an URL
     *
     * @param message list of elements to send
     * @param dest    the url to send the data to
     * @throws java.io.IOException if there is an error sending the data
     */
    public void clientNotifyViaUrl(Element[] message, URL dest) throws IOException {
        // With no message, this is a plain fetch of the URL and nothing is posted.
        if (message == null) {
            // just get the content from the url
            dest.getContent();
        } else {
            // establish a connection
            HttpURLConnection conn = (HttpURLConnection) dest.openConnection();
            try {
                // set output true
                conn.setDoOutput(true);
                // With doOutput set, requesting the output stream turns the request into a POST. Every
                // element must be non-null.
                OutputStream outs = conn.getOutputStream();
                try {
                    // write them to the stream
                    for (int i = 0; i < message.length; i++) {
                        XMLUtils.PrettyElementToStream(message[i], outs);
                    }
                } finally {
                    // make sure they're flushed
                    outs.close();
                }
                // listen for a response
                BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    // read everything coming up the pipe
                    String s;
                    // Reading the response completes the exchange. An HTTP error status surfaces as an
                    // IOException from getInputStream.
                    while ((s = bufferedreader.readLine()) != null) {
                        System.out.println(s);
                    }
                } finally {
                    // all done here please move along
                    bufferedreader.close();
                }
            } finally {
                conn.disconnect();
            }
        }
    }

    /**
     * Allow network admins to ping the server and make sure dmis is up
     *
     * @return "pong"
     * @throws RemoteException never thrown here
     */
    public String ping() throws RemoteException {
        // return pong regardless of anything really...
        return "pong";
    }


    /**
     * method gets the COG names and IDs and stores them into a Hashtable, keyed
     * by the cog ID
     *
     * @return - the cog name mapping Hashtable
     * @throws RemoteException - when there are problems with the session
     */
    protected Hashtable getCogNameMapping() throws RemoteException {
        TIESimpleCOG simpleCog;

        // Built once from the cached COG list and never refreshed. Hashtable rejects null values,
        // so every COG must have a name. A later duplicate id overwrites an earlier one.
        if (cogNameMapping == null) {
            cogNameMapping = new Hashtable();

            for (int i = 0; i < getAllCogs().size(); i++) {
                if (getAllCogs().get(i) != null) {
                    simpleCog = (TIESimpleCOG) getAllCogs().get(i);
                    // Keys are Long, so lookups must use a Long, not an int or Integer.
                    cogNameMapping.put(new Long(simpleCog.getId()), simpleCog.getName());
                }
            }
        }

        return cogNameMapping;
    }

    protected DataHandler getDataHandler(Object doc) throws SOAPException {
        // Only SOAP attachment parts carry a data handler; any other object gives null.
        if (doc instanceof AttachmentPart) {
            return ((AttachmentPart) doc).getDataHandler();
        }
        return null;
    }


    protected AttachmentObject addAttachment(AttachmentDescriptor eachAttachment, long targetCogID, long routeID, long fieldID, AttachManager mgr, Object att) throws RemoteException {
        AttachmentObject addedAttachment;
        // eachAttachment must be non-null, because its file name is read before any null check.
        addedAttachment = addAttachment(eachAttachment.getFileName(), targetCogID, routeID, fieldID, mgr, att);
        if (addedAttachment == null) {
            throw new RemoteException("No attachment data found for " + eachAttachment.getFileName());
        }
        Date modifiedDate = new Date(new java.util.Date().getTime());

        // Falls back to the current time when the descriptor gives no modified date. The
        // descriptor's Calendar is converted to epoch milliseconds for java.sql.Date.
        if (eachAttachment != null && eachAttachment.getModifiedDate() != null) {
            modifiedDate = new Date(eachAttachment.getModifiedDate().getTime().getTime());

        }
        addedAttachment.setFileDate(modifiedDate);
        // Checked only when the descriptor declares a positive size. The file has already been
        // stored by the manager when this throws. Example: declared 1024, measured 1000.
        if (eachAttachment != null && eachAttachment.getSize() > 0 && eachAttachment.getSize() != addedAttachment.getSize()) {
            throw new RemoteException("Attached file size does not match size given in the attachment descriptor.");
        }

        return addedAttachment;
    }


    /**
     * simpleCogs must be non-null. Null elements are skipped, so the result may be shorter than
     * the input.
     */
    protected Vector convertSimpleCogs(SimpleCOG[] simpleCogs) {
        Vector tieCogs = new Vector();
        for (int i = 0; i < simpleCogs.length; i++) {
            SimpleCOG cog = simpleCogs[i];
            if (cog != null) {
                tieCogs.add(new TIESimpleCOG(cog.getId(), cog.getName()));
            }
        }
        return tieCogs;
    }

    private ArrayList getAllCogs() throws RemoteException {
        // Loaded once per instance and then reused. The development-COG filter is decided by the
        // operator at first load and is not re-evaluated for later operators.
        if (alCogs == null) {

            TIESimpleCOG simpleCOG = new TIESimpleCOG();
            boolean develCOG = false;
            ArrayList alCOGNumbers = null;
            alCOGNumbers = getDevelCogNumbers();

            // With no development COGs configured, the operator lookup is skipped entirely.
            if (!alCOGNumbers.isEmpty()) {
                try {
                    long operatorCOG = this.getOperator().getCOGID();
                    for (Iterator iterator = alCOGNumbers.iterator(); iterator.hasNext();) {
                        Integer integer = (Integer) iterator.next();
                        if (operatorCOG == integer.intValue()) {
                            develCOG = true;
                            break;
                        }
                    }
                } catch (InvalidUserSessionException e) {
                    // A session failure here is only printed. develCOG stays false, so the full
                    // unfiltered list is loaded.
                    e.printStackTrace();
                }
            }

            // A session failure while fetching the list leaves alCogs null, so the next call
            // retries.
            try {
                alCogs = simpleCOG.getAllItems(getProxy());
            } catch (InvalidUserSessionException e) {
                throw new RemoteException("A error occurred with user's session", e);
            }

            // operators of a development COG only see the development COGs
            if (develCOG) {
                for (Iterator iterator = alCogs.iterator(); iterator.hasNext();) {
                    TIESimpleCOG temp = (TIESimpleCOG) iterator.next();
                    boolean contains = false;
                    for (Iterator iterator2 = alCOGNumbers.iterator(); iterator2.hasNext();) {
                        Integer integer2 = (Integer) iterator2.next();
                        if (temp.getId() == integer2.intValue()) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        iterator.remove();
                    }
                }
            }
        }
        return alCogs;
    }

    private static void sendEmail(String theHost, String emailTo, String emailFrom, String messageSubject, String messageText) {
        try {
            Properties props = System.getProperties();
            // This writes into the JVM-wide system properties. getDefaultInstance returns the
            // session created on the first call, so a different host passed later may not take
            // effect.
            props.put("mail.smtp.host", theHost);
            Session session = Session.getDefaultInstance(props, null);
            // create the new message
            Message msg = new MimeMessage(session);
            // set the FROM and TO fields
            msg.setFrom(new InternetAddress(emailFrom));
            // get the addresses all at once
            javax.mail.Address[] addTo = InternetAddress.parse(emailTo, false);
            // Non-strict parsing accepts a comma-separated list of recipients.
            msg.setRecipients(Message.RecipientType.TO, addTo);
            msg.setSubject(messageSubject);
            msg.setText(messageText);
            // Optional : You can also set your custom headers in the Email if you Want
            msg.setHeader("X-Mailer", "LOTONtechEmail");
            //Message send Date
            msg.setSentDate(new java.util.Date());
            // send the thing off
            Transport.send(msg);
            System.out.println("Message sent OK.");
        }
        catch (Exception ex) {
            // Every failure is printed and passed on to the caller, so the caller is told that the
            // mail was not sent.
            ex.printStackTrace();
            throw new IllegalStateException("Message not sent: " + ex.getMessage(), ex);
        }
    }

    private ArrayList getDevelCogNumbers() {
        Configuration dmisConfig;
        ArrayList<Integer> alCOGNumbers = new ArrayList<Integer>();
        try {
            dmisConfig = ConfigurationManager.getConfiguration("DevelCOGs.xml", true);
            List list = null;
            list = dmisConfig.getSubConfigurations("cog");

            int maxSize = list.size();
            for (int i = 0; i < maxSize; i++) {
                if (list.get(i) != null) {
                    String strCogNumber = ((Configuration) list.get(i)).getString("id");
                    // A non-numeric id throws NumberFormatException, which is not caught here.
                    alCOGNumbers.add(new Integer(strCogNumber));
                }
            }
        }
        catch (ConfigurationException e) {
            // A configuration failure yields an empty list, which means no development filtering.
            System.out.println("Unable to retrieve development COGs. - " + e);
        }
        return alCOGNumbers;
    }

}
