/*
 * Reads a geometry text file, plus the attribute (.DAT) and field-name (.FLD) files that share its
 * base name, and turns the geometry into CMIS points, polylines or polygons that carry numeric
 * IDs. determineFileType looks at the first one or two lines to tell which layout the text file
 * uses, and getCMISFeatures sends it to the matching reader. Every reader opens the file again
 * from the start, so the methods keep no read position between calls. Attribute rows are looked up
 * by matching their first token to a record ID.
 */
package org.drarimex.client.app.mapping.importsupport.generatefilesupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JWindow;

import org.drarimex.client.app.mapping.CMIS_Point;
import org.drarimex.client.app.mapping.CMIS_Polygon;
import org.drarimex.client.app.mapping.CMIS_Polyline;
import org.drarimex.client.app.mapping.Coordinate;

public class GenerateImporter extends JWindow
{
    private File txtFile;
    /**
     * The attribute and field-name files sit beside the geometry file and use its base name with
     * fixed upper-case extensions.
     */
    private File datFile;
    private File fldFile;

    /**
     * determineFileType returns these codes and getCMISFeatures switches on them; UNKNOWN_TYPE
     * comes back when the first lines fit no layout or reading fails.
     */
    public static final int UNKNOWN_TYPE = 0;
    public static final int POINT_TYPE = 1;
    public static final int LINE_TYPE = 2;
    public static final int POLYGON_TYPE = 3;

    /**
     * args[0] is the path of the geometry file, and the constructor does all the work.
     */
    public static void main(String[] args)
    {
        File file = new File(args[0]);
        new GenerateImporter(file);
    }

    public GenerateImporter(File file)
    {
        txtFile = file;

        String tmpName = txtFile.toString();
        // The path must contain a dot, or substring throws; for example "roads.txt" becomes
        // "roads", which gives "roads.DAT" and "roads.FLD".
        tmpName = tmpName.substring(0, tmpName.lastIndexOf("."));
        datFile = new File(tmpName + ".DAT");
        fldFile = new File(tmpName + ".FLD");


        // This result is discarded; getCMISFeatures probes the file again by itself.
        determineFileType();

        getCMISFeatures();
        testfields();
    }

    private void testfields()
    {
        // indexOf gives the position of each name among the flattened field tokens, or -1 when the
        // name is absent, and only those positions are printed.
        ArrayList fields = getFields();
        int index = fields.indexOf("INDEX");
        int nameIndex = fields.indexOf("NAME");
        int descriptionIndex = fields.indexOf("LAYER");
        int colorIndex = fields.indexOf("COLOR");
        System.out.println("index = " + index);
        System.out.println("nameIndex = " + nameIndex);
        System.out.println("descriptionIndex = " + descriptionIndex);
        System.out.println("colorIndex = " + colorIndex);
    }


    public ArrayList getCMISFeatures()
    {
        ArrayList list = null;
        switch(determineFileType())
        {
            case(UNKNOWN_TYPE):
            {
                break;
            }
            case(POINT_TYPE):
            {
                list = readInPointGeometry();
                // The field list read here is discarded, and only this point branch reads it.
                getFields();
                break;
            }
            case(LINE_TYPE):
            {
                list = readInPolyLineGeometry();
                break;
            }
            case(POLYGON_TYPE):
            {
                list = readInPolygonGeometry();
                break;
            }
        }
        return list;
    }

    /**
     * Every whitespace-separated token on every line goes into one flat list in file order. Any
     * failure, such as a missing FLD file, is swallowed, so the caller gets the tokens read so
     * far, which may be none.
     */
    public ArrayList getFields()
    {
        ArrayList list = new ArrayList();

        try
        {
            BufferedReader in = new BufferedReader(new FileReader(fldFile.toString()));
            String line;

            while ((line = in.readLine()) != null)
            {
                StringTokenizer stk = new StringTokenizer(line);

                while (stk.hasMoreTokens())
                {
                    String tmp = stk.nextToken();
                    list.add(tmp);
                }
            }
            in.close();
        }
        catch(Exception e)
        {
        }
        return list;
    }

    /**
     * Returns each DAT line unsplit, one string per line. On an IOException it returns the lines
     * read before the failure.
     */
    public ArrayList getAllAttributes()
    {
        ArrayList list = new ArrayList();

        try
        {
            BufferedReader in = new BufferedReader(new FileReader(datFile.toString()));
            String line = null;
            while((line = in.readLine()) != null)
            {
                list.add(line);
            }
            in.close();

        }
        catch(IOException ie)
        {
        }
        return list;
    }

    /**
     * Every call reads the whole DAT file again and scans it in order, returning the tokens of the
     * first line whose first token equals indexID. The same list is reused for each line, and it
     * is cleared and returned empty when nothing matches.
     */
    public ArrayList getAttributes(long indexID)
    {
        String line;
        ArrayList list = new ArrayList();
        ArrayList reslist = getAllAttributes();

        for(int i=0; i<reslist.size(); i++)
        {
            line = (String)reslist.get(i);
            // each line holds the attributes of one record, the first token being its id
            list.clear();
            StringTokenizer stk = new StringTokenizer(line);
            while(stk.hasMoreTokens())
            {
                String tmp = stk.nextToken();
                list.add(tmp);

            }
            // The first token is parsed as an int, so a non-numeric token or one beyond int range
            // throws NumberFormatException.
            if(!list.isEmpty() && new Integer((String)list.get(0)).longValue() == indexID)
            {
                return list;
            }
        }
        list.clear();
        return list;
    }

