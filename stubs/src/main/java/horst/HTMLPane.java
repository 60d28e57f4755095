// Stand-in for the HTMLPane of the "horst" HTML pane library, which no registry serves.
// It hands on to the JDK's JEditorPane, which loads, parses and renders the page.
package horst;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * HTML viewer pane: opens pages (in the background or at once), follows links, keeps a back
 * history, and reports each load stage to its status listeners.
 */
public class HTMLPane extends JPanel {
    private final JEditorPane editor = new JEditorPane();
    private final List statusListeners = new ArrayList();
    private final List linkListeners = new ArrayList();
    private final Stack history = new Stack();
    private URL current;
    private boolean loadApplets;

    public HTMLPane() {
        super(new BorderLayout());
        editor.setEditable(false);
        editor.setContentType("text/html");
        add(new JScrollPane(editor), BorderLayout.CENTER);
        editor.addHyperlinkListener(e -> {
            String url = e.getURL() != null ? e.getURL().toString() : e.getDescription();
            if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                fireOverLink(url);
            } else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
                fireOverLink("");
            } else if (e.getURL() != null && firePressedOverLink(url)) {
                openPage(e.getURL());
            }
        });
    }

    /** Pages are shown by JEditorPane, which runs no applets; the setting is only kept. */
    public void loadApplets(boolean load) {
        loadApplets = load;
    }

    public void addStatusListener(HTMLPaneStatusListener l) {
        statusListeners.add(l);
    }

    public void addLinkListener(LinkListener l) {
        linkListeners.add(l);
    }

    public void setPopupMenu(JPopupMenu popup) {
        editor.setComponentPopupMenu(popup);
    }

    /** Loads the page in the background; a failure is reported as a MESSAGE event. */
    public void openPage(URL url) {
        if (url != null) {
            loadInBackground(url, true);
        }
    }

    public void syncOpenPage(URL url) throws IOException {
        load(url, true);
    }

    public void reLoadPage() {
        if (current != null) {
            loadInBackground(current, false);
        }
    }

    public boolean canMoveBack() {
        return !history.isEmpty();
    }

    public void back() {
        if (!history.isEmpty()) {
            loadInBackground((URL) history.pop(), false);
        }
    }

    private void loadInBackground(URL url, boolean remember) {
        new Thread(() -> {
            try {
                load(url, remember);
            } catch (IOException e) {
                SwingUtilities.invokeLater(() -> {
                    fireStatus(HTMLPaneStatusEvent.MESSAGE, "Cannot open " + url + ": " + e);
                    fireStatus(HTMLPaneStatusEvent.DONE, url);
                });
            }
        }, "HTMLPane loader").start();
    }

    private void load(URL url, boolean remember) throws IOException {
        onEventThread(() -> fireStatus(HTMLPaneStatusEvent.CONTACTING, url));
        URLConnection conn = url.openConnection();
        String type = conn.getContentType();
        String mime = type == null || type.startsWith("content/unknown") ? "text/html" : type.split(";")[0].trim();
        String charset = type != null && type.toLowerCase().contains("charset=")
                ? type.substring(type.toLowerCase().indexOf("charset=") + 8).trim() : "UTF-8";
        EditorKit kit = editor.getEditorKitForContentType(mime);
        Document doc = kit.createDefaultDocument();
        doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        doc.putProperty(Document.StreamDescriptionProperty, url);
        if (doc instanceof HTMLDocument) {
            ((HTMLDocument) doc).setBase(url);
        }
        onEventThread(() -> fireStatus(HTMLPaneStatusEvent.PARSING, url));
        try (Reader in = new InputStreamReader(conn.getInputStream(), charset)) {
            kit.read(in, doc, 0);
        } catch (BadLocationException e) {
            throw new IOException(e);
        }
        onEventThread(() -> {
            fireStatus(HTMLPaneStatusEvent.RENDERING, url);
            editor.setContentType(mime);
            editor.setDocument(doc);
            editor.setCaretPosition(0);
            if (url.getRef() != null) {
                editor.scrollToReference(url.getRef());
            }
            if (remember && current != null && !current.equals(url)) {
                history.push(current);
            }
            current = url;
            fireStatus(HTMLPaneStatusEvent.PAGE_SHOWN, url);
            fireStatus(HTMLPaneStatusEvent.DONE, url);
        });
    }

    private static void onEventThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void printPage() {
        try {
            editor.print();
        } catch (PrinterException e) {
            fireStatus(HTMLPaneStatusEvent.MESSAGE, "Print failed: " + e.getMessage());
        }
    }

    public void setDefaultFont(Font font) {
        editor.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        editor.setFont(font);
    }

    /** The page now shown: its text, the selection within it and its named anchors. */
    public PageDocument getDocument() {
        return new PageDocument();
    }

    public class PageDocument {
        public int getSelectedTextStart() {
            return editor.getSelectionStart();
        }

        public int getSelectedTextEnd() {
            return editor.getSelectionEnd();
        }

        public String getTextBuffer() {
            Document d = editor.getDocument();
            try {
                return d.getText(0, d.getLength());
            } catch (BadLocationException e) {
                return "";
            }
        }

        public Element[] getAnchors() {
            List anchors = new ArrayList();
            if (editor.getDocument() instanceof HTMLDocument) {
                HTMLDocument.Iterator it = ((HTMLDocument) editor.getDocument()).getIterator(HTML.Tag.A);
                for (; it.isValid(); it.next()) {
                    Object name = it.getAttributes().getAttribute(HTML.Attribute.NAME);
                    if (name != null) {
                        anchors.add(new Element("<a name=\"" + name + "\">"));
                    }
                }
            }
            return (Element[]) anchors.toArray(new Element[anchors.size()]);
        }
    }

    private void fireStatus(int id, Object info) {
        HTMLPaneStatusEvent event = new HTMLPaneStatusEvent(this, id, info);
        for (Object l : new ArrayList(statusListeners)) {
            ((HTMLPaneStatusListener) l).statusChanged(event);
        }
    }

    private void fireOverLink(String url) {
        for (Object l : linkListeners) {
            ((LinkListener) l).mouseOverLink(url);
        }
    }

    private boolean firePressedOverLink(String url) {
        boolean follow = true;
        for (Object l : linkListeners) {
            follow &= ((LinkListener) l).mousePressedOverLink(url);
        }
        return follow;
    }
}
