/*
 * Runs the application: makes the configuration folder, then runs the workbench on a new SWT
 * display until it closes and returns a restart code when the workbench asks for one. stop closes
 * a running workbench on its UI thread.
 */
package org.objectweb.dolphin.rcp;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;

/**
 * The application: creates the configuration folder, then runs the workbench.
 */
public class DolphinApplication implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		// Everything else reads the .dolphin folder, so it is created first.
		DolphinResourcesManagment.createConfiguration();
		Display display = PlatformUI.createDisplay();
		try {
			int returnCode = PlatformUI.createAndRunWorkbench(display, new DolphinWorkbenchAdvisor());
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			}
			return IApplication.EXIT_OK;
		} finally {
			// The finally block disposes the display even when the workbench fails to start or
			// throws.
			display.dispose();
		}
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// syncExec runs the close on the display's UI thread and waits for it; the isDisposed
		// check covers a display torn down in the meantime.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed()) {
					workbench.close();
				}
			}
		});
	}
}
