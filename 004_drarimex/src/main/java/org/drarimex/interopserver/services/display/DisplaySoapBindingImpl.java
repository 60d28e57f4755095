/*
 * Server-side implementation that serves display files from locations derived from the master
 * configuration path. Metadata is read as text from the configuration location. Resource jars are
 * returned as an attachment from a sibling displayJars directory. Both operations first use
 * isWithin to check that the requested name resolves inside the expected directory.
 */
package org.drarimex.interopserver.services.display;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.apache.axis.AxisEngine;
import org.drarimex.common.configuration.ConfigurationManager;

public class DisplaySoapBindingImpl implements Display{
    public DisplaySoapBindingImpl() {
    }
    /**
     * reads the display metadata file for the given name and returns its content
     */
    public String getDisplayMetadata(String filename) throws RemoteException {
        int c;
        String strFileContent = "";
        String configPrefix = ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_MASTER).getFile();
        try
        {
            // The name goes between the config prefix and the fixed suffix with no separator
            // added, so name foo becomes prefix + fooDisplayMeta.xml.
            File metaFile = new File(configPrefix + filename + "DisplayMeta.xml");
            // The allowed directory is the canonical parent of the bare DisplayMeta.xml path; with
            // prefix /c/ the name ../x resolves to /xDisplayMeta.xml, which lies outside /c and is
            // rejected.
            File metaDir = new File(configPrefix + "DisplayMeta.xml").getCanonicalFile().getParentFile();
            if (!isWithin(metaDir, metaFile))
            {
                // A rejection reuses FileNotFoundException, so the caller sees the same not-found
                // RemoteException as for a missing file.
                throw new FileNotFoundException(metaFile.getPath());
            }
            try (FileInputStream fis = new FileInputStream(metaFile))
            {
                 while (( c = fis.read()) != -1)
                 {
                     // Each byte is widened to one char in the range 0 to 255; an empty file
                     // yields an empty string.
                     strFileContent = strFileContent + (char)c ;
                 }
            }
        }
        catch (FileNotFoundException fnfe)
        {
            throw new RemoteException("Display metadata not found: " + filename, fnfe);
        }
        catch(IOException ioe)
        {
            throw new RemoteException("Cannot read display metadata: " + filename, ioe);
        }

        return strFileContent;
    }

    public Object getDisplayResources(String filename) throws RemoteException {
        File f = new File(ConfigurationManager.getConfigPath(ConfigurationManager.CONFIG_MASTER).getFile());
        // The jar sits in displayJars under the config path's parent: for config path /a/b/x the
        // jar is /a/b/displayJars/name.jar.
        String filePath =  f.getParent() + File.separator + "displayJars" +
                          File.separator + filename + ".jar";
        File jarDir = new File(f.getParent() + File.separator + "displayJars");
        try {
            if (!isWithin(jarDir, new File(filePath))) {
                throw new RemoteException("Invalid display resource name: " + filename);
            }
        }
        catch (IOException ioe) {
            throw new RemoteException("Cannot resolve display resource: " + filename, ioe);
        }

        // The file is not opened here, so a missing jar only shows up when the attachment is
        // written.
        DataHandler dhObject = new DataHandler(new FileDataSource(new File(filePath)));
        System.out.println("sending: " + filePath);

        // attachment send type 3 (DIME)
        AxisEngine.getCurrentMessageContext().getResponseMessage().getAttachmentsImpl().setSendType(3);
        return dhObject;
    }

    public void ping() {
        System.out.println("I've been pinged!");
    }

    private static boolean isWithin(File baseDir, File target) throws IOException {
        if (baseDir == null) {
            return false;
        }
        // Canonical paths resolve .. and links; the added trailing separator stops a sibling such
        // as displayJars2 from matching the prefix displayJars.
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }
}
