// Stand-in for the LinkListener of the "horst" HTML pane library, which no registry serves.
package horst;

/** Told when the mouse moves over a link ("" when it leaves one) and when a link is clicked. */
public interface LinkListener {
    void mouseOverLink(String url);

    /** Returns false to keep the pane from following the link. */
    boolean mousePressedOverLink(String url);
}
