/*
 * Runs at the second start of the program and checks that what the first start created is read
 * back: the "Savings" module, the "jonas1" server and the preferences for the server workspace and
 * the drivers. It then leaves through File > Exit so the application can return its result.
 */
package org.objectweb.dolphin.tests;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.Test;
import org.objectweb.dolphin.DolphinPlugin;
import org.objectweb.dolphin.configuration.views.ApplicationExplorerView;
import org.objectweb.dolphin.deployment.views.ServerExplorerView;

/**
 * What the jobs of the first start must have kept at the next one.
 */
public class RestartTest {

	@Test
	public void modulesServersAndPreferencesAreKept() throws Exception {
		// the module configured first, in the workspace chosen last
		assertEquals(Arrays.asList(new String[] { "Savings" }), UI.labels(UI.tree(ApplicationExplorerView.class).getTree().getItems()));
		// The server tree is a view of the Deployment perspective, so that perspective is opened
		// first.
		UI.choose(new String[] { "Window", "Open Perspective", "Deployment" });
		assertEquals(Arrays.asList(new String[] { "jonas1" }), UI.labels(UI.tree(ServerExplorerView.class).getTree().getItems()));

		IPreferenceStore preferences = DolphinPlugin.getDefault().getPreferenceStore();
		File home = new File(System.getProperty("user.home"));
		// Paths are compared in the form File.getPath gives for folders under the user's home.
		assertEquals(new File(home, "ws2").getPath(), preferences.getString("serverWorkspace"));
		assertEquals("ishmael", preferences.getString("driversName"));
		assertEquals(new File(home, "drivers").getPath(), preferences.getString("driversDirectory"));
		// Exiting ends the run, so no later test can depend on this window.
		UI.choose(new String[] { "File", "Exit" });
	}
}
