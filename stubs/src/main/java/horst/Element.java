// Stand-in for the Element of the "horst" HTML pane library, which no registry serves.
package horst;

/** An element of the shown page; toString gives its start tag, e.g. {@code <a name="reg1">}. */
public class Element {
    private final String startTag;

    Element(String startTag) {
        this.startTag = startTag;
    }

    public String toString() {
        return startTag;
    }
}
