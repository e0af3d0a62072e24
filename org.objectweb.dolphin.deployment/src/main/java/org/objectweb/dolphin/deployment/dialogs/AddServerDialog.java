/*
 * Collects the details of a new server in a dialog. When OK is pressed, it appends a ServerElement
 * built from those details to the shared server list and saves the list. createDialogArea sets up
 * the shell and a FormLayout composite, then hands it to createInformations, which lays out eight
 * label and text pairs in a two-column form. okPressed reads those text fields back.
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

public class AddServerDialog extends Dialog {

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
	
	private Label domain;
	private Text textDomain;
	
	private Label descr;
	private Text textDescr;
	
	
	
	public AddServerDialog(Shell parentShell){
		super(parentShell);
	}


	public AddServerDialog(IShellProvider parentShell) {
		super(parentShell);
	}
	
	/**
	 * JFace calls this while it creates the dialog; the returned composite becomes the content
	 * shown above the button bar.
	 */
	public Control createDialogArea(Composite parent)
	{
		shell = getShell();
		shell.setActive();
		// The shell cannot be resized below 400 by 200 pixels.
		shell.setMinimumSize(400,200);
		// The image is disposed with the shell.
		shell.setImage(new LocalResourceManager(JFaceResources.getResources(), shell).createImage(DolphinResourcesManagment.getImageDescriptor("images/icons/serverEditor.gif")));
			
		//On place le titre de la fenetre
		shell.setText("Adding a Server");
						
		//On initialise le composite de dialogue
		dialog = (Composite)super.createDialogArea(parent);
			
		//Création du formulaire et de ses attributs
		FormLayout fl = new FormLayout();
		fl.marginWidth = 3;
		fl.marginHeight = 3;
		// Replaces the layout JFace gave this composite, so the child form is placed by FormData
		// instead of grid data.
		dialog.setLayout(fl);
			
		//Creation des attributs
		FormData data1 = new FormData();
		data1.left = new FormAttachment(0,0);
		data1.top = new FormAttachment(0,0);
		// Attaching left at 0% and right at 100% makes the form span the full width; with no
		// bottom attachment it keeps its preferred height.
		data1.right = new FormAttachment(100,0); 		
		
		// Must run after dialog is assigned above, because createInformations makes its composite
		// a child of that field.
		Composite compoInfo = createInformations();
		compoInfo.setLayoutData(data1);
		
		
		return dialog;
	
	
	}
	
	/**
	 * The texts are read before super.okPressed, which closes the dialog and disposes its widgets,
	 * after which getText would fail. The arguments go in the order name, type, host, port, user,
	 * password, domain, description.
	 */
	protected void okPressed(){
		ServerElement elmt = new ServerElement(textName.getText(),textType.getText(),
				textHost.getText(),textPort.getText(),
				textUser.getText(),textPass.getText(),
				textDomain.getText(),textDescr.getText());
		ServerElement.addServerElement(elmt);
		// Saving comes after the add, so the saved list already holds the new server.
		ServerElement.saveServerElement();
		super.okPressed();
	
	}
	
	/**
	 * Builds the grid by hand. Left-column fields end at 50% minus 20 pixels and right-column
	 * fields at 100% minus 20. On a 400-pixel-wide composite that puts their right edges near 180
	 * and 380. Each row's labels sit 20 pixels below the label above, and its fields sit 10 pixels
	 * below the field above.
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
		// Attached to name with no offset, the field starts right at the label's right edge.
		data.left = new FormAttachment(name);
		data.right = new FormAttachment(50,-20);
		
		textName = new Text(composite,SWT.BORDER);
		textName.setLayoutData(data);
			
		//Affichage du type du serveur//
		data = new FormData();
		data.left = new FormAttachment(textName,20);
		data.top = new FormAttachment(0,5);
			
		type = new Label(composite,SWT.READ_ONLY);
		type.setBackground(type.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// The trailing spaces widen the label, which pushes textType further right because the
		// field is attached to this label's right edge.
		type.setText("Type :         ");
		type.setLayoutData(data);
		
		//Zone de saisie du type du serveur//
		data = new FormData();
		data.top = new FormAttachment(0,0);
		data.left = new FormAttachment(type);
		data.right = new FormAttachment(100,-20);
		
		textType = new Text(composite,SWT.BORDER);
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
		textHost.setLayoutData(data);
		
		//Affichage du user du serveur//
		data = new FormData();
		data.left = new FormAttachment(textHost,20);
		// Right-column labels chain from the label above in their own column, not from the left
		// column.
		data.top = new FormAttachment(type,20);
			
		user = new Label(composite,SWT.READ_ONLY);
		user.setBackground(user.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		user.setText("User :         ");
		user.setLayoutData(data);
				
		//Zone de saisie du user du serveur//
		data = new FormData();
		// Attached to textName, like textHost, so both fields of this row share one top edge.
		data.top = new FormAttachment(textName,10);
		data.left = new FormAttachment(user);
		data.right = new FormAttachment(100,-20);
		
		textUser = new Text(composite,SWT.BORDER);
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
		
		// SWT.PASSWORD masks the typed characters on screen; getText still returns them as typed.
		textPass = new Text(composite,SWT.BORDER|SWT.PASSWORD);
		textPass.setLayoutData(data);
		
		//Affichage du domain du serveur//
		data = new FormData();
		data.left = new FormAttachment(0,20);
		// From here on, the rows span both columns: the label is anchored under textPass and the
		// field stretches to 100% minus 20.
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
		textDescr.setLayoutData(data);	
	
		return composite;
	}

}
