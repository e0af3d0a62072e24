package org.objectweb.dolphin.configuration.views;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;
import org.objectweb.dolphin.configuration.editor.EditorInputElement;
import org.objectweb.dolphin.configuration.editor.GenericEditor;
import org.objectweb.dolphin.resources.model.browser.DeployableElement;
import org.objectweb.dolphin.resources.model.browser.TreeElement;

/**
 * Tree of the modules of the workspace. A double click opens the selected element in the
 * generic editor.
 */
public class ApplicationExplorerView extends ViewPart {

	public static final String ID_VIEW = "org.objectweb.dolphin.configuration.views.ApplicationExplorerView";

	/**
	 * The tree of the open view, null while no view is open
	 */
	private static TreeViewer viewer;

	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			// The input is not read: the modules come from the model.
			public Object[] getElements(Object inputElement) {
				return DeployableElement.getAllDeployableElements();
			}
			public Object[] getChildren(Object parentElement) {
				return ((TreeElement) parentElement).getChildren();
			}
			public Object getParent(Object element) {
				return ((TreeElement) element).getParent();
			}
			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
			public void dispose() {
			}
			public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			}
		});
		// The label of an element is its name (TreeElement.toString).
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(DeployableElement.class);
		// The inspector listens to this selection.
		getSite().setSelectionProvider(viewer);
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				TreeElement elem = getSelectedElement();
				if (elem == null) {
					return;
				}
				try {
					getSite().getPage().openEditor(new EditorInputElement(elem), GenericEditor.ID_EDITOR);
				} catch (PartInitException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/**
	 * @return the element selected in the tree, null if none
	 */
	public static TreeElement getSelectedElement() {
		if (viewer == null) {
			return null;
		}
		return (TreeElement) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	/**
	 * Reads the modules of the model again.
	 */
	public static void refreshTree() {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}
}
