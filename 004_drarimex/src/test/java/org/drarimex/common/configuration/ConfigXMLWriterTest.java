package org.drarimex.common.configuration;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Save of Edit Configuration: the form file, read by ConfigXMLReader and written back by
 * ConfigXMLWriter with a changed value, reads again with that value.
 */
public class ConfigXMLWriterTest
{
	@Test
	public void saveWritesTheFormFileThatReadsBackWithTheNewValue() throws Exception
	{
		File dir = Files.createTempDirectory("appconfig").toFile();
		for (String name : new String[] {"testAppConfig.xml", "appConfig.dtd"})
			Files.copy(new File("config", name).toPath(), new File(dir, name).toPath());
		String file = new File(dir, "testAppConfig.xml").getPath();
		Document doc = ConfigXMLReader.getXMLinput(file, null);
		doc.getElementsByTagName("currentValue").item(0).getFirstChild().setNodeValue("Site Configuration");
		ConfigXMLWriter.XMLExport(file, doc);
		assertEquals("Site Configuration",
			ConfigXMLReader.getXMLinput(file, null).getElementsByTagName("currentValue").item(0).getTextContent());
	}

	@Test
	public void aValueWithAmpersandAndLessThanReadsBackUnchanged() throws Exception
	{
		File dir = Files.createTempDirectory("appconfig").toFile();
		for (String name : new String[] {"testAppConfig.xml", "appConfig.dtd"})
			Files.copy(new File("config", name).toPath(), new File(dir, name).toPath());
		String file = new File(dir, "testAppConfig.xml").getPath();
		Document doc = ConfigXMLReader.getXMLinput(file, null);
		doc.getElementsByTagName("currentValue").item(0).getFirstChild().setNodeValue("R&D <north>");
		ConfigXMLWriter.XMLExport(file, doc);
		// parsed here, not by ConfigXMLReader, whose error dialog would wait for a click
		assertEquals("R&D <north>", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file))
			.getElementsByTagName("currentValue").item(0).getTextContent());
	}
}
