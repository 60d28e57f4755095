/*
 * A 75-by-25 toolbar panel with three icon buttons for the map shown by a MapPanel's ImagePanel:
 * open a file, save the current map image as JPEG, and save the map preferences. One SymAction
 * listener sends each click to its handler by checking which button fired it. Opening picks an
 * action by file-name suffix: JPEG files are decoded and shown in a dialog, and .SHP and .TXT
 * files go to the map panel's layer list. The field last holds the chooser directory used by both
 * the open and save dialogs. It starts at the user's home directory, and only the open handler
 * updates it.
 */
package org.drarimex.client.app.mapping;


import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.drarimex.client.app.mapping.exceptions.MapServerException;
import org.drarimex.client.app.mapping.importsupport.ImportJFileChooser;
import org.drarimex.client.component.common.CMISImageIcon;

public class FilePanel extends JPanel {
    MapPanel mapPanel;
    ImagePanel imagePanel;
    JButton OpenButton;
    JButton SaveButton;
    JButton SaveMapPropButton;
    Image jpegImage;
    java.io.File last;

    public FilePanel(MapPanel mapPanel) {
        this.mapPanel = mapPanel;
        this.imagePanel = this.mapPanel.getImagePanel();
        // With a null layout nothing positions the buttons, so the setBounds calls below place
        // them at x 0, 25 and 50, each 25 pixels wide, filling the 75-pixel panel.
        setLayout(null);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setSize(75, 25);
	OpenButton = new JButton(new CMISImageIcon("images/gis/open.gif"));
	OpenButton.setToolTipText("Open");
	OpenButton.setEnabled(true);
	add(OpenButton);
	OpenButton.setBounds(0, 0, 25, 25);
        SaveButton = new JButton(new CMISImageIcon("images/desktop/saveicon.gif"));
	SaveButton.setToolTipText("Save");
	SaveButton.setEnabled(true);
	add(SaveButton);
	SaveButton.setBounds(25, 0, 25, 25);
	// This replaces the "Save" tooltip set a few lines above, so users see "Save Map Image".
	SaveButton.setToolTipText("Save Map Image");
	SaveMapPropButton = new JButton(new CMISImageIcon("images/gis/Properties16.gif"));
	SaveMapPropButton.setToolTipText("Save Map Properties");
	SaveMapPropButton.setEnabled(true);
	add(SaveMapPropButton);
	SaveMapPropButton.setBounds(50, 0, 25, 25);
	SymAction lSymAction = new SymAction();
        OpenButton.addActionListener(lSymAction);
        SaveButton.addActionListener(lSymAction);
        SaveMapPropButton.addActionListener(lSymAction);
	OpenButton.getAccessibleContext().setAccessibleName("button for Open");
	OpenButton.getAccessibleContext().setAccessibleDescription("button for Open");
	SaveButton.getAccessibleContext().setAccessibleName("button for Save");
	SaveButton.getAccessibleContext().setAccessibleDescription("button for Save");
	SaveMapPropButton.getAccessibleContext().setAccessibleName("button for SaveMapProp");
	SaveMapPropButton.getAccessibleContext().setAccessibleDescription("button for SaveMapProp");
        // The open and save choosers start here until an open dialog records another directory.
        last = new java.io.File(System.getProperty("user.home"));
    }

