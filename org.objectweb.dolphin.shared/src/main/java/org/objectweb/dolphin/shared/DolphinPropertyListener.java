/*
 * Callback that receives the new value of a changed property.
 */
package org.objectweb.dolphin.shared;

public interface DolphinPropertyListener {

	public void propertyChange(Object value);

}
