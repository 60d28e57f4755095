/*
 * Builds a problem report as an RTF document and saves it to a file. A dialog collects the
 * description, the steps to recreate and three option flags; generate then fills a fixed RTF
 * template by replacing placeholder words with a timestamp, escaped user text, an optional PNG
 * screenshot, optional client and server diagnostic dumps, and a server health check. The server
 * name and port come from a constructor, from configuration or from the command line, and go to
 * the server diagnostic calls. main reads the arguments, names the file from the current time,
 * shows the dialog and saves only when OK is pressed.
 */
package org.drarimex.client.desktop;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.drarimex.common.FieldFormatter;
import org.drarimex.common.Utilities;
import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.transport.common.ServerStatus;

/**
 * Fields are public and are read and written directly by main and enterData, so values set there
 * feed straight into generate.
 */
public class ProblemReport
{
    public String serverName;
    public int port;
    /**
     * Must be set before generateAndSave, which opens this path; enterData also shows it in the
     * dialog's file field.
     */
    public String destinationFilename;
    // data values entered from data entry dialog
    public String problemDescription = "";
    public String stepsToRecreate = "";
    /**
     * These three flags start true and change only when enterData returns with OK pressed.
     */
    public boolean generateScreenshot = true;
    public boolean includeClientDiags = true;
    public boolean includeServerDiags = true;
    /**
     * Filled as a side effect of generate when a screenshot is taken; otherwise it keeps its
     * earlier value.
     */
    public BufferedImage screenshotImage = null;
    /**
     * The same separator builds the template lines and is searched for in diagnostic output, so
     * only breaks that match it become RTF line breaks.
     */
    private String newLine = FieldFormatter.newLine;

    /**
     * Uses the given values as they are and reads no configuration.
     */
    public ProblemReport( String server, int portnum )
    {
        serverName = server;
        port = portnum;
    }

    /**
     * Reads server settings from CMISServicesProxyConfig.xml. If the host key is missing, the host
     * is an empty string. The port is server/msgport, 3101 when missing. If configuration fails
     * entirely, the host is localhost and the port 3101.
     */
    public ProblemReport()
    {
        // init using config file settings
        try
        {
            Configuration config = ConfigurationManager.getConfiguration("CMISServicesProxyConfig.xml");
            serverName = config.getStringDef("server/host", "");
            port = config.getIntDef("server/msgport", 3101);
        } catch (ConfigurationException e)
        {
            // Reached only when getConfiguration or a read throws ConfigurationException; a
            // missing key alone takes the defaults above instead.
            serverName = "localhost";
            port = 3101;
        }
    }

    /**
     * Shows the dialog and waits until it closes; on OK copies the text areas and check boxes into
     * the fields, on cancel leaves them untouched. Returns whether OK was pressed.
     */
    public boolean enterData()
    {
        ProblemReportDialog prd = new ProblemReportDialog();
        prd.getAccessibleContext().setAccessibleDescription("");
        prd.destinationFileTextField.setText(destinationFilename);
        prd.setVisible(true);
        if (prd.okPressed)
        {
            problemDescription = prd.problemDescriptionTextArea.getText();
            stepsToRecreate = prd.stepToRecreateTextArea.getText();
            // getSelectedObjects returns null for an unselected check box, so a non-null result
            // means it is ticked.
            generateScreenshot = prd.genScreenShotCheckBox.getSelectedObjects() != null;
            includeClientDiags = prd.clientDiagCheckBox.getSelectedObjects() != null;
            includeServerDiags = prd.serverDiagCheckBox.getSelectedObjects() != null;
        }
        return prd.okPressed;
    }

