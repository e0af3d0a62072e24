/*
 * Checks the workbench as it opens: the Configuration perspective and its explorer, the window
 * title, the configuration folder with its workspace and server file, the menu bar and the main
 * tool bar. It then switches perspectives through the Window menu and back, and opens About from
 * the Help menu.
 */
package org.objectweb.dolphin.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.objectweb.dolphin.resources.DolphinResourcesPlugin;

/**
 * The window at start, its menus, switching perspectives, About.
 */
public class StartTest {

	/**
	 * Perspective ids as returned by getPerspective().getId().
	 */
	private static final String CONFIGURATION = "org.objectweb.dolphin.configuration.ConfigurationPerspective";
	private static final String DEPLOYMENT = "org.objectweb.dolphin.deployment.DeploymentPerspective";

	@Test
	public void windowOpensInTheConfigurationPerspective() throws Exception {
		IWorkbenchPage page = UI.page();
		assertEquals(CONFIGURATION, page.getPerspective().getId());
		assertNotNull(page.findView("org.objectweb.dolphin.configuration.views.ApplicationExplorerView"));
		assertEquals("Dolphin", UI.window().getShell().getText());

		// The workspace and dolphinServer.xml are created in the configuration folder at start.
		File home = new File(DolphinResourcesManagment.getConfigurationPath());
		assertTrue(new File(home, "workspace").isDirectory());
		assertTrue(new File(home, "dolphinServer.xml").isFile());
		assertEquals(new File(home, "workspace").getPath(), new File(DolphinResourcesManagment.getWorkspace()).getPath());
		// the resources plugin is the one the platform started
		assertNotNull(UI.field(DolphinResourcesPlugin.getInstance(), Plugin.class, "bundle"));

		assertEquals(Arrays.asList(new String[] { "File", "Module", "Server", "Window", "Help" }),
			UI.labels(UI.window().getShell().getMenuBar().getItems()));
		// The File and Help menus need only contain these entries, while the Window menu must hold
		// exactly its two.
		assertTrue(UI.labels(UI.items(UI.menu(new String[] { "File" }).getMenu()))
			.containsAll(Arrays.asList(new String[] { "Switch Workspace", "Preferences", "Exit" })));
		assertEquals(Arrays.asList(new String[] { "Open Perspective", "Show View" }),
			UI.labels(UI.items(UI.menu(new String[] { "Window" }).getMenu())));
		assertTrue(UI.labels(UI.items(UI.menu(new String[] { "Help" }).getMenu()))
			.containsAll(Arrays.asList(new String[] { "Help Contents", "About Dolphin" })));

		// The cool bar is reached through the workbench window's class; its "main" tool bar holds
		// exactly two items.
		ICoolBarManager coolBar = ((WorkbenchWindow) UI.window()).getCoolBarManager2();
		IContributionItem main = coolBar.find("main");
		assertTrue(main instanceof ToolBarContributionItem);
		assertEquals(2, ((ToolBarContributionItem) main).getToolBarManager().getItems().length);
	}

	@Test
	public void perspectivesSwitchThroughTheWindowMenu() throws Exception {
		UI.choose(new String[] { "Window", "Open Perspective", "Deployment" });
		assertEquals(DEPLOYMENT, UI.page().getPerspective().getId());
		assertNotNull(UI.page().findView("org.objectweb.dolphin.deployment.views.ServerExplorerView"));
		// Switching back leaves the Configuration perspective active for the tests that follow.
		UI.choose(new String[] { "Window", "Open Perspective", "Configuration" });
		assertEquals(CONFIGURATION, UI.page().getPerspective().getId());
	}

	@Test
	public void helpMenuOpensAbout() throws Exception {
		// A one-element array lets the handler hand back the dialog's title; the handler closes
		// the About dialog so the menu choice can return.
		final String[] text = new String[1];
		UI.whenOpen("About", new UI.ShellAction() {
			public void run(Shell shell) {
				text[0] = shell.getText();
				shell.close();
			}
		});
		UI.choose(new String[] { "Help", "About Dolphin" });
		assertEquals("About Dolphin", text[0]);
		// no help system is installed: Help Contents does what the platform does without one
		UI.choose(new String[] { "Help", "Help Contents" });
	}
}
