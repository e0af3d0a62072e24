package org.objectweb.dolphin.deployment.views;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * View to show information of the current computation done during a deployment
 * operation.
 */
public class FeedbackDeployView extends ViewPart implements ISelectionListener  {
    
    /**
     * The unique ID identifying this view
     */
    public static final String ID_VIEW = "org.objectweb.dolphin.deployment.views.FeedbackDeployView";
    
    /**
     * Null until createPartControl runs; it is the only control this view creates.
     */
    private Label label;
    
    /** creates a non initialized feedback view*/
    public FeedbackDeployView() {
        
    }
    
    /** creates the label and registers for all selection changes */
    public void createPartControl(Composite parent) {
        label = new Label(parent, SWT.NONE);
        // Starts with empty text so the view opens blank.
        label.setText("");
        
        // register "me" for all selection events
        getViewSite().getPage().addSelectionListener(this);
    }
    
    /** unregisters from the selection events */
    public void dispose() {
        getViewSite().getPage().removeSelectionListener(this);
        super.dispose();
    }
    
    /** sets the focus to "label" */
    public void setFocus() {
        // The workbench calls createPartControl before setFocus, so label is set by then; calling
        // this earlier would throw a NullPointerException.
        label.setFocus();
    }
    
    /** selection listener; selection changes are ignored */
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        
    }
}
