/*
 * Shows an XML DOM as a draggable tree on the left of a split pane and, on the right, an editor
 * for the selected node, starting with an HTML splash page. Documents come in through loadDoc,
 * either from a string (which can also load display metadata for the root element) or from a file
 * picked in the open dialog. Both variants replace the shared doc field and rebuild the tree
 * model, and the tree list view then follows that model and the tree's selection model. Tree
 * selections go to nodeClicked, which picks the right-hand component. The save and export actions
 * write the same doc back out, as indented XML or through an XSLT stylesheet.
 */
package org.drarimex.interopserver.client;

import horst.HTMLPane;
import horst.HTMLWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.drarimex.interopserver.client.beans.AdapterNode;
import org.drarimex.interopserver.client.beans.DOMListCellRenderer;
import org.drarimex.interopserver.client.beans.DomToTreeModelAdapter;
import org.drarimex.interopserver.client.beans.DraggableDOMTree;
import org.drarimex.interopserver.client.beans.NodeEditor;
import org.drarimex.interopserver.client.beans.NodePanel;
import org.drarimex.interopserver.client.beans.ResourceManager;
import org.drarimex.interopserver.client.beans.TreeListView;
import org.drarimex.interopserver.common.MyProps;
import org.drarimex.xmlutil.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DOMBrowser extends AbstractSoapClient implements PropertyChangeListener {

	/**
	 * Shared by every instance and created lazily by getFileFilter; it accepts only names ending
	 * in ".xml", and the match is case-sensitive.
	 */
	private static FileFilter fileFilter = null;

	private JTree domTreeView;

	private JFileChooser exportDOMDialog = null;

	private JFileChooser exportDialog = null;

	private JSplitPane leftRightSplitPane = null;

	private JFileChooser openDOMDialog = null;

	private JFileChooser saveDOMDialog = null;

	private JPanel splashPanel = null;

	private TreeListView treeListView = null;

	private JSplitPane treeSplitPane = null;

	/**
	 * The document of this DOMBrowser instance; loading in this browser replaces what it reads in
	 * nodeClicked and the save and export actions.
	 */
	private Document doc;

	/**
	 * Read by loadDoc(String) to decide whether display metadata is loaded for the document's
	 * root element.
	 */
	boolean usingDisplayService = true;

	/**
	 * Find the DOMBrowser that contains the component you pass in.
	 * 
	 * @param c
	 *            Component , to find the DOMBrowser for
	 */
	public static DOMBrowser findDOMBrowser(Component c) {
		Component parent = c;
		// Walks up the parent chain starting with c itself, so passing a DOMBrowser returns it;
		// returns null when no ancestor is a DOMBrowser.
		while (parent != null) {
			if (parent instanceof DOMBrowser) {
				return (DOMBrowser) parent;
			}
			parent = parent.getParent();
		}
		return null;
	}

	/**
	 * Construct the browser
	 */
	public DOMBrowser() {
		// Builds the tree over this browser's document, which is none until something has been
		// loaded.
		initialize();
	}

	private NodePanel nodePanel;

	private static final int leftWidth = 300;

	private static final int windowHeight = 460;

	private static final int windowWidth = 640;

	/**
	 * 640 - 300 = 340 pixels.
	 */
	private static final int rightWidth = windowWidth - leftWidth;

	/**
	 * initialize new DOMBrowser
	 * 
	 */
	public DOMBrowser(String xml, boolean usingDisplayService) {
		// The flag is set before loadDoc runs because loadDoc reads it to decide whether to load
		// display metadata.
		setUsingDisplayService(usingDisplayService);
		initialize();
		loadDoc(xml);
	}

	/**
	 * main entry point
	 * 
	 * @param args
	 *            java.lang.String[]
	 */
	public static void main(String[] args) {
	}

	/**
	 * This method initializes domTreeView
	 * 
	 * @return javax.swing.JTree
	 */
	public JTree getDOMTreeView() {
		if (domTreeView == null) {
			try {
				// The model wraps the current doc, which is still null when the no-arg constructor
				// is used. If construction throws, the Throwable is only reported and domTreeView
				// stays null, so the next call to this getter tries again.
				domTreeView = new DraggableDOMTree(new DomToTreeModelAdapter(doc));
				domTreeView.setName("DOMTreeView");

			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return domTreeView;
	}

	/**
	 * Lays out the browser and listens for tree selections
	 */

	public void initialize() {
		System.out.println("here1");
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		JScrollPane scrollPane = new JScrollPane(getDOMTreeView());
		scrollPane.setPreferredSize(new Dimension(leftWidth, windowHeight));
		
		System.out.println("here2");
		this.setLayout(new BorderLayout());
		// The string "Center" is the BorderLayout.CENTER constraint.
		this.add("Center", getLeftRightSplitPane());
		getDOMTreeView().addTreeSelectionListener(new TreeSelectionListener() {

			// Only selections whose last path element is an AdapterNode reach nodeClicked; the
			// browser repaints on every event.
			public void valueChanged(TreeSelectionEvent event) {
				TreePath path = event.getPath();
				if (path != null) {
					Object data = path.getLastPathComponent();
					if (data instanceof AdapterNode) {
						AdapterNode node = (AdapterNode) data;
						nodeClicked(node);
					}
				}
				repaint();
			}
		});
		System.out.println("here3");
	}

	/**
	 * Parses the given XML text and shows it in the tree.
	 * 
	 * @param xml
	 *            the XML text
	 */
	public boolean loadDoc(String xml) {

		boolean loaded = false;
		try {
			// The document is replaced only after a successful parse; on a parse error the
			// previous document and tree model stay.
			doc = XMLUtils.stringToDocument(xml);
			loaded = true;

			// Metadata is keyed by the root element's node name: a document whose root is <series>
			// loads the metadata for "series".
			if (isUsingDisplayService()) {
				ResourceManager.loadDisplayMeta(doc.getDocumentElement().getNodeName());
			}

			// Each load builds a new model, so the list view is pointed at that model and at the
			// tree's selection model, keeping its selection in step with the tree.
			getDOMTreeView().setModel(new DomToTreeModelAdapter(doc));
			getTreeListView().setTreeModel(getDOMTreeView().getModel());
			getTreeListView().setTreeSelectionModel(getDOMTreeView().getSelectionModel());
		} catch (org.xml.sax.SAXException sxe) {
			// Error generated during parsing)
			Exception x = sxe;
			// A SAXException that wraps another exception reports the wrapped cause; otherwise it
			// reports itself. Every catch path returns false.
			if (sxe.getException() != null) {
				x = sxe.getException();
			}
			x.printStackTrace();

		} catch (javax.xml.parsers.ParserConfigurationException pce) {
			// Parser with specified options can't be built
			pce.printStackTrace();

		} catch (java.io.IOException ioe) {
			// I/O error
			ioe.printStackTrace();

		}
		return loaded;
	}

	/**
	 * Show an editor for the clicked node: the class named in its "editor"
	 * attribute, a custom panel, the node panel or the tree list view.
	 * 
	 * @param node
	 *            The clicked tree node
	 */
	public void nodeClicked(AdapterNode node) {
		// Precedence: the class named in the node's "editor" attribute, then a custom panel keyed
		// by the document's root element name, then the node panel, then the tree list view.
		boolean handled = false;
		// The DOM returns a null attribute map for non-element nodes such as text, so those nodes
		// skip the "editor" lookup.
		NamedNodeMap attributes = node.domNode.getAttributes();
		if (attributes != null) {
			Node domAttr = attributes.getNamedItem("editor");
			if (domAttr != null) {
				String editorClassName = domAttr.getNodeValue();
				if (editorClassName != null) {
					try {
						// Passing false loads the class without running its static initializers
						// until newInstance; the class must be reachable from DOMBrowser's class
						// loader.
						Class c = Class.forName(editorClassName, false, DOMBrowser.class.getClassLoader());
						// Both checks are needed because the instance is cast to NodeEditor for
						// setNode and to Component for the split pane. When either check fails,
						// the message is printed and the later fallbacks are tried.
						if (NodeEditor.class.isAssignableFrom(c) && Component.class.isAssignableFrom(c)) {
							// newInstance needs an accessible no-argument constructor. Its
							// failures land in the catches below and leave handled false, so the
							// custom panel or the node panel is used instead.
							NodeEditor editor = (NodeEditor) c.newInstance();
							try {
								// A failure in setNode is only printed; the editor is still shown.
								editor.setNode(node);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The divider position is read before the swap and written back after
							// it, so changing the right-hand component does not move the divider.
							int pos = getLeftRightSplitPane().getDividerLocation();
							getLeftRightSplitPane().setRightComponent((Component) editor);
							getLeftRightSplitPane().setDividerLocation(pos);
							handled = true;
						} else {
							System.out.println("Error: the editor specified (" + editorClassName + ") for the '" + node + "' node has to be a Component that implements "
									+ NodeEditor.class.getName());

						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}

		}

		if (!handled) {
			// The custom panel is looked up by the root element name of this browser's document
			// together with the clicked node; null means no custom panel.
			NodeEditor editor = ResourceManager.getCustonPanel(doc.getDocumentElement().getNodeName(), node);
			if (editor != null) {
				int pos = getLeftRightSplitPane().getDividerLocation();
				getLeftRightSplitPane().setRightComponent((Component) editor);
				getLeftRightSplitPane().setDividerLocation(pos);
				handled = true;
			}
		}
		if (!handled) {
			boolean present = false;

			// The node panel is swapped in only when it is not already showing, so clicks between
			// nodes it handles do not replace the component again.
			if (getLeftRightSplitPane().getRightComponent() != getNodePanel()) {
				int pos = getLeftRightSplitPane().getDividerLocation();
				getLeftRightSplitPane().setRightComponent(getNodePanel());
				getLeftRightSplitPane().setDividerLocation(pos);
			}

			// try panel
			boolean showPanel = getNodePanel().setNode(node);

			if (showPanel) {
				getNodePanel().revalidate();
				repaint();
			} else {
				// The list view is pointed at the current models before it is shown, because a
				// load may have replaced the tree model since the view was created.
				getTreeListView().setTreeModel(getDOMTreeView().getModel());
				getTreeListView().setTreeSelectionModel(getDOMTreeView().getSelectionModel());
				int pos = getLeftRightSplitPane().getDividerLocation();
				getLeftRightSplitPane().setRightComponent(getTreeListView());
				getLeftRightSplitPane().setDividerLocation(pos);
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("server.root")) {
		}
	}

	static FileFilter getFileFilter() {
		if (fileFilter == null) {
			fileFilter = new FileFilter() {

				public boolean accept(File f) {
					// Case-sensitive: "data.xml" passes but "data.XML" does not.
					if (f.getName().endsWith(".xml")) {
						return true;
					} else {
						return false;
					}
				}
			};
		}
		return fileFilter;
	}

	/**
	 * This method initializes leftRightSplitPane
	 * 
	 * @return javax.swing.JSplitPane
	 */
	JSplitPane getLeftRightSplitPane() {
		if (leftRightSplitPane == null) {
			try {
				leftRightSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
				leftRightSplitPane.setName("LeftRightSplitPane");
				leftRightSplitPane.setOneTouchExpandable(true);
				leftRightSplitPane.setContinuousLayout(true);
				// This location is only provisional; it is overwritten from the property below.
				leftRightSplitPane.setDividerLocation(50);

				// These inner calls return the field assigned just above, so they do not recurse
				// further.
				getLeftRightSplitPane().add(new JScrollPane(getDOMTreeView()), JSplitPane.LEFT);
				getLeftRightSplitPane().add(getSplashPanel(), JSplitPane.RIGHT);

				// The final divider position comes from the DOMBrowser.lrsplitter property,
				// defaulting to 100. A non-numeric value throws NumberFormatException; the catch
				// reports it, and the pane is still returned with both sides added and the divider
				// at 50.
				leftRightSplitPane.setDividerLocation(new Integer(MyProps.getInstance().getProperty("DOMBrowser.lrsplitter", "100")).intValue());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return leftRightSplitPane;
	}

	/**
	 * This method initializes nodePanel
	 * 
	 * @return NodePanel
	 */
	NodePanel getNodePanel() {
		if (nodePanel == null) {
			// Created once and reused, so every node-panel selection goes through the same
			// instance.
			nodePanel = new NodePanel();
		}
		return nodePanel;
	}

	/**
	 * This method initializes treeListView
	 * 
	 * @return TreeListView
	 */
	TreeListView getTreeListView() {
		if (treeListView == null) {
			try {
				treeListView = new TreeListView();
				treeListView.setName("TreeListView");
				// The list view starts out sharing the tree's model and selection model; loadDoc
				// and nodeClicked point it at them again later.
				treeListView.setCellRenderer(new DOMListCellRenderer());
				treeListView.setTreeModel(getDOMTreeView().getModel());
				treeListView.setTreeSelectionModel(getDOMTreeView().getSelectionModel());
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return treeListView;
	}

	void exportSeriesButton_ActionEvents() {
		// A new filter is installed on every call. Directories are accepted so the user can move
		// through folders.
		getExportDOMDialog().setFileFilter(new javax.swing.filechooser.FileFilter() {

			@Override
			public String getDescription() {
				return "*.html";
			}

			@Override
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				if (f.getName().endsWith(".html")) {
					return true;
				}
				return false;
			}
		});
		int result = getExportDOMDialog().showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = getExportDOMDialog().getSelectedFile();
			String end = "html";
			// The extension check is case-sensitive: "report" becomes "report.html", and
			// "report.HTML" becomes "report.HTML.html".
			if (!file.getName().endsWith(".html")) {
				file = new File(file + "." + end);
			}

			exportDoc(file);
		}
	}

	void newSeriesButton_ActionEvents() {
	}

	void openSeriesButton_ActionEvents() {
		getOpenDOMDialog().setFileFilter(new javax.swing.filechooser.FileFilter() {

			@Override
			public String getDescription() {
				return "*.xml";
			}

			@Override
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				// After the directory check, files are judged by the shared ".xml" filter.
				return getFileFilter().accept(f);
			}
		});
		int result = getOpenDOMDialog().showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = getOpenDOMDialog().getSelectedFile();
			String end = "xml";
			if (!file.getName().endsWith(".xml")) {
				file = new File(file + "." + end);
			}
			// The returned boolean is not checked; if loading fails, the previous document stays
			// shown.
			loadDoc(file);
		}
	}

	void saveSeriesButton_ActionEvents() {
		getSaveDOMDialog().setFileFilter(new javax.swing.filechooser.FileFilter() {

			@Override
			public String getDescription() {
				return "*.xml";
			}

			@Override
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				return getFileFilter().accept(f);
			}

		});
		int result = getSaveDOMDialog().showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = getSaveDOMDialog().getSelectedFile();
			String end = "xml";
			if (!file.getName().endsWith(".xml")) {
				file = new File(file + "." + end);
			}
			// The same extension rule as for opening applies, so "notes" is saved as "notes.xml".
			saveDoc(file);
		}
	}

	private static void makeFrame(DOMBrowser frame) {

		JFrame f = new JFrame("DOM DOM");

		f.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
			}
		});

		f.getContentPane().add("Center", frame);

		f.pack();

		Dimension dims = Toolkit.getDefaultToolkit().getScreenSize();
		int width = windowWidth + 10;
		int height = windowHeight + 10;
		// The frame is centred vertically and its centre sits a third of the way across: on a
		// 1920x1080 screen the frame is 650x470 and is placed at (640 - 325, 540 - 235) = (315,
		// 305).
		f.setLocation(dims.width / 3 - width / 2, dims.height / 2 - height / 2);
		f.setSize(width, height);
		f.setVisible(true);
	}

	/**
	 * This method initializes exportDOMDialog
	 * 
	 * @return javax.swing.JFileChooser
	 */
	private JFileChooser getExportDOMDialog() {
		if (exportDOMDialog == null) {
			try {
				exportDOMDialog = new javax.swing.JFileChooser();
				exportDOMDialog.setName("ExportDOMDialog");
				exportDOMDialog.setBounds(44, 478, 500, 300);

			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return exportDOMDialog;
	}

	/**
	 * This method initializes exportDialog
	 * 
	 * @return javax.swing.JFileChooser
	 */
	private JFileChooser getExportDialog() {
		if (exportDialog == null) {
			try {
				exportDialog = new javax.swing.JFileChooser();
				exportDialog.setName("ExportDialogDialog");
				exportDialog.setBounds(44, 478, 500, 300);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return exportDialog;
	}

	/**
	 * This method initializes openDOMDialog
	 * 
	 * @return javax.swing.JFileChooser
	 */
	private JFileChooser getOpenDOMDialog() {
		if (openDOMDialog == null) {
			try {
				openDOMDialog = new javax.swing.JFileChooser();
				openDOMDialog.setName("OpenDOMDialog");
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return openDOMDialog;
	}

	/**
	 * This method initializes saveDOMDialog
	 * 
	 * @return javax.swing.JFileChooser
	 */
	private JFileChooser getSaveDOMDialog() {
		if (saveDOMDialog == null) {
			try {
				saveDOMDialog = new javax.swing.JFileChooser();
				saveDOMDialog.setName("SaveDOMDialog");
				saveDOMDialog.setBounds(44, 478, 500, 300);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return saveDOMDialog;
	}

	/**
	 * This method initializes splashPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getSplashPanel() {
		if (splashPanel == null) {
			try {
				HTMLWindow htw = new horst.HTMLWindow();
				HTMLPane hp = new HTMLPane();
				

				hp.loadApplets(true);

				try {
					// getResource resolves splash.html relative to this class's package. Load
					// errors are only printed, and the panel is still built around the window.
					hp.openPage((this.getClass().getResource("splash.html")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				htw.setHTMLPane(hp);

				splashPanel = new JPanel();
				splashPanel.setName("SplashPanel");
				splashPanel.setLayout(new BorderLayout());
				splashPanel.add(htw, BorderLayout.CENTER);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return splashPanel;
	}

	/**
	 * Transforms the document with series.xslt into the given file.
	 */

	private void exportDoc(File f) {
		TransformerFactory xformFactory = TransformerFactory.newInstance();
		Object xsltStream = null;
		try {
			// A new factory and transformer are created for each export, and the stylesheet is
			// read from the system id "series.xslt".
			Transformer idTransform = xformFactory.newTransformer(new StreamSource("series.xslt"));
			FileOutputStream os = new FileOutputStream(f);
			try {
				idTransform.transform(new DOMSource(doc), new StreamResult(os));
			} finally {
				// The stream is closed in finally, so it is released even when the transform
				// throws.
				os.close();
			}
		} catch (TransformerConfigurationException e) {
			// Export errors are only printed, whereas saveDoc also shows a dialog.
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints uncaught exceptions to stdout
	 */
	private void handleException(Throwable e) {
		// The trace goes to System.out, not System.err.
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		e.printStackTrace(System.out);
	}

	/**
	 * Parses the given XML file and shows it in the tree.
	 * 
	 * @param fileName
	 *            java.io.File
	 */
	private boolean loadDoc(File fileName) {

		boolean loaded = false;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness keeps prefixes and namespace URIs on the parsed nodes.
		factory.setNamespaceAware(true);

		try {
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// doc is replaced only after a successful parse.
			doc = builder.parse(fileName);
			// normalize merges adjacent text nodes and drops empty ones under the root, so each
			// text run shows up as a single tree node.
			doc.getDocumentElement().normalize();
			loaded = true;

			// Unlike the string variant, this path loads no display metadata.
			getDOMTreeView().setModel(new DomToTreeModelAdapter(doc));
			getTreeListView().setTreeModel(getDOMTreeView().getModel());
			getTreeListView().setTreeSelectionModel(getDOMTreeView().getSelectionModel());
		} catch (org.xml.sax.SAXException sxe) {
			// Error generated during parsing)
			Exception x = sxe;
			if (sxe.getException() != null) {
				x = sxe.getException();
			}
			x.printStackTrace();

		} catch (javax.xml.parsers.ParserConfigurationException pce) {
			// Parser with specified options can't be built
			pce.printStackTrace();

		} catch (java.io.IOException ioe) {
			// I/O error
			ioe.printStackTrace();

		}
		return loaded;
	}

	/**
	 * Writes the document, indented, to the given file.
	 * 
	 * @param fileName
	 *            java.io.File
	 */
	private void saveDoc(File fileName) {

		try {
			// Opening the stream truncates the file before serializing starts; if serializing
			// fails, the file keeps only what was written so far.
			FileOutputStream output = new FileOutputStream(fileName);
			try {

				doc.getDocumentElement().normalize();
				// The Xerces serializer writes with a 4-space indent and "\n" line endings.
				OutputFormat format = new OutputFormat(doc); // create format for

				// serializing
				format.setIndent(4);
				format.setIndenting(true);
				format.setLineSeparator("\n");

				// Only the document element is handed to the serializer.
				new XMLSerializer(output, format).serialize(doc.getDocumentElement());
			} finally {
				output.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including failure to open the file, is printed and also reported to the
			// user with the exception message.
			JOptionPane.showMessageDialog(this, "Could not save " + fileName + ": " + e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);

		}
	}

	public boolean isUsingDisplayService() {
		return usingDisplayService;
	}

	public void setUsingDisplayService(boolean usingDisplayService) {
		this.usingDisplayService = usingDisplayService;
	}
}
