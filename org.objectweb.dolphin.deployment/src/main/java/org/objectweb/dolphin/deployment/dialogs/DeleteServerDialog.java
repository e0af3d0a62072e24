/*
 * Asks the user to confirm removing one server. On OK, it takes that server out of the shared
 * server list and saves the list. The element passed to the constructor is both shown in the
 * dialog and removed in okPressed.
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
import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.objectweb.dolphin.resources.model.ServerElement;

public class DeleteServerDialog extends Dialog {
	
	private ServerElement serv;
	private Shell shell;
	private Composite dialog;
	
	public DeleteServerDialog(Shell parentShell, ServerElement serv){
		super(parentShell);
		this.serv = serv;	
	}


	/**
	 * Does not set serv, which createInformations and okPressed both read.
	 */
	public DeleteServerDialog(IShellProvider parentShell) {
		super(parentShell);
	}
	
	public Control createDialogArea(Composite parent)
	{
		shell = getShell();
		shell.setActive();
		// The minimum height is 100 pixels, lower than in the edit dialogs, since only two labels
		// are shown.
		shell.setMinimumSize(400,100);
		// The image is disposed with the shell.
		shell.setImage(new LocalResourceManager(JFaceResources.getResources(), shell).createImage(DolphinResourcesManagment.getImageDescriptor("images/icons/serverEditor.gif")));
			
		//On place le titre de la fenetre
		shell.setText("Remove a Server");
						
		//On initialise le composite de dialogue
		dialog = (Composite)super.createDialogArea(parent);
			
		//Création du formulaire et de ses attributs
		FormLayout fl = new FormLayout();
		fl.marginWidth = 3;
		fl.marginHeight = 3;
		dialog.setLayout(fl);
			
		//Creation des attributs
		FormData data1 = new FormData();
		data1.left = new FormAttachment(0,0);
		data1.top = new FormAttachment(0,0);
		data1.right = new FormAttachment(100,0); 		
		
		// Runs after dialog is assigned, because the new composite is created as its child.
		Composite compoInfo = createInformations();
		compoInfo.setLayoutData(data1);
		
		return dialog;
	
	}
	
	private Composite createInformations(){
		Composite compo = new Composite(dialog,SWT.NONE);
		FormLayout layout = new FormLayout();
		layout.marginWidth=3;
		compo.setLayout(layout);
		//Affichage des information du serveur dans la fenetre courante//
		
		FormData data = new FormData();
			data.left = new FormAttachment(0,20);
			data.top = new FormAttachment(0,5);
			
		Label question = new Label(compo,SWT.READ_ONLY);
		question.setText("Do you want to delete this server :");
		question.setLayoutData(data);
		data = new FormData();
			data.left = new FormAttachment(0,20);
			data.top = new FormAttachment(question,5);
			
		Label name = new Label(compo,SWT.READ_ONLY);
		name.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
		// Shows the user and the port joined by a colon, so user admin with port 9000 reads
		// admin:9000. The bold font comes from the JFace font registry, which keeps ownership of
		// it.
		name.setText(serv.getServerUser()+":"+serv.getServerPort());
		name.setLayoutData(data);
		
		return compo;
	}
	
	
	
	
	/**
	 * Removes and saves before super.okPressed closes the dialog; Cancel leaves the list
	 * untouched.
	 */
	protected void okPressed(){
		ServerElement.removeServerElement(serv);
		ServerElement.saveServerElement();
		super.okPressed();
	
	}

}
