package org.drarimex.client.common.quickpick.importtool;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Imports an XML file whose root holds one element per record, each with one child element per
 * field: a row per record, a column per field name.
 */
public class ImportXML implements Importable
{
	private Vector moDataVector = new Vector();
	private Hashtable mhtElements = new Hashtable();
	private ImportDOM moImportDOM = new ImportDOM();

	/**
	 * The parsed document of an imported file, for display as a tree.
	 */
	public static class ImportDOM
	{
		public Document document = null;

		public void importDOM(File oFile)
		{
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				document = factory.newDocumentBuilder().parse(oFile);
			} catch (Exception e) {
				document = null;
			}
		}
	}

	public int importFile(File oFile)
	{
		moImportDOM.importDOM(oFile);
		Document document = moImportDOM.document;
		if (document == null)
			return 0;
		NodeList records = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < records.getLength(); i++)
		{
			if (!(records.item(i) instanceof Element))
				continue;
			NodeList fields = records.item(i).getChildNodes();
			Vector voRow = new Vector();
			for (int j = 0; j < fields.getLength(); j++)
			{
				Node field = fields.item(j);
				if (!(field instanceof Element))
					continue;
				String name = field.getNodeName();
				if (!mhtElements.containsKey(name))
					mhtElements.put(name, new Integer(mhtElements.size()));
				int column = ((Integer)mhtElements.get(name)).intValue();
				while (voRow.size() <= column)
					voRow.add("");
				voRow.set(column, field.getTextContent().trim());
			}
			moDataVector.add(voRow);
		}
		return moDataVector.size();
	}

	public Vector getImportData()
	{
		return moDataVector;
	}

	/**
	 * The field names read, each with its column index.
	 */
	public Hashtable getElements()
	{
		return mhtElements;
	}

	public ImportDOM getImportDOM()
	{
		return moImportDOM;
	}
}
