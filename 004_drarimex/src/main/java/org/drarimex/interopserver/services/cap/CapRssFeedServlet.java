/*
 * Serves an RSS 1.0 document listing CAP alerts to a user identified by the query parameters user,
 * pass and cog. doGet first calls loginUser, which validates the parameters into instance fields.
 * loginUser reuses a ThinRPCLayer cached in ProxyManager when the stored password digest matches;
 * otherwise it logs in through CmisSecurityProvider and caches both the proxy and the digest.
 * buildCAPAlertRssByDate then fetches alerts through CAPHandler and turns up to ten of them into
 * channel items whose links carry the same credentials. The credentials live in fields of the
 * servlet instance, and doGet is synchronized, so one request's values stay in place while its
 * feed is built.
 */
package org.drarimex.interopserver.services.cap;

import churchillobjects.rss4j.RssChannel;
import churchillobjects.rss4j.RssChannelItem;
import churchillobjects.rss4j.RssDocument;
import churchillobjects.rss4j.generator.RssGenerationException;
import churchillobjects.rss4j.generator.RssGenerator;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.drarimex.client.common.ThinRPCLayer;
import org.drarimex.interopserver.beans.cap.Alert;
import org.drarimex.interopserver.beans.cap.Info;
import org.drarimex.interopserver.handlers.CmisSecurityProvider;
import org.drarimex.interopserver.handlers.ProxyManager;
import org.drarimex.interopserver.services.common.Translator;

/**
 * Sends a client an RSS feed consisting of <CAP 1.0> Alert messages.
 */
public class CapRssFeedServlet  extends HttpServlet{

    /**
     * Shares the "CMIS" logger name with the SOAP skeleton in this package.
     */
    protected static Logger log = Logger.getLogger("CMIS");
    /**
     * Maps a proxy key of the form "cog/user" to the SHA-256 digest recorded at that key's last
     * successful login. The map is static, entries are only ever added or overwritten, and a
     * missing entry makes every cached-proxy check fail.
     */
    private static final Map loginDigests = new Hashtable();
    /**
     * Together with cogId, these fields are written by loginUser and later read while building
     * item links. They are therefore only valid inside one synchronized doGet call.
     */
    private String username = null;
    private String password = null;
    private long cogId;

        public synchronized void doGet(HttpServletRequest req, HttpServletResponse res)
                throws ServletException, IOException {
            // Set ContentType.
            res.setContentType("text/xml");

            // Output text.
            PrintWriter out = res.getWriter();
            // loginUser has already written an error element when it returns null. Returning here
            // keeps the feed from being appended after that element.
            ThinRPCLayer proxy = loginUser(req, res);
            if(proxy == null){
                return; // Return if the proxy is null, means the error has been reported in the login user method.
            }
            
            try {
                java.util.Calendar now = java.util.Calendar.getInstance();

                // The query date is a fixed timestamp string converted by Translator, so the
                // alerts returned do not depend on anything in the request except the logged-in
                // proxy.
                RssDocument rss = buildCAPAlertRssByDate(proxy, Translator.getInstance().convert("2005-07-01T00:00:00"));
                // The generator writes straight to the response writer obtained above.
                RssGenerator.generateRss(rss, out);
            }
            catch(RssGenerationException rsge) {
                log.fine("RssGenerationException thrown while attempting to write RSS file.");
                rsge.printStackTrace();
                // Both failure paths set status 500 and then append an error element on the same
                // writer.
                res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                returnError(res, "Error: Cannot generate the RSS feed");
            }
            catch(Exception e) {
                log.severe("Error in servlet: " + e);
                e.printStackTrace();
                res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                returnError(res, "Error: Cannot retrieve the alerts");
            }
        }

