package org.objectweb.dolphin.deployment.editor;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * This is the contributor of the Server editor. 
 * Implemented for adding the save option to the file menu bar
 */
public class ServerEditorContributor extends EditorActionBarContributor {

    /**
     * the save action
     */
    IWorkbenchAction saveAction;
    
    /** 
     * This method adds the save option to the file's menu
     */
    public void contributeToMenu(IMenuManager menuManager) {
        IWorkbenchWindow window =  getPage().getWorkbenchWindow();
        
        // The standard workbench Save action, added to the "file" menu with Ctrl+S. The cast
        // assumes a menu with that id exists.
        saveAction =  ActionFactory.SAVE.create(window);
        IMenuManager fileMenu = (IMenuManager) menuManager.find("file");
        
        fileMenu.add(saveAction);
        saveAction.setAccelerator(SWT.CTRL | 's');
    }
    
    /**
     * Disposes the save action created in contributeToMenu.
     */
    public void dispose() {
        saveAction.dispose();
        super.dispose();
    }
    
    /** 
     * Enables or disenables the save menu
     * 
     * @param value the state of the save menu
     */
    public void setEnabledSaveMenu(boolean value) {
        // saveAction is only assigned in contributeToMenu, which must have run before this is
        // called.
        saveAction.setEnabled(value);
    }
}
