package org.objectweb.dolphin;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the application; its preference store holds the preference pages' values.
 */
public class DolphinPlugin extends AbstractUIPlugin {

	/**
	 * The shared instance
	 */
	private static DolphinPlugin plugin;

	public DolphinPlugin() {
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance
	 */
	public static DolphinPlugin getDefault() {
		return plugin;
	}
}
