package org.objectweb.dolphin.configuration;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * This class manages the views for the configuration.
 *
 */
public class ConfigurationPerspective implements IPerspectiveFactory{

	/**
	 * The id for the configuration perspective
	 */
	public static final String ID_PERSPECTIVE = "org.objectweb.dolphin.configuration.ConfigurationPerspective";

	/**
	 * Creates the layout
	 */
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
		layout.setFixed(false);
		// The explorer view is docked on the left of the reference part and takes 0.26 of the page
		// width.
		layout.addView("org.objectweb.dolphin.configuration.views.ApplicationExplorerView",  //$NON-NLS-1$
				IPageLayout.LEFT, 0.26f, IPageLayout.ID_EDITOR_AREA);
		// Add perspective shortcuts.
		layout.addPerspectiveShortcut("org.objectweb.dolphin.configuration.ConfigurationPerspective"); //$NON-NLS-1$
		// Lets the user switch straight to the deployment perspective from this one.
		layout.addPerspectiveShortcut("org.objectweb.dolphin.deployment.DeploymentPerspective"); //$NON-NLS-1$
		// Add view shortcuts.
		layout.addShowViewShortcut("org.objectweb.dolphin.configuration.views.ApplicationExplorerView"); //$NON-NLS-1$
	}
}