    /**
     * Builds the whole report in memory and returns its bytes. A failed screenshot or health check
     * is written into the report as an error, but a failure of either diagnostic dump propagates
     * to the caller.
     */
    public byte[] generate() throws Exception
    {
        String problemReportTemplate = "";
        Utilities utility = new Utilities();

        // The template is plain RTF; the lowercase words report-stats, problem-desc,
        // problem-recreate, screen-image, client-dump, server-dump and server-health are
        // placeholders that the steps below replace one by one.
        problemReportTemplate += "{\\rtf1\\ansi\\ansicpg1252\\uc1\\deff0\\stshfdbch0\\stshfloch0\\stshfhich0\\stshfbi0\\deflang1033\\deflangfe1033{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2{\\*\\panose 02020603050405020304}Times New Roman;}{\\f1\\fswiss\\fcharset0\\fprq2{\\*\\panose 020b0604020202020204}Arial;}" + newLine;
        problemReportTemplate += "{\\f2\\fmodern\\fcharset0\\fprq1{\\*\\panose 02070309020205020404}Courier New;}{\\f36\\froman\\fcharset238\\fprq2 Times New Roman CE;}{\\f37\\froman\\fcharset204\\fprq2 Times New Roman Cyr;}{\\f39\\froman\\fcharset161\\fprq2 Times New Roman Greek;}" + newLine;
        problemReportTemplate += "{\\f40\\froman\\fcharset162\\fprq2 Times New Roman Tur;}{\\f41\\froman\\fcharset177\\fprq2 Times New Roman (Hebrew);}{\\f42\\froman\\fcharset178\\fprq2 Times New Roman (Arabic);}{\\f43\\froman\\fcharset186\\fprq2 Times New Roman Baltic;}" + newLine;
        problemReportTemplate += "{\\f44\\froman\\fcharset163\\fprq2 Times New Roman (Vietnamese);}{\\f46\\fswiss\\fcharset238\\fprq2 Arial CE;}{\\f47\\fswiss\\fcharset204\\fprq2 Arial Cyr;}{\\f49\\fswiss\\fcharset161\\fprq2 Arial Greek;}{\\f50\\fswiss\\fcharset162\\fprq2 Arial Tur;}" + newLine;
        problemReportTemplate += "{\\f51\\fswiss\\fcharset177\\fprq2 Arial (Hebrew);}{\\f52\\fswiss\\fcharset178\\fprq2 Arial (Arabic);}{\\f53\\fswiss\\fcharset186\\fprq2 Arial Baltic;}{\\f54\\fswiss\\fcharset163\\fprq2 Arial (Vietnamese);}{\\f56\\fmodern\\fcharset238\\fprq1 Courier New CE;}" + newLine;
        problemReportTemplate += "{\\f57\\fmodern\\fcharset204\\fprq1 Courier New Cyr;}{\\f59\\fmodern\\fcharset161\\fprq1 Courier New Greek;}{\\f60\\fmodern\\fcharset162\\fprq1 Courier New Tur;}{\\f61\\fmodern\\fcharset177\\fprq1 Courier New (Hebrew);}" + newLine;
        problemReportTemplate += "{\\f62\\fmodern\\fcharset178\\fprq1 Courier New (Arabic);}{\\f63\\fmodern\\fcharset186\\fprq1 Courier New Baltic;}{\\f64\\fmodern\\fcharset163\\fprq1 Courier New (Vietnamese);}}{\\colortbl;\\red0\\green0\\blue0;\\red0\\green0\\blue255;\\red0\\green255\\blue255;" + newLine;
        problemReportTemplate += "\\red0\\green255\\blue0;\\red255\\green0\\blue255;\\red255\\green0\\blue0;\\red255\\green255\\blue0;\\red255\\green255\\blue255;\\red0\\green0\\blue128;\\red0\\green128\\blue128;\\red0\\green128\\blue0;\\red128\\green0\\blue128;\\red128\\green0\\blue0;\\red128\\green128\\blue0;" + newLine;
        problemReportTemplate += "\\red128\\green128\\blue128;\\red192\\green192\\blue192;}{\\stylesheet{\\ql \\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 \\fs24\\lang1033\\langfe1033\\cgrid\\langnp1033\\langfenp1033 \\snext0 Normal;}{\\*\\cs10 \\additive \\ssemihidden" + newLine;
        problemReportTemplate += "Default Paragraph Font;}{\\*\\ts11\\tsrowd\\trftsWidthB3\\trpaddl108\\trpaddr108\\trpaddfl3\\trpaddft3\\trpaddfb3\\trpaddfr3\\trcbpat1\\trcfpat1\\tscellwidthfts0\\tsvertalt\\tsbrdrt\\tsbrdrl\\tsbrdrb\\tsbrdrr\\tsbrdrdgl\\tsbrdrdgr\\tsbrdrh\\tsbrdrv" + newLine;
        problemReportTemplate += "\\ql \\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 \\fs20\\lang1024\\langfe1024\\cgrid\\langnp1024\\langfenp1024 \\snext11 \\ssemihidden Normal Table;}}{\\*\\rsidtbl \\rsid1404123\\rsid2256799\\rsid3103008\\rsid3178016\\rsid4934471\\rsid6499899" + newLine;
        problemReportTemplate += "\\rsid6709205\\rsid10570641\\rsid15289123\\rsid15732818}{\\*\\generator Microsoft Word 10.0.4524;}{\\info{\\author Jordan Sample}{\\operator Jordan Sample}{\\creatim\\yr2004\\mo1\\dy8\\hr11\\min35}{\\revtim\\yr2004\\mo1\\dy8\\hr11\\min42}{\\version7}{\\edmins2}{\\nofpages1}" + newLine;
        problemReportTemplate += "{\\nofwords27}{\\nofchars160}{\\*\\company Acme Research}{\\nofcharsws186}{\\vern16475}}\\paperw15840\\paperh12240\\margl720\\margr720\\margt720\\margb720 \\widowctrl\\ftnbj\\aenddoc\\noxlattoyen\\expshrtn\\noultrlspc\\dntblnsbdb\\nospaceforul\\hyphcaps0\\horzdoc\\dghspace120" + newLine;
        problemReportTemplate += "\\dgvspace120\\dghorigin1701\\dgvorigin1984\\dghshow0\\dgvshow3\\jcompress\\viewkind4\\viewscale100\\nolnhtadjtbl\\rsidroot2256799 \\fet0\\sectd \\lndscpsxn\\linex0\\sectdefaultcl\\sectrsid6709205\\sftnbj {\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang {\\pntxta .}}" + newLine;
        problemReportTemplate += "{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang {\\pntxta .}}{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang {\\pntxta .}}{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang {\\pntxta )}}{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang {\\pntxtb (}{\\pntxta )}}" + newLine;
        problemReportTemplate += "{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang {\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang {\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl8\\pnlcltr\\pnstart1\\pnindent720\\pnhang {\\pntxtb (}{\\pntxta )}}{\\*\\pnseclvl9" + newLine;
        problemReportTemplate += "\\pnlcrm\\pnstart1\\pnindent720\\pnhang {\\pntxtb (}{\\pntxta )}}\\pard\\plain \\ql \\li0\\ri0\\nowidctlpar\\faauto\\rin0\\lin0\\itap0 \\fs24\\lang1033\\langfe1033\\cgrid\\langnp1033\\langfenp1033 {\\f1\\fs20\\insrsid4934471 report-stats" + newLine;
        problemReportTemplate += "\\par" + newLine;
        problemReportTemplate += "\\par }{\\b\\f1\\fs20\\ul\\insrsid4934471 Problem description:}{\\f1\\fs20\\insrsid4934471" + newLine;
        problemReportTemplate += "\\par problem-desc" + newLine;
        problemReportTemplate += "\\par" + newLine;
        problemReportTemplate += "\\par }{\\b\\f1\\fs20\\ul\\insrsid4934471 Steps to recreate the problem:}{\\f1\\fs20\\insrsid4934471" + newLine;
        problemReportTemplate += "\\par problem-recreate" + newLine;
        problemReportTemplate += "\\par" + newLine;
        problemReportTemplate += "\\par }{\\b\\f1\\fs20\\ul\\insrsid4934471 Screen image:}{\\f1\\fs20\\insrsid4934471" + newLine;
        problemReportTemplate += "\\par screen-image" + newLine;
        problemReportTemplate += "\\par }{\\f1\\fs20\\insrsid15289123" + newLine;
        problemReportTemplate += "\\par }{\\b\\f1\\fs20\\ul\\insrsid4934471 Client Dump:}{\\f1\\fs20\\insrsid4934471" + newLine;
        // The client dump is set in the font table's f2 entry at fs16, which in RTF half-points is
        // 8 points, so long diagnostic lines stay compact.
        problemReportTemplate += "\\par }{\\f2\\fs16\\cf13\\insrsid4934471\\charrsid1404123 client-dump" + newLine;
        problemReportTemplate += "\\par }{\\f1\\fs20\\insrsid4934471" + newLine;
        problemReportTemplate += "\\par }{\\b\\f1\\fs20\\ul\\insrsid4934471 Server Dump:}{\\f1\\fs20\\insrsid4934471" + newLine;
        problemReportTemplate += "\\par }{\\f2\\fs16\\cf9\\insrsid4934471\\charrsid1404123 server-dump" + newLine;
        problemReportTemplate += "\\par }{\\f1\\fs20\\insrsid4934471" + newLine;
        problemReportTemplate += "\\par }{\\b\\f1\\fs20\\ul\\insrsid4934471 Server Health Check:}{\\f1\\fs20\\insrsid4934471" + newLine;
        problemReportTemplate += "\\par server-health" + newLine;
        problemReportTemplate += "\\par" + newLine;
        problemReportTemplate += "\\par" + newLine;
        problemReportTemplate += "\\par }}" + newLine;

        // Substitution works on a copy, so the template string is never changed.
        String problemReport = problemReportTemplate;

        // expand all tags
        problemReport = utility.replaceSubText(problemReport, "report-stats", "Problem report generated " + new Date());

        // write image
        try
        {
            if (generateScreenshot)
            {
                // The capture happens while the report is built, after the dialog has closed.
                screenshotImage = getScreenShot();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // ImageIO writes the image as PNG into memory; the RTF pngblip picture below
                // expects exactly that format.
                javax.imageio.ImageIO.write(screenshotImage, "png", baos);

                byte[] rawImage = baos.toByteArray();
                // Width and height are the pixel sizes of the capture, picbpp is the colour
                // model's bits per pixel, and picscalex and picscaley shrink the shown picture to
                // 75 percent.
                String imageBlock = "{\\pict\\pngblip\\picw" + screenshotImage.getWidth() + "\\pich" + screenshotImage.getHeight() + "\\picbpp" + screenshotImage.getColorModel().getPixelSize() + "\\picscaley75" + "\\picscalex75" + newLine;

                String rawImageString = utility.toHexFormat(rawImage);
                StringBuffer imageBuffer = new StringBuffer();
                int l = rawImageString.length();
                // The hex text is split into lines of 64 characters; for a 150-character string
                // the loop takes 0 to 64, then 64 to 128, then 128 to 150, with a separator before
                // each line but the first.
                int lineLength = 64;
                for (int i = 0; i < l; i += lineLength)
                {
                    if (i > 0)
                        imageBuffer.append(newLine);
                    imageBuffer.append(rawImageString.substring(i, Math.min(i + lineLength, l)));
                }

                imageBlock += imageBuffer.toString();
                imageBlock += "}";
                problemReport = utility.replaceSubText(problemReport, "screen-image", imageBlock);
            }
            else
                problemReport = utility.replaceSubText(problemReport, "screen-image", "n/a");
        } catch (Exception e)
        {
            // Any failure in capture, encoding or hex conversion leaves its message in the
            // screen-image slot so the rest of the report is still produced.
            problemReport = utility.replaceSubText(problemReport, "screen-image", "Error: " + e.getMessage());
        }

        // write problem description
        if (problemDescription.trim().length() > 0)
            problemReport = utility.replaceSubText(problemReport, "problem-desc", escapeRtf(problemDescription));
        else
            problemReport = utility.replaceSubText(problemReport, "problem-desc", "n/a");

        // write steps to recreate
        if (stepsToRecreate.trim().length() > 0)
            problemReport = utility.replaceSubText(problemReport, "problem-recreate", escapeRtf(stepsToRecreate));
        else
            problemReport = utility.replaceSubText(problemReport, "problem-recreate", "n/a");

        // get and write client dump
        if (includeClientDiags)
        {
            // The client suite runs against the local loopback address on a fixed port, not
            // against the configured server.
            String clientDiagSuite = ServerStatus.execLocalServerDiagSuite("127.0.0.1", 4444, true);
            // Turns each separator in the dump into an RTF line break so the multi-line output
            // keeps its layout inside one paragraph.
            clientDiagSuite = utility.replaceSubText(clientDiagSuite, newLine, "\\line ");
            problemReport = utility.replaceSubText(problemReport, "client-dump", clientDiagSuite);
        }
        else
        problemReport = utility.replaceSubText(problemReport, "client-dump", "n/a");

        // write server dump
        if (includeServerDiags)
        {
            // Uses the server name and port held by this object; an exception here is not caught
            // and aborts generate.
            String svrDiagSuite = ServerStatus.execRemoteServerDiagSuite(serverName, port, true);
            svrDiagSuite = utility.replaceSubText(svrDiagSuite, newLine, "\\line ");

            problemReport = utility.replaceSubText(problemReport, "server-dump", svrDiagSuite);
        }
        else
        problemReport = utility.replaceSubText(problemReport, "server-dump", "n/a");

        // write server health
        try
        {
            // The health check runs every time, whatever the diagnostic flags say.
            String svrDiag = ServerStatus.execServerDiag(serverName, port, "healthcheck");
            svrDiag = utility.replaceSubText(svrDiag, newLine, "\\line ");
            problemReport = utility.replaceSubText(problemReport, "server-health", svrDiag);
        }
        catch (Exception e)
        {
            problemReport = utility.replaceSubText(problemReport, "server-health", e.getMessage());
        }

        // return report as byte array for saving to file
        return problemReport.getBytes();
    }

