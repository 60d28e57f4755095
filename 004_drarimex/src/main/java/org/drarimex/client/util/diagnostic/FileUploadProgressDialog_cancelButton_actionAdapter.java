/*
 * Forwards each Cancel click from the upload progress dialog to its cancelButton_actionPerformed,
 * which records the cancel request.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.event.ActionEvent;

class FileUploadProgressDialog_cancelButton_actionAdapter implements java.awt.event.ActionListener {

    FileUploadProgressDialog adaptee;

    FileUploadProgressDialog_cancelButton_actionAdapter(FileUploadProgressDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}
