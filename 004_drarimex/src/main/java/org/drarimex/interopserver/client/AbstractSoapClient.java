/*
 * Base Swing panel for SOAP client screens: a subclass builds its components in initialize, which
 * the constructor calls, and gets shared helpers for errors and a busy indicator. showException
 * turns an Axis fault or any other exception into a short message in an OK/Details dialog. The
 * full text is then shown either in a DOMBrowser for faults or in a scrolling text dialog.
 * showStatus and hideStatus toggle a wait cursor and one borderless status window held in static
 * fields, and getFrame lazily wraps the panel in its own half-screen window.
 */
package org.drarimex.interopserver.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;

import org.apache.axis.AxisFault;
import org.apache.axis.utils.XMLUtils;
import org.drarimex.interopserver.client.beans.CredentialsManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractSoapClient extends JPanel {

    /**
     * Static, so every client instance shares one label and one status window; both are built on
     * first use.
     */
    private static JLabel statusLabel = null;

    private static JWindow status = null;

    private CredentialsManager credentialsManager;

    private MyFrame myFrame;

    private class MyFrame extends JFrame {
        public MyFrame(String title) {
            super(title);
        }
    }
    
    /**
     * initialize runs here, inside the superclass constructor and before a subclass's own field
     * initializers, so a subclass field given a value in its declaration would overwrite whatever
     * initialize stored in it.
     */
    public AbstractSoapClient() {
        this.initialize();
    }

    /**
     * Falls back to the default instance on the first call and keeps it for later calls.
     */
    public CredentialsManager getCredentialsManager() {
        if (credentialsManager == null) {
            credentialsManager = CredentialsManager.getDefaultInstance();
        }
        return credentialsManager;
    }

    public abstract void initialize();

    /**
     * A JFrame is packed first so it has a size. With setSize the component becomes
     * screen/scaleFactor in each dimension: a 1920x1080 screen and factor 3 give 640x360, placed
     * at (640, 360). Without setSize the scale factor has no effect and the current size is
     * centered.
     */
    private static void centerComponent(Component c, int scaleFactor, boolean setSize) {
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        if (c instanceof JFrame) {
            ((JFrame) c).pack();
        }
        if (setSize) {
            c.setSize(s.width / scaleFactor, s.height / scaleFactor);
        }
        c.setLocation(s.width / 2 - c.getWidth() / 2, s.height / 2 - c.getHeight() / 2);
    }

    /**
     * Builds two texts: detail, the short message shown in the dialog, and result, the full text
     * shown after Details... is chosen.
     */
    public static void showException(Object ex, Component comp) {
        String result = "";
        String detail = "";
        result += ex.toString();
        Object[] options = new Object[] {
            "OK", "Details..."
        };
        detail = ex.toString();

        if (ex instanceof AxisFault) {
            // Once ex is replaced by the cause below, the Details button shows plain stack-trace
            // text unless the cause is itself an AxisFault.
            if (((AxisFault) ex).getCause() != null) {
                // Report the underlying cause instead of the fault itself
                ex = ((AxisFault) ex).getCause();
                StringWriter exceptionText = new StringWriter(1024);
                PrintWriter writerObj = new PrintWriter(exceptionText);
                ((Exception) ex).printStackTrace(writerObj);
                writerObj.close();
                result = exceptionText.toString();
            } else {

                // The short message defaults to the fault message and is overridden first by a
                // faultstring inside the first detail element, then by any detail element that is
                // itself named faultstring, so the last match wins.
                detail = ((AxisFault) ex).getMessage();
                Element md[] = ((AxisFault) ex).getFaultDetails();
                if (md.length > 0) {
                    NodeList faultString = md[0].getElementsByTagName("faultstring");
                    if (faultString.getLength() > 0) {
                        detail = faultString.item(0).getFirstChild().getNodeValue();
                        System.out.println("SHORT MSG1=" + detail);
                    }
                }
                for (int i = 0; i < md.length; i++) {
                    if (md[i].getNodeType() == Node.ELEMENT_NODE) {
                        if (md[i].getNodeName() != null) {
                            if (md[i].getNodeName().equals("faultstring")) {
                                detail = md[i].getFirstChild().getNodeValue();
                                System.out.println("SHORT MSG2=" + detail);
                            }
                        }
                    }
                    // Every detail element is serialized and appended to result for the DOM view.
                    result += XMLUtils.ElementToString(md[i]);
                }
                result = org.drarimex.xmlutil.XMLUtils.unescape(result);
                // Might be in a string inside the fault
                int xmlStart = result.indexOf("<?xml");
                // The cut happens only when "<?xml" lies past position 0. The text is then trimmed
                // at the first "</string>" to drop the wrapper around the embedded document.
                if (xmlStart > 0) {
                    result = result.substring(xmlStart);
                    int stringEnd = result.indexOf("</string>");
                    if (stringEnd > 0) {
                        result = result.substring(0, stringEnd);
                    }
                }
                // A stack-trace frame such as "<init>" would read as an unclosed tag when parsed.
                // "[init]" does not contain the pattern, so searching from the start each time
                // still terminates.
                int tempPos = 0;
                while ((tempPos = result.indexOf("<init>")) != -1) {
                    result = result.substring(0, tempPos) + "[init]" + result.substring(tempPos + "<init>".length());
                }
                // HTML inside the fault is wrapped in CDATA so it is kept as text rather than
                // parsed as elements.
                if (result.indexOf("<html>") >= 0 && result.indexOf("</html>") >= 0) {
                    result = replace(result, "<html>", "<![CDATA[<html>");
                    result = replace(result, "</html>", "</html>]]>");
                }

                System.out.println("AXIS FAULT=" + result);

            }
        } else if (ex instanceof Exception) {
            StringWriter exceptionText = new StringWriter(1024);
            PrintWriter writerObj = new PrintWriter(exceptionText);
            ((Exception) ex).printStackTrace(writerObj);
            writerObj.close();
            result = exceptionText.toString();
        } else {
            result = ex.toString();
        }

        int res = JOptionPane.showOptionDialog(comp, detail, "Error", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        // Index 1 is the "Details..." option; OK or closing the dialog does nothing more.
        if (res == 1) {
            if (ex instanceof AxisFault) {
                DOMBrowser w = new DOMBrowser(result, false);
                w.getFrame();
            } else {
                String shortResult = "";
                // Splitting on both CR and LF and rejoining with "\n" normalizes line endings and
                // drops empty lines.
                StringTokenizer tok = new StringTokenizer(result, "\n\r");
                while (tok.hasMoreTokens()) {
                    shortResult += tok.nextToken() + "\n";
                }
                JTextArea text = new JTextArea();
                text.setText(shortResult);
                JScrollPane scroller = new JScrollPane(text);
                scroller.setMaximumSize(new Dimension(300, 400));
                // The dialog is modal, so setVisible blocks until the user closes it, after which
                // it is disposed; it is sized to a third of the screen.
                JDialog dialog = new JDialog((Frame) null, "Error detail", true);
                dialog.getContentPane().add(scroller);
                centerComponent(dialog, 3, true);
                dialog.setVisible(true);
                dialog.dispose();

            }
        }
    }

    /**
     * Walks up the parent chain and returns the first Frame, or null when the component sits in
     * none.
     */
    public Frame findFrame(Component component) {
        Component curComponent = component;
        while (curComponent != null) {
            if (curComponent instanceof Frame)
                return (Frame) curComponent;
            else
                curComponent = curComponent.getParent();
        }
        return null;
    }

    /**
     * Goes through getStatus, which creates the window if needed and shows it, before it is hidden
     * here.
     */
    public void hideStatus() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        getStatus().setVisible(false);
    }

    public void showStatus(String message) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        getStatusLabel().setText("  " + message + "  ");
        getStatus().pack(); // Needed to get correct label size
        centerComponent(getStatus(), 2, false);
        getStatus().setVisible(true);
        getStatus().repaint();
    }

    private JWindow getStatus() {
        Frame f = findFrame(this);
        return getStatus(f);
    }

    /**
     * The owner frame counts only when the window is first created, and later calls reuse it
     * whatever frame is passed. Every call also makes the window visible.
     */
    private static JWindow getStatus(Frame f) {
        if (status == null) {
            status = new JWindow(f);
            ((JPanel) status.getContentPane()).setBorder(BorderFactory.createRaisedBevelBorder());
            status.getContentPane().add(getStatusLabel());
            status.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        status.setVisible(true);
        return status;
    }

    private static JLabel getStatusLabel() {
        if (statusLabel == null) {
            statusLabel = new JLabel("  One moment...  ");
            statusLabel.setForeground(Color.black);
            Font largerFont = statusLabel.getFont();
            largerFont = largerFont.deriveFont(Font.BOLD, 20.0f);
            statusLabel.setFont(largerFont);
            statusLabel.setHorizontalTextPosition(JLabel.CENTER);
        }
        return statusLabel;
    }

    /**
     * Created once with this panel as its content pane, sized to half the screen, centered and
     * shown. The close listener does nothing, so closing follows the frame's default close
     * operation.
     */
    protected MyFrame getFrame() {
        if (myFrame == null) {
            myFrame = new MyFrame("SOAP CLIENT");
            myFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                }
            });
            myFrame.setContentPane(this);
            Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
            myFrame.pack();
            myFrame.setSize(s.width / 2, s.height / 2);
            myFrame.setLocation(s.width / 2 - myFrame.getWidth() / 2, s.height / 2 - myFrame.getHeight() / 2);
            myFrame.setVisible(true);
        }
        return myFrame;
    }

    /**
     * Replaces every occurrence, resuming the search after the inserted text. Without that step a
     * replacement containing the old value, as "<html>" into "<![CDATA[<html>", would be found
     * again and loop forever.
     */
    private static String replace(String subject, String oldValue, String newValue) {
        int tempPos = 0;
        while ((tempPos = subject.indexOf(oldValue, tempPos)) != -1) {
            subject = subject.substring(0, tempPos) + newValue + subject.substring(tempPos + oldValue.length());
            tempPos += newValue.length();
        }
        return subject;
    }

    /**
     * Beeps on press and click while registered as a mouse listener; release, enter and exit are
     * ignored.
     */
    public class BusyGlassPane extends JPanel implements MouseListener {

        public BusyGlassPane() {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            setVisible(true);
        }

        public void mouseClicked(java.awt.event.MouseEvent e) {
            Toolkit.getDefaultToolkit().beep();
        }

        public void mousePressed(java.awt.event.MouseEvent e) {
            Toolkit.getDefaultToolkit().beep();
        }

        public void mouseReleased(java.awt.event.MouseEvent e) {
        }

        public void mouseEntered(java.awt.event.MouseEvent e) {
        }

        public void mouseExited(java.awt.event.MouseEvent e) {
        }
    }
}
