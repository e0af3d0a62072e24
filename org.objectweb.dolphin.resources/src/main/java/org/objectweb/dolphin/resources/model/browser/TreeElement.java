package org.objectweb.dolphin.resources.model.browser;

/**
 * An element of the explorer trees: a server, an archive or a bean of an archive.
 * The trees and the inspector show an element by its name.
 */
public abstract class TreeElement {

	/**
	 * the name of the element
	 */
	protected String name;

	/**
	 * Get the name of the element.
	 * @return the name of the element
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the name of the element.
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the children of this element in the tree
	 */
	public abstract TreeElement[] getChildren();

	/**
	 * @return the parent of this element in the tree, null for a top element
	 */
	public abstract TreeElement getParent();

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getName();
	}
}
