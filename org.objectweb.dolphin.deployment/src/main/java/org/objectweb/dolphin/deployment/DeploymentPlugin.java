package org.objectweb.dolphin.deployment;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the deployment: it shares one set of form colors between the editors.
 */
public class DeploymentPlugin extends AbstractUIPlugin {

	/**
	 * The shared instance
	 */
	private static DeploymentPlugin plugin;

	/**
	 * Colors of the form editors, created on first use
	 */
	private FormColors formColors;

	public DeploymentPlugin() {
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		if (formColors != null) {
			formColors.dispose();
			formColors = null;
		}
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance
	 */
	public static DeploymentPlugin getDefault() {
		return plugin;
	}

	/**
	 * @param display the display of the editors
	 * @return the form colors shared by the editors of this plug-in
	 */
	public FormColors getFormColors(Display display) {
		if (formColors == null) {
			formColors = new FormColors(display);
			// the toolkits must not dispose the shared colors
			formColors.markShared();
		}
		return formColors;
	}
}
