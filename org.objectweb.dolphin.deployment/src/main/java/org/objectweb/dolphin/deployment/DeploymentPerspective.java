/*
 * Defines the starting layout of a workbench perspective: the editor area stays visible, views may
 * be moved or closed, and one explorer view is docked to its left.
 */
package org.objectweb.dolphin.deployment;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class DeploymentPerspective implements IPerspectiveFactory {
   	
		public static final String ID_PERSPECTIVE = "org.objectweb.dolphin.deployment.DeploymentPerspective"; 

    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(true);
        layout.setFixed(false);
        // The ratio 0.26f gives the new view about a quarter of the space taken from the editor
        // area.
        layout.addView("org.objectweb.dolphin.deployment.views.ServerExplorerView",
            IPageLayout.LEFT, 0.26f, IPageLayout.ID_EDITOR_AREA);
        layout.addPerspectiveShortcut("org.objectweb.dolphin.deployment.DeploymentPerspective");
        layout.addPerspectiveShortcut("org.objectweb.dolphin.configuration.ConfigurationPerspective");
        layout.addShowViewShortcut("org.objectweb.dolphin.deployment.views.ServerExplorerView");

    }
}
