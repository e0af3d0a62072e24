package org.objectweb.dolphin.resources;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DolphinResourcesPlugin extends AbstractUIPlugin {

	private static DolphinResourcesPlugin instance = null;
	
	/**
	 * The platform creates the plugin when it activates the bundle: that one is the instance.
	 */
	public DolphinResourcesPlugin() {
		instance = this;
	}

	/**
	 * Returns the plugin activated by the platform; it is created here only where no platform
	 * activated it.
	 */
	public static DolphinResourcesPlugin getInstance(){
		if(instance == null)
			instance = new DolphinResourcesPlugin();
		return instance;
	}
	
}