    public void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        // POST is handled exactly like GET, reading the same parameters through getParameter.
        doGet(req, res);
    }

    private RssDocument buildCAPAlertRssByDate(ThinRPCLayer proxy, Calendar cal) throws Exception
    {
        RssChannel alertChannel;
        RssChannelItem alertChannelItem;
        Alert cAlert;
        Info[] infos;

            CAPHandler handler = new CAPHandler(proxy);
            RssDocument retDoc = new RssDocument();
            // The document is created at version "1.0", and exactly one channel is attached to it
            // before any items are added.
            retDoc.setVersion("1.0");

            alertChannel = new RssChannel();
            alertChannel.setChannelTitle("DMIS CAP Alert Feed");
            alertChannel.setChannelLink("http://www.alert-portal.example/");
            alertChannel.setChannelDescription("non-targeted alert distribution");
            alertChannel.setChannelUri("http://feedhost.example/axis/servlet/CapRSS");

            retDoc.addChannel(alertChannel);

            // now add items
            // get the items which match the date
            Alert[] retAlerts = handler.getCAPAlertsByDate(cal, proxy.cogId);



            // The alerts come from the cog id held by the proxy rather than from the cogId field.
            // An empty result gets a single placeholder item, so the channel never has zero items.
            if (retAlerts.length < 1) {
                alertChannelItem = new RssChannelItem();

                // TITLE
                alertChannelItem.setItemTitle("DMIS Cap Alerts - Empty List");

                // LINK
                alertChannelItem.setItemLink("http://www.alert-portal.example/");

                // DESCRIPTION
                alertChannelItem.setItemDescription("There are no alerts that match your criteria.");

                // ADD IT to CHANNEL
                alertChannel.addItem(alertChannelItem);
            }
            else {
                // at most 10 items are put in the feed
                for (int i = 0; i < retAlerts.length && i != 10; i++) {
                    // The loop condition i != 10 caps the feed at ten items. For example, 25
                    // alerts produce items for indices 0 through 9, and 3 alerts produce three
                    // items.
                    alertChannelItem = new RssChannelItem();

                    cAlert = retAlerts[i];

                    infos = cAlert.getInfo();

                    // Each Info overwrites the same item's title, link and description, so an
                    // alert with several Info entries ends up showing only the last one. An alert
                    // with no Info entries is still added, with those fields unset.
                    for (int j = 0; j < infos.length; j++) {
                        // TITLE
                        alertChannelItem.setItemTitle(infos[j].getEvent());
                        // LINK
                        alertChannelItem.setItemLink("http://feedhost.example/axis/servlet/CAP?user=" + URLEncoder.encode(username, "UTF-8") + "&pass=" + URLEncoder.encode(password, "UTF-8") +
                                                                "&cog=" + cogId + "&op=getCAPAlert&messageId=" + cAlert.getIdentifier());

                        // DESCRIPTION
                        alertChannelItem.setItemDescription(infos[j].getHeadline());
                    }
                    // add to channel
                    alertChannel.addItem(alertChannelItem);
                }
            }
            // The channel was attached before items were added, so the returned document already
            // contains every item.
            return retDoc;
        }

    private ThinRPCLayer loginUser(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        // Parameters are checked in the order user, pass, cog. The first missing or blank one
        // writes an error and returns null. The blank test trims the value, but the stored value
        // is left untrimmed.
        if (req.getParameter("user") == null
                || req.getParameter("user").trim().length() == 0) {
            returnError(resp, "You must send a valid DMI-Services username using the \"user\" parameter");
            return null;
        }
        username = req.getParameter("user");
        if (req.getParameter("pass") == null
                || req.getParameter("pass").trim().length() == 0) {
            returnError(resp, "You must send a valid DMI-Services password using the \"pass\" parameter");
            return null;
        }
        password = req.getParameter("pass");
        if (req.getParameter("cog") == null
                || req.getParameter("cog").trim().length() == 0) {
            returnError(resp, "You must send a valid DMI-Services password using the \"cog\" parameter");
            return null;
        }
        try {
            // A non-numeric value such as "12a" makes parseLong throw, which produces the
            // numeric-cog error.
            cogId = Long.parseLong(req.getParameter("cog"));
        }
        catch(NumberFormatException nfe) {
            returnError(resp, "The cogID provided was not a valid cogID. It should be a numeric value.");
            return null;
        }

        // For example, cog 7 and user "ann" produce the key "7/ann", used both for ProxyManager
        // and for the digest map.
        String proxyKey = cogId + "/" + username;

        ThinRPCLayer myproxy = ProxyManager.getUserProxy(proxyKey);
        // A cached proxy is dropped unless the supplied password hashes to the stored digest. This
        // includes the case where no digest was ever stored for the key.
        if (myproxy != null && !passwordMatches(proxyKey, password)) {
            myproxy = null;
        }

        if (myproxy == null) {
            String realPath;
            // Looks for the provider configuration under the web root's parent directory. For
            // example, a root of /srv/app/feed resolves to /srv/app/axis/CMIS, and login is
            // attempted only if that path exists.
            realPath = this.getServletContext().getRealPath("/");
            File confFile = new File(realPath);

            File parentFile = confFile.getParentFile();
            File uddiFile = new File(parentFile, "axis/CMIS");

            String providerPath = null;
            if (uddiFile.exists()) {
                providerPath = uddiFile.toString();
                System.out.println("got my bearings: " + providerPath);
            }
            // Without a provider path no login is attempted, and control falls through to the
            // authentication error below.
            if(username != null && password != null && providerPath != null) {
                CmisSecurityProvider provider = new CmisSecurityProvider();
                try {
                    myproxy = provider.login(providerPath, proxyKey, password);
                    if(myproxy != null) {
                        // The proxy is cached even when the digest could not be computed. In that
                        // case no digest is stored, so the next request with this key fails the
                        // match and logs in again.
                        ProxyManager.putUserProxy(proxyKey, myproxy);
                        byte[] passDigest = digest(proxyKey, password);
                        if (passDigest != null) {
                            loginDigests.put(proxyKey, passDigest);
                        }
                    }
                }
                catch(Exception e) {
                    // The exception's message becomes the body of the error element.
                    returnError(resp, e.getMessage());
                    return null;
                }
            }
        }
        if (myproxy == null) {  // We still could not create a proxy instance... must be an error...
            returnError(resp, "Error: Cannot authenticate user");
            return null;
        }
        return myproxy;
    }

    /**
     * Returns false when nothing is stored or either digest is null. Otherwise
     * MessageDigest.isEqual compares the two arrays in full.
     */
    private static boolean passwordMatches(String key, String pass) {
        byte[] stored = (byte[]) loginDigests.get(key);
        byte[] given = digest(key, pass);
        return stored != null && given != null && MessageDigest.isEqual(stored, given);
    }

    /**
     * Hashes the key's UTF-8 bytes, then a zero byte, then the password. The separator keeps the
     * key and password boundary fixed, so key "a" with pass "bc" hashes differently from key "ab"
     * with pass "c". Either checked exception yields null.
     */
    private static byte[] digest(String key, String pass) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(key.getBytes("UTF-8"));
            md.update((byte) 0);
            return md.digest(pass.getBytes("UTF-8"));
        }
        catch (NoSuchAlgorithmException e) {
            return null;
        }
        catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Writes the message inside an error element without changing the status code. Callers that
     * want a 500 set it before calling. A failure to get the writer is only logged.
     */
    private void returnError(HttpServletResponse resp, String errorMessage) throws ServletException {
        try {
            PrintWriter pw = resp.getWriter();
            pw.println("<error>" + errorMessage + "</error>");
        } catch (IOException e) {
            log.severe("Error printing error return message in servlet: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
