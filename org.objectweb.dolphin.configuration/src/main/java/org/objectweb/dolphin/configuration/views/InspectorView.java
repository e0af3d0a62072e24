/*
 * Shows a single label describing the first element selected in any workbench part. The view
 * registers itself for page selection events when its control is built and unregisters in
 * `dispose`. Non-structured or empty selections leave the label unchanged.
 */
package org.objectweb.dolphin.configuration.views;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;


public class InspectorView extends ViewPart implements ISelectionListener{


    public static final String ID_VIEW = "org.objectweb.dolphin.configuration.views.InspectorView";

    private Label label;

    public void createPartControl(Composite parent) {
        this.label = new Label(parent, SWT.NULL);
        this.label.setText("");
       
        getViewSite().getPage().addSelectionListener(this);
    }

    /**
     * Unregisters from the selection events, which would otherwise reach the disposed label.
     */
    public void dispose() {
        getViewSite().getPage().removeSelectionListener(this);
        super.dispose();
    }

    public void setFocus() {
        this.label.setFocus();
    }




    public void selectionChanged(IWorkbenchPart part, ISelection selection) {

        if(selection instanceof IStructuredSelection){
            // `getFirstElement` is null for an empty selection, which the next check skips.
            Object obj = ((IStructuredSelection) selection).getFirstElement();
            if (obj != null) {
                // An exact class match is required: a subclass of `ApplicationExplorerView` falls
                // to the else branch, which shows only the part's class.
                if(part.getClass().equals(ApplicationExplorerView.class))
                    label.setText(ApplicationExplorerView.class.getName()+" > "+obj.toString());
                else
                    label.setText(part.getClass().toString());
            }

        }

    }
}
