/*
 * Stand-in for the rss4j library's RssChannel (not served by any registry): a channel's title,
 * link, description, URI and items.
 */
package churchillobjects.rss4j;

import java.util.Vector;

public class RssChannel {
    private String channelTitle;
    private String channelLink;
    private String channelDescription;
    private String channelUri;
    private Vector items = new Vector();

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelLink(String channelLink) {
        this.channelLink = channelLink;
    }

    public String getChannelLink() {
        return channelLink;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public void setChannelUri(String channelUri) {
        this.channelUri = channelUri;
    }

    public String getChannelUri() {
        return channelUri;
    }

    public void addItem(RssChannelItem item) {
        items.addElement(item);
    }

    public Vector getItems() {
        return items;
    }
}
