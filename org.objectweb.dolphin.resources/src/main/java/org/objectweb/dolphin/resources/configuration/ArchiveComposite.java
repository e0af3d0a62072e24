package org.objectweb.dolphin.resources.configuration;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.objectweb.dolphin.resources.model.browser.DeployableElement;
import org.objectweb.dolphin.shared.DolphinPropertyListener;
import org.objectweb.dolphin.shared.FormUtil;

/**
 *  This class is used as main SWT composite to construct the general Information tab for archive properties.
 *  
 *  <p>The name, archive name, server and description of the given <code>DeployableElement</code>
 *   are shown by this composite; every modification is forwarded to the registered listeners.</p>
 */
public class ArchiveComposite extends Composite{
    
	private Label title;
	private Label name;
	private Text textName;
	private Label archive;
	private Text textArchive;
	private Label server;
	private Combo comboServer;
	private Label descr;
	private Text textDescr;
	
	private DeployableElement elmt;

	
	
	public ArchiveComposite (Composite parent, DeployableElement elmt){
		super(parent, SWT.NONE);
		this.elmt = elmt;
		createComposite();
	
	}


	/**
	 * Widgets are built top to bottom. Each top attachment refers to the widget above, so that
	 * widget must be created first.
	 */
	private void createComposite(){
		
		Composite compo = this;
		
        // Layout of the parent view
        FormLayout form = new FormLayout();
        compo.setLayout(form);
        form.marginWidth = 3;
        form.marginHeight = 3;
        
        FormData data;
        
        // Title : Application informations 
        data = new FormData();
        // The title starts at the horizontal middle and runs to the right edge.
        data.left = new FormAttachment(50, 0);
        data.top = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        title = FormUtil.createLabel(compo, "Application informations", 1, data);
        
        // Label : Name of the application
        data = new FormData();
        data.left = new FormAttachment(0, 20);
        data.top = new FormAttachment(title, 5);
        name = FormUtil.createLabel(compo, "Name of the module : ", SWT.NONE, data);

        // Text box to show the name
        data = new FormData();
        // Attached to the label's right side, so the text box starts 20 pixels after the label,
        // whatever its width.
        data.left = new FormAttachment(name, 20);
        data.top = new FormAttachment(title, 5);
        data.right = new FormAttachment(100, 0);
        textName = FormUtil.createText(compo, elmt.getName(), SWT.NONE, data);
        // Every keystroke in the name, archive or description field notifies the listeners.
        textName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				firePropertyChange();
			}});
        
        /* Archive section */
        
        //Label : Archive
        data = new FormData();
        data.left = new FormAttachment(0, 20);
        data.top = new FormAttachment(textName, 5);
        archive = FormUtil.createLabel(compo, "Archive : ", SWT.NONE, data);
        
        // Text box to show archive
        data = new FormData();
        data.left = new FormAttachment(archive, 90);
        data.top = new FormAttachment(textName, 5);
        data.right = new FormAttachment(85, 0);
        textArchive = FormUtil.createText(compo, elmt.getArchiveName(), SWT.READ_ONLY, data);
        textArchive.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				firePropertyChange();
			}});
        
        /* Server section */
        
        // Label : Server
        data = new FormData();
        data.left = new FormAttachment(0, 20);
        data.top = new FormAttachment(textArchive, 5);
        server = FormUtil.createLabel(compo, "Server : ", SWT.NONE, data);
        
        // Combo to show available server and choose one
        data = new FormData();
        data.left = new FormAttachment(server, 20);
        data.top = new FormAttachment(textArchive, 5);
        comboServer = FormUtil.createCombo(compo, SWT.READ_ONLY | SWT.DROP_DOWN, data);
        // "JOnAS" is the only entry. Selecting index 0 keeps getComboServer from reading index -1
        // before the user picks anything.
        comboServer.add("JOnAS",0);
        comboServer.select(0);
        
        /* Description section */
        
        // Label : Description
        data = new FormData();
        data.left = new FormAttachment(0, 20);
        data.top = new FormAttachment(comboServer, 5);
        descr = FormUtil.createLabel(compo, "Description : ", SWT.NONE, data);
        
        // TextBox with full size to show description
        data = new FormData();
        data.left = new FormAttachment(0, 20);
        data.top = new FormAttachment(descr, 5);
        data.right = new FormAttachment(100, -20);
        // Fixed height of 100 pixels for the description box.
        data.height = 100;
        textDescr = FormUtil.createText(compo, elmt.getDescription(), SWT.MULTI | SWT.WRAP, data);
        textDescr.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				firePropertyChange();
			}});

	}

	public String getTextArchive() {
		return textArchive.getText();
	}

	public String getTextDescr() {
		return textDescr.getText();
	}

	public String getTextName() {
		return textName.getText();
	}
	
	public Label getTitle() {
		return title;
	}

	/**
	 * Listeners are called in registration order, and a listener added twice is called twice.
	 */
	private List listeners = new ArrayList();

	/**
	 * Registers a listener notified when a field of this composite is modified
	 */
	public void addPropertyChangeListener(DolphinPropertyListener propertyChangeListener) {
		listeners.add(propertyChangeListener);
	}
	
	/**
	 * This composite is passed as the source.
	 */
	protected void firePropertyChange(){
		
		for (int i = 0 ; i<listeners.size();i++){
			((DolphinPropertyListener)listeners.get(i)).propertyChange(this);
		}

	}

	/**
	 * getItem throws IllegalArgumentException when nothing is selected, since getSelectionIndex
	 * then returns -1.
	 */
	public String getComboServer() {
		return comboServer.getItem( comboServer.getSelectionIndex() );
	}
}
