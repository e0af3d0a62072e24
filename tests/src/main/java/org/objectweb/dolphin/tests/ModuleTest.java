/*
 * Drives the Configuration perspective through its menus and dialogs: it adds a linked EAR and an
 * imported RAR, browses them, follows the selection in the inspector, edits and saves one module,
 * and deletes modules, checking both the explorer tree and the files in the workspace. The tests
 * run in name order, a_ to f_, and build on one another: a_ sets the static archives, and c_
 * renames "My Bank" to "Savings", the name the later tests look up. The dialog helpers register
 * their handler with UI.whenOpen before making the menu choice that opens the dialog.
 */
package org.objectweb.dolphin.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.editor.FormEditor;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.objectweb.dolphin.configuration.views.ApplicationExplorerView;
import org.objectweb.dolphin.configuration.views.InspectorView;
import org.objectweb.dolphin.resources.Archives;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;

/**
 * Add, browse, edit and delete modules in the Configuration perspective.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ModuleTest {

	/**
	 * Folder under the user's home where the Archives helper writes the test archives.
	 */
	static File archives = new File(System.getProperty("user.home"), "archives");

	/**
	 * Set by a_ and read by the later tests here and by ServerTest, so it stays null if a_ has not
	 * run first.
	 */
	static File ear;

	static File rar;

	/**
	 * Adds an archive through Module > Add Module.
	 */
	static void addModule(final File archive, final String name, final boolean copy, final String description) throws Exception {
		// The handler is registered before the menu choice at the end of the method, because that
		// choice is what opens the dialog it fills in.
		UI.whenOpen("Add a module", new UI.ShellAction() {
			public void run(Shell shell) throws Exception {
				// Browse opens the native file dialog: its choice is set as it would be
				UI.setField(shell.getData(), "file", archive);
				// The path field is filled to match the file set just above, so the dialog's field
				// and the text it shows agree.
				UI.text(shell, "Archive").setText(archive.getAbsolutePath());
				UI.text(shell, "Name of the module").setText(name);
				// The import button's label contains the workspace path; importing puts a copy of
				// the archive in the module's workspace folder, while linking keeps the path of
				// the original.
				UI.press(UI.button(shell, copy ? "Import into " + DolphinResourcesManagment.getWorkspace() : "Link the module"));
				UI.text(shell, "Description").setText(description);
				UI.press(UI.button(shell, "OK"));
				// Pressing OK is expected to close the dialog; a shell still open means the input
				// was not accepted, so the test fails here.
				if (!shell.isDisposed()) {
					throw new AssertionError("Add a module stayed open");
				}
			}
		});
		UI.choose(new String[] { "Module", "Add Module..." });
	}

	/**
	 * Selects a module and chooses Module > Delete Module, answering with the given button.
	 */
	static void deleteModule(TreeViewer tree, String name, final String answer) throws Exception {
		// The module is selected first because Delete Module acts on the current selection; the
		// handler then answers the confirmation dialog with the given button.
		UI.select(tree, UI.item(tree, new String[] { name }));
		UI.whenOpen("Delete a module", new UI.ShellAction() {
			public void run(Shell shell) {
				UI.press(UI.button(shell, answer));
			}
		});
		UI.choose(new String[] { "Module", "Delete Module..." });
	}

	/**
	 * Reads the properties of one module, for example "bank.ear" gives
	 * <workspace>/bank.ear/project.properties.
	 */
	static Properties project(String folder) {
		return DolphinResourcesManagment.getProperties(DolphinResourcesManagment.getWorkspace() + "/" + folder + "/project.properties");
	}

	static TreeViewer explorer() throws Exception {
		return UI.tree(ApplicationExplorerView.class);
	}

	@Test
	public void a_addedModulesShowInTheExplorer() throws Exception {
		// The later lookups of the "bank.ear" and "mail.rar" folders expect the workspace folders
		// to be named after these archives.
		ear = Archives.ear(archives);
		rar = Archives.rar(archives);
		addModule(ear, "My Bank", false, "linked bank");
		addModule(rar, "Mail", true, "imported mail");

		// The explorer lists the modules in the order they were added.
		assertEquals(Arrays.asList(new String[] { "My Bank", "Mail" }), UI.labels(explorer().getTree().getItems()));
		Properties bank = project("bank.ear");
		// A linked module keeps the absolute path of the original archive as its current archive.
		assertEquals(ear.getAbsolutePath(), bank.getProperty("currentArchive"));
		assertEquals("My Bank", bank.getProperty("projectName"));
		assertEquals("linked bank", bank.getProperty("description"));
		assertEquals("JOnAS", bank.getProperty("serverType"));
		// imported: the module uses its own copy
		File copy = new File(DolphinResourcesManagment.getWorkspace(), "mail.rar/mail.rar");
		assertTrue(copy.isFile());
		// An imported module points at its copy inside the workspace, not at the archive it came
		// from.
		assertEquals(copy.getAbsolutePath(), project("mail.rar").getProperty("currentArchive"));
	}

	@Test
	public void b_modulesExpandToTheirPartsAndTheInspectorNamesTheSelection() throws Exception {
		TreeViewer tree = explorer();
		UI.expand(tree, UI.item(tree, new String[] { "My Bank" }));
		assertEquals(Arrays.asList(new String[] { "Bank EJB", "Bank Web" }), UI.labels(UI.item(tree, new String[] { "My Bank" }).getItems()));
		// The lookup of this three-level path is itself the check that the RAR's parts are listed;
		// its result is not used.
		UI.item(tree, new String[] { "Mail", "Web Sevices", "Config Property 1" });
		// expanding the application keeps its own name
		assertEquals("My Bank", project("bank.ear").getProperty("projectName"));

		// The inspector is opened and the explorer then activated, so the selection reaches the
		// inspector from the explorer; its label reads "<explorer class name> > Bank Web".
		UI.page().showView(InspectorView.ID_VIEW);
		// a click in the tree makes the explorer the active part
		UI.page().activate(UI.page().findView(ApplicationExplorerView.ID_VIEW));
		UI.select(tree, UI.item(tree, new String[] { "My Bank", "Bank Web" }));
		Label label = (Label) UI.field(UI.page().findView(InspectorView.ID_VIEW), InspectorView.class, "label");
		assertEquals(ApplicationExplorerView.class.getName() + " > Bank Web", label.getText());

		// once closed, the inspector no longer follows the selection
		final List errors = new ArrayList();
		// Records every logged status of any severity while the hidden inspector could still react
		// to a new selection; the listener is removed straight after, so later logging is not
		// collected and an empty list is expected.
		ILogListener listener = new ILogListener() {
			public void logging(IStatus status, String plugin) {
				errors.add(status.getMessage());
			}
		};
		Platform.addLogListener(listener);
		UI.page().hideView(UI.page().findView(InspectorView.ID_VIEW));
		UI.select(tree, UI.item(tree, new String[] { "My Bank" }));
		Platform.removeLogListener(listener);
		assertEquals(new ArrayList(), errors);
	}

	@Test
	public void c_editorSavesTheModuleAndItsPlan() throws Exception {
		TreeViewer tree = explorer();
		// A double click opens the module in the form editor on its "Archive" page, not yet dirty.
		UI.doubleClick(tree, UI.item(tree, new String[] { "My Bank" }));
		FormEditor editor = (FormEditor) UI.page().getActiveEditor();
		assertEquals("Archive", editor.getActivePageInstance().getTitle());
		Composite body = editor.getActivePageInstance().getManagedForm().getForm().getBody();
		assertEquals(ear.getAbsolutePath(), UI.text(body, "Archive").getText());
		assertFalse(editor.isDirty());

		UI.text(body, "Name of the module").setText("Savings");
		UI.text(body, "Description").setText("savings bank");
		// Typing in the form marks the editor dirty; File > Save clears the flag, writes the new
		// name and description to project.properties and creates the JOnAS deploymentPlan file.
		assertTrue(editor.isDirty());
		UI.choose(new String[] { "File", "Save" });

		assertFalse(editor.isDirty());
		assertEquals("Savings", project("bank.ear").getProperty("projectName"));
		assertEquals("savings bank", project("bank.ear").getProperty("description"));
		assertTrue(new File(DolphinResourcesManagment.getWorkspace(), "bank.ear/JOnAS/deploymentPlan").isFile());
		// The explorer entry follows the new name; this lookup is the check.
		UI.item(tree, new String[] { "Savings" });
		// Closes every editor without saving, so the next test starts with none open.
		UI.page().closeAllEditors(false);
	}

	@Test
	public void d_resourceAdapterPartOpensOnAReadOnlyStandardPage() throws Exception {
		TreeViewer tree = explorer();
		// A part of the resource adapter opens on its "Standard" page, whose first label shows the
		// display name.
		UI.doubleClick(tree, UI.item(tree, new String[] { "Mail", "Web Sevices", "Config Property 0" }));
		FormEditor editor = (FormEditor) UI.page().getActiveEditor();
		assertEquals("Standard", editor.getActivePageInstance().getTitle());
		Composite body = editor.getActivePageInstance().getManagedForm().getForm().getBody();
		assertEquals("Display Name: Mail Connector", ((Label) UI.all(body, Label.class).get(0)).getText());
		UI.page().closeAllEditors(false);
	}

	@Test
	public void e_deleteAsksFirst() throws Exception {
		TreeViewer tree = explorer();
		// Cancel leaves the module's workspace folder in place; Ok removes the folder and the tree
		// entry, leaving only "Savings".
		deleteModule(tree, "Mail", "Cancel");
		assertTrue(new File(DolphinResourcesManagment.getWorkspace(), "mail.rar").isDirectory());

		deleteModule(tree, "Mail", "Ok");
		assertFalse(new File(DolphinResourcesManagment.getWorkspace(), "mail.rar").exists());
		assertEquals(Arrays.asList(new String[] { "Savings" }), UI.labels(tree.getTree().getItems()));
	}

	@Test
	public void f_archiveWithoutDescriptorLeavesTheTreeWorking() throws Exception {
		// no META-INF/application.xml: the module has no configuration and no name
		addModule(Archives.jar(new File(archives, "broken.ear"), new String[] { "readme.txt", "none" }), "Broken App", false, "");
		TreeViewer tree = explorer();
		// The module without a descriptor shows with an empty label, after "Savings", and
		// expanding "Savings" still lists its parts.
		assertEquals(Arrays.asList(new String[] { "Savings", "" }), UI.labels(tree.getTree().getItems()));
		UI.expand(tree, UI.item(tree, new String[] { "Savings" }));
		assertEquals(Arrays.asList(new String[] { "Bank EJB", "Bank Web" }), UI.labels(UI.item(tree, new String[] { "Savings" }).getItems()));

		// The module is found and deleted by its empty label.
		deleteModule(tree, "", "Ok");
		assertFalse(new File(DolphinResourcesManagment.getWorkspace(), "broken.ear").exists());
		assertEquals(Arrays.asList(new String[] { "Savings" }), UI.labels(tree.getTree().getItems()));
	}
}
