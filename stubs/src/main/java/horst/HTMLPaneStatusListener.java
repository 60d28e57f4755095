// Stand-in for the HTMLPaneStatusListener of the "horst" HTML pane library, which no registry serves.
package horst;

/** Told of each stage of a page load (see HTMLPaneStatusEvent for the ids). */
public interface HTMLPaneStatusListener {
    boolean statusChanged(HTMLPaneStatusEvent event);
}
