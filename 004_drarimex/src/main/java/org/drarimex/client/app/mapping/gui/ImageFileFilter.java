package org.drarimex.client.app.mapping.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *  A file filter to be used with JFileChooser that will only allow the
 *  selection of files with a file extension that matches the following formats.
 *
 *  .gif
 *  .jpeg / .jpg
 *  .tif / .tiff
 *
 */

public class ImageFileFilter extends FileFilter{


    public ImageFileFilter(){


    }


    /**
     * Returns true if the given file should be selectable
     * and false otherwise.
     */
    public boolean accept(File file){

        //accept those directories that the possibility of containing desired files.
        if(file.isDirectory()){
            // Directories stay visible so the chooser can navigate into them.
            return true;
        }

        // A null extension is rejected.
        String extension = ImageUtility.getFileExtension(file);
        if(extension!=null){

            // Matching uses equals, so the result depends on the letter case getFileExtension
            // returns.
            if(extension.equals("gif") || extension.equals("jpeg") || extension.equals("jpg") || extension.equals("tif") || extension.equals("tiff")){
                return true;
            }

        }


        return false;
    }

    /**
     * Should return a simple description of what formats will be visible.
     */
    public String getDescription(){

        return "Common Image File Formats (gif, jpg, tif)";

    }

}
