// Stand-in for the HTMLWindow of the "horst" HTML pane library, which no registry serves.
package horst;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The component that shows one HTMLPane. */
public class HTMLWindow extends JPanel {
    private HTMLPane pane = new HTMLPane();

    public HTMLWindow() {
        super(new BorderLayout());
        add(pane, BorderLayout.CENTER);
    }

    public HTMLPane getHTMLPane() {
        return pane;
    }

    /** Shows the given pane in place of the current one. */
    public void setHTMLPane(HTMLPane pane) {
        remove(this.pane);
        this.pane = pane;
        add(pane, BorderLayout.CENTER);
        revalidate();
    }
}