    /**
     * Deletes any existing file at destinationFilename first, then generates the report before
     * opening the file, so if generate throws, no new file is created.
     */
    public void generateAndSave() throws Exception
    {
        File prFile = new File(destinationFilename);
        // check for existence and delete if so
        if (prFile.exists())
            prFile.delete();
        byte[] bytesToWrite = generate();
        FileOutputStream fos = new FileOutputStream(prFile);
        try
        {
            DataOutputStream dos = new DataOutputStream(fos);
            // Writes all bytes in one call; the finally block closes the underlying stream even
            // when the write fails.
            dos.write(bytesToWrite);
            fos.flush();
        }
        finally
        {
            fos.close();
        }
    }

    // Escapes RTF special characters in user-entered text and turns line breaks into \line.
    private String escapeRtf(String text)
    {
        // Backslashes are doubled first so the backslashes added for braces are not doubled again;
        // for example "a{b}" becomes "a\{b\}".
        String escaped = text.replace("\\", "\\\\").replace("{", "\\{").replace("}", "\\}");
        // Windows and old Mac line ends are first made into single newlines, so "x\r\ny" yields
        // one RTF line break, not two.
        escaped = escaped.replace("\r\n", "\n").replace("\r", "\n");
        return escaped.replace("\n", "\\line ");
    }

