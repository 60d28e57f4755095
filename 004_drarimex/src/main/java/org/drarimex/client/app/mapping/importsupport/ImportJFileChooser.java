/*
 * Gives a Swing file chooser that starts on the image filter while keeping the usual all-files
 * choice.
 */
package org.drarimex.client.app.mapping.importsupport;

import javax.swing.JFileChooser;

import org.drarimex.client.app.mapping.gui.ImageFileFilter;

/**
 * File chooser for opening saved map images.
 */
public class ImportJFileChooser extends JFileChooser
{
    public ImportJFileChooser()
    {
        super();
        ImageFileFilter filter = new ImageFileFilter();
        addChoosableFileFilter(filter);
        setFileFilter(filter);
    }
}
