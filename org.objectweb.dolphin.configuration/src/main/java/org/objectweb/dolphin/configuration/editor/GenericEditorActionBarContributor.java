/*
 * Puts the workbench Save action, bound to Ctrl+S, into the File menu, and lets `GenericEditor`
 * toggle it to match its dirty state. `contributeToMenu` creates the action, so it must run before
 * `setEnabledSaveMenu` or `dispose` use it.
 */
package org.objectweb.dolphin.configuration.editor;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.part.EditorActionBarContributor;


public class GenericEditorActionBarContributor extends EditorActionBarContributor {

    IWorkbenchAction saveAction;

    public void contributeToMenu(IMenuManager menuManager) {

        IWorkbenchWindow window = this.getPage().getWorkbenchWindow();
        saveAction = ActionFactory.SAVE.create(window);
        // "file" is the id of the workbench's File menu.
        IMenuManager fileMenu = (IMenuManager) menuManager.find("file");
        fileMenu.add(saveAction);
        // The modifier mask is OR-ed with the character to form the Ctrl+S accelerator.
        saveAction.setAccelerator(SWT.CTRL | 's');


    }


    /**
     * Disposes the save action created in contributeToMenu.
     */
    public void dispose() {
        saveAction.dispose();
        super.dispose();
    }

    public void setEnabledSaveMenu(boolean enabled) {
        saveAction.setEnabled(enabled);
    }
}
