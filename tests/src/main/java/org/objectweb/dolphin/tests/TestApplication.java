package org.objectweb.dolphin.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.objectweb.dolphin.rcp.DolphinApplication;

/**
 * Starts Dolphin's own application and, once its window is open, runs the tests in the user
 * interface thread. The last test leaves the program through File > Exit. The system property
 * dolphin.tests chooses the tests: "jobs" for the first start, "restart" for the next one.
 */
public class TestApplication implements IApplication {

	private Result result;

	public Object start(IApplicationContext context) throws Exception {
		// an error in the log is a failure too
		final List errors = new ArrayList();
		Platform.addLogListener(new ILogListener() {
			public void logging(IStatus status, String plugin) {
				if (status.getSeverity() == IStatus.ERROR) {
					errors.add(status.getMessage());
				}
			}
		});
		final Class[] tests = "restart".equals(System.getProperty("dolphin.tests"))
			? new Class[] { RestartTest.class }
			: new Class[] { StartTest.class, ModuleTest.class, ServerTest.class, WorkspaceTest.class, FormUtilTest.class, ExitTest.class };
		Thread runner = new Thread("tests") {
			public void run() {
				while (!PlatformUI.isWorkbenchRunning() || UI.window() == null) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						return;
					}
				}
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						result = JUnitCore.runClasses(tests);
					}
				});
			}
		};
		runner.setDaemon(true);
		runner.start();
		Object exit = new DolphinApplication().start(context);
		runner.join(10000);
		if (result == null) {
			System.out.println("TESTS DID NOT RUN");
			return Integer.valueOf(1);
		}
		for (int i = 0; i < result.getFailures().size(); i++) {
			Failure failure = (Failure) result.getFailures().get(i);
			System.out.println("FAILED " + failure.getTestHeader());
			System.out.println(failure.getTrace());
		}
		System.out.println("Tests run: " + result.getRunCount() + ", failures: " + result.getFailureCount()
			+ ", errors logged: " + errors + ", exit: " + exit);
		return (result.wasSuccessful() && errors.isEmpty() && IApplication.EXIT_OK.equals(exit)) ? IApplication.EXIT_OK : Integer.valueOf(1);
	}

	public void stop() {
	}
}
