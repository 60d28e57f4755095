/*
 * Stand-in for the rss4j library's RssGenerator (not served by any registry): writes an RssDocument
 * as an RSS 1.0 (RDF) document.
 */
package churchillobjects.rss4j.generator;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;

import churchillobjects.rss4j.RssChannel;
import churchillobjects.rss4j.RssChannelItem;
import churchillobjects.rss4j.RssDocument;

public class RssGenerator {

    public static void generateRss(RssDocument document, Writer writer) throws RssGenerationException {
        if (!"1.0".equals(document.getVersion())) {
            throw new RssGenerationException("RSS version not supported: " + document.getVersion());
        }
        PrintWriter out = new PrintWriter(writer);
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        out.println("<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\">");
        for (Enumeration channels = document.getChannels().elements(); channels.hasMoreElements();) {
            RssChannel channel = (RssChannel) channels.nextElement();
            out.println("<channel rdf:about=\"" + escape(channel.getChannelUri()) + "\">");
            element(out, "title", channel.getChannelTitle());
            element(out, "link", channel.getChannelLink());
            element(out, "description", channel.getChannelDescription());
            out.println("<items><rdf:Seq>");
            for (Enumeration items = channel.getItems().elements(); items.hasMoreElements();) {
                out.println("<rdf:li rdf:resource=\"" + escape(((RssChannelItem) items.nextElement()).getItemLink()) + "\"/>");
            }
            out.println("</rdf:Seq></items>");
            out.println("</channel>");
            for (Enumeration items = channel.getItems().elements(); items.hasMoreElements();) {
                RssChannelItem item = (RssChannelItem) items.nextElement();
                out.println("<item rdf:about=\"" + escape(item.getItemLink()) + "\">");
                element(out, "title", item.getItemTitle());
                element(out, "link", item.getItemLink());
                element(out, "description", item.getItemDescription());
                out.println("</item>");
            }
        }
        out.println("</rdf:RDF>");
        out.flush();
        if (out.checkError()) {
            throw new RssGenerationException("Could not write the RSS document");
        }
    }

    private static void element(PrintWriter out, String name, String text) {
        if (text != null) {
            out.println("<" + name + ">" + escape(text) + "</" + name + ">");
        }
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
