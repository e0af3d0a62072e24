/*
 * Edits an existing server with the same two-column form used for adding one. Every field starts
 * filled from the ServerElement given to the constructor. On OK, that element is replaced in the
 * shared server list by a new one built from the edited fields, and the list is saved.
 * createDialogArea sets up the shell and a FormLayout composite, createInformations builds and
 * fills the label and text pairs, and okPressed reads the texts back. Cancel changes nothing.
 */
package org.objectweb.dolphin.deployment.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.objectweb.dolphin.resources.model.ServerElement;

public class ModifyServerDialog extends Dialog {
	
	private Shell shell;
	
	private Composite dialog;
	
	private Label name;
	private Text textName;
	
	private Label type;
	private Text textType;
	
	private Label host;
	private Text textHost;
	
	private Label user;
	private Text textUser;
	
	private Label port;
	private Text textPort;
	
	private Label pass;
	private Text textPass;
	
	private Label descr;
	
	private Label domain;
	private Text textDomain;
	
	private Text textDescr;
	/**
	 * The element being edited; it supplies the starting field values and is handed to
	 * modifyServerElement as the entry to replace.
	 */
	private ServerElement serv;
	
	public ModifyServerDialog(Shell parentShell,ServerElement serv){
		super(parentShell);
		this.serv = serv;
	}


	/**
	 * Does not set serv, which createInformations and okPressed read.
	 */
	public ModifyServerDialog(IShellProvider parentShell) {
		super(parentShell);
	}
	
	public Control createDialogArea(Composite parent)
	{
		shell = getShell();
		shell.setActive();
		// The shell may not shrink below 400 by 200 pixels.
		shell.setMinimumSize(400,200);
		// The image is disposed with the shell.
		shell.setImage(new LocalResourceManager(JFaceResources.getResources(), shell).createImage(DolphinResourcesManagment.getImageDescriptor("images/icons/serverEditor.gif")));
			
		//On place le titre de la fenetre
		shell.setText("Modify a Server");
						
		//On initialise le composite de dialogue
		dialog = (Composite)super.createDialogArea(parent);
			
		//Création du formulaire et de ses attributs
		FormLayout fl = new FormLayout();
		fl.marginWidth = 3;
		fl.marginHeight = 3;
		// Replaces the layout the base class gave the dialog area, so the child form is placed by
		// its FormData.
		dialog.setLayout(fl);
			
		//Creation des attributs
		FormData data1 = new FormData();
		data1.left = new FormAttachment(0,0);
		data1.top = new FormAttachment(0,0);
		data1.right = new FormAttachment(100,0); 		
		
		// Must follow the assignment of dialog, which createInformations uses as the parent of its
		// composite.
		Composite compoInfo = createInformations();
		compoInfo.setLayoutData(data1);
		
		return dialog;
	
	}
	
	/**
	 * The texts are read before super.okPressed closes the dialog and disposes the fields. A new
	 * element is built instead of changing serv in place, and modifyServerElement gets both the
	 * old and the new one. The arguments go in the order name, type, host, port, user, password,
	 * domain, description.
	 */
	protected void okPressed(){
		ServerElement elmt = new ServerElement(textName.getText(),textType.getText(),
				textHost.getText(),textPort.getText(),
				textUser.getText(),textPass.getText(),
				textDomain.getText(),textDescr.getText());
		ServerElement.modifyServerElement(serv,elmt);
		ServerElement.saveServerElement();
		super.okPressed();
	
	}
	
