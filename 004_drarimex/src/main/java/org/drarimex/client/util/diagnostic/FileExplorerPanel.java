/*
 * A Swing panel that browses a server's file system by sending text commands through a
 * DiagnosticContext and reading the XML or text replies. The left side is a tree of directories
 * that loads one level at a time as nodes expand. The right side is a table of the files in the
 * selected directory, with a popup menu to open, download or delete a file, and buttons to upload
 * a file in chunks or refresh the list. The table model wraps the currentFileList vector, and
 * refreshFileList refills that vector in place. currentPathName records the directory on show,
 * which refresh, delete and upload reuse. initRootTree must run before refreshFileList, because it
 * creates tableModel.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.threadpool.AsyncAction;
import org.drarimex.common.threadpool.ThreadPool;


/**
 * File Explorer Panel for the Diagnostic Client
 * 
 * Browses the server's directory tree.
 */
public class FileExplorerPanel extends JPanel 
{
    /**
     * Source of every server call and icon lookup; it stays null when the no-argument constructor
     * is used alone.
     */
    private DiagnosticContext diagContext = null;
    private ThreadPool workerPool = new ThreadPool(); // runs actions off the GUI thread

    /**
     * FileData rows for the directory on show. The table model reads this vector, so
     * refreshFileList clears and refills it rather than replacing it.
     */
    Vector currentFileList = new Vector();
    /**
     * Server-side path of the directory on show. Refresh, delete and the upload destination all
     * build on it; the full constructor starts it at ".".
     */
    String currentPathName = null;
    /**
     * Created in initRootTree over currentFileList; refreshFileList fires change events on it, so
     * it must exist before any refresh.
     */
    FileExplorerTableModel tableModel;

    /**
     * Prefix for top-level directory names when building server paths; "." means names are sent
     * without a prefix. Double-clicking the tree root can change it.
     */
    String rootPath = "."; 

    boolean treeInitialized = false; // check to see if the root tree is initialized
    /**
     * Root of the current tree model, labelled "DMIS Root"; initRootTree replaces it on every
     * rebuild, and mouse handling compares clicked nodes against it by identity.
     */
    DefaultMutableTreeNode rootNode;
    DefaultTreeModel model;

    /**
     * Path of the last non-root tree node clicked; clicks on the root leave it unchanged.
     */
    String lastElementClicked = null;
    boolean lastClickedIsComplexObject = false;

    private BorderLayout borderLayout1 = new BorderLayout();
    private JSplitPane splitPane = new JSplitPane();
    private JScrollPane scrollPaneTree = new JScrollPane();
    private JTree explorerTree = new JTree();
    private JPanel statusBarPane = new JPanel();
    private JPanel rightPane = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel jPanel4 = new JPanel();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JPanel editorBackPane = new JPanel();
    private BorderLayout borderLayout4 = new BorderLayout();
    private JPanel currentContentsLabelPane = new JPanel();
    private JScrollPane editScrollPane = new JScrollPane();   
    private TitledBorder titledBorder1;
    private TitledBorder titledBorder2;
    private JButton uploadFileButton = new JButton();
    private BorderLayout borderLayout5 = new BorderLayout();
    private JLabel selectDirLabel = new JLabel();
    private JPopupMenu filePopupMenu = new JPopupMenu();
    private JMenuItem deleteFileMenuItem = new JMenuItem();

    JTable fileTable = new JTable();
    Border border1;
    JMenuItem downloadFileMenuItem = new JMenuItem();
    JMenuItem viewFileMenuItem = new JMenuItem();
    JButton refreshButton = new JButton();
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();


    /**
     * Builds and lays out the widgets only; the tree has no model and the table no data until
     * initRootTree runs.
     */
    public FileExplorerPanel()
    {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    } // end default constructor

    /**
     * Builds the widgets, then loads the root listing and shows the root directory's files.
     * treeInitialized is set here, so the focus and shown handlers do not load the tree a second
     * time.
     */
    public FileExplorerPanel(DiagnosticContext dc)
    {
        this(); // invoke standard constructor

        diagContext = dc;

        // init the tree
        initRootTree();
        treeInitialized = true;

        // select the first node
        explorerTree.setSelectionRow(0);
        currentPathName = ".";


        // init the selectDirLabel
        selectDirLabel.setText(new StringBuffer().append("<html>Contents of <b>").append(rootPath).append("</b>:</html>").toString());

        // init the file system table
        refreshFileList(".");

    } // end constructor

