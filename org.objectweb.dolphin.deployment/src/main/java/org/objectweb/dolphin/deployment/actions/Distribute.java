/*
 * Distributes the archive of the module chosen in the application explorer through the Java EE
 * deployment API. It sends the archive and its deployment plan to every target the deployment
 * manager reports. Progress events are printed to standard output. A failed manager creation is
 * shown to the user as a message.
 */
package org.objectweb.dolphin.deployment.actions;

import java.io.File;

import javax.enterprise.deploy.shared.factories.DeploymentFactoryManager;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.objectweb.dolphin.configuration.views.ApplicationExplorerView;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.objectweb.dolphin.resources.model.browser.DeployableElement;
import org.objectweb.dolphin.resources.model.browser.TreeElement;

public class Distribute implements IWorkbenchWindowActionDelegate {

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
   * Distributes the module selected in the application explorer to the targets of the
   * deployment manager.
   */
  private void run() {
		TreeElement root;
		/* Go up to the root element of the selected item */
		for (root = ApplicationExplorerView.getSelectedElement(); root.getParent() != null; root = root.getParent());
		// The root must be a DeployableElement; any other type fails here with a
		// ClassCastException.
		DeployableElement elem = (DeployableElement)root;
		try {
			DeploymentManager deploy = DeploymentFactoryManager.getInstance().
				getDeploymentManager("deployer:ishmael:jonas?connected=true&name=jonas","","");
			ProgressObject po = deploy.distribute(deploy.getTargets(),
				new File(elem.getArchiveName()), new File(elem.getDeploymentPlanName()));
			// The listener prints each event's message and keeps the latest DeploymentStatus.
			po.addProgressListener(new ProgressListener(){

				DeploymentStatus status =null;
				public void handleProgressEvent(ProgressEvent event){
					System.out.println("Event fired "
						+event.getDeploymentStatus().getMessage());
					status =  event.getDeploymentStatus();
				}
				public DeploymentStatus getState(){
					return status;
				}
			});
			deploy.release();
		} catch (DeploymentManagerCreationException e)
		{
			// Only a failed manager creation is caught here; other exceptions are not handled in
			// this method.
			DolphinResourcesManagment.showMessage("Not Connected");
		}
			
  }

}
