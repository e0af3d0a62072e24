/*
 * Shows a form for registering an archive module, then records it as a deployable element and
 * refreshes the application explorer tree. JFace calls createDialogArea while building the dialog,
 * and it lays out the fields produced by createInformations. The Browse button calls queryFile and
 * stores the chosen archive in the shared file field, and okPressed later reads that field
 * together with the name, server, radio and description widgets. okPressed uses only the file
 * chosen through Browse, so text typed by hand into the archive field is never read.
 */
package org.objectweb.dolphin.configuration.dialogs;

import java.io.File;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.objectweb.dolphin.configuration.views.ApplicationExplorerView;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.objectweb.dolphin.resources.model.browser.DeployableElement;

/**
 * This class is used to create a dialog in order to add a module
 *
 */
public class AddModuleDialog extends Dialog {

	/**
	 * Set in createDialogArea and used by queryFile as the parent of the file chooser, so
	 * queryFile depends on the dialog area having been built first.
	 */
	private Shell shell;

	private Composite dialog;

	private Label name;
	private Text textName;
	private Label archive;
	/**
	 * Package-private so the Browse listener can write the chosen path into it.
	 */
	Text textArchive;
	private Label server;
	private Combo comboServer;
	private Button bArchive;
	private Button bImports;
	private Button bAdd;
	private Label descr;
	private Text textDescr;

	/**
	 * Null until Browse returns a path. okPressed adds a module only when this is non-null.
	 */
	File file;

	public AddModuleDialog(Shell parentShell) {
		super(parentShell);
	}

	public AddModuleDialog(IShellProvider parentShell) {
		super(parentShell);
	}

	public Control createDialogArea(Composite parent) {
		shell = getShell();
		shell.setActive();
		shell.setMinimumSize(400, 200);
		// The image is disposed with the shell.
		shell.setImage(new LocalResourceManager(JFaceResources.getResources(), shell).createImage(DolphinResourcesManagment.getImageDescriptor("images/icons/serverEditor.gif")));
		shell.setText("Add a module");

		// The inherited dialog area comes with its own layout, and it is replaced here by a
		// FormLayout so the info composite can be attached to its edges.
		dialog = (Composite) super.createDialogArea(parent);

		FormLayout fl = new FormLayout();
		fl.marginWidth = 3;
		fl.marginHeight = 3;
		dialog.setLayout(fl);

		FormData data1 = new FormData();
		data1.left = new FormAttachment(0, 0);
		data1.top = new FormAttachment(0, 0);
		// Attaching left at 0% and right at 100% stretches the info composite across the full
		// width of the dialog area.
		data1.right = new FormAttachment(100, 0);

		Composite compoInfo = createInformations();
		compoInfo.setLayoutData(data1);

		return dialog;
	}

