/*
 * Workbench advisor that opens the first window on the configuration perspective and gives each
 * window a visible perspective bar before handing it to a DolphinWorkbenchWindowAdvisor.
 */
package org.objectweb.dolphin.rcp;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class DolphinWorkbenchAdvisor extends WorkbenchAdvisor {

	public String getInitialWindowPerspectiveId() {
		return "org.objectweb.dolphin.configuration.ConfigurationPerspective";
	}
	
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		configurer.setShowPerspectiveBar(true);
		return new DolphinWorkbenchWindowAdvisor(configurer);
	}
}
