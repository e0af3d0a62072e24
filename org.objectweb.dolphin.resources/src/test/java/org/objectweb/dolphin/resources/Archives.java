/*
 * Writes small J2EE archives to disk for the tests. jar() takes a flat array of entry-name and
 * text pairs and writes each text as a UTF-8 XML document. When a text is null, jar() instead
 * copies the file of that name from the jar's own folder. ear() relies on this: it writes the two
 * module jars first, packs them into the ear by name, then deletes them.
 */
package org.objectweb.dolphin.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Small J2EE archives written by the tests.
 */
public class Archives {

	/**
	 * Namespace attributes shared by the schema-based descriptors; it ends inside the open
	 * schemaLocation value, so each caller appends its schema URL and the closing quote.
	 */
	static final String J2EE = "xmlns=\"http://java.sun.com/xml/ns/j2ee\" "
		+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee ";

	/**
	 * An ear holding bank-ejb.jar (J2EE 1.4 schema) and bank-web.war (J2EE 1.3 DTD).
	 */
	public static File ear(File dir) throws IOException {
		// The module jars are written into the same folder as the ear, because the null texts
		// below copy them from there by name.
		File ejb = jar(new File(dir, "bank-ejb.jar"), new String[] { "META-INF/ejb-jar.xml",
			"<ejb-jar " + J2EE + "http://java.sun.com/xml/ns/j2ee/ejb-jar_2_1.xsd\" version=\"2.1\">"
			+ "<display-name>Bank EJB</display-name><enterprise-beans>"
			+ "<session><ejb-name>Account</ejb-name></session><session><ejb-name>Teller</ejb-name></session>"
			+ "</enterprise-beans></ejb-jar>" });
		File war = jar(new File(dir, "bank-web.war"), new String[] { "WEB-INF/web.xml",
			"<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" "
			+ "\"http://java.sun.com/dtd/web-app_2_3.dtd\"><web-app><display-name>Bank Web</display-name></web-app>" });
		// The pairs "bank-ejb.jar", null and "bank-web.war", null copy the two module files into
		// the ear as entries.
		File ear = jar(new File(dir, "bank.ear"), new String[] { "META-INF/application.xml",
			"<application " + J2EE + "http://java.sun.com/xml/ns/j2ee/application_1_4.xsd\" version=\"1.4\">"
			+ "<display-name>Bank</display-name><module><ejb>bank-ejb.jar</ejb></module>"
			+ "<module><web><web-uri>bank-web.war</web-uri><context-root>/bank</context-root></web></module></application>",
			"bank-ejb.jar", null, "bank-web.war", null });
		// Once packed, the loose module files are removed, so only bank.ear stays in the folder.
		ejb.delete();
		war.delete();
		return ear;
	}

	/**
	 * A rar with two config properties and a web services descriptor.
	 */
	public static File rar(File dir) throws IOException {
		// The two config-property elements are what the connector test counts as two beans.
		return jar(new File(dir, "mail.rar"), new String[] { "META-INF/ra.xml",
			"<connector " + J2EE + "http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd\" version=\"1.5\">"
			+ "<display-name>Mail Connector</display-name><description>Sends mail</description>"
			+ "<resourceadapter><resourceadapter-class>x.RA</resourceadapter-class>"
			+ "<config-property><config-property-name>host</config-property-name></config-property>"
			+ "<config-property><config-property-name>port</config-property-name></config-property>"
			+ "</resourceadapter></connector>",
			"META-INF/webservices.xml",
			"<webservices " + J2EE + "http://java.sun.com/xml/ns/j2ee/j2ee_web_services_1_1.xsd\" version=\"1.1\">"
			+ "<webservice-description><webservice-description-name>Mail</webservice-description-name>"
			+ "</webservice-description></webservices>" });
	}

	/**
	 * Writes a jar of entry names and texts; a null text copies the file of that name beside the jar.
	 */
	public static File jar(File file, String[] entries) throws IOException {
		// Creates the target folder, so callers may pass a folder that does not exist yet.
		file.getParentFile().mkdirs();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
		// Steps by two over name and text pairs; an odd-length array fails on entries[i + 1].
		for (int i = 0; i < entries.length; i += 2) {
			out.putNextEntry(new JarEntry(entries[i]));
			if (entries[i + 1] != null) {
				out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + entries[i + 1]).getBytes("UTF-8"));
			} else {
				InputStream in = new FileInputStream(new File(file.getParentFile(), entries[i]));
				byte[] buffer = new byte[4096];
				// Copies in 4096-byte chunks until read returns -1 at end of file.
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
					out.write(buffer, 0, n);
				}
				in.close();
			}
		}
		// Closing finishes the jar; an unclosed stream leaves a file that cannot be read as a jar.
		out.close();
		return file;
	}
}
