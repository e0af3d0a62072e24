package org.objectweb.dolphin.configuration.actions;

import java.io.File;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.objectweb.dolphin.configuration.views.ApplicationExplorerView;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.objectweb.dolphin.resources.model.browser.DeployableElement;
import org.objectweb.dolphin.resources.model.browser.TreeElement;

/**
 * This class is used to delete a module
 *
 */
public class DeleteModule implements IWorkbenchWindowActionDelegate {

	/**
	 * @see IWorkbenchWindowActionDelegate#init(IWorkbenchWindow)
	 */
	public void init(IWorkbenchWindow window) {
	}

	/**
	 * Create the dialog
	 * @see IWorkbenchWindowActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		run();
	}

	/**
	 * @see IWorkbenchWindowActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {

	}

	/**
	 * @see IWorkbenchWindowActionDelegate#dispose()
	 */
	public void dispose() {
	}

	/**
	 * Delete the element
	 */
	private void run() {
		/* Create a shell */
		Shell parentshell = new Shell();
		parentshell.setLayout(new FillLayout());
		parentshell.setSize(300, 200);
		Image image = DolphinResourcesManagment.getImageDescriptor("/images/icons/serverEditor.gif").createImage();
		MessageDialog message = new MessageDialog(parentshell, "Delete a module", 
				image, "Do you want to delete this module ?", 
				MessageDialog.QUESTION, new String[]{"Ok", "Cancel"}, 0);

		// open() blocks until the dialog closes and returns the index of the pressed button, so 0
		// means "Ok".
		int answer = message.open();

		parentshell.pack();
		// The dialog is closed: its shell and image are released.
		parentshell.dispose();
		image.dispose();

		/* Only delete when the user confirmed with "Ok" */
		if (answer != 0) {
			return;
		}

		// The selection must be non-null, and its root must be a DeployableElement, or the cast
		// below fails.
		TreeElement root;
		/* Go up to the root element of the selected item */
		for (root = ApplicationExplorerView.getSelectedElement(); root.getParent() != null; root = root.getParent());
		/* Cast the result in a DeployableElement */
		DeployableElement elem = (DeployableElement)root;
		/* Destroy the file and remove the element */
		File file = new File(elem.getProjectPath());
		// The element leaves the model only if the whole directory tree was deleted. After a
		// partial failure it stays listed, even though some of its files may be gone.
		if (destroyFile(file)) {
			DeployableElement.removeDeployableElement(elem);
		}
		/* Refresh the tree */
		ApplicationExplorerView.refreshTree();
	}

	/**
	 * Destroy a file
	 * @param file a file
	 * @return true if it has been deleted, false else
	 */
	protected static boolean destroyFile(File file) {
		boolean isDestroy = true;
		/* If this is a directory, destroy every files in it */
		if (file.isDirectory()) {
			File[] childs = file.listFiles();
			for (int i=0; i<childs.length; i++) {
				// The non-short-circuit &= keeps deleting the remaining children after one fails,
				// but any failure makes the result false.
				isDestroy &= destroyFile(childs[i]);
			}
		}
		/* Delete the file */
		if ((isDestroy) && file.delete()) {
			return true;
		}
		return false;
	}
}
