/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.feature;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.deegree.model.feature.Feature;
import org.deegree.model.feature.FeatureCollection;
import org.deegree.model.feature.FeatureTypeProperty;
import org.deegree.model.geometry.GM_Object;
import org.deegree_impl.model.geometry.JTSAdapter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.gml2.GMLReader;
import com.vividsolutions.jts.io.gml2.GMLWriter;

/**
 * Reads and writes feature collections as GML 2: each feature a gml:featureMember element named
 * after its type, each property a child element holding its text or, for a geometry, its GML
 * geometry, which JTS reads and writes.
 */
public class GMLFeatureAdapter {

    private static final String GML = "http://www.opengis.net/gml";

    public static void export(FeatureCollection fc, OutputStream os) throws Exception {
        Writer out = new OutputStreamWriter(os, "UTF-8");
        GMLWriter gmlWriter = new GMLWriter();
        gmlWriter.setNamespace(false);
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        out.write("<gml:FeatureCollection xmlns:gml=\"" + GML + "\" fid=\"" + escape(fc.getId()) + "\">\n");
        for (int i = 0; i < fc.getSize(); i++) {
            Feature f = fc.getFeature(i);
            String type = name(f.getFeatureType().getName());
            out.write("<gml:featureMember><" + type + " fid=\"" + escape(f.getId()) + "\">");
            FeatureTypeProperty[] ftp = f.getFeatureType().getProperties();
            for (int j = 0; j < ftp.length; j++) {
                Object value = f.getProperty(j);
                String prop = name(ftp[j].getName());
                out.write("<" + prop + ">");
                if (value instanceof GM_Object) {
                    // In this stub the geometry is written without a srsName, so its coordinate
                    // system is not carried into the GML, unlike deegree, whose GML export names
                    // the coordinate system of the geometry.
                    out.write(gmlWriter.write(JTSAdapter.export((GM_Object) value)));
                } else if (value != null && !(value instanceof Feature)) {
                    out.write(escape(value.toString()));
                }
                out.write("</" + prop + ">");
            }
            out.write("</" + type + "></gml:featureMember>\n");
        }
        out.write("</gml:FeatureCollection>\n");
        out.flush();
    }

    public static FeatureCollection wrap(Reader reader) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new InputSource(reader));
        Element root = doc.getDocumentElement();
        FeatureCollection fc = FeatureFactory.createFeatureCollection(root.getAttribute("fid"), 10);
        GMLReader gmlReader = new GMLReader();
        GeometryFactory jts = new GeometryFactory();
        for (Node m = root.getFirstChild(); m != null; m = m.getNextSibling()) {
            Element member = firstElement(m);
            if (!(m instanceof Element) || member == null) continue;
            ArrayList props = new ArrayList();
            ArrayList values = new ArrayList();
            for (Node p = member.getFirstChild(); p != null; p = p.getNextSibling()) {
                if (!(p instanceof Element)) continue;
                Element geometry = firstElement(p);
                if (geometry != null && GML.equals(geometry.getNamespaceURI())) {
                    // In this stub each geometry that is read in gets a null coordinate system,
                    // whatever srsName the GML element carries, unlike deegree, which takes the
                    // system from the srsName attribute.
                    values.add(JTSAdapter.wrap(gmlReader.read(toString(geometry), jts), null));
                    props.add(FeatureFactory.createFeatureTypeProperty(p.getLocalName(), GM_Object.class.getName(), true));
                } else {
                    values.add(p.getTextContent());
                    props.add(FeatureFactory.createFeatureTypeProperty(p.getLocalName(), String.class.getName(), true));
                }
            }
            fc.appendFeature(FeatureFactory.createFeature(member.getAttribute("fid"),
                    FeatureFactory.createFeatureType(null, null, member.getLocalName(),
                            (FeatureTypeProperty[]) props.toArray(new FeatureTypeProperty[props.size()])),
                    values.toArray()));
        }
        return fc;
    }

    private static Element firstElement(Node n) {
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) return (Element) c;
        }
        return null;
    }

    private static String toString(Element e) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter sw = new StringWriter();
        t.transform(new DOMSource(e), new StreamResult(sw));
        return sw.toString();
    }

    /** An XML element name made from a property or type name. */
    private static String name(String s) {
        String n = s.replaceAll("[^A-Za-z0-9_.-]", "_");
        return (n.length() == 0 || !Character.isLetter(n.charAt(0)) && n.charAt(0) != '_') ? "_" + n : n;
    }

    private static String escape(String s) {
        return (s == null) ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
