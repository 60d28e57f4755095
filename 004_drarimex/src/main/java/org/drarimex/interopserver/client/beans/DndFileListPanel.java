package org.drarimex.interopserver.client.beans;

import java.awt.BorderLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A drag and drop file listing functionality
 *
 */
public abstract class DndFileListPanel extends JPanel {
    
    /**
     * getList creates the list lazily. The scroll pane and every later getList call share that one
     * instance.
     */
    public DndFileListPanel() {
        setLayout(new BorderLayout());
        add(new JScrollPane(getList()), BorderLayout.CENTER);
    }
    
    /**
     * This installs a fresh DefaultListModel, so existing entries and the selection are dropped. A
     * null Vector throws NullPointerException.
     */
    public void setItems(Vector items) {
        DefaultListModel model = new DefaultListModel();
        for (Object o : items)
            model.addElement(o);
        getList().setModel(model);
    }
    
    /**
     * Returns a copy. Changing it does not change the list.
     */
    public Vector getItems() {
        Vector ret = new Vector();
        for (int i=0; i<getList().getModel().getSize(); i++)
            ret.add(getList().getModel().getElementAt(i));
        return ret;
    }
    
    /**
     * Called once per dropped file, in the order of the transferred list. The subclass decides
     * whether to keep it; the demo in main skips duplicates.
     */
    abstract protected void addFile(File file);
    
    /*
     * The FileSelection is a Transferable which holds
     * a File for transfer to the clipboard
     */
    public class FileSelection extends Vector implements Transferable {
        
        /**
         * These constants index the flavors array. STRING is 1 and PLAIN is 2 to match the array
         * order, so reordering the array means changing them.
         */
        static final int  FILE       = 0;
        static final int  PLAIN      = 2;
        static final int  STRING     = 1;
        DataFlavor[]      flavors    = { DataFlavor.javaFileListFlavor,
            DataFlavor.stringFlavor,
            DataFlavor.getTextPlainUnicodeFlavor()
        };
        
        /**
         * Create a FileSelection
         */
        
        public FileSelection(File aFile) {
            addElement(aFile);
        }
        
        /**
         *  Check if the requested flavor is available.
         */
        public boolean isDataFlavorSupported(DataFlavor requestedFlavor) {
            // The non-short-circuit OR makes all three comparisons run. The result is true if any
            // one matches.
            return false | requestedFlavor.equals(flavors[FILE])
            | requestedFlavor.equals(flavors[STRING])
            | requestedFlavor.equals(flavors[PLAIN]);
        }
        
        /**
         * Return this file list, a Reader over the file path
         * or the file path as a String
         */
        public synchronized Object getTransferData(DataFlavor requestedFlavor)
        throws UnsupportedFlavorException, IOException {
            // Only element 0 is used for the text flavors. PLAIN builds a new StringReader on
            // every call.
            if (requestedFlavor.equals(flavors[FILE]))
                return(this);
            if (requestedFlavor.equals(flavors[PLAIN]))
                return(new StringReader(((File) elementAt(0)).getAbsolutePath()));
            if (requestedFlavor.equals(flavors[STRING]))
                return(((File) elementAt(0)).getAbsolutePath());
            throw new UnsupportedFlavorException(requestedFlavor);
        }
        
        /**
         * return the supported flavors
         */
        public synchronized DataFlavor[] getTransferDataFlavors() {
            return flavors;
        }
    }
    
    /**
     * Acts as both drag source and drop target. The DropTarget field initializer registers this
     * list as its own drop listener.
     */
    public class DroppableList extends JList implements DropTargetListener, DragSourceListener, DragGestureListener {
        
        public DroppableList() {
            setModel(new DefaultListModel());
        }
        
