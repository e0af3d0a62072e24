package org.objectweb.dolphin.deployment.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.objectweb.dolphin.deployment.dialogs.ModifyServerDialog;
import org.objectweb.dolphin.deployment.views.ServerExplorerView;
import org.objectweb.dolphin.resources.model.ServerElement;
import org.objectweb.dolphin.resources.model.browser.TreeElement;

/**
 * Workbench action that opens the edit dialog for the server selected in the explorer view.
 */
public class ModifyServer implements IWorkbenchWindowActionDelegate {
	
  public void dispose() {
  }
 
  public void init(IWorkbenchWindow window) {
  }
 
  public void run(IAction action) {
  		run();
  }
  
  public void selectionChanged(IAction action, ISelection selection) {
  }
   
	/**
	 * Opens the modify dialog for the server selected in the explorer view.
	 */ 
  public void run() {
      // A new top-level shell parents the dialog and is disposed at the end; the window passed to
      // init is not used.
      Shell parentshell = new Shell();
      parentshell.setLayout(new FillLayout());
      parentshell.setSize(300,200);
      TreeElement tree = ServerExplorerView.getSelectedElement();
      System.out.println(tree.getClass());
      // Only a ServerElement can be edited; any other selected node does nothing.
      if (tree instanceof ServerElement) {
      	ModifyServerDialog dialog = new ModifyServerDialog(parentshell,(ServerElement) tree);
	  		parentshell.pack();
				dialog.open();
				// open() blocks until the dialog closes, so the tree is refreshed after OK and
				// after Cancel.
				ServerExplorerView.refreshTree();
      }
      parentshell.dispose();
  } 

}
