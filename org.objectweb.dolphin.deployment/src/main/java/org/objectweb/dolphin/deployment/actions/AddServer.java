package org.objectweb.dolphin.deployment.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.objectweb.dolphin.deployment.dialogs.AddServerDialog;
import org.objectweb.dolphin.deployment.views.ServerExplorerView;

/**
 * Workbench action that opens the dialog to add a server.
 */
public class AddServer implements IWorkbenchWindowActionDelegate {

  private IWorkbenchWindow window;

  public void dispose() {
  }

  public void init(IWorkbenchWindow window) {
  		this.window = window;
  }

  /**
   * Opens the add dialog, then refreshes the explorer view.
   */
  public void run(IAction action) {
  		new AddServerDialog(window.getShell()).open();
  		ServerExplorerView.refreshTree();
  }

  public void selectionChanged(IAction action, ISelection selection) {
  }

}
