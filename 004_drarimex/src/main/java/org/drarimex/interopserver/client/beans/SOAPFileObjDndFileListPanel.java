/*
 * Shows an incident's attachments in a list and lets the user stage changes: add local files, mark
 * server attachments for deletion, and download server attachments through the Tie service.
 * setSOAPFileObjs records the server's descriptors in originalDescriptors. That record decides
 * which icon a row shows, whether remove toggles a delete flag or drops the row, whether download
 * is enabled, and what getSOAPFileObjs reports. getSOAPFileObjs returns only the pending changes:
 * new uploads plus items flagged for deletion.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.drarimex.interopserver.beans.AttachmentDescriptor;
import org.drarimex.interopserver.client.AbstractSoapClient;
import org.drarimex.interopserver.client.IncidentEntryClient;
import org.drarimex.interopserver.services.tie.Tie;

public class SOAPFileObjDndFileListPanel extends DndFileListPanel {
  /**
   * Descriptors last passed to setSOAPFileObjs. Until then it is null, and every listed item
   * counts as a new upload. Membership uses contains, so it follows AttachmentDescriptor's equals.
   */
  Vector originalDescriptors;

  private JButton downloadButton;
  private JButton removeButton;

  public SOAPFileObjDndFileListPanel(final IncidentEntryClient iec) {
    getList().setCellRenderer(new AttachmentListCellRenderer());
    getList().addListSelectionListener(
      new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent lse) {
          // Keeps download's enabled state and the remove/keep label in step with each selection
          // change.
          checkButtons();
        }
      });

    JPanel buttonPanel = new JPanel();
    JButton addButton = new JButton("add");
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        JFileChooser jfc = new JFileChooser();
        int retVal = jfc.showOpenDialog(SOAPFileObjDndFileListPanel.this);

        if (retVal == jfc.APPROVE_OPTION) {
          File file = jfc.getSelectedFile();
          addFile(file);
        }
      }
    });

    getRemoveButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        DefaultListModel model = (DefaultListModel) getList().getModel();

        Object[] items = getList().getSelectedValues();
        for (int i = 0; i < items.length; i++) {
          Object o = items[i];

          if (o instanceof AttachmentDescriptor) {
            AttachmentDescriptor soapFile = (AttachmentDescriptor) o;
            // Server attachments are never removed from the list here. The flag toggles, so a
            // second press undoes the mark and the label changes back.
            if ((originalDescriptors != null) && originalDescriptors.contains(soapFile)) {
              // mark for deletion.
              // clicking it again undoes the mark for deletion
              if (soapFile.isDeleteFlag()) {
                soapFile.setDeleteFlag(false);
              } else {
                soapFile.setDeleteFlag(true);
              }
            } else {
              // not a file from the server, so just remove it...
              model.removeElement(soapFile);
            }
            checkButtons();
          }
        }
        // Repaint so the renderer swaps in the delete icon on flagged rows.
        repaint();
      }
    });
    getDownloadButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        try {
          System.out.println("downloading attachments");

            Tie binding = iec.getTieBinding();

            JFileChooser jfc = new JFileChooser();

            // loop through the selected files to download

            Object[] selectedItems = getList().getSelectedValues();
            Vector toGet = new Vector();
            for (int i = 0; i < selectedItems.length; i++) {
              Object o = selectedItems[i];
              if (o instanceof AttachmentDescriptor) {
                AttachmentDescriptor anda = (AttachmentDescriptor) o;

                // Only server attachments can be downloaded. Newly added local files are skipped
                // without notice.
                if (originalDescriptors != null && originalDescriptors.contains(anda)) {
                  jfc.setSelectedFile(new File(anda.getFileName()));
                  int retVal = jfc.showSaveDialog(SOAPFileObjDndFileListPanel.this);
                  if (retVal == jfc.APPROVE_OPTION) {
                    // The new descriptor carries just the server file name and the chosen local
                    // path, leaving the listed descriptor untouched.
                    AttachmentDescriptor newAnda = new AttachmentDescriptor();
                    newAnda.setFileName(
                      anda.getFileName());
                    newAnda.setLocalAbsoluteFileName(
                      jfc.getSelectedFile().toString());

                    toGet.add(newAnda);
                  }
                }
              }
            }
          // Copied into an array for getAttachments. A cancelled dialog leaves that item out, so
          // the array may be shorter than the selection, or empty.
          AttachmentDescriptor[] result = new AttachmentDescriptor[toGet.size()];
          for (int i = 0; i < toGet.size(); i++) {
            result[i] = (AttachmentDescriptor) toGet.elementAt(i);
          }

          if (binding != null) {
            iec.showStatus(" Now retrieving attachments...");
            String identifier = iec.getCredentialsManager().getUserPass(iec.findFrame(iec)).getCogId();
            // An incident without a vendor unique id has no server copy to fetch from, so the
            // request is skipped.
            if (iec.getIncidentInfo().getVendorUniqueId() == null ||
                iec.getIncidentInfo().getVendorUniqueId().trim().length() <= 0) {
              // do nothing
            } else {
              binding.getAttachments(iec.getIncidentInfo().getVendorUniqueId(),
                                                           iec.getIncidentInfo().getVersion(),
                                                           result, false);
            }
          } else {
            System.out.println("binding is null");
          }

        } catch (Exception e) {
          AbstractSoapClient.showException(e, iec);
        } finally {
          // Runs even after an exception, so the status line is always cleared.
          iec.hideStatus();
        }
      }
    });

    buttonPanel.add(addButton);
    buttonPanel.add(getRemoveButton());
    buttonPanel.add(getDownloadButton());

    add(buttonPanel, BorderLayout.SOUTH);
  }

  /**
   * Both vectors hold the same descriptor objects, so flags set through the list are seen through
   * originalDescriptors too. Calling this again replaces both the list and the server record.
   */
  public void setSOAPFileObjs(AttachmentDescriptor[] soapFileObjs) {
    Vector toBeListed = new Vector();
    originalDescriptors = new Vector();
    for (int i = 0; i < soapFileObjs.length; i++) {
      toBeListed.add(soapFileObjs[i]);
      originalDescriptors.add(soapFileObjs[i]);
    }
    setItems(toBeListed);
  }

  /**
   * Keeps an item if it is flagged for deletion or absent from originalDescriptors, so unchanged
   * server attachments are left out. Example: server items A and B with B flagged, plus a new file
   * C, give [B, C]. Every listed item must be an AttachmentDescriptor for the cast to hold.
   */
  public AttachmentDescriptor[] getSOAPFileObjs() {
    Iterator i = getItems().iterator();
    int index = 0;
    Vector tempElements = new Vector();
    while (i.hasNext()) {
      AttachmentDescriptor anda = (AttachmentDescriptor) i.next();
      if (anda.isDeleteFlag() ||
          (getOriginalDescriptors() == null ||
           !getOriginalDescriptors().contains(anda))) {
        tempElements.add(anda);
      }
    }

    AttachmentDescriptor[] result
      = new AttachmentDescriptor[tempElements.size()];
    Iterator j = tempElements.iterator();

    while (j.hasNext()) {
      result[index] = (AttachmentDescriptor) j.next();
      index++;
    }
    return result;
  }

  /**
   * Builds an upload descriptor from the file's name, path, last-modified time and byte length. An
   * item equal to one already listed is not added twice.
   */
  public void addFile(File file) {
    DefaultListModel listmodel = getListModel();

    AttachmentDescriptor anda = new AttachmentDescriptor();
    anda.setDeleteFlag(false);
    anda.setFileName(file.getName());
    anda.setLocalAbsoluteFileName(file.getPath());

    Calendar c = Calendar.getInstance();
    c.setTime(new Date(file.lastModified()));
    anda.setModifiedDate(c);
    anda.setSize(file.length());

    if (!listmodel.contains(anda)) {
      listmodel.addElement(anda);
    }
  }

  /**
   * Picks the row icon by priority: the delete icon if flagged, else upload for items not from the
   * server, else the plain file icon. The text reads " name (sizeKB date)", where size is bytes
   * divided by 1024 with truncation, so 5000 bytes shows 4KB.
   */
  public class AttachmentListCellRenderer
    extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      if (value instanceof File) {
        File file = (File) value;
        setText(file.getName());
      } else if (value instanceof AttachmentDescriptor) {
        ImageIcon icon = new ImageIcon(
            IncidentEntryClient.class.getResource("images/file.gif"));

        if (originalDescriptors == null ||
            !originalDescriptors.contains(value)) {
          icon = new ImageIcon(IncidentEntryClient.class.getResource(
              "images/upload.gif"));
        }

        if (((AttachmentDescriptor) value).isDeleteFlag()) {
          // show X (marked for deletion)
          icon = new ImageIcon(IncidentEntryClient.class.getResource("images/deleteAttach.gif"));
        }
        if (icon != null) {
          setIcon(icon);
        }
        String prefix = "";
        String fileName = prefix + " " + ((AttachmentDescriptor)value).getFileName();
        String fileModifiedDate = DateFormat.getDateInstance(
            DateFormat.SHORT).format(new Date(((AttachmentDescriptor)value).getModifiedDate().getTimeInMillis()));
        setText(fileName + " (" + ((AttachmentDescriptor)value).getSize() / 1024 +
                "KB " + fileModifiedDate + ")");
      }
      return this;
    }
  }

  /**
   * Each selected descriptor overwrites the previous one's settings, so the last one in the
   * selection decides. Selecting a server item and then a new file disables download. An empty
   * selection leaves both buttons as they were.
   */
  void checkButtons() {
    Object[] selectedItems = getList().getSelectedValues();
    for (int i = 0; i < selectedItems.length; i++) {
      if (selectedItems[i] instanceof AttachmentDescriptor) {
        if (originalDescriptors != null && originalDescriptors.contains(selectedItems[i])) {
          getDownloadButton().setEnabled(true);
        } else {
          getDownloadButton().setEnabled(false);
        }

        if (( (AttachmentDescriptor) selectedItems[i]).isDeleteFlag()) {
          getRemoveButton().setText("keep");
        } else {
          getRemoveButton().setText("remove");
        }
      }
    }
  }

/**
 *
 * @return JButton
 */
private JButton getDownloadButton() {
  // Created once and reused, so the listener added in the constructor stays on the button that is
  // shown.
  if (downloadButton == null) {
    downloadButton = new JButton("download");
  }
  return downloadButton;
}

// access to the original list of incidnet attachment descriptors
// so we know which we can remove

  /**
   *
   * @return Vector
   */
  private Vector getOriginalDescriptors() {
    return originalDescriptors;
}

/**
 *
 * @return JButton
 */
private JButton getRemoveButton() {
  if (removeButton == null) {
    removeButton = new JButton("remove");
  }
  return removeButton;
}
}
