/*
 * Drives TargetFolderService through request messages that a test node answers. It saves and reads
 * back site folders on a local node and posts a target folder on a central node. Each site test
 * first builds an empty database with openLocalDB, then wraps the service in Local, which reports
 * itself as local rather than central. The target test uses the central database and node of
 * TIEServerTest instead. Within a test, the reply to one request feeds the next: the site returned
 * by a save is what the contact save, the edit and the retrieve send.
 */
package org.drarimex.client.app.missionfolder.targetfolder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteContactsRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.SiteSaveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetPostRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetRetrieveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.control.messages.TargetSaveRequestMsg;
import org.drarimex.client.app.missionfolder.targetfolder.view.Category;
import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;
import org.drarimex.client.app.missionfolder.targetfolder.view.Target;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderAttribute;
import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderValue;
import org.drarimex.client.component.common.CountryRecord;
import org.drarimex.common.configuration.JDOMConfiguration;
import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.service.CMISService;
import org.drarimex.common.service.tie.TIEServerTest;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.Contact;
import org.drarimex.common.tie.ContactRole;
import org.drarimex.common.tie.InfrastructureCategory;
import org.drarimex.common.tie.Person;
import org.drarimex.common.tie.StateCode;
import org.drarimex.common.tie.TIESimpleCOG;
import org.drarimex.transport.msg.TransportMsg;
import org.junit.Test;

/**
 * A site folder with two attributes and a contact saved and read back through
 * TargetFolderService on the desktop's local node, where site folders are saved, an edit of a
 * site folder without attributes, and a target folder posted on the central server.
 */
