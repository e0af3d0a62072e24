/*
 * Shows a server's stored settings as editable text fields and lists the modules a deployment
 * manager reports, as one page of a form editor. The constructor copies each setting from the
 * ServerElement into a string field, turning null into an empty string. createFormContent then
 * builds the widgets from those strings before it attaches the modify listeners. Each edit copies
 * the text back into its string field and marks the page dirty through firePropertyChange, which
 * the editor hears as PROP_DIRTY. doSave builds a new ServerElement from the strings, puts it in
 * place of the old one and clears the dirty flag.
 */
package org.objectweb.dolphin.deployment.editor;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.factories.DeploymentFactoryManager;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.exceptions.TargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.objectweb.dolphin.deployment.views.ServerExplorerView;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.objectweb.dolphin.resources.model.ServerElement;

/**
 * The General page on the ServerEditor, used to provide general informations about the server
 */
public class General extends FormPage {

    /**
     * Set in createFormContent and used by both composite builders, which parent their widgets on
     * form.getBody().
     */
    private ScrolledForm form;
    private FormToolkit toolkit;
    /**
     * The element being edited; doSave replaces it with the element it builds, so it always holds
     * the last saved state.
     */
    private ServerElement serv;
    
    // Informations composite
    //  name
    private Label name;
    private Text textName;
    /**
     * Working copy of the name. After initValues it is never null, and once listeners are attached
     * it follows textName; the seven fields below work the same way for their settings.
     */
    private  String serverName;
    //  type
    private Label type;
    private Text textType;
    private  String serverType;
    //  host
    private Label host;
    private Text textHost;
    private  String serverHost;
    //  user
    private Label user;
    private Text textUser;
    private  String serverUser;
    //  port
    private Label port;
    private Text textPort;
    private  String serverPort;
    //  pass
    private Label pass;
    private Text textPass;
    private  String serverPass;
    //  domain
    private Label domain;
    private Text textDomain;
    private  String serverDomain;
    //  Description
    private Label descr;
    private Text textDescr;
    private  String serverDescr;
    
    private Label distributed;
    /**
     * Holds the text area that shows details of the module selected in the list.
     */
    private Group groupList;
  
    // buttons
    private Button bConnect;
    private Button bDisconnect;
    private Button bApply;
    
    // did the page change information
    private boolean isDirty = false;
    
    /** 
     * save
     */
    public void doSave(IProgressMonitor monitor) {
        // Builds a new element from the current field values, has ServerElement apply it over
        // the old one and saves the list. The tree is then refreshed so a renamed server shows
        // its new name.
        super.doSave(monitor);
        
        // Arguments go in the order name, type, host, port, user, password, domain, description,
        // which is not the order in which initValues reads them.
        ServerElement server = new ServerElement(serverName,serverType,serverHost,serverPort,
                serverUser,serverPass,serverDomain,serverDescr);
        
        ServerElement.modifyServerElement(serv,server);
        ServerElement.saveServerElement();
        // Pointing serv at the new element means a second save replaces this one rather than the
        // element the page was opened with.
        serv = server;
        
        ServerExplorerView.refreshTree();
        
        // ServerEditor.doSave calls editorDirtyStateChanged after the pages save, so clearing the
        // flag here is what turns the Save action off.
        isDirty = false;
    }
    
    /** 
     * isDirty
     */
    public boolean isDirty() {
        // True after any field edit, until the next doSave.
        return isDirty;
    }
    
    /**
     * Constructor
     */
    public General(FormEditor editor,ServerElement serv) {
        // "general" is the page id and "General" the tab title inside the FormEditor.
        super(editor, "general", "General");
        this.serv = serv;
        
        // Runs before any widget exists, so every Text in createInformations can be filled from a
        // non-null string; SWT's Text.setText rejects null.
        initValues();
    }
    
    /**
     * Fire property
     */
    private void firePropertyChange() {
        // The flag is set before firing so that listeners calling isDirty see true. It stays true
        // even if the user types the original value back.
        isDirty = true;
        firePropertyChange(IEditorPart.PROP_DIRTY);
    }
    
