/*
 * Shows a borderless, non-modal synchronization progress window centred on the screen, with a
 * title, a status line, a time-remaining line and a progress bar. The constructor builds the whole
 * layout once through jbInit, and after that callers change the window only through the setters,
 * which write straight to the labels and the bar. The bar starts at 0 and moves one step for each
 * updateProgressBar call, so it fills as the number of calls nears the maximum given to
 * setProgressMinMax.
 */
package org.drarimex.common.datasync.view;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class SynchronizationStatusDialog extends JDialog {
    JPanel jPanel1 = new JPanel();
    JLabel titleLabel = new JLabel();
    JLabel statusLabel = new JLabel();
    TitledBorder titledBorder1;
    JLabel timeRemainingLabel = new JLabel();
    JProgressBar progressBar = new JProgressBar();
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;

    public SynchronizationStatusDialog(Frame frame) throws HeadlessException
    {
        super(frame);
        try {
            // Any failure while building the layout is printed and swallowed, so the dialog is
            // still returned, possibly only partly built.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setProgressStringPainted(boolean b){
        progressBar.setStringPainted(b);
    }

    public void setProgressMinMax(int iMin, int iMax){
        progressBar.setMaximum(iMax);
        progressBar.setMinimum(iMin);
    }

    public boolean isInderterminateProgress(){
        return progressBar.isIndeterminate();
    }

    public void setInderterminateProgress(boolean b){
        progressBar.setIndeterminate(b);
    }


    public static void main(String[] args) throws HeadlessException {
    }

    /**
     * Both the content pane and the panel use a null layout, so every component is placed by its
     * absolute Rectangle; the 280-pixel panel runs two pixels past the 278-pixel window width.
     */
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        titledBorder3 = new TitledBorder("");
        this.getContentPane().setLayout(null);
        this.getContentPane().setSize(new Dimension(325, 175));
        this.setTitle("Data Synchronization");
        this.setSize(new Dimension(278, 123));
        this.setJMenuBar(null);
        this.setModal(false);
        this.setResizable(false);
        this.setUndecorated(true);
        jPanel1.setBorder(BorderFactory.createRaisedBevelBorder());
        jPanel1.setBounds(new Rectangle(0, 1, 280, 122));
        jPanel1.setLayout(null);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 15));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        titleLabel.setText("Synchronization Progress");
        titleLabel.setBounds(new Rectangle(1, 0, 278, 39));
        statusLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        statusLabel.setText("");
        statusLabel.setBounds(new Rectangle(3, 38, 275, 15));
        timeRemainingLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        timeRemainingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        timeRemainingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        timeRemainingLabel.setBounds(new Rectangle(2, 58, 277, 14));
        progressBar.setBounds(new Rectangle(36, 84, 209, 24));
        progressBar.setValue(0);
        this.getContentPane().add(jPanel1, null);
        jPanel1.add(titleLabel, null);
        jPanel1.add(progressBar, null);
        jPanel1.add(statusLabel, null);
        jPanel1.add(timeRemainingLabel, null);

        // center the dialog on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // This reads the size set above, so it must stay after setSize: on a 1920 by 1080 screen
        // the window lands at x = 960 - 139 = 821 and y = 540 - 61 = 479, with integer division
        // dropping the odd pixel.
        this.setLocation((screenSize.width / 2) - (this.getWidth() / 2),
                         (screenSize.height / 2) - ((this.getHeight() / 2)));

    }

    public void updateProgressBar() {
        // The bar's model keeps its value within the minimum and maximum, so calls past the
        // maximum leave the bar full.
        progressBar.setValue(progressBar.getValue() + 1);
    }

    public void setTimeRemaing(long lTime) {
        // Takes milliseconds and splits the whole seconds into minutes and leftover seconds,
        // dropping any fraction: 125000 gives 2 minutes and 5 seconds, shown as 2:05 with the
        // minutes suffix, while 45000 has no minute part and shows 45 with the seconds suffix.
        long lMins = (lTime / 1000) / 60;
        long lSec = (lTime / 1000) - (lMins * 60);
        StringBuffer sbTime = new StringBuffer();
        if (lMins > 0){
            sbTime.append(lMins) ;
            sbTime.append(":");
            // Pads single-digit seconds only when a minute part is shown, so 2:05 does not read as
            // 2:5.
            if(lSec < 10){
                sbTime.append("0");
            }
        }
        sbTime.append(lSec);
        if (lMins > 0){
            sbTime.append(" minutes");
            }
        else{
                sbTime.append(" seconds");
        }
        sbTime.append(" remaing");
        timeRemainingLabel.setText(sbTime.toString());
    }

    public void setStatus(String strStatus) {
        statusLabel.setText(strStatus);
    }
}