    // used only internally
    private BufferedImage getScreenShot() throws Exception
    {
        // Captures the full default screen size starting at the origin; where Robot cannot be
        // created its exception reaches generate, which records it in the screen-image slot.
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        Rectangle screenRect = new Rectangle(screenSize);
        return new Robot().createScreenCapture(screenRect);
    }

    public static void main(String[] args)
    {
        ProblemReport pr = new ProblemReport();
        // read command line parameters
        try
        {
            // Each flag takes the next argument as its value; the value itself is also visited but
            // matches no flag. A flag given last reads past the array, and a non-numeric port
            // fails parsing; both are RuntimeExceptions that print usage and exit with 8.
            for (int i = 0; i < args.length; i++)
            {
                if (args[i].equalsIgnoreCase("-server"))
                    pr.serverName = args[i + 1];
                if (args[i].equalsIgnoreCase("-port"))
                    pr.port = Integer.parseInt(args[i + 1]);
                if (args[i].equalsIgnoreCase("-description"))
                    pr.problemDescription = args[i + 1];
            }
        } catch (RuntimeException e)
        {
            System.out.println("Invalid parameter given");
            System.out.println("Usage: [-server svrname] [-port portnumber] [-description problemtext]");
            System.exit(8);
        }

        // Show dialog to edit problem description, steps to recreate, show
        // image,
        // etc.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HHmm");
        // The name holds month, day, year, then hours and minutes without a separator, so reports
        // made in different minutes get different files.
        String problemReportFilename = "Problem Report - " + sdf.format(new Date()) + ".rtf";
        try
        {
            pr.destinationFilename = problemReportFilename;
            if (pr.enterData())
            {
                // generate report
                pr.generateAndSave();
            }
            // Exits with 0 whether the report was saved or the dialog was cancelled; only an
            // exception gives code 8.
            System.exit(0);
        } catch (Exception e)
        {
            System.out.println("Unexpected problem writing problem report:");
            System.out.println(e.toString());
            System.exit(8);
        }
    }
}