    /**
     * Shows an import chooser and handles the chosen file by its suffix. Suffixes other than the
     * three handled ones are ignored without any message.
     */
    void OpenButton_actionPerformed(ActionEvent event) {
        File file = null;
	ImportJFileChooser fc = new ImportJFileChooser();
	fc.setCurrentDirectory(last);
        int returnVal = fc.showOpenDialog(imagePanel);
        // A cancelled dialog leaves file null, so nothing loads, but the chooser's directory is
        // still saved below.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
           file = fc.getSelectedFile();
	}
	if (file != null) {
	   // The suffix test is case-insensitive because the name is upper-cased first; for example
	   // "map.JpEg" becomes "MAP.JPEG" and matches.
	   if ((file.getName().toUpperCase().endsWith(".JPG")) || (file.getName().toUpperCase().endsWith(".JPEG"))) {
              try {
                 Image image = null;
                 // ImageIO.read returns null when no installed reader can decode the file, which
                 // leads to the "Not able to load" message below.
                 image = ImageIO.read(file);
                 if (image != null) {
		    // Local panel class that paints one image at its natural size in the top-left corner,
		    // inside a one-pixel black border.
		    class ImageView extends JPanel {
			Image image = null;

			public ImageView() {
                           setLayout(new GridLayout(1, 0));
			   setBorder(BorderFactory.createLineBorder(Color.black, 1));
			}

			public void paint(Graphics g) {
			   super.paint(g); //  clears the rectangle 
				if (image != null)
					g.drawImage(image, 0, 0, this);
			}

			public void setImage(Image image) {
				this.image = image;
			}
		   }
		   ImageView imageview = new ImageView();
		   imageview.setImage(image);
		   // Sizing the panel to the image's own width and height makes the dialog large enough to
		   // show the whole picture.
		   imageview.setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
		   //Show it.
		   JOptionPane.showMessageDialog(imagePanel, imageview, new StringBuffer().append("Saved Map View (").append(file.toString()).append(")").toString(), JOptionPane.PLAIN_MESSAGE);
                 } else {
                    JOptionPane.showMessageDialog(imagePanel, "Not able to load image from file", new StringBuffer().append("Saved Map View (").append(file.toString()).append(")").toString(), JOptionPane.INFORMATION_MESSAGE);
                 }
              } catch (Exception e) {
                        // Read failures are only printed to the error stream; the user sees no
                        // dialog.
                        e.printStackTrace();
              }
           } else if (file.getName().toUpperCase().endsWith(".SHP")) {
              loadShapefile(file.getAbsolutePath());
           } else if (file.getName().toUpperCase().endsWith(".TXT")) {
              loadGeneratefile(file);
	   }
	}
	last = fc.getCurrentDirectory();
   }

   /**
    * A null path means the save dialog was cancelled, so nothing is written.
    */
   void SaveButton_actionPerformed(ActionEvent event) {
      String fileToWriteTo = displaySaveDialog();
      if (fileToWriteTo != null) {
         writeOutImageAsJPEG(fileToWriteTo);
      }
   }

   void SaveMapPropButton_actionPerformed(ActionEvent event) {
      try {
         saveMapPreferences();

         JOptionPane.showMessageDialog(null,
                                      "Map preferences have been saved",
                                      "GIS",
                                      JOptionPane.INFORMATION_MESSAGE);
      } catch (MapServerException mse) {
         // Failures are shown with the same information icon as success, and only the exception's
         // message text is displayed.
         JOptionPane.showMessageDialog(null,
		    		      mse.getMessage(),
		    		      "GIS",
		    		      JOptionPane.INFORMATION_MESSAGE);
      }
   }

   /**
    * Returns the absolute path to write to, or null if the user cancels. A name without a JPEG
    * suffix gets ".jpg" appended; for example "harbor" becomes "harbor.jpg", while "Harbor.JPEG"
    * is kept as typed.
    */
   private String displaySaveDialog() {
      JFileChooser fc = new JFileChooser(last);
      ExtensionFileFilter filter = new ExtensionFileFilter();

      filter.addExtension("jpeg");
      filter.addExtension("jpg");
      filter.setDescription("JPEG Image File");
      fc.addChoosableFileFilter(filter);
      fc.setFileFilter(filter);

      int stateChange = fc.showSaveDialog(this);
	
	 if (stateChange == JFileChooser.APPROVE_OPTION) {
	    File file = fc.getSelectedFile();
	    File f = fc.getCurrentDirectory();

	    if (file != null) {
	       String lowerFileName = null;

	       if (file.getName().toLowerCase().endsWith(".jpg") || file.getName().toLowerCase().endsWith(".jpeg"))
		  lowerFileName = file.getName();
	       else
		  lowerFileName = new StringBuffer().append(file.getName()).append(".jpg").toString();

	       // getAbsoluteFile resolves a relative entry first, so the parent is a real directory
	       // path.
	       String fullPath = file.getAbsoluteFile().getParent();

	       // The name is joined to the selected file's own parent path.
	       fullPath = new StringBuffer().append(fullPath).append(File.separator).append(lowerFileName).toString();
	       return fullPath;
	    }
	 }
	 return (String) null;
   }

   /**
    * Returns a fixed label that does not depend on the save filter's own description.
    */
   public String getDescription() {
      return "JPG Image";
   }

   /**
    * Copies the map's current center, scale and image size into a MapPreferences object and asks
    * it to persist them. Any MapServerException goes back to the caller, which shows its message.
    */
   public void saveMapPreferences() throws MapServerException {
      MapPreferences mapPrefs = new MapPreferences();
      Coordinate centerPnt = new Coordinate();

      // Longitude is stored as X and latitude as Y.
      centerPnt.setX(imagePanel.getCenterLongitude());
      centerPnt.setY(imagePanel.getCenterLatitude());
      mapPrefs.setDefaultCenterPoint(centerPnt);

      mapPrefs.setDefaultMapScale(imagePanel.getMapScale());
      mapPrefs.setDefaultMapImageHeight(imagePanel.getMapImageHeight());
      mapPrefs.setDefaultMapImageWidth(imagePanel.getMapImageWidth());
      mapPrefs.saveMapPreferences();
   }

   public void loadShapefile(String filename) {
      mapPanel.getLayerList().loadShapefile(filename);
   }

   /**
    * loaded stays false when the layer list throws, so an exception and a false return both show
    * the same error dialog.
    */
   public void loadGeneratefile(File file) {
      boolean loaded = false;
      try {
	 loaded = mapPanel.getLayerList().loadGeneratefile(file);
      } catch (Exception e) { /* Reported below. */ }
      if (!loaded)
         JOptionPane.showMessageDialog(imagePanel, "Not able to load file", "GIS", JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Returns the decoded image, or null if the file is missing, cannot be read or has no matching
    * reader. These errors are swallowed without a message.
    */
   public Image ReadInJPEGImage(String fileName) {
      BufferedImage    img = null;
      FileInputStream in = null;
		
      try {
	 // Create input stream
      	 in = new FileInputStream(fileName);
	
	 // Read decoded image into a BufferedImage
         img = javax.imageio.ImageIO.read(in);
	
	 // Close the stream
         in.close();
      } catch (FileNotFoundException e) {
      } catch (IOException e) {
      } finally {
         // The stream may already be closed after a successful read; closing a FileInputStream
         // again does nothing harmful.
         if (in != null) {
            try { in.close(); } catch (IOException ce) { }
         }
      }

      // Whatever was decoded before a failure is returned
      return img;
	
   }

   /**
    * Draws the map image into a new buffer of the same size and encodes it as JPEG at the given
    * path, creating or overwriting the file.
    */
   public void writeOutImageAsJPEG(String fileToWriteTo) {
      try { 
	 Image image = imagePanel.getMapImage();
	 int height = image.getHeight(null);
         int width = image.getWidth(null);
	 // TYPE_INT_RGB has no alpha channel, which suits JPEG output. An 800-by-600 map image gives
	 // an 800-by-600 buffer.
	 BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	 // The identity transform draws the image at the origin with no scaling.
	 AffineTransform at = new AffineTransform();

	 Graphics2D g2d = bufferedImage.createGraphics();

         g2d.drawImage(image, at, null);
         g2d.dispose();
      
         OutputStream out = new FileOutputStream(fileToWriteTo);

         try {
            javax.imageio.ImageIO.write(bufferedImage, "jpg", out);
         } finally {
            out.close();
         }
      } catch (IOException e) {
         // I/O failures are printed and also reported to the user in a dialog.
         e.printStackTrace();
         JOptionPane.showMessageDialog(imagePanel, "Not able to save map image", "GIS", JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * Matches the event source against the three buttons by reference; any other source is ignored.
    */
   class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == OpenButton)
               OpenButton_actionPerformed(event);
            else if (object == SaveButton)
               SaveButton_actionPerformed(event);
            else if (object == SaveMapPropButton)
               SaveMapPropButton_actionPerformed(event);
        }
   }

   /**
    * Chooser filter that shows directories and files whose extension is in a case-insensitive set.
    */
   class ExtensionFileFilter extends javax.swing.filechooser.FileFilter {
      private String description;
      /**
       * Keys are lower-case extensions. Each value is the filter itself and only marks the key as
       * present.
       */
      private Hashtable filters = null;

       /**
       * Create a File filter that will filter on any number of file extensions.
       */
      public ExtensionFileFilter() {
	 this.filters = new Hashtable();
	 this.setDescription("undefined");
      }

      /**
      * Add a filetype to this file filter.
      * @param extension the filetype to add
      */
      public void addExtension(String extension) {
	 // Storing the key in lower case lets "JPG" and "jpg" register the same entry.
	 filters.put(extension.toLowerCase(), this);
      }

      /**
      * @return The description of this filter
      */
      public String getDescription() {
	 return this.description;
      }

      /**
      * Set the description of this filter.
      * @param description the description to show
      */
      public void setDescription(String description) {
	 this.description = description;
      }

      /**
      * Check if the file should be displayed or not.
      * @param file the file to consider
      * @return true if the file is allowed to be displayed, false otherwise
      */
      public boolean accept(File file) {
	 if (file != null) {
	    // Directories always pass so the user can still move through folders.
	    if (file.isDirectory())
		    return true;

	    String extension = this.getExtension(file);

	    if (extension != null && filters.get(extension) != null)
		    return true;

	 }
	 return false;
      }

      protected String getExtension(File file) {
	 if (file != null) {
	    String filename = file.getName();
	    int i = filename.lastIndexOf('.');

	    // A dot at index 0 or at the last position gives no extension. "map.Jpg" has its dot at 3
	    // of length 7 and yields "jpg", while ".profile" and "notes." both yield null.
	    if (i > 0 && i < filename.length() - 1)
		    return filename.substring(i + 1).toLowerCase();
	 }
	 return null;
      }

   }
}