	private Composite createInformations() {
		/* Create the composite */
		Composite compo = new Composite(dialog, SWT.NONE);
		/* Form's layout */
		FormLayout layout = new FormLayout();
		layout.marginWidth = 3;
		compo.setLayout(layout);
		/* Create the label */
		FormData data = new FormData();
		data.left = new FormAttachment(0, 20);
		data.top = new FormAttachment(0, 5);
		name = new Label(compo, SWT.SHADOW_OUT);
		name.setText("Name of the module : ");
		name.setBackground(name.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		name.setLayoutData(data);
		/* Create the text */
		data = new FormData();
		// The text starts 20 px right of its label and stretches to the right edge, so it grows
		// with the dialog.
		data.left = new FormAttachment(name, 20);
		data.top = new FormAttachment(0, 5);
		data.right = new FormAttachment(100, 0);
		textName = new Text(compo, SWT.BORDER);
		textName.setBackground(textName.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		textName.setLayoutData(data);
		/* Create the label */
		data = new FormData();
		data.left = new FormAttachment(0, 20);
		data.top = new FormAttachment(textName, 5);
		archive = new Label(compo, SWT.SHADOW_OUT);
		archive.setText("Archive : ");
		archive.setBackground(archive.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		archive.setLayoutData(data);
		/* Create the text */
		data = new FormData();
		data.left = new FormAttachment(archive, 90);
		data.top = new FormAttachment(textName, 5);
		// The right edge stops at 85% of the width, which leaves room for the Browse button
		// attached just after it.
		data.right = new FormAttachment(85, 0);
		textArchive = new Text(compo, SWT.BORDER);
		textArchive.setBackground(textArchive.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		textArchive.setLayoutData(data);
		/* Create the button */
		data = new FormData();
		data.left = new FormAttachment(textArchive, 3);
		data.top = new FormAttachment(textName, 10);
		bArchive = new Button(compo, SWT.PUSH);
		bArchive.setText("Browse");
		bArchive.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// When the chooser is cancelled, queryFile returns null, and the previous file and
				// displayed path stay as they were.
				file = queryFile();
				if (file != null) {
					textArchive.setText(file.getAbsolutePath());
				}
			}
		});
		bArchive.setLayoutData(data);
		/* Create the label */
		data = new FormData();
		data.left = new FormAttachment(textArchive, 3);
		data.top = new FormAttachment(textName, 10);
		server = new Label(compo, SWT.SHADOW_OUT);
		server.setText("Server : ");
		data = new FormData();
		data.left = new FormAttachment(0, 20);
		data.top = new FormAttachment(textArchive, 5);
		server.setLayoutData(data);
		/* Create the combo */
		comboServer = new Combo(compo, SWT.READ_ONLY | SWT.DROP_DOWN);
		comboServer.add("JOnAS", 0);
		// Selecting the only entry means getSelectionIndex in okPressed returns 0 rather than -1,
		// so getItem does not fail.
		comboServer.select(0);
		data = new FormData();
		data.left = new FormAttachment(server, 20);
		data.top = new FormAttachment(textArchive, 5);
		comboServer.setLayoutData(data);
		/* Create the button */
		bImports = new Button(compo, SWT.RADIO);
		bImports.setText("Import into " + DolphinResourcesManagment.getWorkspace());
		bImports.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				/* Nothing to do */
			}});
		data = new FormData();
		data.left = new FormAttachment(0, 20);
		data.top = new FormAttachment(comboServer, 5);
		bImports.setLayoutData(data);
		/* Create the button */
		data = new FormData();
		data.left = new FormAttachment(0, 20);
		data.top = new FormAttachment(bImports, 5);
		bAdd = new Button(compo, SWT.RADIO);
		bAdd.setText("Link the module");
		// Linking is the default, so copyIntoWorkspace stays false unless the user switches to the
		// import option.
		bAdd.setSelection(true);
		bAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				/* Nothing to do */
			}
		});
		bAdd.setLayoutData(data);
		/* Create the label */
		data = new FormData();
		data.left = new FormAttachment(0, 20);
		data.top = new FormAttachment(bAdd, 5);
		descr = new Label(compo, SWT.SHADOW_OUT);
		descr.setText("Description : ");
		descr.setBackground(descr.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		descr.setLayoutData(data);
		/* Create the text */
		data = new FormData();
		data.left = new FormAttachment(0, 20);
		data.top = new FormAttachment(descr, 5);
		data.right = new FormAttachment(100, 20);
		data.height = 100;
		textDescr = new Text(compo, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		textDescr.setBackground(textDescr.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		textDescr.setLayoutData(data);

		return compo;
	}

	/**
	 * Opens a native open-file chooser limited to archive types. It returns the selected file, or
	 * null when the user cancels or the path is empty.
	 */
	final File queryFile() {
		FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setText("Open File");
		// One filter entry that lists four patterns separated by semicolons shows all four archive
		// types together.
		String[] filterExt = {"*.ear;*.jar;*.rar;*.war"};
		dialog.setFilterExtensions(filterExt);
		String path = dialog.open();
		if (path != null && path.length() > 0) {
			return new File(path);
		}
		return null;
	}

	protected void okPressed() {
		/* Add the project */
		if (file != null) {
			/* Create the destination directory */
			String fileDest = new StringBuffer().append(DolphinResourcesManagment.getWorkspace()).append("/").append(file.getName()).toString();
			File tempdir = new File(fileDest);
			if (!tempdir.exists()) {
				// mkdir creates only the last path segment, so the workspace directory itself must
				// already exist.
				tempdir.mkdir();
			}
			/* Add the DeployableElement */
			boolean copyIntoWorkspace = false;
			// This is true only when the import radio is selected and the link radio is not.
			if (!bAdd.getSelection() && bImports.getSelection()) {
				copyIntoWorkspace = true;
			}
			DeployableElement.addDeployableElement(new DeployableElement(fileDest, file.getAbsolutePath(), textName.getText(), comboServer.getItem(comboServer.getSelectionIndex()), textDescr.getText(), copyIntoWorkspace));
			/* Refresh the tree */
			ApplicationExplorerView.refreshTree();
		}
		// Closes the dialog with the OK return code whether or not a module was added.
		super.okPressed();
	}
}
