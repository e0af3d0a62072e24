package org.objectweb.dolphin.configuration.editor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.objectweb.dolphin.resources.model.browser.TreeElement;

/**
 * The input of an editor: an element of an explorer tree.
 */
public class EditorInputElement implements IEditorInput {

	/**
	 * the edited element
	 */
	private TreeElement treeElement;

	/**
	 * Constructor.
	 * @param treeElement the edited element
	 */
	public EditorInputElement(TreeElement treeElement) {
		this.treeElement = treeElement;
	}

	/**
	 * @return the edited element
	 */
	public TreeElement getTreeElement() {
		return treeElement;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return treeElement.getName();
	}

	/**
	 * The input is not kept between two sessions.
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return treeElement.getName();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * Two inputs are equal when they hold the same element, so the matching strategies reuse
	 * the editor already open on it.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof EditorInputElement) && ((EditorInputElement) obj).treeElement.equals(treeElement);
	}

	public int hashCode() {
		return treeElement.hashCode();
	}
}