    /**
     * Initilization of the informations things
     */
    private void initValues() {
        //  description
        serverDescr = serv.getServerDescription();
        // Every setting gets the same null-to-empty rule, so saving an untouched page stores empty
        // strings where the element held null.
        serverDescr = (serverDescr==null)?"":serverDescr;
        //  domain
        serverDomain = serv.getServerDomain();
        serverDomain = (serverDomain==null)?"":serverDomain;
        //  host
        serverHost = serv.getServerHost();
        serverHost = (serverHost==null)?"":serverHost;
        //  name
        serverName = serv.getServerName();
        serverName = (serverName==null)?"":serverName;
        //  password
        serverPass = serv.getServerPassword();
        serverPass = (serverPass==null)?"":serverPass;
        //  port
        serverPort = serv.getServerPort();
        serverPort = (serverPort==null)?"":serverPort;
        //  type
        serverType = serv.getServerType();
        serverType = (serverType==null)?"":serverType;
        //  user
        serverUser = serv.getServerUser();
        serverUser = (serverUser==null)?"":serverUser;
    }
    
    /**
     * Creation of the context composite
     */
    protected void createFormContent(IManagedForm managedForm) {
        
        form = managedForm.getForm();
        toolkit = managedForm.getToolkit();
        
        form.setText("Server general informations");
        
        // A FormLayout with 3-pixel margins. The children are placed by their FormData
        // attachments.
        FormLayout fl = new FormLayout();
        fl.marginWidth = 3;
        fl.marginHeight = 3;
        form.getBody().setLayout(fl);
        
        // Set the elements of the Informations group
        FormData data1 = new FormData();
        // Attached to 0% on the left and 100% on the right, so the information block stretches
        // with the editor's width.
        data1.left = new FormAttachment(0,0);
		data1.top = new FormAttachment(0,0);
		data1.right = new FormAttachment(100,0);
		// The fields are created and filled with setText before addListeners runs. If listeners
		// were attached first, the initial setText calls would fire modify events and the page
		// would open dirty.
		Composite compoInfo = createInformations();
		compoInfo.setLayoutData(data1);
        
		// Create the composite for the Modules Information
		data1 = new FormData();
		data1.left = new FormAttachment(0,0);
		// The module block sits 10 pixels below the information composite.
		data1.top = new FormAttachment(compoInfo,10);
		data1.right = new FormAttachment(100,0);
		// Building this composite also queries the deployment manager, because setInput runs
		// inside createModulesInformation.
		Composite compoModule = createModulesInformation();
		compoModule.setLayoutData(data1);
		
		// Add the listeners
		addListeners();
		
		data1 = new FormData();
		data1.left = new FormAttachment(0,0);
		data1.top = new FormAttachment(compoModule,10);
		data1.right = new FormAttachment(100,0);
	
    }
    
    /**
     * Add the listeners
     */
    private void addListeners() {
        // Listener for the modification of description
	    textDescr.addModifyListener(new ModifyListener() {
	        public void modifyText(ModifyEvent e) {
	            // Each listener copies the widget text into its string field before marking the
	            // page dirty, so doSave reads current values without touching widgets.
	            serverDescr = textDescr.getText();
	            firePropertyChange();
	        }
	    });
	    
	    // Listener for the modification of domain
	    textDomain.addModifyListener(new ModifyListener() {
	        public void modifyText(ModifyEvent e) {
	            serverDomain = textDomain.getText();
	            firePropertyChange();
	        }
	    });
	    
	    // Listener for the modification of host
	    textHost.addModifyListener(new ModifyListener() {
	        public void modifyText(ModifyEvent e) {
	            serverHost = textHost.getText();
	            firePropertyChange();
	        }
	    });
	    
	    // Listener for the modification of name
	    textName.addModifyListener(new ModifyListener() {
	        public void modifyText(ModifyEvent e) {
	            serverName = textName.getText();
	            firePropertyChange();
	        }
	    });
	    
	    // Listener for the modification of password
	    textPass.addModifyListener(new ModifyListener() {
	        public void modifyText(ModifyEvent e) {
	            // The password is held in serverPass as typed and goes to the new element on save.
	            serverPass = textPass.getText();
	            firePropertyChange();
	        }
	    });
	    
	    // Listener for the modification of port
	    textPort.addModifyListener(new ModifyListener() {
	        public void modifyText(ModifyEvent e) {
	            serverPort = textPort.getText();
	            firePropertyChange();
	        }
	    });
	    
	    // Listener for the modification of type
	    textType.addModifyListener(new ModifyListener() {
	        public void modifyText(ModifyEvent e) {
	            serverType = textType.getText();
	            firePropertyChange();
	        }
	    });
	    
	    // Listener for the modification of user
	    textUser.addModifyListener(new ModifyListener() {
	        public void modifyText(ModifyEvent e) {
	            serverUser = textUser.getText();
	            firePropertyChange();
	        }
	    });
    }
    
