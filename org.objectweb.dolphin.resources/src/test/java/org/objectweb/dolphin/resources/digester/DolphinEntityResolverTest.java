/*
 * Checks that DolphinEntityResolver answers the five J2EE 1.3 public ids and the connector 1.5
 * schema with local file: or jar: URLs that open. The test also expects an unknown entity to get
 * an empty answer that makes no network call.
 */
package org.objectweb.dolphin.resources.digester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Descriptors are read offline: their DTDs and schemas resolve to the local copies.
 */
public class DolphinEntityResolverTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets a new resolver.
	 */
	private DolphinEntityResolver resolver = new DolphinEntityResolver();

	/**
	 * The system id must be a local URL, and opening it proves that the copy is there.
	 */
	private static void assertLocal(InputSource source) throws Exception {
		assertTrue(source.getSystemId(), source.getSystemId().startsWith("file:") || source.getSystemId().startsWith("jar:"));
		InputStream in = new URL(source.getSystemId()).openStream();
		in.close();
	}

	@Test
	public void knownDtdsAndSchemasResolveToLocalCopies() throws Exception {
		String[] publicIds = {
			"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN",
			"-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.3//EN",
			"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN",
			"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN",
			"-//Sun Microsystems, Inc.//DTD Connector 1.0//EN" };
		for (int i = 0; i < publicIds.length; i++) {
			// The system id is a placeholder; only the public id is expected to pick the DTD.
			assertLocal(resolver.resolveEntity(publicIds[i], "http://java.sun.com/dtd/x.dtd"));
		}
		// With no public id, the schema is found by its system id.
		assertLocal(resolver.resolveEntity(null, "http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd"));
	}

	@Test
	public void unknownEntitiesResolveToNothingInsteadOfTheNetwork() throws Exception {
		// An unknown entity is expected to get a character stream that is empty at once, so read
		// returns -1.
		InputSource source = resolver.resolveEntity("-//Example//DTD Unknown//EN", "http://example.org/unknown.dtd");
		assertEquals(-1, source.getCharacterStream().read());
		// a known system id does not help an unknown public id
		source = resolver.resolveEntity("-//Example//DTD Unknown//EN", "http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd");
		assertEquals(-1, source.getCharacterStream().read());
		// The answer carries no byte stream; its content is given only as characters.
		assertNull(resolver.resolveEntity(null, "http://example.org/x.dtd").getByteStream());
	}
}
