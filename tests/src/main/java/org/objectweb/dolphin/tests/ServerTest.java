/*
 * Manages servers in the Deployment perspective and deploys through them: it adds, renames and
 * deletes servers with the server dialogs, edits "jonas1" in the server editor, then moves the
 * "Savings" module through distribute, start, restart, stop and undeploy on the applications page
 * and checks the Distribute Module action. The tests run in name order and share state: b_ leaves
 * the server editor open for c_, d_ undeploys what c_ left distributed, and the module and
 * ModuleTest.ear come from the configuration tests. The checks read dolphinServer.xml as text and
 * query the JSR-88 DeploymentManager directly.
 */
package org.objectweb.dolphin.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.factories.DeploymentFactoryManager;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.TargetModuleID;

import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.objectweb.dolphin.configuration.views.ApplicationExplorerView;
import org.objectweb.dolphin.deployment.editor.ApplicationsManagment;
import org.objectweb.dolphin.deployment.views.ServerExplorerView;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;

/**
 * Servers in the Deployment perspective, the server editor, distribution and the
 * deployment feedback view.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerTest {

	/**
	 * Returns the whole server file as one string so the tests can search it for XML fragments.
	 */
	static String servers() throws Exception {
		FileInputStream in = new FileInputStream(DolphinResourcesManagment.getConfigurationPath() + "/dolphinServer.xml");
		byte[] bytes = new byte[in.available()];
		in.read(bytes);
		in.close();
		return new String(bytes, "ISO-8859-1");
	}

	static TreeViewer explorer() throws Exception {
		return UI.tree(ServerExplorerView.class);
	}

	static void addServer(final String name, final String port, final String description) throws Exception {
		UI.whenOpen("Adding a Server", new UI.ShellAction() {
			public void run(Shell shell) {
				String[] labels = { "Name", "Type", "Host", "User", "Port", "Password", "Domain", "Description" };
				String[] values = { name, "JOnAS", "localhost", "admin", port, "secret", "jonas", description };
				for (int i = 0; i < labels.length; i++) {
					UI.text(shell, labels[i]).setText(values[i]);
				}
				UI.press(UI.button(shell, "OK"));
			}
		});
		UI.choose(new String[] { "Server", "Add Server..." });
	}

	/**
	 * @return the labels of a list of the applications page
	 */
	static String[] items(ListViewer list) {
		// The list entries carry padding, so they are trimmed; "  bank.ear" is matched as
		// "bank.ear".
		String[] items = list.getList().getItems();
		for (int i = 0; i < items.length; i++) {
			items[i] = items[i].trim();
		}
		return items;
	}

	static void select(ListViewer list, String label) {
		String[] items = items(list);
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(label)) {
				// The selection is made on the viewer's element at the same index as the matching
				// label.
				list.setSelection(new StructuredSelection(list.getElementAt(i)));
				return;
			}
		}
		throw new AssertionError("No " + label + " in " + Arrays.asList(items));
	}

	/**
	 * Finds a button by its text as UI.label gives it and by its tooltip; String.valueOf turns a
	 * null tooltip into "null" on both sides, so press(body, "<>", null) matches only a button
	 * without a tooltip, and ">" with "Distribute" or with "Start" picks different buttons of the
	 * same text.
	 */
	static void press(Composite page, String text, String toolTip) {
		List buttons = UI.all(page, Button.class);
		for (int i = 0; i < buttons.size(); i++) {
			Button button = (Button) buttons.get(i);
			if (UI.label(button.getText()).equals(text) && String.valueOf(toolTip).equals(String.valueOf(button.getToolTipText()))) {
				UI.press(button);
				UI.flush(0);
				return;
			}
		}
		throw new AssertionError("No button " + text);
	}

	@Test
	public void a_addModifyAndDeleteServers() throws Exception {
		UI.choose(new String[] { "Window", "Open Perspective", "Deployment" });
		// The deployment feedback view must open in this perspective.
		assertTrue(UI.page().showView("org.objectweb.dolphin.deployment.views.FeedbackDeployView") != null);
		// an empty field is kept too (RestartTest)
		addServer("jonas1", "9000", "");
		addServer("jonas2", "9001", "test server");
		TreeViewer tree = explorer();
		assertTrue(UI.labels(tree.getTree().getItems()).containsAll(Arrays.asList(new String[] { "jonas1", "jonas2" })));
		// The fragment checks that the tags of a server are written in this order, name, type,
		// host, port.
		assertTrue(servers().indexOf("<name>jonas2</name><type>JOnAS</type><host>localhost</host><port>9001</port>") != -1);

		UI.select(tree, UI.item(tree, new String[] { "jonas2" }));
		UI.whenOpen("Modify a Server", new UI.ShellAction() {
			public void run(Shell shell) {
				assertEquals("jonas2", UI.text(shell, "Name").getText());
				UI.text(shell, "Name").setText("jonas3");
				UI.press(UI.button(shell, "OK"));
			}
		});
		UI.choose(new String[] { "Server", "Modify Server..." });
		// Renaming in the Modify dialog is written to the server file.
		assertTrue(servers().indexOf("<name>jonas3</name>") != -1);

		UI.select(tree, UI.item(tree, new String[] { "jonas3" }));
		UI.whenOpen("Remove a Server", new UI.ShellAction() {
			public void run(Shell shell) {
				UI.press(UI.button(shell, "OK"));
			}
		});
		UI.choose(new String[] { "Server", "Delete Server..." });
		assertEquals(Arrays.asList(new String[] { "jonas1" }), UI.labels(tree.getTree().getItems()));
		// After deletion no trace of the server is left in the file.
		assertEquals(-1, servers().indexOf("jonas3"));
	}

	@Test
	public void b_generalPageSavesTheServer() throws Exception {
		TreeViewer tree = explorer();
		// b_ leaves this editor open; c_ goes on in the active editor.
		UI.doubleClick(tree, UI.item(tree, new String[] { "jonas1" }));
		FormEditor editor = (FormEditor) UI.page().getActiveEditor();
		Composite body = editor.getActivePageInstance().getManagedForm().getForm().getBody();
		assertEquals("jonas1", UI.text(body, "Name").getText());
		assertFalse(editor.isDirty());
		UI.text(body, "Host").setText("deploy.example.org");
		assertTrue(editor.isDirty());
		UI.choose(new String[] { "File", "Save" });
		assertFalse(editor.isDirty());
		// The new host is written to the server file on save.
		assertTrue(servers().indexOf("<host>deploy.example.org</host>") != -1);
	}

	@Test
	public void c_applicationsPageDistributesStartsStopsAndUndeploys() throws Exception {
		FormEditor editor = (FormEditor) UI.page().getActiveEditor();
		// The applications page is chosen by its id, and its three lists are read from the page's
		// fields.
		IFormPage page = editor.setActivePage("ApplicationsManagment");
		Composite body = page.getManagedForm().getForm().getBody();
		ListViewer deployable = (ListViewer) UI.field(page, ApplicationsManagment.class, "listDeployable");
		ListViewer distributed = (ListViewer) UI.field(page, ApplicationsManagment.class, "listDistributed");
		ListViewer running = (ListViewer) UI.field(page, ApplicationsManagment.class, "listStarted");
		// the module saved by the configuration tests is deployable
		assertEquals(Arrays.asList(new String[] { "Savings" }), Arrays.asList(items(deployable)));

		select(deployable, "Savings");
		// Distribute sends the selected deployable module, and refresh reloads the lists; the
		// distributed list shows the type headings EAR, EJB-JAR, WAR, RAR and CAR, with bank.ear
		// under EAR.
		press(body, ">", "Distribute");
		press(body, "refresh", "refresh");
		assertEquals(Arrays.asList(new String[] { "EAR", "bank.ear", "EJB-JAR", "WAR", "RAR", "CAR" }), Arrays.asList(items(distributed)));

		select(distributed, "bank.ear");
		press(body, ">", "Start");
		press(body, "refresh", "refresh");
		// After Start the module moves under EAR in the running list and leaves the distributed
		// list.
		assertEquals(Arrays.asList(new String[] { "EAR", "bank.ear", "EJB-JAR", "WAR", "RAR", "CAR" }), Arrays.asList(items(running)));
		assertFalse(Arrays.asList(items(distributed)).contains("bank.ear"));

		select(running, "bank.ear");
		// the server stopped it meanwhile: a restart starts it again
		DeploymentManager manager = DeploymentFactoryManager.getInstance().getDeploymentManager("deployer:ishmael:jonas?connected=true&name=jonas", "", "");
		manager.stop(new TargetModuleID[] { (TargetModuleID) ((StructuredSelection) running.getSelection()).getFirstElement() });
		press(body, "<>", null);
		press(body, "refresh", "refresh");
		assertTrue(Arrays.asList(items(running)).contains("bank.ear"));

		select(running, "bank.ear");
		// The "<" button without tooltip stops the module, which moves back to the distributed
		// list.
		press(body, "<", null);
		press(body, "refresh", "refresh");
		assertFalse(Arrays.asList(items(running)).contains("bank.ear"));
		assertTrue(Arrays.asList(items(distributed)).contains("bank.ear"));
		UI.page().closeAllEditors(false);
	}

	@Test
	public void d_generalPageShowsTheDistributedModules() throws Exception {
		TreeViewer tree = explorer();
		UI.doubleClick(tree, UI.item(tree, new String[] { "jonas1" }));
		FormEditor editor = (FormEditor) UI.page().getActiveEditor();
		Composite body = editor.getActivePageInstance().getManagedForm().getForm().getBody();
		org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) UI.all(body, org.eclipse.swt.widgets.List.class).get(0);
		// The second list entry is the module distributed in c_.
		assertEquals("bank.ear", list.getItem(1).trim());
		list.select(1);
		// A select made in code sends no selection event, so listeners are notified by hand to
		// fill the information group.
		list.notifyListeners(SWT.Selection, new Event());
		Text info = (Text) UI.all((Group) UI.all(body, Group.class).get(0), Text.class).get(0);
		// The information starts with the path of the archive, then "jonas", one per line.
		assertTrue(info.getText().startsWith(ModuleTest.ear.getAbsolutePath() + "\njonas\n"));

		IFormPage page = editor.setActivePage("ApplicationsManagment");
		ListViewer distributed = (ListViewer) UI.field(page, ApplicationsManagment.class, "listDistributed");
		select(distributed, "bank.ear");
		// The "<" button with the "un-deploy" tooltip removes the module from the distributed
		// list.
		press(page.getManagedForm().getForm().getBody(), "<", "un-deploy");
		press(page.getManagedForm().getForm().getBody(), "refresh", "refresh");
		assertFalse(Arrays.asList(items(distributed)).contains("bank.ear"));
		UI.page().closeAllEditors(false);
	}

	@Test
	public void e_distributeActionSendsTheModuleSelectedInTheApplicationExplorer() throws Exception {
		TreeViewer modules = UI.tree(ApplicationExplorerView.class);
		// A part of "Savings" is selected, yet the whole EAR is distributed: after d_ undeployed
		// it, the manager lists exactly one non-running EAR, whose module ID is the archive's
		// path.
		UI.select(modules, UI.item(modules, new String[] { "Savings", "Bank Web" }));
		UI.choose(new String[] { "Server", "Distribute Module" });
		DeploymentManager manager = DeploymentFactoryManager.getInstance().getDeploymentManager("deployer:ishmael:jonas?connected=true&name=jonas", "", "");
		TargetModuleID[] ears = manager.getNonRunningModules(ModuleType.EAR, manager.getTargets());
		assertEquals(1, ears.length);
		assertEquals(new File(ModuleTest.ear.getAbsolutePath()).getPath(), ears[0].getModuleID());
	}
}
