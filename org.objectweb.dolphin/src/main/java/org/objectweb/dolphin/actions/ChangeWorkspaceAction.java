package org.objectweb.dolphin.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.objectweb.dolphin.dialogs.DialogWorkspace;

/**
 * Change the Dolphin Workspace from workbench menu 
 */

public class ChangeWorkspaceAction extends Action {

	public ChangeWorkspaceAction(IWorkbenchWindow window) {
		init(window);
		setEnabled(true);
	}

	public void init(IWorkbenchWindow window) {
		setId("org.objectweb.dolphin.actions.ChangeWorkspaceAction");
		setText("Switch Workspace");
		setToolTipText("Change the current workspace to another one");
	}

	/**
	 * Both entry points run the same dialog.
	 */
	public void run(IAction action) {
		run();
	}

	/**
	 * Opens the workspace dialog on a new top-level shell, disposed once the dialog is closed. The
	 * dialog applies the chosen directory itself when OK is pressed.
	 */
	public void run() {
		Shell parentshell = new Shell();
		DialogWorkspace dialog = new DialogWorkspace(parentshell);
		parentshell.pack();
		dialog.open();
		parentshell.dispose();
	}

}
