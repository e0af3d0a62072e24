package org.objectweb.dolphin.configuration;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the configuration: it shares one set of form colors between the editors.
 */
public class ConfigurationPlugin extends AbstractUIPlugin {

	/**
	 * The shared instance
	 */
	private static ConfigurationPlugin plugin;

	/**
	 * Colors of the form editors, created on first use
	 */
	private FormColors formColors;

	public ConfigurationPlugin() {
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
	public static ConfigurationPlugin getDefault() {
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