	/**
	 * Lays out the same grid as the add form and fills each field from serv. Left fields end at
	 * 50% minus 20 pixels and right fields at 100% minus 20, so a 400-pixel-wide composite gives
	 * right edges near 180 and 380. The domain and description rows span the full width.
	 */
	private Composite createInformations()
	{
		Composite composite = new Composite(dialog,SWT.NONE);
		FormLayout layout = new FormLayout();
		layout.marginWidth=3;
		composite.setLayout(layout);
		
		//Affichage du nom du serveur//
		FormData data = new FormData();
		data.left = new FormAttachment(0,20);
		data.top = new FormAttachment(0,5);
			
		name = new Label(composite,SWT.READ_ONLY);
		name.setText("Name : ");
		name.setBackground(name.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		name.setLayoutData(data);
		
		//Zone de saisie du nom du serveur//
		data = new FormData();
		data.top = new FormAttachment(0,0);
		data.left = new FormAttachment(name);
		data.right = new FormAttachment(50,-20);
		
		textName = new Text(composite,SWT.BORDER);
		// Each field is filled before the dialog is shown, so a field the user leaves alone is
		// saved back with its current value.
		textName.setText(serv.getServerName());
		textName.setLayoutData(data);
			
		//Affichage du type du serveur//
		data = new FormData();
		data.left = new FormAttachment(textName,20);
		data.top = new FormAttachment(0,5);
			
		type = new Label(composite,SWT.READ_ONLY);
		type.setBackground(type.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		type.setText("Type :         ");
		// The trailing spaces widen the label and push textType, which is attached to its right
		// edge, further right.
		type.setLayoutData(data);
		
		//Zone de saisie du type du serveur//
		data = new FormData();
		data.top = new FormAttachment(0,0);
		data.left = new FormAttachment(type);
		data.right = new FormAttachment(100,-20);
		
		textType = new Text(composite,SWT.BORDER);
		textType.setText(serv.getServerType());
		textType.setLayoutData(data);
		
		//Affichage du host du serveur//
		data = new FormData();
		data.left = new FormAttachment(0,20);
		data.top = new FormAttachment(name,20);
			
		host = new Label(composite,SWT.READ_ONLY);
		host.setText("Host :   ");
		host.setBackground(host.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		host.setLayoutData(data);		
			
		//Zone de saisie du host du serveur//
		data = new FormData();
		data.top = new FormAttachment(textName,10);
		data.left = new FormAttachment(host);
		data.right = new FormAttachment(50,-20);
		
		textHost = new Text(composite,SWT.BORDER);
		textHost.setText(serv.getServerHost());
		textHost.setLayoutData(data);
		
		//Affichage du user du serveur//
		data = new FormData();
		data.left = new FormAttachment(textHost,20);
		// Right-column labels chain from the label above in their own column.
		data.top = new FormAttachment(type,20);
			
		user = new Label(composite,SWT.READ_ONLY);
		user.setBackground(user.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		user.setText("User :         ");
		user.setLayoutData(data);
				
		//Zone de saisie du user du serveur//
		data = new FormData();
		// Attached to textName, like textHost, so both fields of the row share one top edge.
		data.top = new FormAttachment(textName,10);
		data.left = new FormAttachment(user);
		data.right = new FormAttachment(100,-20);
		
		textUser = new Text(composite,SWT.BORDER);
		textUser.setText(serv.getServerUser());
		textUser.setLayoutData(data);
		
		//Affichage du port du serveur//
		data = new FormData();
		data.left = new FormAttachment(0,20);
		data.top = new FormAttachment(host,20);
			
		port = new Label(composite,SWT.READ_ONLY);
		port.setText("Port :   ");
		port.setBackground(port.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		port.setLayoutData(data);
				
		//Zone de saisie du port du serveur//
		data = new FormData();
		data.top = new FormAttachment(textHost,10);
		data.left = new FormAttachment(port);
		data.right = new FormAttachment(50,-20);
		
		textPort = new Text(composite,SWT.BORDER);
		textPort.setText(serv.getServerPort());
		textPort.setLayoutData(data);
		
		//Affichage du password du serveur//
		data = new FormData();
		data.left = new FormAttachment(textPort,20);
		data.top = new FormAttachment(user,20);
			
		pass = new Label(composite,SWT.READ_ONLY);
		pass.setText("Password : ");
		pass.setBackground(pass.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		pass.setLayoutData(data);
				
		//Zone de saisie du password du serveur//
		data = new FormData();
		data.top = new FormAttachment(textUser,10);
		data.left = new FormAttachment(pass);
		data.right = new FormAttachment(100,-20);
		
		textPass = new Text(composite,SWT.BORDER|SWT.PASSWORD);
		// The stored password is loaded into a masked field; okPressed reads it back as plain text
		// with getText.
		textPass.setText(serv.getServerPassword());
		textPass.setLayoutData(data);
		
		//Affichage du domain du serveur//
		data = new FormData();
		data.left = new FormAttachment(0,20);
		// From this row down, the label and field span the full width, anchored under textPass.
		data.top = new FormAttachment(textPass,20);
			
		domain = new Label(composite,SWT.READ_ONLY);
		domain.setText("Domain : ");
		domain.setBackground(domain.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		domain.setLayoutData(data);	

		//Zone de saisie du domain du serveur//
		data = new FormData();
		data.top = new FormAttachment(textPass,10);
		data.left = new FormAttachment(domain);
		data.right = new FormAttachment(100,-20);
		
		textDomain = new Text(composite,SWT.BORDER);
		textDomain.setText(serv.getServerDomain());
		textDomain.setLayoutData(data);	

		//Affichage du Descr du serveur//
		data = new FormData();
		data.left = new FormAttachment(0,20);
		// The description row chains from textDomain in the same way.
		data.top = new FormAttachment(textDomain,20);
			
		descr = new Label(composite,SWT.READ_ONLY);
		descr.setText("Description : ");
		descr.setBackground(descr.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		descr.setLayoutData(data);	
		
		//Zone de saisie du descr du serveur//
		data = new FormData();
		data.top = new FormAttachment(textDomain,10);
		data.left = new FormAttachment(descr);
		data.right = new FormAttachment(100,-20);
		
		textDescr = new Text(composite,SWT.BORDER);
		textDescr.setText(serv.getServerDescription());
		textDescr.setLayoutData(data);	
	
		return composite;
	}

}
