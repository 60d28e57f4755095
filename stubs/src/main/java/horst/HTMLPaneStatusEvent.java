// Stand-in for the HTMLPaneStatusEvent of the "horst" HTML pane library, which no registry serves.
package horst;

import java.util.EventObject;

/**
 * A stage of a page load: CONTACTING (info: the URL), PARSING, RENDERING, LOADING_IMAGES,
 * PAGE_SHOWN (info: the URL now shown), MESSAGE (info: a text) and DONE.
 */
public class HTMLPaneStatusEvent extends EventObject {
    public static final int CONTACTING = 0;
    public static final int PARSING = 1;
    public static final int RENDERING = 2;
    public static final int LOADING_IMAGES = 3;
    public static final int PAGE_SHOWN = 5;
    public static final int MESSAGE = 7;
    public static final int DONE = 9;

    private final int id;
    private final Object info;

    public HTMLPaneStatusEvent(Object source, int id, Object info) {
        super(source);
        this.id = id;
        this.info = info;
    }

    public int getID() {
        return id;
    }

    public Object getInfo() {
        return info;
    }
}
