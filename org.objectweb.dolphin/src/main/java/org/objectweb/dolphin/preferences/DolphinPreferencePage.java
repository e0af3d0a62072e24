/*
 * Preference page with one directory field, keyed "serverWorkspace" in the plugin's preference
 * store, that switches the Dolphin workspace. init writes the workspace in use into the store so
 * the field shows it, and OK or Apply passes the field's value to
 * DolphinResourcesManagment.setWorkspace.
 */
package org.objectweb.dolphin.preferences;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.objectweb.dolphin.DolphinPlugin;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;

public class DolphinPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	DirectoryFieldEditor directory;

	public DolphinPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(DolphinPlugin.getDefault().getPreferenceStore());
		setDescription("Switch the current workspace to another one");
	}

	public void createFieldEditors() {
		directory = new DirectoryFieldEditor("serverWorkspace", "&Switch workspace : ", getFieldEditorParent());
		directory.setChangeButtonText("Browse");
		addField(directory);
	}

	public void init(IWorkbench workbench) {
		// The field loads the workspace in use, so OK without a change keeps it.
		getPreferenceStore().setValue("serverWorkspace", DolphinResourcesManagment.getWorkspace());
	}
	
	/**
	 * The workspace is set from the field first, and super.performOk then saves the field values
	 * to the preference store.
	 */
	public boolean performOk() {
		performApply();		
	  	return super.performOk();
	}

	protected void performApply() {
		DolphinResourcesManagment.setWorkspace(directory.getStringValue());	
	}

	public boolean performCancel() {
	  	return super.performCancel();
	}
}
