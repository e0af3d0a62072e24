/*
 * Tests the module lookups over the workspace folder. The first test expects a workspace folder to
 * count as deployable for a server type only when it holds type/deploymentPlan. The second test
 * expects an empty array when the workspace folder is missing or has no key.
 */
package org.objectweb.dolphin.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * The modules of the workspace under ~/.dolphin (user.home lies under target/ in the tests).
 */
public class DolphinResourcesManagmentTest {

	@Test
	public void onlyModulesWithAPlanForTheServerTypeAreDeployable() throws Exception {
		// the home folder of a user exists
		new File(System.getProperty("user.home")).mkdirs();
		// The configuration is created before getWorkspace is read, and both tests depend on it.
		DolphinResourcesManagment.createConfiguration();
		File workspace = new File(DolphinResourcesManagment.getWorkspace());
		// Only "configured" has a plan under JOnAS; "plain" has none and "other" has one only for
		// Tomcat.
		new File(workspace, "plain").mkdirs();
		new File(workspace, "other/Tomcat").mkdirs();
		new File(workspace, "other/Tomcat/deploymentPlan").createNewFile();
		new File(workspace, "configured/JOnAS").mkdirs();
		new File(workspace, "configured/JOnAS/deploymentPlan").createNewFile();

		assertEquals(Arrays.asList(new String[] { new File(workspace, "configured").getAbsolutePath() }),
			Arrays.asList(DolphinResourcesManagment.getDeployableModules("JOnAS")));
		assertFalse(DolphinResourcesManagment.isDeployable("JOnAS", new File(workspace, "other").getPath()));
	}

	@Test
	public void aMissingWorkspaceHoldsNoModule() throws Exception {
		new File(System.getProperty("user.home")).mkdirs();
		DolphinResourcesManagment.createConfiguration();
		String workspace = DolphinResourcesManagment.getWorkspace();
		// a folder that does not exist
		DolphinResourcesManagment.setWorkspace(new File(workspace, "missing").getPath());
		assertEquals(0, DolphinResourcesManagment.getWorkspaceDirectories().length);
		// no workspace key
		new FileOutputStream(DolphinResourcesManagment.getConfigurationPath() + "/workspace.properties").close();
		assertEquals(0, DolphinResourcesManagment.getWorkspaceDirectories().length);
		// Puts the original workspace back so later tests see it.
		DolphinResourcesManagment.setWorkspace(workspace);
	}
}
