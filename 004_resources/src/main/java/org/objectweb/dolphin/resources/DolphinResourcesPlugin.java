package org.objectweb.dolphin.resources;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DolphinResourcesPlugin extends AbstractUIPlugin {

	private static DolphinResourcesPlugin instance = null;
	

	/**
	 * Creates the instance on first call and returns that same one afterwards.
	 */
	public static DolphinResourcesPlugin getInstance(){
		if(instance == null)
			instance = new DolphinResourcesPlugin();
		return instance;
	}
	
}
