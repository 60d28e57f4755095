/*
 * Stand-in for the rss4j library's RssChannelItem (not served by any registry): an item's title,
 * link and description.
 */
package churchillobjects.rss4j;

public class RssChannelItem {
    private String itemTitle;
    private String itemLink;
    private String itemDescription;

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemLink(String itemLink) {
        this.itemLink = itemLink;
    }

    public String getItemLink() {
        return itemLink;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getItemDescription() {
        return itemDescription;
    }
}
