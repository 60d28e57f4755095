// Stand-in for the HTMLWindow of the "horst" HTML pane library, which no registry serves.
package horst;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The component that shows one HTMLPane. */
public class HTMLWindow extends JPanel {
    private final HTMLPane pane = new HTMLPane();

    public HTMLWindow() {
        super(new BorderLayout());
        add(pane, BorderLayout.CENTER);
    }

    public HTMLPane getHTMLPane() {
        return pane;
    }
}