        /**
         * a Drag gesture has been initiated
         */
        public void dragGestureRecognized(DragGestureEvent dge) {
            // getSelectedIndex returns -1 when nothing is selected.
            if(getSelectedIndex()==-1){
                // No selection has been made. It's too early to
                // initiate a drag & drop operation
                return;
            }
            // Get the object that is being selected
            Object hashtable = getSelectedValue();
            if (hashtable == null) {
                System.out.println("Nothing selected - beep");
                getToolkit().beep();
            } else {
                // Selected values must be Hashtables with a String under "path". Any other element
                // type fails with ClassCastException here.
                Hashtable h = (Hashtable) hashtable;
                // make the object a Transferable -- get a File object from it
                FileSelection selection =
                    new FileSelection(new File((String) h.get("path")));
                
                // We pass the object as the transferable object
                dge.startDrag(DragSource.DefaultCopyDrop, selection, this);
            }
        }
        
        /**
         * Drag Gesture over
         */
        public void dragDropEnd(DragSourceDropEvent dsde) {}
        
        /**
         * Drag Enter in this DragSourceContext
         */
        public void dragEnter(DragSourceDragEvent dsde) {}
        
        /**
         * Drag Over in this DragSourceContext
         */
        public void dragOver(DragSourceDragEvent dsde) {}
        
        /**
         * The user has modified the drop gesture
         * ( Ctrl and Alt times )
         */
        public void dropActionChanged(DragSourceDragEvent dsde) {}
        
        /**
         * Drag Exit in this DragSourceContext
         */
        public void dragExit(DragSourceEvent dsde) {}
        
        /**
         * Drag Enter in this DropTargetContext
         */
        public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
            // Every drag is accepted here. Flavor filtering happens only in drop.
            dropTargetDragEvent.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        }
        
        /**
         * Drag Over in this DropTargetContext
         */
        public void dragOver(DropTargetDragEvent dtde) {}
        
        /**
         * The user has modified the drop gesture
         * ( Ctrl and Alt times )
         */
        public void dropActionChanged(DropTargetDragEvent dtde) {}
        
        /**
         * Drag Exit in this DropTargetContext
         */
        public void dragExit(DropTargetEvent dte) {}
        
        /**
         * A drop has occurred in this DropTargetContext
         */
        public synchronized void drop(final DropTargetDropEvent evt){
            // The drop is accepted before getTransferData, because AWT DnD allows the data to be
            // fetched only after acceptDrop.
            try {
                // Get the Transferable Object
                Transferable tr = evt.getTransferable();
                
                // Check if the Java File List Flavor is available
                if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    // accept the drop
                    evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    
                    // ...get the files
                    List files = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
                    
                    // cycle through them
                    Iterator iterator = files.iterator();
                    while (iterator.hasNext()) {
                        // add each file
                        addFile((File) iterator.next());
                    }
                    // This is reported only after addFile has run for every file.
                    evt.getDropTargetContext().dropComplete(true);
                } else {
                    System.err.println("Rejected");
                    evt.rejectDrop();
                }
            } catch (IOException io) {
                io.printStackTrace();
                evt.getDropTargetContext().dropComplete(false);
            } catch (UnsupportedFlavorException ufe) {
                ufe.printStackTrace();
                evt.rejectDrop();
            }
        }
        
        DragSource ds = DragSource.getDefaultDragSource();
        DropTarget dt = new DropTarget(this, this);
    }
    
    protected DroppableList getList() {
        if (list==null) {
            list = new DroppableList();
            // setSelectedIndex(0) does nothing on the still-empty model. The setModel call after
            // it also clears any selection.
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            
            // Select the first item by default
            list.setSelectedIndex(0);
            
            //A DefaultlistModel always exists
            list.setModel(new DefaultListModel());
        }
        return list;
    }
    
    protected DefaultListModel getListModel() {
        // The cast holds because getList and setItems only ever install DefaultListModel
        // instances.
        return (DefaultListModel) getList().getModel();
    }
    
    private DroppableList list;
    
    public static void main(String [] args) {
        JFrame jFrame = new JFrame("ListDemo");
        jFrame.getContentPane().add(new DndFileListPanel() {
            public void addFile(File file) {
                DefaultListModel model = (DefaultListModel)getList().getModel();
                // Duplicates are found with File.equals, which compares paths.
                if (!model.contains(file))
                    model.addElement(file);
            }
        });
        jFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent trevent) {
                // Closing the demo window ends the whole JVM.
                System.exit(0);
            }
        });
        jFrame.pack();
        jFrame.setVisible(true);
    }
}
