/*
 * Builds archives with Archives and reads them through AbstractDeployable.createFromFile. The
 * tests check the module type and the module URIs of the ear, XPath text queries, and the
 * connector bean class for resource-adapter parts. They also expect files of another kind, and
 * modules without their descriptor, to be refused with UnknownModuleTypeException.
 */
package org.objectweb.dolphin.resources.deploy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.J2eeApplicationObject;
import javax.enterprise.deploy.shared.ModuleType;

import org.junit.Test;
import org.objectweb.dolphin.resources.Archives;

/**
 * J2EE archives read as JSR-88 deployable objects.
 */
public class AbstractDeployableTest {

	/**
	 * The path is relative, so the archives land under the working directory.
	 */
	private File dir = new File("target/archives");

	@Test
	public void earListsItsModulesAndAnswersXpathQueries() throws Exception {
		DeployableObject ear = AbstractDeployable.createFromFile(Archives.ear(dir));

		assertEquals(ModuleType.EAR, ear.getType());
		J2eeApplicationObject app = (J2eeApplicationObject) ear;
		// The URIs are expected in the order of the module elements in application.xml.
		assertEquals(Arrays.asList(new String[] { "bank-ejb.jar", "bank-web.war" }), Arrays.asList(app.getModuleUris()));
		assertEquals(ModuleType.EJB, app.getDeployableObject("bank-ejb.jar").getType());
		// the war names a J2EE 1.3 DTD, resolved to the local copy
		assertEquals(ModuleType.WAR, app.getDeployableObject("bank-web.war").getType());
		// getText returns one string per matching element; [0] is the first match.
		assertEquals("Bank Web", app.getDeployableObject("bank-web.war").getText("/web-app/display-name")[0]);
		assertEquals("Bank", ear.getText("/application/display-name")[0]);
		// With ModuleType.EJB the query runs over the ear's EJB module. Its two session elements
		// give two beans, and the second is Teller in document order.
		DDBean[] sessions = app.getChildBean(ModuleType.EJB, "/ejb-jar/enterprise-beans/session/ejb-name");
		assertEquals(2, sessions.length);
		assertEquals("Teller", sessions[1].getText());
		// The bean reports the full query path as its xpath.
		assertEquals("/ejb-jar/enterprise-beans/session/ejb-name", sessions[1].getXpath());
	}

	@Test
	public void anEmptyElementHasAnEmptyText() throws Exception {
		DeployableObject war = AbstractDeployable.createFromFile(Archives.jar(new File(dir, "blank.war"),
			new String[] { "WEB-INF/web.xml", "<web-app><display-name/></web-app>" }));
		// An empty element is expected to give "" rather than null.
		assertEquals("", war.getText("/web-app/display-name")[0]);
	}

	@Test
	public void resourceAdapterPartsAreConnectorBeansWithAStandardEditor() throws Exception {
		DeployableObject rar = AbstractDeployable.createFromFile(Archives.rar(dir));

		// Both config-property elements are expected to come back as
		// ConnectorResourceAdapterDDBean.
		DDBean[] properties = rar.getChildBean("/connector/resourceadapter/config-property");
		assertEquals(2, properties.length);
		assertTrue(properties[0] instanceof ConnectorResourceAdapterDDBean);
		ConnectorResourceAdapterDDBean bean = (ConnectorResourceAdapterDDBean) properties[1];
		assertEquals("port", bean.getText("config-property-name")[0]);
		// The first editor id of the bean is expected to map to the name "Standard".
		String id = bean.getAllPropertyEditorId()[0];
		assertEquals("Standard", bean.getPropertyEditorName(id));
		// deeper beans are plain ones again
		assertTrue(!(rar.getChildBean("/connector/resourceadapter/config-property/config-property-name")[0] instanceof ConnectorResourceAdapterDDBean));
	}

	@Test
	public void archiveOfAnotherKindIsRefused() throws Exception {
		// A .zip holding a text entry matches no module type.
		File zip = Archives.jar(new File(dir, "notes.zip"), new String[] { "a.txt", "text" });
		try {
			AbstractDeployable.createFromFile(zip);
			fail();
		} catch (AbstractDeployable.UnknownModuleTypeException e) {
			// expected
		}
		// a module without its descriptor is no module of that type either
		try {
			// The .war suffix alone is not enough, because the archive has no WEB-INF/web.xml.
			AbstractDeployable.createFromFile(Archives.jar(new File(dir, "empty.war"), new String[] { "a.txt", "text" }));
			fail();
		} catch (AbstractDeployable.UnknownModuleTypeException e) {
			// expected
		}
	}
}
