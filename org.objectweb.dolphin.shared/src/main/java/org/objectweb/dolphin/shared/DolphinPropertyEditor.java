/*
 * Describes an editor offering several property panels, each keyed by a string id, with a display
 * name, an SWT composite, change listeners and applying changes.
 */
package org.objectweb.dolphin.shared;

import org.eclipse.swt.widgets.Composite;

public interface DolphinPropertyEditor {

	public String[] getAllPropertyEditorId();

	public String getPropertyEditorName(String id);

	public Composite getPropertyEditor(Composite parent, String id);

	public void addPropertyChangeListener(String id, DolphinPropertyListener listener);

	public void applyChange();

	public void applyChange(String id);

}