    /**
     * Creation of the informations composite
     */
    private Composite createInformations() {
        // Create the composite
        Composite composite = toolkit.createComposite(form.getBody());
		// A FormLayout with a 3-pixel side margin lays out a two-column grid of label and field
		// pairs.
		FormLayout layout = new FormLayout();
		layout.marginWidth = 3;
		composite.setLayout(layout);
        
        // Name and field
        //      Name
		FormData data = new FormData();
		data.left = new FormAttachment(0,20);
		// Labels start 5 pixels down while their fields start at 0. The same 5-pixel offset
		// repeats on each row through the 20-versus-10 gaps below.
		data.top = new FormAttachment(0,5);
		name = new Label(composite,SWT.READ_ONLY);
		name.setText("Name : ");
		// Labels are made with new Label rather than through the toolkit, so each one sets its
		// white background itself.
		name.setBackground(name.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		name.setLayoutData(data);
		//      Name Field
		data = new FormData();
		data.top = new FormAttachment(0,0);
		data.left = new FormAttachment(name);
		// Left-column fields end 20 pixels before the 50% mark; right-column fields end 20 pixels
		// before the right edge.
		data.right = new FormAttachment(50,-20);
		textName = new Text(composite, SWT.BORDER);
		textName.setText(serverName);
		textName.setLayoutData(data);
        
        // Type and field
		//      Type
		data = new FormData();
		// Each right-hand label attaches 20 pixels after the field on its left, so the right
		// column moves with the left field's width.
		data.left = new FormAttachment(textName,20);
		data.top = new FormAttachment(0,5);
		type = new Label(composite,SWT.READ_ONLY);
		type.setBackground(type.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		type.setText("Type :         ");
		type.setLayoutData(data);
		//      Type Field
		data = new FormData();
		data.top = new FormAttachment(0,0);
		data.left = new FormAttachment(type);
		data.right = new FormAttachment(100,-20);
		textType = new Text(composite, SWT.BORDER);
		textType.setText(serverType);
		textType.setLayoutData(data);
        
        // Host and field
		//      Host
		data = new FormData();
		data.left = new FormAttachment(0,20);
		// Row-two labels go 20 pixels below the row-one label, while their fields go 10 pixels
		// below textName. The rows are chained this way down the grid.
		data.top = new FormAttachment(name,20);
		host = new Label(composite,SWT.READ_ONLY);
		host.setText("Host :   ");
		host.setBackground(host.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		host.setLayoutData(data);
		//      Host Field
		data = new FormData();
		data.top = new FormAttachment(textName,10);
		data.left = new FormAttachment(host);
		data.right = new FormAttachment(50,-20);
		textHost = new Text(composite, SWT.BORDER);
		textHost.setText(serverHost);
		textHost.setLayoutData(data);
        
        // User and field
		//      User
		data = new FormData();
		data.left = new FormAttachment(textHost,20);
		data.top = new FormAttachment(type,20);
		user = new Label(composite,SWT.READ_ONLY);
		user.setBackground(user.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		user.setText("User :         ");
		user.setLayoutData(data);
		//      User Field
		data = new FormData();
		// Attached under textName like textHost, so both row-two fields line up.
		data.top = new FormAttachment(textName,10);
		data.left = new FormAttachment(user);
		data.right = new FormAttachment(100,-20);
		textUser = new Text(composite, SWT.BORDER);
		textUser.setText(serverUser);
		textUser.setLayoutData(data);
        
        // Port and field
		//      Port
		data = new FormData();
		data.left = new FormAttachment(0,20);
		data.top = new FormAttachment(host,20);
		port = new Label(composite,SWT.READ_ONLY);
		port.setText("Port :   ");
		port.setBackground(port.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		port.setLayoutData(data);
		//      Port Field
		data = new FormData();
		data.top = new FormAttachment(textHost,10);
		data.left = new FormAttachment(port);
		data.right = new FormAttachment(50,-20);
		textPort = new Text(composite, SWT.BORDER);
		textPort.setText(serverPort);
		textPort.setLayoutData(data);
        
        // Password and field
		//      Password
		data = new FormData();
		data.left = new FormAttachment(textPort,20);
		data.top = new FormAttachment(user,20);
		pass = new Label(composite,SWT.READ_ONLY);
		pass.setText("Password : ");
		pass.setBackground(pass.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		pass.setLayoutData(data);
		//      Password Field
		data = new FormData();
		data.top = new FormAttachment(textUser,10);
		data.left = new FormAttachment(pass);
		data.right = new FormAttachment(100,-20);
		// SWT.PASSWORD masks the typed characters on screen only; the value is still a plain
		// String in serverPass.
		textPass = new Text(composite,SWT.PASSWORD | SWT.BORDER);    
		textPass.setText(serverPass);
		textPass.setLayoutData(data);
        
        // Domain and field
		//      Domain
		data = new FormData();
		data.left = new FormAttachment(0,20);
		// Domain and description each span from their label to the right edge and hang below
		// textPass and textDomain, so they sit under both columns.
		data.top = new FormAttachment(textPass,20);
		domain = new Label(composite,SWT.READ_ONLY);
		domain.setText("Domain : ");
		domain.setBackground(domain.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		domain.setLayoutData(data);
		//      Domain Field
		data = new FormData();
		data.top = new FormAttachment(textPass,10);
		data.left = new FormAttachment(domain);
		data.right = new FormAttachment(100,-20);
		textDomain = new Text(composite, SWT.BORDER);
		textDomain.setText(serverDomain);
		textDomain.setLayoutData(data);
        
        // Description and field
		//      Description
		data = new FormData();
		data.left = new FormAttachment(0,20);
		data.top = new FormAttachment(textDomain,20);
		descr = new Label(composite,SWT.READ_ONLY);
		descr.setText("Description : ");
		descr.setBackground(descr.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		descr.setLayoutData(data);
		//      Description Field
		data = new FormData();
		data.top = new FormAttachment(textDomain,10);
		data.left = new FormAttachment(descr);
		data.right = new FormAttachment(100,-20);
		textDescr = new Text(composite, SWT.BORDER);
		textDescr.setText(serverDescr);
		textDescr.setLayoutData(data);
		
		return composite;
    }
    
    /**
     * Creation of the modules information composite
     */
    private Composite createModulesInformation() {
        // Create the composite
        Composite composite = toolkit.createComposite(form.getBody());
		FormLayout layout = new FormLayout();
		layout.marginWidth = 3;
		composite.setLayout(layout);
        
		//		Distributed Modules
		FormData data = new FormData();
		data.left = new FormAttachment(0,20);
		data.top = new FormAttachment(0,0);
		distributed = new Label(composite,SWT.SINGLE);
		distributed.setText("Distributed Modules");
		distributed.setBackground(distributed.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		distributed.setLayoutData(data);
		
		// Create the composite for the list
		data = new FormData();
		// The list takes the left 40% at a fixed height of 100 pixels. The information group fills
		// from 20 pixels to its right up to the right edge, at the same height.
		data.left = new FormAttachment(0,20);
		data.top = new FormAttachment(distributed,3);
		data.right = new FormAttachment(40,0);
		data.height = 100;
		// The list sits inside a plain Composite with FillLayout, so the list control takes the
		// size set by this composite's FormData.
		Composite compoList = new Composite(composite,SWT.NONE);
		compoList.setLayout(new FillLayout());
		compoList.setLayoutData(data);
		// Create the list
		final ListViewer listViewer = new ListViewer(compoList, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		listViewer.setContentProvider(new IStructuredContentProvider(){
			// The input is ignored. The result is a flat list of a heading string followed by that
			// type's TargetModuleIDs, for EAR, EJB-JAR, WAR, RAR and CAR in that order. For
			// example, with one EAR and two WARs it is EAR, ear, EJB-JAR, WAR, war1, war2, RAR,
			// CAR.
			public Object[] getElements(Object inputElement) {
				List list = new ArrayList();
				DeploymentManager deploy = null;
				try {
					// A new JSR-88 DeploymentManager is requested on each call, with an empty user
					// name and password.
					deploy = DeploymentFactoryManager.getInstance().getDeploymentManager("deployer:ishmael:jonas?connected=true&name=jonas","","");
					list.add("EAR");
					// getTargets is called again for each module type, and every target is queried
					// each time.
					TargetModuleID[] listModule = deploy.getAvailableModules(ModuleType.EAR,deploy.getTargets());
					for (int i =0;i<listModule.length;i++)list.add(listModule[i]);
					list.add("EJB-JAR");
					listModule = deploy.getAvailableModules(ModuleType.EJB,deploy.getTargets());
					for (int i =0;i<listModule.length;i++) list.add(listModule[i]);
					list.add("WAR");
					listModule = deploy.getAvailableModules(ModuleType.WAR,deploy.getTargets());
					for (int i =0;i<listModule.length;i++) list.add(listModule[i]);
					list.add("RAR");
					listModule = deploy.getAvailableModules(ModuleType.RAR,deploy.getTargets());
					for (int i =0;i<listModule.length;i++) list.add(listModule[i]);
					list.add("CAR");
					listModule = deploy.getAvailableModules(ModuleType.CAR,deploy.getTargets());
					for (int i =0;i<listModule.length;i++) list.add(listModule[i]);
				} catch (DeploymentManagerCreationException e1) {
				    DolphinResourcesManagment.showMessage("Not Connected : "+e1.toString());
					e1.printStackTrace(System.out);
				} catch (TargetException e) {
					// A TargetException stops the loop midway, so the list keeps only the headings
					// and modules added before it.
					DolphinResourcesManagment.showMessage("Problem with target");
				} finally {
					// the manager is released on success and on errors
					if (deploy != null)
						deploy.release();
				}
					
				// Returns whatever was gathered, which may be empty after either exception.
				return list.toArray();
			}
			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				// Prints the old and new input to standard output; nothing else reacts to an input
				// change.
				System.out.println("Input changed: old=" + oldInput + 
						", new=" + newInput);
			}
		});
		// Setting this placeholder input makes the viewer call getElements once. inputChanged only
		// prints the object.
		listViewer.setInput(new Object());
		listViewer.setLabelProvider(new LabelProvider() {
			public Image getImage(Object element) {
				return null;
			}
			public String getText(Object element) {
				// Elements whose text is one of the five headings are shown as they are. Any other
				// element is cast to TargetModuleID.
				if (element.toString()=="EAR" || element.toString()=="WAR" || element.toString()=="EJB-JAR" || element.toString()=="RAR" || element.toString()=="CAR")
					return element.toString();
				else {
				    String temp = ((TargetModuleID)element).getModuleID();
					// Shows only the part of the module ID after the last slash, indented by three
					// spaces; for example, a/b/app.war shows as "   app.war". With no slash,
					// lastIndexOf returns -1 and the whole ID is shown.
					return "   " + temp.substring(temp.lastIndexOf("/")+1,temp.length());
				}
			}
		});
		
		// Create the Group for informations
		data = new FormData();
		data.left = new FormAttachment(compoList,20);
		data.top = new FormAttachment(distributed,3);
		data.right = new FormAttachment(100,-20);
		data.height = 100;
		groupList = new Group(composite,SWT.BORDER);
		groupList.setText("Informations");
		groupList.setLayout(new FillLayout());
		groupList.setToolTipText("Informations related on the selected module");
		groupList.setBackground(groupList.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		groupList.setLayoutData(data);
		// Its text is replaced on each selection change in the list.
		Text info = new Text(groupList,SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL);

		// Listener about the change of selection
		listViewer.addSelectionChangedListener(
			new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					IStructuredSelection selection = (IStructuredSelection)event.getSelection();
					// Only the first selected element is used; the list is created with
					// SWT.SINGLE.
					Object obj = selection.getFirstElement();
					if (obj instanceof String) {
					    // Selecting a heading just shows the heading's name.
					    info.setText((String)obj);
					}
					if (obj instanceof TargetModuleID) {
						// For a module, the text is its ID, its target's name and its target's
						// description on separate lines, plus the web URL on a fourth line when
						// there is one.
						String text = ((TargetModuleID)obj).getModuleID() + "\n";
						text = text + ((TargetModuleID)obj).getTarget().getName() + "\n";
						text = text + ((TargetModuleID)obj).getTarget().getDescription();
						if (((TargetModuleID)obj).getWebURL() != null) 
						    text = text + "\n" + ((TargetModuleID)obj).getWebURL();
						info.setText(text);
					}
				}
			}
		);
		
		return composite;
    }
}