    /**
     * Expected layout: a header line whose ID comes before the first space, then one "x y" line
     * per vertex, then END to close the polygon. A second END closes the file. For example "7
     * ...", "1.0 2.0", "3.0 4.0", "END", "END" gives one polygon with ID 7 and two coordinates.
     */
    public ArrayList readInPolygonGeometry()
    {
        ArrayList list = new ArrayList();
        String line;
        String xCord;
        String yCord;
        double x;
        double y;
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(txtFile.toString()));
            while (!(line = in.readLine()).equals("END"))
            {
                long frommID = new Long(line.substring(0,
                        line.indexOf(" "))).longValue();
                ArrayList coordinates =
                        new ArrayList();
                while (!(line = in.readLine()).equals("END"))
                {

                    // Only the first two tokens of a vertex line are read; any further tokens are
                    // ignored.
                    StringTokenizer st = new StringTokenizer(line);
                    xCord = st.nextToken();
                    yCord = st.nextToken();

                    x = new Double(xCord).doubleValue();
                    y = new Double(yCord).doubleValue();
                    Coordinate point =
                            new Coordinate(x, y);
                    coordinates.add(point);
                }
                CMIS_Polygon polygon =
                        new CMIS_Polygon();
                polygon.setID(frommID);
                polygon.setCoordinates(coordinates);
                list.add(polygon);
            }

            in.close();
        }
        catch (IOException io)
        {
            // Polygons finished before the IOException are still returned.
            System.out.println(io);
        }
        return list;
    }

    /**
     * Each line is "id x y" and becomes one point. Reading stops at an END token in any letter
     * case, or at end of file.
     */
    public ArrayList readInPointGeometry()
    {
        String line;
        ArrayList list = new ArrayList();
        long frommID;
        double x;
        double y;

        try
        {
            BufferedReader in = new BufferedReader(new FileReader(txtFile.toString()));
            try
            {
                while ((line = in.readLine()) != null)
                {
                    StringTokenizer st = new StringTokenizer(line);
                    String idStr = st.nextToken();
                    if(idStr.toUpperCase().equals("END"))
                        break;

                    String sX = st.nextToken();
                    String sY = st.nextToken();

                    frommID = new Long(idStr).longValue();
                    x = new Double(sX).doubleValue();
                    y = new Double(sY).doubleValue();

                    Coordinate coord = new Coordinate(x, y);
                    CMIS_Point point = new CMIS_Point(coord);

                    point.setID(frommID);
                    list.add(point);

                }
            }
            finally
            {
                // The finally block closes the reader even when a number fails to parse and the
                // exception leaves this method.
                in.close();
            }
        }

        catch (IOException e)
        {
        }

        return list;
    }

    /**
     * Same as the polygon layout, except the header line must hold only the ID, because the whole
     * line is parsed as a long.
     */
    public ArrayList readInPolyLineGeometry()
    {
        String line;
        ArrayList list = new ArrayList();
        String xCord;
        String yCord;
        double x;
        double y;

        try
        {
            BufferedReader in = new BufferedReader(new FileReader(txtFile.toString()));
            while (!(line = in.readLine()).equals("END"))
            {
                long frommID = new Long(line).longValue();

                ArrayList coordinates =
                        new ArrayList();

                while (!(line = in.readLine()).equals("END"))
                {

                    StringTokenizer st = new StringTokenizer(line);
                    xCord = st.nextToken();
                    yCord = st.nextToken();
                    x = new Double(xCord).doubleValue();
                    y = new Double(yCord).doubleValue();
                    Coordinate point =
                            new Coordinate(x, y);
                    coordinates.add(point);
                }


                CMIS_Polyline polyline = new CMIS_Polyline();

                polyline.setID(frommID);
                polyline.setCoordinates(coordinates);

                list.add(polyline);
            }
            in.close();
        }
        catch (IOException d)
        {
        }
        return list;
    }

    /**
     * When the first line has one token, the layout is polyline. Otherwise the second line
     * decides: two tokens ("x y") mean polygon and three ("id x y") mean point. For example "5
     * 10.0 20.0" followed by "6 11.0 21.0" gives POINT_TYPE.
     */
    public int determineFileType()
    {
        int type = UNKNOWN_TYPE;

        try
        {
            BufferedReader in = new BufferedReader(new FileReader(txtFile.toString()));
            String line;

            line = in.readLine();
            StringTokenizer stk = new StringTokenizer(line);
            if (stk.countTokens() == 1)
                type = LINE_TYPE;
            else
            {
                String line2 = in.readLine();
                stk = new StringTokenizer(line2);
                if (stk.countTokens() == 2)
                    type = POLYGON_TYPE;
                else if (stk.countTokens() == 3)
                    type = POINT_TYPE;
            }
            in.close();
        }
        catch (IOException io)
        {
        }

        return type;
    }
}
