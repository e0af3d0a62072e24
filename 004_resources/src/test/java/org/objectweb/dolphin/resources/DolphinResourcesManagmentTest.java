package org.objectweb.dolphin.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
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
		DolphinResourcesManagment.createConfiguration();
		File workspace = new File(DolphinResourcesManagment.getWorkspace());
		new File(workspace, "plain").mkdirs();
		new File(workspace, "other/Tomcat").mkdirs();
		new File(workspace, "other/Tomcat/deploymentPlan").createNewFile();
		new File(workspace, "configured/JOnAS").mkdirs();
		new File(workspace, "configured/JOnAS/deploymentPlan").createNewFile();

		assertEquals(Arrays.asList(new String[] { new File(workspace, "configured").getAbsolutePath() }),
			Arrays.asList(DolphinResourcesManagment.getDeployableModules("JOnAS")));
		assertFalse(DolphinResourcesManagment.isDeployable("JOnAS", new File(workspace, "other").getPath()));
	}
}
