/*
 * Stand-in for the rss4j library's RssDocument (not served by any registry): an RSS document of
 * a version and its channels, which RssGenerator writes out.
 */
package churchillobjects.rss4j;

import java.util.Vector;

public class RssDocument {
    private String version;
    private Vector channels = new Vector();

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void addChannel(RssChannel channel) {
        channels.addElement(channel);
    }

    public Vector getChannels() {
        return channels;
    }
}
