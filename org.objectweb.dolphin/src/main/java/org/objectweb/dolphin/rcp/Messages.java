/*
 * Looks up user-visible strings in the org.objectweb.dolphin.rcp.Dolphin resource bundle, which is
 * loaded once when the class initialises.
 */
package org.objectweb.dolphin.rcp;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "org.objectweb.dolphin.rcp.Dolphin"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields the key between exclamation marks instead of throwing, so
			// "FileMenu" gives "!FileMenu!".
			return new StringBuffer().append('!').append(key).append('!').toString(); //$NON-NLS-1$
		}
	}
}
