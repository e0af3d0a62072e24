package org.objectweb.dolphin.deployment.views;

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
import org.objectweb.dolphin.deployment.editor.ServerEditor;
import org.objectweb.dolphin.resources.model.ServerElement;
import org.objectweb.dolphin.resources.model.browser.TreeElement;

/**
 * Tree of the configured servers. A double click opens the selected server in the server
 * editor.
 */
public class ServerExplorerView extends ViewPart {

	public static final String ID_VIEW = "org.objectweb.dolphin.deployment.views.ServerExplorerView";

	/**
	 * The tree of the open view, null while no view is open
	 */
	private static TreeViewer viewer;

	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			// The input is not read: the servers come from the model.
			public Object[] getElements(Object inputElement) {
				return ServerElement.getAllServerElement();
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
		// The label of a server is its name (TreeElement.toString).
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(ServerElement.class);
		getSite().setSelectionProvider(viewer);
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				TreeElement elem = getSelectedElement();
				if (elem == null) {
					return;
				}
				try {
					// the pages of the editor read the selection of this view
					getSite().getPage().openEditor(new EditorInputElement(elem), ServerEditor.ID_EDITOR);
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
	 * @return the server selected in the tree, null if none
	 */
	public static TreeElement getSelectedElement() {
		if (viewer == null) {
			return null;
		}
		return (TreeElement) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	/**
	 * Reads the servers of the model again.
	 */
	public static void refreshTree() {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.refresh();
		}
	}
}