    /**
     * Get root information and initialize the path
     */
    protected void initRootTree()
    {
        // init the TreeModel
        rootNode = new DefaultMutableTreeNode("DMIS Root");
        // Each call builds a fresh model, so a rebuild after a root change drops every node that
        // was loaded before.
        model = new DefaultTreeModel(rootNode);

        explorerTree.setModel(model);
        explorerTree.setDoubleBuffered(true);
        Configuration rootInfo = null;


        // The wait cursor is reset in the finally block, so it is restored even when the request
        // throws.
        try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            rootInfo = diagContext.getDiagInfoAsXML("listcontents " + rootPath);
        }
        catch (Exception ex) { ex.printStackTrace(); }
        finally { setCursor(new Cursor(Cursor.DEFAULT_CURSOR));}

        // An empty or failed reply leaves the tree with only its root.
        List dirs = (rootInfo == null) ? new Vector() : rootInfo.getSubConfigurations("directory");
        // Each "directory" entry becomes a child node. A node whose entry says haschildren gets
        // one child with an empty name, which makes the tree draw an expand handle; filloutPath
        // later swaps that child for the real listing.
        for (Iterator itr = dirs.iterator(); itr.hasNext(); ) {
            Configuration dir = (Configuration) itr.next();
            String name = dir.getStringDef("name", "");
            boolean hasChildren = dir.getBooleanDef("haschildren", false);
            DefaultMutableTreeNode dirNode = new DefaultMutableTreeNode(name);
            rootNode.add(dirNode);
            // fake out the node to make it show up as expandable
            if (hasChildren) { dirNode.add(new DefaultMutableTreeNode("")); }
        }

        // The server's order is not relied on; children are sorted by name so the tree lists them
        // alphabetically, ignoring case.
        sortTreeNode(rootNode);

        // Expanding the root shows the first level at once; the root's children are already
        // loaded, so filloutPath finds no placeholder and makes no further request.
        TreePath path = new TreePath(rootNode);
        explorerTree.expandPath(path);

        // init the FileTableModel
        tableModel = new FileExplorerTableModel(currentFileList);
        // The same vector object is shared with the panel, so later refreshes only need to fire a
        // data-changed event.
        fileTable.setModel(tableModel); 
        fileTable.setDoubleBuffered(true);

        // Caps the widths of the second and third columns, which assumes the table model has at
        // least three columns.
        fileTable.getColumnModel().getColumn(1).setMaxWidth(75);
        fileTable.getColumnModel().getColumn(2).setMaxWidth(250);

