/*
 * Opens a form editor for the server selected in the explorer tree, with a general settings page
 * and an application management page, and ties its dirty state to the Save menu. A PROP_DIRTY
 * change on either page is relayed to editorDirtyStateChanged, which also enables or disables the
 * contributor's save action. Saving asks every form page to save and then works out the dirty
 * state again.
 */
package org.objectweb.dolphin.deployment.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.objectweb.dolphin.deployment.DeploymentPlugin;
import org.objectweb.dolphin.deployment.views.ServerExplorerView;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.objectweb.dolphin.resources.model.ServerElement;
import org.objectweb.dolphin.resources.model.browser.TreeElement;

public class ServerEditor extends FormEditor {

	/**
	 * Unique editor identifiant
	 */
	public static final String ID_EDITOR = "org.objectweb.dolphin.deployment.editor.ServerEditor";

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#createToolkit(org.eclipse.swt.widgets.Display)
	 */
	protected FormToolkit createToolkit(Display display) {		
		// The toolkit uses the plugin's shared form colors for this display.
		return new FormToolkit(DeploymentPlugin.getDefault().getFormColors(display));
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#addPages()
	 */
	protected void addPages() {
		
		// Pages are added only when the current tree selection is a ServerElement. Otherwise the
		// editor opens with no pages.
		TreeElement tree = ServerExplorerView.getSelectedElement();
		
		if (tree instanceof ServerElement) {
		    try {
		        FormPage general = new General(this,(ServerElement)tree);
		        addPage(general);
		        general.addPropertyListener(
		                new IPropertyListener() {public void propertyChanged(Object source, int propId) {
				            // Only dirty-state changes are forwarded. They make the editor
				            // recompute isDirty from its pages and update the save action.
				            if (propId == IEditorPart.PROP_DIRTY)
				                editorDirtyStateChanged();
				        }}
                );
		        FormPage apps = new ApplicationsManagment(this,(ServerElement)tree);
		        addPage(apps);
		        apps.addPropertyListener(
		                new IPropertyListener() {public void propertyChanged(Object source, int propId) {
				            if (propId == IEditorPart.PROP_DIRTY)
				                editorDirtyStateChanged();
				        }}
                );
		    }catch (PartInitException e){}		    
		}

	}
	
	public void doSave(IProgressMonitor monitor) {
	    // pages is checked for null first, since it can be null before addPages has run.
	    if (pages != null) {
		    for (int i=0; i<pages.size(); i++) {
			    Object page = pages.get(i);
			    if (page instanceof IFormPage) {
				    IFormPage fpage = (IFormPage) page;
				    fpage.doSave(monitor);
			    }
		    }
	    }
	    // Runs after every page has saved, so the save action is turned off once all pages report
	    // clean.
	    editorDirtyStateChanged();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#doSaveAs()
	 */
	public void doSaveAs() {
		
	}
	
	public boolean isSaveAsAllowed() {
		return false;
	}
	
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {	    
		setPartName(input.getName());
		// The image created here is disposed in dispose.
		setTitleImage(DolphinResourcesManagment.getImageDescriptor("images/icons/serverEditor.gif").createImage());
		setTitleToolTip(input.getName());
		super.init(site, input);
	}
	
	/**
	 * Disposes the title image created in init.
	 */
	public void dispose() {
		getTitleImage().dispose();
		super.dispose();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#editorDirtyStateChanged()
	 */
	public void editorDirtyStateChanged() {
	    super.editorDirtyStateChanged();
		// Only a ServerEditorContributor has setEnabledSaveMenu; any other contributor is left
		// untouched.
		if (getEditorSite().getActionBarContributor() instanceof ServerEditorContributor) {
			ServerEditorContributor actionBarContributor = (ServerEditorContributor)getEditorSite().getActionBarContributor();
			actionBarContributor.setEnabledSaveMenu(isDirty());
		}
	}

}
