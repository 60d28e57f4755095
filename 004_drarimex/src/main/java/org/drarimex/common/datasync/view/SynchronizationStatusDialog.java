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
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    TitledBorder titledBorder1;
    JLabel jLabel3 = new JLabel();
    JProgressBar jProgressBar1 = new JProgressBar();
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;

    public SynchronizationStatusDialog(Frame frame) throws HeadlessException
    {
        super(frame);
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void setProgressStringPainted(boolean b){
        jProgressBar1.setStringPainted(b);
    }

    public void setProgressMinMax(int iMin, int iMax){
        jProgressBar1.setMaximum(iMax);
        jProgressBar1.setMinimum(iMin);
    }

    public boolean isInderterminateProgress(){
        return jProgressBar1.isIndeterminate();
    }

    public void setInderterminateProgress(boolean b){
        jProgressBar1.setIndeterminate(b);
    }


    public static void main(String[] args) throws HeadlessException {
    }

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
        jLabel1.setFont(new Font("Dialog", 1, 15));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel1.setText("Synchronization Progress");
        jLabel1.setBounds(new Rectangle(1, 0, 278, 39));
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel2.setText("");
        jLabel2.setBounds(new Rectangle(3, 38, 275, 15));
        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel3.setBounds(new Rectangle(2, 58, 277, 14));
        jProgressBar1.setBounds(new Rectangle(36, 84, 209, 24));
        jProgressBar1.setValue(0);
        this.getContentPane().add(jPanel1, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jProgressBar1, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jLabel3, null);

        // center the dialog on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width / 2) - (this.getWidth() / 2),
                         (screenSize.height / 2) - ((this.getHeight() / 2)));

    }

    public void updateProgressBar() {
        jProgressBar1.setValue(jProgressBar1.getValue() + 1);
    }

    public void setTimeRemaing(long lTime) {
        long lMins = (lTime / 1000) / 60;
        long lSec = (lTime / 1000) - (lMins * 60);
        StringBuffer sbTime = new StringBuffer();
        if (lMins > 0){
            sbTime.append(lMins) ;
            sbTime.append(":");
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
        jLabel3.setText(sbTime.toString());
    }

    public void setStatus(String strStatus) {
        jLabel2.setText(strStatus);
    }
}
