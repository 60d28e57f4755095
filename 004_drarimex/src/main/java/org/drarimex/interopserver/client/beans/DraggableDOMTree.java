/*
 * Shows a DomToTreeModelAdapter in a single-selection JTree whose selected node can be dragged and
 * which accepts drops through DOMTreeDropTargetListener. A drag starts with a clone of the
 * selected AdapterNode as the transferable. When the drop ends with a successful move, the
 * still-selected node is removed from its parent through the model, so the DOM and the tree both
 * lose it.
 */
package org.drarimex.interopserver.client.beans;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.InvalidDnDOperationException;

import javax.swing.JTree;
import javax.swing.tree.TreeSelectionModel;

public class DraggableDOMTree extends JTree {
  private DragSource dragSource;
  private DragGestureListener dgListener;
  private DragSourceListener dsListener;
  
  public DraggableDOMTree(DomToTreeModelAdapter model) throws Throwable {
     super(model);
     initialize();
  }
  
  /**
   * Returns null when nothing is selected. Otherwise the last path component is cast to
   * AdapterNode.
   */
  private AdapterNode getSelected() {
	  if (this.getSelectionPath()!=null) {
	      return (AdapterNode) this.getSelectionPath().getLastPathComponent();
	  }
	  return null;
  }

  private void handleException(Throwable e) {
     System.out.println("--------- UNCAUGHT EXCEPTION ---------");
     e.printStackTrace(System.out);
  }  

  private void initialize() throws Throwable {

     setCellRenderer(new DOMTreeCellRenderer()); 
     setRootVisible(true);
     setShowsRootHandles(true); 

     putClientProperty("JTree.lineStyle", "Angled");
     getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

     dragSource = DragSource.getDefaultDragSource(); 

     // Drags only when a node is selected. A clone is transferred, so the drop side gets its own
     // AdapterNode. If cloning fails, the original node is sent.
     dgListener = new DragGestureListener() {
        public void dragGestureRecognized(DragGestureEvent dge) { 

           //try to create an XferableObject -- class implements Transferable
           System.out.println("dragGestureRecognized");
           try {  
        	 AdapterNode node= getSelected();
        	 if (node!=null && node instanceof Transferable) {
	             Transferable transferable= (Transferable) node;
	             if (transferable instanceof AdapterNode) {
	            	 try {
	                    transferable= (Transferable) ((AdapterNode) transferable).clone();
	            	 }
	            	 catch (CloneNotSupportedException e) {
	            		 handleException(e); 
	            	 }
	             }
	
	             System.out.println("setting xferrable - "+transferable);		           
	
	             dragSource.startDrag(dge, DragSource.DefaultMoveDrop, transferable, dsListener);
        	 }
          } catch (InvalidDnDOperationException idoe) {
             handleException(idoe); 
          }      
        }
     };
  
     // Assigned after dgListener but before the gesture recognizer is created. It is read only
     // when a gesture fires, by which time it is set.
     dsListener = new DragSourceListener() {

        public void dragExit(DragSourceEvent arg0) {
		}

		public void dragDropEnd(DragSourceDropEvent dsde) { 
           System.out.println("dnd end: actual="+dsde.getDropAction());
           if (!dsde.getDropSuccess())
              return; 
           // The removal uses the current selection, not the transferred clone. This relies on the
           // selection being unchanged between drag start and drop end.
           if ((dsde.getDropAction()&DnDConstants.ACTION_MOVE)!=0) {
              System.out.println("****** deleting "+getSelected());
              DomToTreeModelAdapter model= (DomToTreeModelAdapter) getModel();
              AdapterNode n= getSelected();
              model.removeChild(n.getParent(), n);
           }
        }

        public void dropActionChanged(DragSourceDragEvent dsde) {}
  
        public void dragOver(DragSourceDragEvent dsde) {
        } // dragOver

        public void dragEnter(DragSourceDragEvent dsde) {
           DragSourceContext context = dsde.getDragSourceContext();
           int dropAction = dsde.getDropAction();
           System.out.println("ds: Drag Enter = "+dropAction);

           // Copy is checked before move, so an action that allows both shows the copy cursor.
           if ((dropAction & DnDConstants.ACTION_COPY) != 0) { 
        	 System.out.println("herex");
             context.setCursor(DragSource.DefaultCopyDrop); 
         } else if ((dropAction & DnDConstants.ACTION_MOVE) != 0) { 
        	 System.out.println("herex");
             context.setCursor(DragSource.DefaultMoveDrop); 
           }
           else {
        	   System.out.println("herey");
               context.setCursor(DragSource.DefaultCopyNoDrop); 
           }
        } // dragEnter
     };

     // Component, actions, DragGestureListener
     dragSource.createDefaultDragGestureRecognizer(
            this, DnDConstants.ACTION_COPY_OR_MOVE, dgListener);

     // component, droptargetlistener
     setDropTarget(new DropTarget(this, new DOMTreeDropTargetListener(this)));
  } 

} // class