        // Only the icon is chosen here: row 0, the root, gets the server icon; expanded nodes get
        // the open-folder icon; every other node, leaves included, gets the closed folder.
        explorerTree.setCellRenderer(new DefaultTreeCellRenderer()
        {
            ImageIcon tutorialIcon;

            public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                          boolean selected,
                                                          boolean expanded,
                                                          boolean leaf, int row,
                                                          boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

                if (row == 0) { setIcon(diagContext.getImageIconByName("serverbox.gif")); }
                else if (expanded) { setIcon(diagContext.getImageIconByName("folderopen.gif")); }
                else { setIcon(diagContext.getImageIconByName("folder.gif")); }

                return this;
            }
        });

    } // end initRootTree

    /**
     * Bubble sort of the node's children by name, ignoring case
     */
    protected void sortTreeNode(DefaultMutableTreeNode node)
    {
        int nodeCount;
        boolean shouldRepeatToss;
            
        // Children are reordered in place, so the count stays the same for every pass.
        nodeCount = node.getChildCount();

        // Zero or one child is already in order.
        if (nodeCount < 2) { return; }

        shouldRepeatToss = true;
            
        // Repeats whole passes until one pass makes no swap. For children "b", "A", "c", the first
        // pass swaps "b" and "A" to give "A", "b", "c"; the second pass finds no pair out of order
        // and stops.
        while (shouldRepeatToss) 
            {
                shouldRepeatToss = false;


                for (int i = 0; i < nodeCount - 1; i++) 
                    {
                        DefaultMutableTreeNode a = (DefaultMutableTreeNode)node.getChildAt(i);
                        DefaultMutableTreeNode b = (DefaultMutableTreeNode)node.getChildAt(i + 1);

                        // The user objects must be Strings, or the cast throws; equal names,
                        // ignoring case, are not swapped, so their order is kept.
                        if (((String)a.getUserObject()).compareToIgnoreCase((String)b.getUserObject()) > 0)
                            {
                                node.remove(i + 1);
                                node.insert(b, i);
                                shouldRepeatToss = true;
                            }
                    }
            }
    } // end sortTreeNode

    /**
     * Builds the static layout, wires each listener to its handler method and fills the popup
     * menu; it makes no server calls, so it can run before diagContext is set.
     */
    private void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        border1 = BorderFactory.createEmptyBorder(0,2,0,0);
        this.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    this_mouseClicked(e);
                }
            });

        this.setLayout(borderLayout1);
        explorerTree.addTreeExpansionListener(new javax.swing.event.TreeExpansionListener() {
                public void treeExpanded(TreeExpansionEvent e) {
                    explorerTree_treeExpanded(e);
                }
                public void treeCollapsed(TreeExpansionEvent e) {
                }
            });
        explorerTree.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    explorerTree_mouseClicked(e);
                }
                public void mouseReleased(MouseEvent e) {
                }
            });

        explorerTree.setMaximumSize(new Dimension(300, 64));
        explorerTree.setMinimumSize(new Dimension(250, 200));
        explorerTree.setPreferredSize(new Dimension(250, 72));
        // The tree starts with no model, so it shows nothing until initRootTree installs one.
        explorerTree.setModel(null);
        explorerTree.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    explorerTree_focusGained(e);
                }
            });
        explorerTree.addComponentListener(new java.awt.event.ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    explorerTree_componentShown(e);
                }
            });
        rightPane.setLayout(borderLayout2);
        jPanel4.setLayout(borderLayout3);
        editorBackPane.setLayout(borderLayout4);
        editorBackPane.setBorder(BorderFactory.createEtchedBorder());
        uploadFileButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    uploadFileButton_actionPerformed(e);
                }
            });
        currentContentsLabelPane.setLayout(borderLayout5);
        currentContentsLabelPane.setAlignmentX((float) 0.0);
        selectDirLabel.setBorder(border1);
        selectDirLabel.setText("Select directory to view its contents:");
        this.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    this_focusGained(e);
                }
            });
        scrollPaneTree.setMinimumSize(new Dimension(100, 22));
        scrollPaneTree.setPreferredSize(new Dimension(250, 324));
        scrollPaneTree.setRequestFocusEnabled(true);
        fileTable.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        fileTable.setGridColor(new Color(228, 228, 228));
        fileTable.setRowHeight(14);
        fileTable.setShowHorizontalLines(false);
        fileTable.setShowVerticalLines(false);
        fileTable.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    fileTable_mouseClicked(e);
                }
            });

        downloadFileMenuItem.setText("Download...");
        downloadFileMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    downloadFileMenuItem_actionPerformed(e);
                }
            });

        viewFileMenuItem.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        viewFileMenuItem.setText("Open...");
        viewFileMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    viewFileMenuItem_actionPerformed(e);
                }
            });

        deleteFileMenuItem.setText("Delete...");
        deleteFileMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    deleteFileMenuItem_actionPerformed(e);
                }
            });

        uploadFileButton.setMargin(new Insets(2, 2, 2, 2));
        uploadFileButton.setText("Upload File...");
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    this_componentShown(e);
                }
            });
        refreshButton.setMargin(new Insets(2, 2, 2, 2));
        refreshButton.setMnemonic('0');
        refreshButton.setText("Refresh");
        refreshButton.addActionListener(new ActionListener(this));
        refreshButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refreshButton_actionPerformed(e);
                }
            });
        jPanel1.setLayout(flowLayout1);
        this.add(splitPane, BorderLayout.CENTER);
        splitPane.add(scrollPaneTree, JSplitPane.LEFT);
        splitPane.add(rightPane, JSplitPane.RIGHT);
        rightPane.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(editorBackPane, BorderLayout.CENTER);
        currentContentsLabelPane.add(selectDirLabel, BorderLayout.WEST);
        currentContentsLabelPane.add(jPanel1, BorderLayout.EAST);
        jPanel1.add(refreshButton, null);
        jPanel1.add(uploadFileButton, null);
        editorBackPane.add(editScrollPane, BorderLayout.CENTER);
        editScrollPane.getViewport().add(fileTable, null);
        editorBackPane.add(currentContentsLabelPane,BorderLayout.NORTH);
        scrollPaneTree.getViewport().add(explorerTree, null);
        this.add(statusBarPane, BorderLayout.SOUTH);
        filePopupMenu.add(viewFileMenuItem);
        filePopupMenu.addSeparator();
        filePopupMenu.add(downloadFileMenuItem);
        filePopupMenu.addSeparator();
        filePopupMenu.add(deleteFileMenuItem);
        this.setSize(new Dimension(470, 445));
        // The left tree pane starts 150 pixels wide within the 470-pixel panel.
        splitPane.setDividerLocation(150);
        filePopupMenu.getAccessibleContext().setAccessibleName("");
        filePopupMenu.getAccessibleContext().setAccessibleDescription("");
        deleteFileMenuItem.getAccessibleContext().setAccessibleName("menu option deleteFile ");
        deleteFileMenuItem.getAccessibleContext().setAccessibleDescription("menu option deleteFile ");
        downloadFileMenuItem.getAccessibleContext().setAccessibleName("menu option downloadFile ");
        downloadFileMenuItem.getAccessibleContext().setAccessibleDescription("menu option downloadFile ");
        downloadFileMenuItem.getAccessibleContext().setAccessibleName("menu option downloadFile ");
        downloadFileMenuItem.getAccessibleContext().setAccessibleDescription("menu option downloadFile ");
        viewFileMenuItem.getAccessibleContext().setAccessibleDescription("menu option: view file");
        uploadFileButton.getAccessibleContext().setAccessibleName("button for uploadFile");
        uploadFileButton.getAccessibleContext().setAccessibleDescription("button for uploadFile");
        refreshButton.getAccessibleContext().setAccessibleName("button for refresh");
        refreshButton.getAccessibleContext().setAccessibleDescription("button for refresh");
        fileTable.getAccessibleContext().setAccessibleName("");
        fileTable.getAccessibleContext().setAccessibleDescription("");
        selectDirLabel.getAccessibleContext().setAccessibleName("label for selectDir");
        selectDirLabel.getAccessibleContext().setAccessibleDescription("label for selectDir");
    }

    void this_windowActivated(WindowEvent e)
    {


    }

    // Joins a top-level directory name to rootPath, adding a backslash unless rootPath already
    // ends with a separator.
    private String rootChildPath(String name)
    {
        // With the default root, top-level names are sent as they are, relative to the server's
        // working directory.
        if (rootPath.equals(".")) { return name; }
        // For example, rootPath "C:\data" and name "logs" give "C:\data\logs", while rootPath
        // "C:\data\" gives the same result without doubling the separator.
        String sep = (rootPath.endsWith("\\") || rootPath.endsWith("/")) ? "" : "\\";
        return new StringBuffer().append(rootPath).append(sep).append(name).toString();
    }

    // lazy load the path
    protected void filloutPath(TreePath path)
    {
        // parse a path out of the path
        Object[] nodes = path.getPath();
        String pathString = null; 
        Object lastItem = null;
        // Starts at index 1, because index 0 is the root node, which stands for rootPath itself.
        // For rootPath "C:\data" and nodes root, "logs", "old", the loop builds
        // "C:\data\logs\old".
        for ( int i=1; i < nodes.length; i++ ) {
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)nodes[i];
            if (pathString == null) {
                // After a rootPath other than "." a backslash is inserted unless rootPath already
                // ends with a separator. Deeper levels are joined with backslashes.
                if (rootPath.equals(".")) 
                    { pathString = currentNode.getUserObject().toString(); }
                else
                    { pathString = rootChildPath(currentNode.getUserObject().toString()); }
            }
            else pathString = new StringBuffer().append(pathString).append("\\").append(currentNode.getUserObject().toString()).toString();
        } // end for

        //  load children for the last item in the path
        DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode)nodes[nodes.length-1];
        // A node with no children makes getFirstChild throw, which is caught as nothing to load.
        DefaultMutableTreeNode firstChildNode = null; 
        try {
            firstChildNode = (DefaultMutableTreeNode)lastNode.getFirstChild();
        }
        catch (Exception ex) { return; }

        // An empty-named first child is the placeholder added when the listing said haschildren;
        // any other first child means this level was loaded before, so no request is sent.
        if ((((String)firstChildNode.getUserObject()).length()) == 0) {
            // The placeholder is removed before the request, so a failed or empty reply leaves the
            // node with no children.
            lastNode.removeAllChildren();

            Configuration rootInfo = null;
            try { rootInfo = diagContext.getDiagInfoAsXML("listcontents " + pathString); }
            catch (Exception ex) { }

            // A failed request is swallowed above and leaves rootInfo null, so the node is simply
            // left empty.
            if (rootInfo == null) { return; }
            List dirs = rootInfo.getSubConfigurations("directory");
            for (Iterator itr = dirs.iterator(); itr.hasNext(); ) {
                Configuration dir = (Configuration) itr.next();
                String name = dir.getStringDef("name", "");
                boolean hasChildren = dir.getBooleanDef("haschildren", false);
                DefaultMutableTreeNode dirNode = new DefaultMutableTreeNode(name);
                lastNode.add(dirNode);
                // fake out the node to make it show up as expandable
                if (hasChildren) { dirNode.add(new DefaultMutableTreeNode("")); }
            }

            sortTreeNode(lastNode);

            // Tells the tree the node's subtree changed so the new children are drawn under the
            // expanded node.
            model.reload(lastNode);
        }

    } // end filloutPath (one level a a time)


    /**
     * Each expansion loads that node's children if they have not been loaded yet.
     */
    void explorerTree_treeExpanded(TreeExpansionEvent e)
    {
        filloutPath(e.getPath());
    } // treeExpanded

    void this_mouseClicked(MouseEvent e)
    {
    } // end this_mouseClicked

    void explorerTree_mouseClicked(MouseEvent e)
    {
        // Clicks on empty space, not on a node, are ignored.
        if (explorerTree.getRowForLocation(e.getX(), e.getY()) == -1) { return; }
        TreePath path = explorerTree.getPathForLocation(e.getX(), e.getY());
        String pathString = null;
        Object lastItem = null;
        Object[] nodes = path.getPath();
        DefaultMutableTreeNode topNode;

        // Index 0 is the root node. Clicking the root leaves pathString null, and that becomes
        // rootPath below.
        for ( int i=1; i < nodes.length; i++ ) {
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)nodes[i];
            if (pathString == null) { pathString = rootChildPath(currentNode.getUserObject().toString()); }
            else { pathString = new StringBuffer().append(pathString).append("\\").append(currentNode.getUserObject().toString()).toString(); }
        } // end for

        // see if this is the top node
        topNode = (DefaultMutableTreeNode)nodes[nodes.length-1];
        // Only a double-click on the root prompts for a new root. A confirmed entry rebuilds the
        // whole tree from the new rootPath, while a cancelled dialog returns null and changes
        // nothing.
        if (topNode == rootNode) {
            if (e.getClickCount() == 2) {
                // Same path joining as filloutPath, so the table lists the same directory that the
                // tree loads.
                String newRoot = JOptionPane.showInputDialog(this, "Enter new root path", rootPath);
                if (newRoot != null) {
                    rootPath = newRoot;
                    initRootTree();
                }
            }
        }

        // Clicking the root shows the contents of rootPath itself, which after a root change is
        // the new value.
        if (pathString == null) { pathString = rootPath; }
        else {
            lastElementClicked = pathString; // remember the ID
            lastClickedIsComplexObject = false;
        }
        currentPathName = pathString;

        selectDirLabel.setText(new StringBuffer().append("<html>Contents of <b>").append(pathString).append("</b>:</html>").toString());
        refreshFileList(pathString);
    }

    /**
     * Asks the server for the listing of pathSpec, keeps only its "file" entries and pushes them
     * into the table. The request runs on the calling thread, and the GUI waits for the reply.
     */
    private void refreshFileList(String pathSpec)
    {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Configuration listInfo = null;
        try { listInfo = diagContext.getDiagInfoAsXML("listcontents " + pathSpec);}
        catch (Exception ex) { ex.printStackTrace(); }

        // Cleared before the reply is read, so a failed request leaves an empty table rather than
        // the previous directory's files.
        currentFileList.clear();
        List files = (listInfo == null) ? new Vector() : listInfo.getSubConfigurations("file");
        for (Iterator itr = files.iterator(); itr.hasNext(); ) {
            Configuration fileInfo = (Configuration) itr.next();
            FileData fd = new FileData();

            fd.name = fileInfo.getStringDef("name", "");
            fd.path = fileInfo.getStringDef("path", "");
            // Missing attributes fall back to empty names, zero size or time, and false flags
            // rather than failing.
            fd.size = fileInfo.getIntDef("size", 0);
            fd.lastModified = fileInfo.getLongDef("lastmodified", 0);
            fd.hidden = fileInfo.getBooleanDef("hidden", false);
            fd.hasChildren = fileInfo.getBooleanDef("haschildren", false);
            currentFileList.add(fd);
        } // end for
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // The table model reads the shared vector, so this event is all that is needed to redraw
        // the new rows.
        tableModel.fireTableDataChanged();
        fileTable.invalidate();
    }

    /**
     * Builds the tree the first time the panel gains focus, if no constructor has built it yet.
     */
    void this_focusGained(FocusEvent e)
    {
        if (treeInitialized == false) {
            initRootTree();
            treeInitialized = true;
        }
    } // end this_focusGained


    void fileTable_mouseClicked(MouseEvent e)
    {
        // Any button other than the left one selects the row under the pointer and opens the popup
        // there; a click below the last row opens nothing.
        if (e.getButton() != MouseEvent.BUTTON1) {
            int selRow = fileTable.rowAtPoint(e.getPoint());
            if (selRow < 0) { return; }
            fileTable.setRowSelectionInterval(selRow, selRow);
            filePopupMenu.show(e.getComponent(), e.getX(), e.getY());
            return;
        }
        // A left double-click opens the file, just as the Open menu item does.
        if ((e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 2)) {
            viewFileMenuItem_actionPerformed(null);
        }
    }

    /**
     * True only when the user picks Yes; No or closing the dialog gives false.
     */
    boolean askYesNoQuestion(String title, String msg)
    {
        return(JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION);
    }

    /**
     * Shows the exception text in a dialog and also prints the stack trace for debugging.
     */
    protected void showErrorMsg(Exception ex)
    {
        JOptionPane.showMessageDialog(this, ex.toString(), "Unexpected Error", JOptionPane.ERROR_MESSAGE);
        ex.printStackTrace();
    }

    private byte[] parseFileContent(String fileContentTxt)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        for (int i=1; i < fileContentTxt.length(); i+=2) {
            baos.write(Byte.parseByte(fileContentTxt.substring(i, i+2), 16));
        }

        return baos.toByteArray();
    }


    /**
     * Fetches the selected file's contents from the server and saves them to a local file the user
     * chooses. Nothing happens when no row is selected or the save dialog is cancelled.
     */
    void downloadFileMenuItem_actionPerformed(ActionEvent actionEvent)
    {
        // get the fileData
        int rowNum = fileTable.getSelectedRow();
        if (rowNum < 0) { return; }
        FileData fd = (FileData)currentFileList.get(rowNum);

        // The chooser starts with the server file's name, so the default save name matches the
        // file on the server.
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setSelectedFile(new File(fd.name));

        int returnValue = chooser.showDialog(this, "Save");
        if(returnValue != JFileChooser.APPROVE_OPTION) {
            return;
        }

        try {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // The whole file comes back in a single text reply, so large files are held in memory
            // at once.
            String fileContentTxt = diagContext.getDiagInfoAsText("pullfile " + fd.path);
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // A good reply starts with "?" and the rest is Base64; the MIME decoder ignores line
            // breaks in it. Any other reply is thrown as the error message, so the dialog shows
            // the server's own text.
            if (!fileContentTxt.startsWith("?")) {
                throw new Exception(fileContentTxt);
            }

            // parse the response
            byte[] fileContent = java.util.Base64.getMimeDecoder().decode(fileContentTxt.substring(1));

            String saveName = chooser.getSelectedFile().getPath();
       
            // write the chosen file
            File tmpFile = new File(saveName);
            // Deleting first makes sure a longer existing file does not keep trailing bytes beyond
            // the new content.
            tmpFile.delete();
            RandomAccessFile raFile = new RandomAccessFile(tmpFile, "rw");
            try { raFile.write(fileContent); }
            finally { raFile.close(); }
          
        }
        catch (Exception ex) {
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            showErrorMsg(ex);
        }
    } // end downloadFileMenuItem_actionPerformed

    /**
     * Fetches the selected file just as the download does, writes it to a local temporary folder
     * and opens it with the desktop's default program for that file type.
     */
    void viewFileMenuItem_actionPerformed(ActionEvent actionEvent)
    {
        // get the fileData
        int rowNum = fileTable.getSelectedRow();
        if (rowNum < 0) { return; }
        FileData fd = (FileData)currentFileList.get(rowNum);

        try {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            String fileContentTxt = diagContext.getDiagInfoAsText("pullfile " + fd.path);
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            if (!fileContentTxt.startsWith("?")) {
                throw new Exception(fileContentTxt);
            }

            // parse the response
            byte[] fileContent = java.util.Base64.getMimeDecoder().decode(fileContentTxt.substring(1));

            // A fixed folder on the current drive; mkdirs has no effect if it already exists.
            File tempDir = new File("\\temp\\serverdiag\\");
            // create the temp directory

            tempDir.mkdirs();
            // open a temp file
            File tmpFile = new File(tempDir, fd.name);
            // Both paths are made canonical before comparing them. A name such as "..\x" resolves
            // outside the folder and is refused, and the added separator also rejects sibling
            // folders whose names merely start with the same text.
            String tempDirPath = tempDir.getCanonicalPath();
            if (!tempDirPath.endsWith(File.separator)) { tempDirPath = tempDirPath + File.separator; }
            if (!tmpFile.getCanonicalPath().startsWith(tempDirPath)) {
                throw new Exception("Invalid file name: " + fd.name);
            }
            tmpFile.delete();
            // The copy is removed when the client JVM exits, not when the viewer closes it.
            tmpFile.deleteOnExit();
            RandomAccessFile raFile = new RandomAccessFile(tmpFile, "rw");
            try { raFile.write(fileContent); }
            finally { raFile.close(); }
            // Throws if desktop open is not supported or no program handles the type; that error
            // is shown like the others.
            java.awt.Desktop.getDesktop().open(tmpFile);
        }
        catch (Exception ex) {
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            showErrorMsg(ex);
        }
    }

    /**
     * Asks for confirmation, then sends a delete command for the selected file's server path and
     * reloads the list only on success.
     */
    void deleteFileMenuItem_actionPerformed(ActionEvent actionEvent)
    {
        // get the fileData
        int rowNum = fileTable.getSelectedRow();
        if (rowNum < 0) { return; }
        FileData fd = (FileData)currentFileList.get(rowNum);

        if (!this.askYesNoQuestion("Delete File", "This will remove the file FROM THE SERVER!\nDo you REALLY want to delete \"" + fd.name + "\" from this directory?")) {
            return;
        }

        try {
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            String response = diagContext.getDiagInfoAsText("deletefile " + fd.path);
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // Only a reply of "ok", in any case, counts as success; any other reply text is shown
            // to the user as the error.
            if (!"ok".equalsIgnoreCase(response)) {
                JOptionPane.showMessageDialog(this, response, "Unexpected Error", JOptionPane.ERROR_MESSAGE);
            }
            else refreshFileList(currentPathName);

        }
        catch (Exception ex) { 
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            showErrorMsg(ex);
        }
    }

    /**
     *
     * upload by chunks and display progress
     *
     */
    void uploadFileButton_actionPerformed(ActionEvent actionEvent)
    {
        // The chooser and the progress dialog are created on the event thread. The transfer runs
        // on a pool thread, so the chunk loop does not block the event thread.
        final JFileChooser chooser = new JFileChooser();
        // Runs on the event thread, so the dialog blocks input until the user picks a file or
        // cancels.
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);

        int returnValue = chooser.showDialog(FileExplorerPanel.this, "Upload");
        if(returnValue != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Created here on the event thread; the pool thread below changes it only through
        // invokeLater, apart from reading its cancel flag.
        final FileUploadProgressDialog fupd = new FileUploadProgressDialog(diagContext.getMainFrame(), "", false);

        // The transfer uses a small protocol on the pushfilechunk command: a name ending in "!" is
        // sent first and again on cancel or failure, each "?" carries one Base64 chunk, and a
        // final "." commits the file.
        workerPool.invokeAction(new AsyncAction() { 
            public void onActionInvoked()
            {

                // init txfr
                try{
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    java.util.Base64.Encoder b64Encoder = java.util.Base64.getEncoder();
                    // The file keeps its local name and lands in the directory on show; with
                    // currentPathName "." and "a.log" the target is ".\a.log".
                    String destPath = new StringBuffer().append(currentPathName).append("\\").append(chooser.getSelectedFile().getName()).toString();
                    // start the txfr
                    diagContext.getDiagInfoAsText("pushfilechunk " + destPath + '!');
                    // push chunk by chunk
                    FileInputStream fis = null;
                    try {
                        File srcFile = chooser.getSelectedFile();
                        fis = new FileInputStream(srcFile);
                        int fileLen = (int)srcFile.length();
                        // About a tenth of the file per chunk, at least 1 KB and at most 512 KB. A
                        // 3,000,000-byte file gives 300,000-byte chunks; a 5,000-byte file gives
                        // 500, raised to 1,024; a 10,485,760-byte file gives 1,048,576, cut to
                        // 524,288.
                        int chunkSize = Math.max(Math.min(512 * 1024, Math.round(fileLen / 10)), 1024);
                        SwingUtilities.invokeLater(() -> {
                            fupd.setTitle(new StringBuffer().append("Uploading ").append(srcFile.getName()).toString());
                            fupd.progressLabel.setText(new StringBuffer().append("Transferred 0K of ").append(fileLen / 1024).append("K").toString());
                            fupd.setLocationRelativeTo(FileExplorerPanel.this);
                            fupd.show();
                        });

                        // send loop
                        int bytesSent = 0;

                        // Stops when the stream has no bytes left or the user presses cancel; the
                        // flag is checked once per chunk, so cancelling waits for the chunk in
                        // flight. An empty file never enters the loop.
                        while ((fis.available() > 0) && !fupd.cancelPressed) {
                            // The last array is sized to the bytes still expected. For a
                            // 5,000-byte file with 1,024-byte chunks, the fifth array holds 904
                            // bytes.
                            byte[] fileChunk = new byte[Math.min(chunkSize, fileLen - bytesSent)];
                            int bytesRead = fis.read(fileChunk);
                            bytesSent+= bytesRead;
                            String fileChunkTxt = b64Encoder.encodeToString(fileChunk);
                            // write chunk
                            diagContext.getDiagInfoAsText("pushfilechunk " + destPath + '?' + fileChunkTxt);
                            // update progress
                            final int sentNow = bytesSent;
                            // The long multiplication keeps bytesSent * 100 from overflowing an
                            // int for files above about 21 MB. For example, 2,048 of 5,000 bytes
                            // gives 40%.
                            final int percentComplete=Math.round(bytesSent * 100L / fileLen);
                            SwingUtilities.invokeLater(() -> {
                                fupd.progressLabel.setText(new StringBuffer().append("Transferred ").append(sentNow / 1024).append("K").append(" of ").append(fileLen / 1024).append("K").toString());
                                fupd.progressBar.setValue(percentComplete);
                                fupd.progressBar.setString(new StringBuffer().append(percentComplete).append("%").toString());
                                fupd.repaint();
                            });

                        }

                        // commit txfr
                        SwingUtilities.invokeLater(() -> {
                            fupd.progressLabel.setText("Upload complete");
                            fupd.progressBar.setValue(100);
                            fupd.progressBar.setString("100%");
                        });

                        fis.close();
                        // A cancelled upload sends the same "!" message as a failure rather than
                        // the commit.
                        if (fupd.cancelPressed) {
                            diagContext.getDiagInfoAsText("pushfilechunk " + destPath + '!');
                        }
                        else {
                            diagContext.getDiagInfoAsText("pushfilechunk " + destPath + '.');// commit
                        }
                    }
                    catch (Exception ex2) { 
                        // Any failure while reading or sending sends "!" so the server does not
                        // keep a partial upload. The user is shown the error.
                        SwingUtilities.invokeLater(() -> showErrorMsg(ex2));
                        diagContext.getDiagInfoAsText("pushfilechunk " + destPath + '!');
                    }
                    finally { 
                        if (fis != null) { try { fis.close(); } catch (Exception ex3) { } }
                        SwingUtilities.invokeLater(() -> fupd.hide());
                    }
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    // refresh the file list
                    SwingUtilities.invokeLater(() -> refreshFileList(currentPathName));
                }
                catch (Exception ex) {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    SwingUtilities.invokeLater(() -> showErrorMsg(ex));
                }
            }
        });
    } // end uploadFileButton_actionPerformed

    void this_componentShown(ComponentEvent e)
    {

    }

    /**
     * Builds the tree the first time the tree becomes visible, if no constructor has built it yet.
     */
    void explorerTree_componentShown(ComponentEvent e)
    {
        if (treeInitialized == false) {
            initRootTree();
            treeInitialized = true;
        }
    }

    /**
     * Builds the tree the first time the tree gains focus, if no constructor has built it yet.
     */
    void explorerTree_focusGained(FocusEvent e)
    {
        if (treeInitialized == false) {
            initRootTree();
            treeInitialized = true;
        }
    }

    /**
     * Reloads the directory on show; the tree itself is not reloaded.
     */
    void refreshButton_actionPerformed(ActionEvent e)
    {
        refreshFileList(currentPathName);
    }

    // inlined utility structure
    static class FileData {
        /**
         * One row of the file table, filled from a "file" entry's attributes. path is the server
         * path that pullfile and deletefile use, and name is used for local file names.
         */
        String name, path;
        int size;
        long lastModified;
        boolean hidden, hasChildren;
    }
} // end class FileExplorerPanel
