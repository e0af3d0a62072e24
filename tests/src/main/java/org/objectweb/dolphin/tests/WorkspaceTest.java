/*
 * Tests that drive the running workbench through UI: each test registers a dialog action with
 * whenOpen, then calls UI.choose, whose menu selection opens the dialog, so the 100 ms polling
 * timer runs the action inside the dialog's event loop, and choose's check rethrows any assertion
 * failure raised there. NAME_ASCENDING order matters: b_ expects the workspace that
 * a_switchWorkspaceDialogStoresTheChosenFolder leaves set to ws1.
 */
package org.objectweb.dolphin.tests;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.enterprise.deploy.shared.factories.DeploymentFactoryManager;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;

/**
 * Switching the workspace, registering a JSR-88 driver.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkspaceTest {

	/**
	 * The ws1, ws2 and drivers folders are created under this home folder and stay there between
	 * tests.
	 */
	static File home = new File(System.getProperty("user.home"));

	/**
	 * Shows a page of the preference dialog as a click in its tree does.
	 */
	static void showPage(Shell shell, String name) {
		// The page tree is the first Tree of the dialog in window order; with no Tree, get(0)
		// throws.
		Tree tree = (Tree) UI.all(shell, Tree.class).get(0);
		TreeItem[] items = tree.getItems();
		// When "Dolphin" does not match the name, the scan moves to its children: for "Drivers",
		// the top items are checked up to Dolphin, and then Dolphin's children are checked. Top
		// items after Dolphin are never checked.
		for (int i = 0; i < items.length; i++) {
			// The same event, naming this item, serves either a Selection or an Expand
			// notification.
			Event event = new Event();
			event.item = items[i];
			if (items[i].getText().equals(name)) {
				tree.setSelection(items[i]);
				tree.notifyListeners(SWT.Selection, event);
				UI.flush(0);
				return;
			}
			if (items[i].getText().equals("Dolphin")) {
				// the Drivers page lies under the Dolphin page
				tree.notifyListeners(SWT.Expand, event);
				items[i].setExpanded(true);
				items = items[i].getItems();
				// Setting -1 makes the loop increment restart at index 0 of the child items.
				i = -1;
			}
		}
		throw new AssertionError("No preference page " + name);
	}

	@Test
	public void a_preferencesOkWithNoChangeKeepsTheWorkspace() throws Exception {
		String workspace = DolphinResourcesManagment.getWorkspace();
		// Registered before choose, because the dialog opens and closes inside that call.
		UI.whenOpen("Preferences", new UI.ShellAction() {
			public void run(Shell shell) {
				showPage(shell, "Dolphin");
				UI.press(UI.button(shell, "Apply and Close"));
			}
		});
		UI.choose(new String[] { "File", "Preferences" });
		assertEquals(workspace, DolphinResourcesManagment.getWorkspace());
	}

	@Test
	public void a_switchWorkspaceDialogStoresTheChosenFolder() throws Exception {
		final File ws1 = new File(home, "ws1");
		ws1.mkdirs();
		final String old = DolphinResourcesManagment.getWorkspace();
		// OK with no change keeps the workspace
		UI.whenOpen("DialogWorkspace", new UI.ShellAction() {
			public void run(Shell shell) throws Exception {
				// The dialog's first Label must name the current workspace.
				assertEquals("Old workspace : " + old, ((Label) UI.all(shell, Label.class).get(0)).getText());
				UI.press(UI.button(shell, "OK"));
			}
		});
		UI.choose(new String[] { "File", "Switch Workspace" });
		assertEquals(old, DolphinResourcesManagment.getWorkspace());
		// a folder typed in the field, without Browse
		UI.whenOpen("DialogWorkspace", new UI.ShellAction() {
			public void run(Shell shell) throws Exception {
				// The field found is the first Text after the label that starts with this text.
				UI.text(shell, "Select the new workspace").setText(ws1.getPath());
				UI.press(UI.button(shell, "OK"));
			}
		});
		UI.choose(new String[] { "File", "Switch Workspace" });
		assertEquals(ws1.getPath(), DolphinResourcesManagment.getWorkspace());
	}

	@Test
	public void b_preferencePagesSwitchTheWorkspaceAndRegisterADriver() throws Exception {
		// the next workspace holds the module configured by the other tests
		final File ws2 = new File(home, "ws2");
		File project = new File(ws2, "bank.ear");
		project.mkdirs();
		// The project.properties file is copied from the default workspace under home into ws2.
		DolphinResourcesManagment.copyFile(new File(home, ".dolphin/workspace/bank.ear/project.properties"), new File(project, "project.properties"));
		// a folder holding the driver jar
		final File drivers = new File(home, "drivers");
		drivers.mkdirs();
		File driver = FileLocator.getBundleFile(Platform.getBundle("org.objectweb.ishmael.deploy.stub"));
		DolphinResourcesManagment.copyFile(driver, new File(drivers, driver.getName()));
		// The number of factories before Apply, so that a single registration shows as a
		// difference of one.
		final int factories = DeploymentFactoryManager.getInstance().getDeploymentFactories().length;
		// A one-element array lets the anonymous action store its count, since captured locals
		// must be final.
		final int[] registered = new int[1];

		UI.whenOpen("Preferences", new UI.ShellAction() {
			public void run(Shell shell) {
				showPage(shell, "Dolphin");
				// the page shows the workspace chosen by File > Switch Workspace
				assertEquals(new File(home, "ws1").getPath(), UI.text(shell, "Switch workspace").getText());
				UI.text(shell, "Switch workspace").setText(ws2.getPath());
				showPage(shell, "Drivers");
				UI.text(shell, "Driver name").setText("ishmael");
				UI.text(shell, "uri").setText("deployer:ishmael:jonas");
				UI.text(shell, "Select a driver").setText(drivers.getPath());
				UI.press(UI.button(shell, "Apply"));
				// The count is taken after Apply, while the dialog is still open.
				registered[0] = DeploymentFactoryManager.getInstance().getDeploymentFactories().length - factories;
				UI.press(UI.button(shell, "Apply and Close"));
			}
		});
		UI.choose(new String[] { "File", "Preferences" });
		assertEquals(1, registered[0]);
		assertEquals(ws2.getPath(), DolphinResourcesManagment.getWorkspace());
	}
}
