/*
 * Dialog that shows the workspace in use and lets the user type a new directory or pick one
 * through a directory chooser. createDialogArea wires two listeners that both write the shared
 * text field: the text box copies every edit into it, and Browse copies a chosen path into it and
 * into the box. okPressed then passes that value to DolphinResourcesManagment.setWorkspace before
 * the dialog closes.
 */
package org.objectweb.dolphin.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;

/**
 * @see org.eclipse.jface.dialogs.Dialog
 */

public class DialogWorkspace extends Dialog {

	/**
	 * The directory in the text field, typed or picked through Browse. It starts as the workspace
	 * in use, and okPressed stores it as the workspace.
	 */
	String text = "";

	public DialogWorkspace(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * Returns the directory picked in a chooser parented to this dialog's shell, or null when the
	 * chooser is cancelled or yields an empty path, so the caller can keep the earlier value.
	 */
	final String queryFile() {
      DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.OPEN);
      dialog.setText("Switch Workspace");
      String path = dialog.open();
      if (path == null || path.length() <= 0) {
        return null;
      }
      return path;
	}

	public Control createDialogArea(Composite parent) {
		  Composite composite = (Composite) super.createDialogArea(parent);
		  // Two equal-width columns: both labels span the full row, while the text box and the
		  // Browse button share the next row.
		  GridLayout grid = new GridLayout(2, true);
		  composite.setLayout(grid);
		  GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		  //Label
		  Label old = new Label(composite, 1);
		  old.setText(new StringBuffer("Old workspace : ").append(DolphinResourcesManagment.getWorkspace()).toString());
		  gd.horizontalSpan = 2;
		  old.setLayoutData(gd);
		  // Label
		  gd = new GridData(GridData.FILL_HORIZONTAL);
		  Label label = new Label(composite, 1);
		  label.setText("Select the new workspace :");
		  gd.horizontalSpan = 2;
		  label.setLayoutData(gd);
		  //Text
		  gd = new GridData(GridData.FILL_HORIZONTAL);
		  final Text textField = new Text(composite, SWT.BORDER);
		  textField.setBounds(10, 10, 300, 20);
		  textField.setLayoutData(gd);
		  // The listener is added before the initial setText below, so that call fires it and text
		  // starts as the current workspace; in the other order text would stay empty until the
		  // user edits, and OK would store the empty string.
		  textField.addModifyListener(new ModifyListener(){
			   public void modifyText(ModifyEvent e) {
			   		text = textField.getText();
			   }
		  });
		  textField.setText(DolphinResourcesManagment.getWorkspace());
		  //Browse button
		  gd = new GridData(GridData.FILL_HORIZONTAL);
		  Button button = new Button(composite, SWT.PUSH);
		  button.setText("Browse");
		  button.addSelectionListener(new SelectionAdapter(){
			   public void widgetSelected(SelectionEvent e) {
			   		String path = queryFile();
			   		// keep the previous choice when the directory dialog is cancelled
			   		if (path != null) {
			   			text = path;
			   			textField.setText(text);
			   		}
			   }
			});
		  button.setLayoutData(gd);
		  return composite;
	}
	
	protected void okPressed() {
	  // Stores the directory of the text field before the dialog closes.
	  DolphinResourcesManagment.setWorkspace(text);
		super.okPressed();
	}

}
