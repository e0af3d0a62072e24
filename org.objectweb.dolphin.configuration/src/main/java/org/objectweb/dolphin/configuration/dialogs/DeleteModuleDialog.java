/*
 * A JFace dialog subclass that only passes its parent shell to Dialog.
 */
package org.objectweb.dolphin.configuration.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class DeleteModuleDialog extends Dialog {

	public DeleteModuleDialog(Shell parentShell) {
		super(parentShell);
	}
}
