/*
 * Shows a ReportSheet in a preview pane inside a desktop internal frame, and wires the shared file
 * menu to print, export and close it. export asks for a format through ReportsExportTypeJDialog
 * and a target file through JFileChooser. It then writes the report with PDF3Generator or a
 * Builder. Failures are logged to the "CMIS" logger and shown as warnings, and the stream is
 * closed in a finally block. print hands the same stored report to a new previewer.
 */
package org.drarimex.client.app.reporting;

import inetsoft.report.PreviewView;
import inetsoft.report.Previewer;
import inetsoft.report.ReportSheet;
import inetsoft.report.io.Builder;
import inetsoft.report.j2d.JPreviewPane;
import inetsoft.report.pdf.PDF3Generator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.client.desktop.FileDesktopMenu;

public class ReportsPreviewIFrame extends DefaultAppIFrame {
  private ReportSheet report=null;
  /**
   * Shared by name with any other code that asks for the "CMIS" logger.
   */
  private Logger log=Logger.getLogger("CMIS");
  
  /// Static members used to specify the type of report to export ///
  
  public static final String PDF="pdf";
  /**
   * The export path checks the dialog's chosen type against these constants.
   */
  public static final String RTF="rtf";

	
  /// Construction Methods ///
  public ReportsPreviewIFrame(CMISDesktopJFrame theCMISDesktopJFrame,String theTitle,ReportSheet report)
  {
    super(theTitle,theCMISDesktopJFrame);
    this.report=report;
    // The pane renders the report for display. The field keeps it for print and export.
    JPreviewPane pp = new JPreviewPane();
    pp.print(report);
    getContentPane().add(pp, BorderLayout.CENTER);
  }

  private void export() {
    String type = new ReportsExportTypeJDialog(cmisDesktopJFrame, 
                                                    "Export Type", null).getType_2();

    // With no type chosen, export ends before any file chooser or stream is opened.
    if(type == null) return;

    FileOutputStream out = null;
    try {
      // Ask the user where to save the exported report
      JFileChooser jfc = new JFileChooser();
      // Only the suggested name, built from the type: "pdf" gives "reporting//report.pdf". The
      // user may pick another file.
      String name = "reporting//report." + type;
      jfc.setSelectedFile(new File(name));
      // Unless the save is approved nothing is written, and out stays null, so finally has nothing
      // to close.
      if(jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
        File file = jfc.getSelectedFile();
        out = new FileOutputStream(file);
        if(type == PDF) {
          new PDF3Generator(out).generate(report);
        }
        else {
          Builder builder = null;
          if(type == RTF) {
            builder = Builder.getBuilder(6, out);
          }
          builder.write(report);
        }
        // Report export should complete
        CMISDesktopMessage.getInstance().showInformation(
                                cmisDesktopJFrame.getMainJDesktopPane(),
                                "Report has been exported",
                                "Export Complete");
      }    
    }
    catch (FileNotFoundException e) {
            // FileOutputStream throws this when the file cannot be opened. As a subclass of
            // IOException it must be caught first, or the IOException handler would shadow it.
            log.log(Level.WARNING,"Error opening output stream onto file for export to " + type + " format: " + e);
            CMISDesktopMessage.getInstance().showWarning(
                                    cmisDesktopJFrame.getMainJDesktopPane(),
                                    "There was an error exporting this report",
                                    "Export Failed");
    }
    catch (IOException e) {
            log.log(Level.WARNING,"Error exporting file to "+type+" format: " + e);
           CMISDesktopMessage.getInstance().showWarning(
                                    cmisDesktopJFrame.getMainJDesktopPane(),
                                   "There was an error exporting this report",
                                   "Export Failed");
    }
    finally {
      // Runs whether generation succeeded or failed. A failure to close is only logged and raises
      // no dialog.
      try {
        if(out != null) out.close();
      }
      catch(IOException e) {
        log.log(Level.WARNING,"Error closing output stream during export: " + e);
      }
    }
  }

  private void print() { 
    // Does nothing while no report is set. Otherwise it loads the report into a fresh previewer
    // and runs its print action.
    if(report != null) {
      PreviewView view = Previewer.createPreviewer();
      view.print(report);
      view.printAction();
    }
  }

  // Configure Menu Items
  //  
  public void configureFileDesktopMenu(FileDesktopMenu theFileDesktopMenu)
  {
    // Print
    theFileDesktopMenu.setMenuItemVisible(10, true); 
    // Each menu entry gets the same three steps: it is made visible, given a listener, and placed
    // on the toolbar. The ids match those used by FileDesktopMenu.
    theFileDesktopMenu.setMenuItemActionListener(10,new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        print();
      }
    });
    theFileDesktopMenu.setAvailableOnToolBar(10, true);
   
    // Export
    theFileDesktopMenu.setMenuItemVisible(6, true); 
    theFileDesktopMenu.setMenuItemActionListener(6,new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        export();
      }
    });
    theFileDesktopMenu.setAvailableOnToolBar(6, true);
   
    // Close
    theFileDesktopMenu.setMenuItemVisible(3, true); 
    theFileDesktopMenu.setMenuItemActionListener(3,new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Inherited close handling from the frame hierarchy.
        doDefaultCloseAction();
      }
    });
    theFileDesktopMenu.setAvailableOnToolBar(3, true);
  }
}