public class TargetFolderServiceTest
{
	/**
	 * Opens a new local database (Mckoi) in a temporary folder with the scripts of db/local, as
	 * the desktop builds it; a statement that fails is skipped.
	 */
	static void openLocalDB() throws Exception
	{
		// Each call makes a new temporary folder, so every test starts on an empty database.
		File dir = Files.createTempDirectory("tf").toFile();
		File conf = new File(dir, "db.conf");
		// The conf file puts the data and log folders under the temporary folder and turns on
		// case-insensitive identifiers.
		Files.write(conf.toPath(), ("database_path=" + dir + "/data\nlog_path=" + dir + "/log\nignore_case_for_identifiers=enabled\n")
				.getBytes("UTF-8"));
		// The conf file's path goes into the local JDBC URL. The create_or_boot option lets the
		// same URL either create the database or open an existing one.
		String xml = "<config><database><driver>com.mckoi.JDBCDriver</driver><url>jdbc:mckoi:local://" + conf
				+ "?create_or_boot=true</url><login>admin</login><password>local</password><catalog>null</catalog>"
				+ "<schema>null</schema><preallocate><enabled>false</enabled></preallocate></database></config>";
		// The configuration is set before getConnection, so the connection below opens the
		// database just described.
		DatabaseManager.setConfigInstance(new JDOMConfiguration(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
		Connection c = DatabaseManager.getConnection();
		Statement st = c.createStatement();
		// Scripts come from db/local relative to the working directory. Sorting runs them in name
		// order, so a name starting with 1 runs before one starting with 2.
		String[] scripts = new File("db/local").list();
		Arrays.sort(scripts);
		for (int i = 0; i < scripts.length; i++)
		{
			StringBuffer sql = new StringBuffer();
			for (String line : Files.readAllLines(new File("db/local", scripts[i]).toPath()))
			{
				// A line whose trimmed text begins with two dashes is dropped whole. A comment
				// placed after code on the same line is kept with the code.
				if (line.trim().startsWith("--"))
					continue;
				sql.append(line).append('\n');
				// A statement ends at the first line whose trimmed text ends in a semicolon, so
				// one statement may span lines. For example, "CREATE TABLE t (" followed by "id
				// INT);" is sent as a single statement.
				if (line.trim().endsWith(";"))
				{
					try
					{
						// The text is cut at its last semicolon, so the statement is sent without
						// it and without the trailing newline.
						st.execute(sql.substring(0, sql.lastIndexOf(";")));
					}
					catch (java.sql.SQLException e)
					{
						// A failing statement is reported with its script name and skipped, and
						// the remaining statements and scripts still run.
						System.err.println(scripts[i] + ": " + e.getMessage());
					}
					// The buffer is cleared whether or not the statement succeeded, so a failed
					// statement never leaks into the next one.
					sql.setLength(0);
				}
			}
		}
		// The scripts' work is committed before the connection is released.
		c.commit();
		DatabaseManager.closeConnection(c);
	}

	/** The desktop's local node, offline: it answers the folder requests itself. */
	static class Local extends TIEServerTest.Central
	{
		/**
		 * Passes the services to TIEServerTest's central node unchanged. The two role checks below
		 * are the only difference.
		 */
		Local(CMISService[] services) throws Exception
		{
			super(services);
		}

		public boolean isLocalServer() { return true; }
		public boolean isCentralServer() { return false; }
	}

	/**
	 * Builds one attribute value for a site. The first argument becomes the value's id, the second
	 * its text.
	 */
	static TargetFolderValue value(long lQualifierId, String strValue)
	{
		TargetFolderValue v = new TargetFolderValue();
		v.setId(lQualifierId);
		v.setValue(strValue);
		return v;
	}

	@Test
	public void siteFolderIsSavedAndReopenedWithAttributesAndContact() throws Exception
	{
		// A fresh database comes first so rows from other tests do not appear in the counts below.
		openLocalDB();
		Local node = new Local(new CMISService[] { new TargetFolderService() });
		SiteCharacteristics site = new SiteCharacteristics();
		site.setCogId(TIEServerTest.COG);
		site.setName("Water Plant");
		site.setDescription("Main treatment plant");
		site.setPropertyC("Utility");
		InfrastructureCategory ic = new InfrastructureCategory();
		ic.setId(1);
		ic.setName("Utilities");
		site.setInfrastructureCategory(ic);
		site.setStreetAddress1("1 River Road");
		site.setCity("Springfield");
		site.setStateCode("VA");
		site.setZip("22150");
		// Two values with ids 1 and 3 are sent. The reopened site is expected to list two
		// attributes, the first named Construction, a name these values never set.
		Vector attributes = new Vector();
		attributes.add(value(1, "Concrete"));
		attributes.add(value(3, "High"));
		site.setAttributes(attributes);

		SiteSaveRequestMsg save = new SiteSaveRequestMsg();
		save.setObjectProperty("Site_Ch", site);
		// The reply carries the save result under Save and the stored site under Site_Ch. The
		// stored copy replaces the local object so later requests send the site as the service
		// returned it.
		TransportMsg reply = node.ask(save);
		assertTrue(reply.getBooleanProperty("Save"));
		site = (SiteCharacteristics) reply.getObjectProperty("Site_Ch");

		Contact contact = new Contact();
		Person p = new Person();
		p.setFirstName("Ann");
		p.setLastName("Reyes");
		p.setCogId(TIEServerTest.COG);
		contact.setPerson(p);
		Address a = new Address();
		a.setAddressLine1("1 River Road");
		a.setCity("Springfield");
		a.setStateCode(new StateCode("VA", "Virginia"));
		a.setCountry(new CountryRecord("United States"));
		contact.setAddress(a);
		contact.setContactRole(new ContactRole(5, "Manager"));
		contact.setContactEntries(new Vector());
		Vector contacts = new Vector();
		contacts.add(contact);
		SiteContactsRequestMsg saveContacts = new SiteContactsRequestMsg();
		// The content string names the action, and the boolean result is read back under that same
		// string.
		saveContacts.setContent("save SiteContacts");
		saveContacts.setObjectProperty("SiteContacts", contacts);
		saveContacts.setObjectProperty("SiteInfo", site);
		assertTrue(node.ask(saveContacts).getBooleanProperty("save SiteContacts"));

		// GetOne with the site and its cog id asks for this one site, and the answer comes back
		// under Site_Entry.
		SiteRetrieveRequestMsg open = new SiteRetrieveRequestMsg();
		open.setContent("GetOne");
		open.setObjectProperty("Site", site);
		open.setLongProperty("CogId", TIEServerTest.COG);
		SiteCharacteristics reopened = (SiteCharacteristics) node.ask(open).getObjectProperty("Site_Entry");
		assertEquals("Water Plant", reopened.getName());
		assertEquals("Springfield", reopened.getCity());
		assertEquals(2, reopened.getAttributes().size());
		// The cast shows that reading back yields TargetFolderAttribute objects, not the
		// TargetFolderValue objects that were sent.
		assertEquals("Construction", ((TargetFolderAttribute) reopened.getAttributes().get(0)).getName());

		SiteContactsRequestMsg allContacts = new SiteContactsRequestMsg();
		allContacts.setContent("all SiteContacts");
		// The id and cog id come from the site the save returned.
		allContacts.setLongProperty("siteid", site.getId());
		allContacts.setLongProperty("siteCogId", site.getCogId());
		java.util.List found = (java.util.List) node.ask(allContacts).getObjectProperty("allcontacts");
		// Exactly one contact is expected, the one saved above.
		assertEquals(1, found.size());
	}

	@Test
	public void siteFolderWithoutAttributesKeepsItsEdit() throws Exception
	{
		openLocalDB();
		Local node = new Local(new CMISService[] { new TargetFolderService() });
		SiteCharacteristics site = new SiteCharacteristics();
		site.setCogId(TIEServerTest.COG);
		site.setName("Pump Station");
		site.setPropertyC("Utility");
		InfrastructureCategory ic = new InfrastructureCategory();
		ic.setId(1);
		ic.setName("Utilities");
		site.setInfrastructureCategory(ic);
		site.setStreetAddress1("2 Mill Lane");
		site.setCity("Springfield");
		site.setStateCode("VA");
		// The attribute list is empty rather than null.
		site.setAttributes(new Vector());
		SiteSaveRequestMsg save = new SiteSaveRequestMsg();
		save.setObjectProperty("Site_Ch", site);
		// The edit below sends the object this save returned, so it carries whatever id the
		// service gave it.
		site = (SiteCharacteristics) node.ask(save).getObjectProperty("Site_Ch");

		// Only the name changes between the two saves, and the retrieve expects the new name.
		site.setName("North Pump Station");
		SiteSaveRequestMsg edit = new SiteSaveRequestMsg();
		edit.setObjectProperty("Site_Ch", site);
		assertTrue(node.ask(edit).getBooleanProperty("Save"));

		SiteRetrieveRequestMsg open = new SiteRetrieveRequestMsg();
		open.setContent("GetOne");
		open.setObjectProperty("Site", site);
		open.setLongProperty("CogId", TIEServerTest.COG);
		assertEquals("North Pump Station", ((SiteCharacteristics) node.ask(open).getObjectProperty("Site_Entry")).getName());
	}

	@Test
	public void targetFolderWithoutEventsIsPostedToAnotherCog() throws Exception
	{
		// This test uses TIEServerTest's central database and central node, not openLocalDB.
		TIEServerTest.openCentralDB("targetfolder");
		TIEServerTest.Central central = new TIEServerTest.Central(new CMISService[] { new TargetFolderService() });
		// The local node saves a new target first and passes it on with its id.
		Target target = new Target();
		// The post request below finds the target only through this same id, 7001.
		target.setId(7001);
		target.setCogId(TIEServerTest.COG);
		target.setName("Bridge");
		target.setAlias("River crossing");
		target.setRecordNumber("T-1");
		Category threat = new Category();
		threat.setId(1);
		threat.setName("Flood");
		target.setThreat(threat);
		Category type = new Category();
		type.setId(1);
		type.setName("Transport");
		target.setPrimaryTarget(type);
		// The target has no events set, only an empty attribute list.
		target.setAttributes(new Vector());
		TargetSaveRequestMsg save = new TargetSaveRequestMsg();
		save.setObjectProperty("Target_Ch", target);
		// The save reply is not checked here; the post and list checks below show whether the
		// target was stored.
		central.ask(save);

		TargetPostRequestMsg post = new TargetPostRequestMsg();
		post.setLongProperty("TargetId", target.getId());
		Vector cogs = new Vector();
		// The post names one receiving cog, OTHER_COG, with an empty second argument.
		cogs.add(new TIESimpleCOG(TIEServerTest.OTHER_COG, ""));
		post.setObjectProperty("cogIds", cogs);
		post.setStringProperty("comments", "");
		post.setLongProperty("operatorId", TIEServerTest.COG);
		assertTrue(central.ask(post).getBooleanProperty("Post"));

		TargetRetrieveRequestMsg list = new TargetRetrieveRequestMsg();
		list.setContent("GetAll");
		// Listing every target for OTHER_COG and finding exactly Bridge shows that the post
		// delivered it there.
		list.setLongProperty("CogId", TIEServerTest.OTHER_COG);
		java.util.List received = (java.util.List) central.ask(list).getObjectProperty("Target_List");
		assertEquals(1, received.size());
		assertEquals("Bridge", ((Target) received.get(0)).getName());
	}
}
