/*
 * Preference page that registers a JSR-88 driver from three fields: a name, a URI pattern and a
 * directory, stored under driversName, driversPattern and driversDirectory. On OK or Apply the
 * current values go to DolphinResourcesManagment.addDriver; nothing checks them first, so empty
 * fields are passed through as they are.
 */
package org.objectweb.dolphin.preferences;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.objectweb.dolphin.DolphinPlugin;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;

public class DriversPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	private StringFieldEditor name;
	private StringFieldEditor pattern;
	private DirectoryFieldEditor directory;

	public DriversPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(DolphinPlugin.getDefault().getPreferenceStore());
		setDescription("Manage JSR-88 drivers");
	}

	public void createFieldEditors() {
		name = new StringFieldEditor("driversName","Driver name:", getFieldEditorParent());
		pattern = new StringFieldEditor("driversPattern","uri:", getFieldEditorParent());
		directory = new DirectoryFieldEditor("driversDirectory", "&Select a driver:", getFieldEditorParent());
		directory.setChangeButtonText("Browse");
		addField(name);
		addField(pattern);
		addField(directory);
	}

	public void init(IWorkbench workbench) {
	}
	
	public boolean performOk() {
		performApply();
	  return super.performOk();
	}

	/**
	 * Because performApply is overridden, Apply registers the driver without calling
	 * super.performOk, so the field values reach the preference store only on OK.
	 */
	protected void performApply() {
		DolphinResourcesManagment.addDriver(name.getStringValue(), pattern.getStringValue(), directory.getStringValue());
	}

	public boolean performCancel() {
		return super.performCancel();
	}
}
