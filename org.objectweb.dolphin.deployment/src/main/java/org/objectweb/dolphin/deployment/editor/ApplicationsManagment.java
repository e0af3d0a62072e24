/*
 * Builds an editor form page for one server that moves deployment modules between three lists:
 * deployable archives, distributed but non-running modules, and running modules. createFormContent
 * stacks a server-information row above a deployment block, and createDeployment builds the three
 * ListViewers with arrow buttons between them. Each button handler and each server-backed content
 * provider gets its own DeploymentManager from the JSR-88 factory using the same fixed deployer
 * URI with empty credentials, makes its calls, then releases it. Button handlers do not refresh
 * the lists; the lists are repopulated only when refreshAllList runs, for example from the refresh
 * button.
 */
package org.objectweb.dolphin.deployment.editor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.factories.DeploymentFactoryManager;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.exceptions.TargetException;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.objectweb.dolphin.resources.model.browser.DeployableElement;
import org.objectweb.dolphin.resources.model.ServerElement;

/*Page where you can manage your applications on your server:
	- distribute a module (ear for example)
	- un-deploy a module
	- start/stop/restart an already distributed module*/

public class ApplicationsManagment extends FormPage{

	/**
	 * Set in createFormContent before either builder method runs, because createInformations and
	 * createDeployment both create their composites under form.getBody() with this toolkit.
	 */
	private ScrolledForm form;
	private FormToolkit toolkit;

	//Server concerned
	private ServerElement serv;

	//Informations displayed (links to the selected server)
	private Label serverName;
	/**
	 * Shows the connection as user@host:port, filled once from serv when the page content is
	 * built.
	 */
	private Label url;

	//Modules Labels
	private Label deployableModule;
	/**
	 * Column headers for the three lists; the lists and buttons below are positioned by attaching
	 * to these labels.
	 */
	private Label distributedModule;
	private Label runModule;

	//Modules List
	ListViewer listDeployable;
	/**
	 * Holds String group headers such as "EAR" mixed with TargetModuleID entries, so any code
	 * reading its selection must filter by type; listStarted has the same structure.
	 */
	ListViewer listDistributed;
	ListViewer listStarted;

	//Buttons
	private Button distribute;
	private Button deployAll;
	private Button undeployAll;
	private Button deploy;
	private Button unDeploy;
	/**
	 * start acts on the selection in listDistributed, while stop and restart act on the selection
	 * in listStarted.
	 */
	private Button start;
	private Button stop;
	private Button restart;


	/**
	 * Constructor for the page
	 * @param editor
	 * @param serv
	 */
	public ApplicationsManagment(FormEditor editor, ServerElement serv) {
		// Registers the page with the id "ApplicationsManagment" and the tab title shown in the
		// editor.
		super(editor, "ApplicationsManagment", "Applications Managment");

		// Only read later, when createInformations fills the two information labels; nothing else
		// on the page uses it.
		this.serv = serv;
	}

	/**
	 * Create content for this page
	 */
	protected void createFormContent(IManagedForm managedForm) {
		// The form and toolkit come from the managed form and must be stored before the helper
		// methods below are called.
		form = managedForm.getForm();
		toolkit = managedForm.getToolkit();
		form.setText("Server general informations");

		// Children of the form body are placed with FormData attachments, inside a 3-pixel margin.
		FormLayout fl = new FormLayout();
		fl.marginWidth = 3;
		fl.marginHeight = 3;
		form.getBody().setLayout(fl);

		FormData data1 = new FormData();

		// Left and top at 0% and right at 100% stretch the information row across the full width
		// of the body.
		data1.left = new FormAttachment(0, 0);
		data1.top = new FormAttachment(0, 0);
		data1.right = new FormAttachment(100,0);

		Composite compoInfo = createInformations();
		compoInfo.setLayoutData(data1);

		data1 = new FormData();
		data1.left = new FormAttachment(0, 0);
		// The deployment block is attached 15 pixels below the bottom of the information row, so
		// it moves down if that row grows.
		data1.top = new FormAttachment(compoInfo, 15);
		data1.right = new FormAttachment(100,0);

		Composite compoDeploy = createDeployment();
		compoDeploy.setLayoutData(data1);
	}

	/**
	 * Create composite for server informations (name and details)
	 */
	private Composite createInformations(){

		// Built on the toolkit so the composite matches the form's look, with its own FormLayout
		// for the two labels.
		Composite composite = toolkit.createComposite(form.getBody());

		FormLayout layout = new FormLayout();
		layout.marginWidth = 3;
		composite.setLayout(layout);

		FormData data = new FormData();

		// serverName runs from 20 pixels in to the middle of the row; url then starts at
		// serverName's right edge and ends 20 pixels before the right side.
		data.left = new FormAttachment(0, 20);
		data.top = new FormAttachment(0, 0);
		data.right = new FormAttachment(50,0);

		serverName = new Label(composite, SWT.SHADOW_OUT);
		// Shows "name (type)". A null name is shown as "null" instead of throwing.
		serverName.setText(new StringBuffer().append(serv.getServerName()).append(" (").append(serv.getServerType()).append(")").toString());
		serverName.setBackground(serverName.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		serverName.setLayoutData(data);

		data = new FormData();

		data.left = new FormAttachment(serverName, 0);
		data.top = new FormAttachment(0, 0);
		data.right = new FormAttachment(100,-20);

		url = new Label(composite, SWT.SHADOW_OUT);
		// StringBuffer.append turns each part into text, so user "admin", host "localhost" and
		// port 9000 give "admin@localhost:9000", and a null part appears as "null".
		url.setText(new StringBuffer().append(serv.getServerUser()).append("@").append(serv.getServerHost()).append(":").append(serv.getServerPort()).toString());
		url.setBackground(url.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		url.setLayoutData(data);

		return composite;
	}

	/**
	 * Lays out three header labels, three fixed-height lists and the action buttons, and wires
	 * each button to a deployment operation on the selected modules.
	 */
	private Composite createDeployment(){

		Composite composite = toolkit.createComposite(form.getBody());

		FormLayout layout = new FormLayout();
		layout.marginWidth = 3;
		composite.setLayout(layout);

		FormData data = new FormData();

		// The header row is split at 10% and 50%: deployable from 20 pixels to 10%, distributed
		// from there to 50%, and running from 50% to 20 pixels before the right edge.
		data.left = new FormAttachment(0, 20);
		data.top = new FormAttachment(0, 0);
		data.right = new FormAttachment(10,0);

		deployableModule = new Label(composite, SWT.SHADOW_OUT);
		deployableModule.setText("Deployable modules");
		deployableModule.setBackground(deployableModule.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		deployableModule.setLayoutData(data);

		data = new FormData();

		data.left = new FormAttachment(deployableModule, 0);
		data.top = new FormAttachment(0, 0);
		data.right = new FormAttachment(50,0);

		distributedModule = new Label(composite, SWT.SHADOW_OUT);
		distributedModule.setText("Distribute modules");
		distributedModule.setBackground(distributedModule.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		distributedModule.setLayoutData(data);

		data = new FormData();

		data.left = new FormAttachment(distributedModule, 0);
		data.top = new FormAttachment(0, 0);
		data.right = new FormAttachment(100,-20);

		runModule = new Label(composite, SWT.SHADOW_OUT);
		runModule.setText("Run modules");
		runModule.setBackground(runModule.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		runModule.setLayoutData(data);

		data = new FormData();

		// Only left, top and a fixed height of 190 pixels are set, so the list's width comes from
		// its content.
		data.left = new FormAttachment(0, 20);
		data.top = new FormAttachment(deployableModule, 3);

		data.height = 190;

		// FillLayout makes the ListViewer's control fill the composite, so the 190-pixel height in
		// the FormData applies to the list.
		Composite compoDeployable = new Composite(composite, SWT.NONE);
		FillLayout fl = new FillLayout();
		compoDeployable.setLayout(fl);
		compoDeployable.setLayoutData(data);

		// MULTI selection lets several archives be distributed in one click.
		listDeployable = new ListViewer(compoDeployable, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
		listDeployable.setContentProvider(new IStructuredContentProvider() {
			// Ignores inputElement; each refresh asks for all deployable elements again and keeps
			// only those whose isConfigured returns true.
			public Object[] getElements(Object inputElement) {
				DeployableElement[] listDeploy = DeployableElement.getAllDeployableElements();
				List listDep = new ArrayList();
				for (int i=0; i<listDeploy.length; i++){
					if (listDeploy[i].isConfigured())
					listDep.add(listDeploy[i]);
				}
				return listDep.toArray();
			}
			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				System.out.println(new StringBuffer("Input changed: old=").append(oldInput).append(", new=").append(newInput).toString());
			}
		});
		// Setting any input triggers the first getElements call; the input object itself is never
		// read by the provider.
		listDeployable.setInput(new Object());
		listDeployable.setLabelProvider(new LabelProvider(){
			public Image getImage(Object element) {
				// The icon follows the archive's extension: "lib/app.EAR" gives "ear" and loads
				// "images/icons/ear.png". With no dot, lastIndexOf returns -1, so the whole
				// lowercased name is used. A new Image is created on every call.
				String path = ((DeployableElement)element).getArchiveName();
				String ext = path.substring(path.lastIndexOf(".")+1, path.length()).toLowerCase();
				return DolphinResourcesManagment.getImageDescriptor(new StringBuffer("images/icons/").append(ext).append(".png").toString()).createImage();
			}

			public String getText(Object element) {
				return ((DeployableElement)element).getName();
			}

		});

		data = new FormData();
		// The distribute button sits 8 pixels right of the deployable list and 20 pixels below the
		// top of its header.
		data.left = new FormAttachment(compoDeployable, 8);
		data.top = new FormAttachment(deployableModule, 20);
		distribute = new Button(composite, SWT.BORDER);
		distribute.setText("   >   ");
		distribute.setToolTipText("Distribute");
		distribute.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					// A new manager is obtained on every click and released at the end. Each
					// selected element is distributed on its own, to every target, with its own
					// ProgressObject.
					DeploymentManager deploy = DeploymentFactoryManager.getInstance().getDeploymentManager("deployer:ishmael:jonas?connected=true&name=jonas", "", "");
					// With an empty selection the loop does nothing and the manager is still
					// released.
					Iterator it = ((StructuredSelection)listDeployable.getSelection()).iterator();
					while (it.hasNext()){
						DeployableElement elem = (DeployableElement)it.next();
						// Declared final because the anonymous listener below reads it when it
						// logs each event.
						final String archive = elem.getArchiveName();
						String deploymentPlan = elem.getDeploymentPlanName();
						// The archive and its deployment plan are sent to every target the manager
						// reports, and the returned ProgressObject delivers events to the listener
						// added next.
						ProgressObject po = deploy.distribute(deploy.getTargets(), new File(archive), new File(deploymentPlan));
						po.addProgressListener(new ProgressListener() {
							// Keeps the status of the most recent progress event received for this
							// archive.
							DeploymentStatus status = null;
						    public void handleProgressEvent(ProgressEvent event) {
						    	System.out.println(new StringBuffer("Event fired ").append(event.getDeploymentStatus().getMessage()).append(" (").append(archive).append(")").toString());
						    	status = event.getDeploymentStatus();
						    }

							public DeploymentStatus getState() {
								return status;
							}
						});
					}
					// Called once every distribute call has returned, without waiting for progress
					// events.
					deploy.release();
				} catch (DeploymentManagerCreationException e1) {
					e1.printStackTrace();
					DolphinResourcesManagment.showMessage("Not Connected");
				}
			}
		});

		distribute.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(compoDeployable, 8);
		// The un-deploy button is placed directly under the distribute button.
		data.top = new FormAttachment(distribute, 0);
		unDeploy = new Button(composite, SWT.BORDER);
		unDeploy.setText("   <   ");
		unDeploy.setToolTipText("un-deploy");
		unDeploy.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					DeploymentManager deploy = DeploymentFactoryManager.getInstance().getDeploymentManager("deployer:ishmael:jonas?connected=true&name=jonas", "", "");
					// The selection may include group header strings, so only TargetModuleID
					// entries are kept: selecting "EAR" and two modules yields two IDs.
					Object[] objs = (((StructuredSelection) listDistributed.getSelection()).toArray());
					List list = new ArrayList();
					for (int i=0; i<objs.length; i++)
						if (objs[i] instanceof TargetModuleID)
							list.add(objs[i]);
					// All selected modules are undeployed in one call and share a single
					// ProgressObject.
					ProgressObject po = deploy.undeploy((TargetModuleID[])list.toArray(new TargetModuleID[list.size()]));
					po.addProgressListener(new ProgressListener() {
						DeploymentStatus status = null;
					    public void handleProgressEvent(ProgressEvent event) {
					    	System.out.println(new StringBuffer("Event fired ").append(event.getDeploymentStatus().getMessage()).toString());
					    	status = event.getDeploymentStatus();
					    }
						public DeploymentStatus getState() {
							return status;
						}
					});
					deploy.release();
				} catch (DeploymentManagerCreationException e1) {
					e1.printStackTrace();
					DolphinResourcesManagment.showMessage("Not Connected");
				}
			}
		});

		unDeploy.setLayoutData(data);

		data = new FormData();

		// The distributed list starts 8 pixels right of the distribute button and 3 pixels below
		// its header.
		data.left = new FormAttachment(distribute, 8);
		data.top = new FormAttachment(distributedModule, 3);

		data.height = 190;

		Composite compoDistrib = new Composite(composite, SWT.NONE);
		fl = new FillLayout();
		compoDistrib.setLayout(fl);
		compoDistrib.setLayoutData(data);

		listDistributed = new ListViewer(compoDistrib, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
		listDistributed.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				// Builds one section per module type, in the order EAR, EJB-JAR, WAR, RAR, CAR.
				// Each header string is added even when that type has no non-running modules.
				List listDistrib = new ArrayList();
				DeploymentManager deploy = null;
				try {
					deploy = DeploymentFactoryManager.getInstance().getDeploymentManager("deployer:ishmael:jonas?connected=true&name=jonas", "", "");
					listDistrib.add("EAR");
					// The targets are fetched again for each module type.
					TargetModuleID[] listModule = deploy.getNonRunningModules(ModuleType.EAR, deploy.getTargets());
					for (int i=0; i<listModule.length; i++)
						listDistrib.add(listModule[i]);

					listDistrib.add("EJB-JAR");
					listModule = deploy.getNonRunningModules(ModuleType.EJB, deploy.getTargets());
					for (int i=0; i<listModule.length; i++)
						listDistrib.add(listModule[i]);

					listDistrib.add("WAR");
					listModule = deploy.getNonRunningModules(ModuleType.WAR, deploy.getTargets());
					for (int i=0; i<listModule.length; i++)
						listDistrib.add(listModule[i]);

					listDistrib.add("RAR");
					listModule = deploy.getNonRunningModules(ModuleType.RAR, deploy.getTargets());
					for (int i=0; i<listModule.length; i++)
						listDistrib.add(listModule[i]);

					listDistrib.add("CAR");
					listModule = deploy.getNonRunningModules(ModuleType.CAR, deploy.getTargets());
					for (int i=0; i<listModule.length; i++)
						listDistrib.add(listModule[i]);
				} catch (DeploymentManagerCreationException e) {
					DolphinResourcesManagment.showMessage("Not Connected");
				} catch (TargetException e) {
					DolphinResourcesManagment.showMessage("Problem with target");
				} finally {
					// the manager is released on success and on errors
					if (deploy != null)
						deploy.release();
				}
				return listDistrib.toArray();
			}
			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				System.out.println(new StringBuffer("Input changed: old=").append(oldInput).append(", new=").append(newInput).toString());
			}
		});
		listDistributed.setInput(new Object());
		listDistributed.setLabelProvider(new LabelProvider(){
			public Image getImage(Object element) {
				// No icons are shown in this list.
				return null;
			}
			public String getText(Object element) {
				// The headers are the same String literals the content provider added, and
				// toString on a String returns that same object, so they match by reference and
				// are shown unchanged; any other element is cast to TargetModuleID.
				if ((element.toString()=="EAR") || (element.toString()=="WAR") || (element.toString()=="EJB-JAR") || (element.toString()=="RAR") || (element.toString()=="CAR"))
					return element.toString();
				else{
					String temp = ((TargetModuleID)element).getModuleID();
					// Shows the text after the last slash, indented by three spaces: module ID
					// "x/y/app.war" gives "   app.war", and an ID with no slash is shown whole.
					return new StringBuffer("   ").append(temp.substring(temp.lastIndexOf("/")+1, temp.length())).toString();
				}
			}
		});

		data = new FormData();
		data.left = new FormAttachment(compoDistrib, 8);
		// The start button is attached to the top of the deployable header, so it lines up with
		// the top of the header row.
		data.top = new FormAttachment(deployableModule, 0);
		start = new Button(composite, SWT.BORDER);
		start.setText("   >   ");
		start.setToolTipText("Start");
		start.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					DeploymentManager deploy = DeploymentFactoryManager.getInstance().getDeploymentManager("deployer:ishmael:jonas?connected=true&name=jonas", "", "");
					// Start reads its selection from the distributed list, not from the running
					// list.
					Object[] objs = ((StructuredSelection)listDistributed.getSelection()).toArray();
					List list = new ArrayList();
					for (int i=0; i<objs.length; i++)
						if (objs[i] instanceof TargetModuleID)
							list.add(objs[i]);
					ProgressObject po = deploy.start((TargetModuleID[]) list.toArray(new TargetModuleID[list.size()]));
					po.addProgressListener(new ProgressListener(){
						DeploymentStatus status = null;
						public void handleProgressEvent(ProgressEvent event) {
					    	System.out.println(new StringBuffer("Event fired ").append(event.getDeploymentStatus().getMessage()).toString());
					    	status = event.getDeploymentStatus();
					    }
						public DeploymentStatus getState() {
							return status;
						}
					});
					deploy.release();
				} catch (DeploymentManagerCreationException ex) {
					ex.printStackTrace();
					DolphinResourcesManagment.showMessage("Not Connected");
				}
			}
		});
		start.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(compoDistrib, 8);
		// The restart button is placed under start, and stop is placed under restart.
		data.top = new FormAttachment(start, 0);
		restart = new Button(composite, SWT.BORDER);
		restart.setText("  <>  ");
		restart.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					DeploymentManager deploy = DeploymentFactoryManager.getInstance().getDeploymentManager("deployer:ishmael:jonas?connected=true&name=jonas", "", "");
					// Restarts the modules selected in the running list: stop, then start them.
					Object[] objs = (((StructuredSelection)listStarted.getSelection()).toArray());
					List list = new ArrayList();
					for (int i=0; i<objs.length; i++)
						if (objs[i] instanceof TargetModuleID)
							list.add(objs[i]);
					// The same filtered array is passed to both stop and start, and one listener
					// logs the events of both operations.
					TargetModuleID[] modules = (TargetModuleID[]) list.toArray(new TargetModuleID[list.size()]);
					ProgressListener listener = new ProgressListener(){
						public void handleProgressEvent(ProgressEvent event) {
							System.out.println(new StringBuffer("Event fired ").append(event.getDeploymentStatus().getMessage()).toString());
						}
					};
					// start is called as soon as stop returns, without waiting for stop's progress
					// events, and the manager is released right after.
					deploy.stop(modules).addProgressListener(listener);
					deploy.start(modules).addProgressListener(listener);
					deploy.release();
				} catch (DeploymentManagerCreationException ex) {
					ex.printStackTrace();
					DolphinResourcesManagment.showMessage("Not Connected");
				}
			}
		});
		restart.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(compoDistrib, 8);
		data.top = new FormAttachment(restart, 0);
		stop = new Button(composite, SWT.BORDER);
		stop.setText("   <   ");
		stop.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					DeploymentManager deploy = DeploymentFactoryManager.getInstance().getDeploymentManager("deployer:ishmael:jonas?connected=true&name=jonas", "", "");
					// Stop reads its selection from the running list, keeping only TargetModuleID
					// entries.
					Object[] objs = (((StructuredSelection)listStarted.getSelection()).toArray());
					List list = new ArrayList();
					for (int i=0; i<objs.length; i++)
						if (objs[i] instanceof TargetModuleID)
							list.add(objs[i]);
					// All selected running modules are stopped in one call.
					ProgressObject po = deploy.stop((TargetModuleID[]) list.toArray(new TargetModuleID[list.size()]));
					po.addProgressListener(new ProgressListener(){
						DeploymentStatus status = null;
						public void handleProgressEvent(ProgressEvent event) {
							System.out.println(new StringBuffer("Event fired ").append(event.getDeploymentStatus().getMessage()).toString());
							status = event.getDeploymentStatus();
						}
						public DeploymentStatus getState() {
							return status;
						}
					});
					deploy.release();
				} catch (DeploymentManagerCreationException ex) {
					ex.printStackTrace();
					DolphinResourcesManagment.showMessage("Not Connected");
				}
			}
		});
		stop.setLayoutData(data);

		data = new FormData();

		// The running list is placed 8 pixels right of the start button and 3 pixels below the
		// distributed header.
		data.left = new FormAttachment(start, 8);
		data.top = new FormAttachment(distributedModule, 3);

		data.height = 190;

		Composite compoList = new Composite(composite, SWT.NONE);
		fl = new FillLayout();
		compoList.setLayout(fl);
		compoList.setLayoutData(data);

		listStarted = new ListViewer(compoList, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER);
		listStarted.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				// Same section layout as the distributed list, but each type is filled with
				// getRunningModules.
				List list = new ArrayList();
				DeploymentManager deploy = null;
				try {
					deploy = DeploymentFactoryManager.getInstance().getDeploymentManager("deployer:ishmael:jonas?connected=true&name=jonas", "", "");
					list.add("EAR");
					TargetModuleID[] listModule = deploy.getRunningModules(ModuleType.EAR, deploy.getTargets());
					for (int i=0; i<listModule.length; i++)
						list.add(listModule[i]);

					list.add("EJB-JAR");
					listModule = deploy.getRunningModules(ModuleType.EJB, deploy.getTargets());
					for (int i=0; i<listModule.length; i++)
						list.add(listModule[i]);

					list.add("WAR");
					listModule = deploy.getRunningModules(ModuleType.WAR, deploy.getTargets());
					for (int i=0; i<listModule.length; i++)
						list.add(listModule[i]);

					list.add("RAR");
					listModule = deploy.getRunningModules(ModuleType.RAR, deploy.getTargets());
					for (int i=0; i<listModule.length; i++)
						list.add(listModule[i]);

					list.add("CAR");
					listModule = deploy.getRunningModules(ModuleType.CAR, deploy.getTargets());
					for (int i=0; i<listModule.length; i++)
						list.add(listModule[i]);
				} catch (DeploymentManagerCreationException e) {
					DolphinResourcesManagment.showMessage("Not Connected");
				} catch (TargetException e) {
					DolphinResourcesManagment.showMessage("Problem with target");
				} finally {
					// the manager is released on success and on errors
					if (deploy != null)
						deploy.release();
				}
				return list.toArray();
			}
			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				System.out.println(new StringBuffer("Input changed: old=").append(oldInput).append(", new=").append(newInput).toString());
			}
		});
		listStarted.setInput(new Object());
		listStarted.setLabelProvider(new LabelProvider(){
			public Image getImage(Object element) {
				return null;
			}
			public String getText(Object element) {
				// Labels follow the same rule as the distributed list: headers are shown as is,
				// modules by the last segment of their ID.
				if ((element.toString()=="EAR") || (element.toString()=="WAR") || (element.toString()=="EJB-JAR") || (element.toString()=="RAR") || (element.toString()=="CAR"))
					return element.toString();
				else{
					String temp = ((TargetModuleID)element).getModuleID();
					return new StringBuffer("   ").append(temp.substring(temp.lastIndexOf("/")+1, temp.length())).toString();
				}
			}
		});

		data = new FormData();
		// The refresh button is left-aligned with the start button and placed 20 pixels below the
		// running list.
		data.left = new FormAttachment(start, 0);
		data.top = new FormAttachment(compoList, 20);
		Button refresh = new Button(composite, SWT.BORDER);
		refresh.setLayoutData(data);
		refresh.setText("refresh");
		refresh.setToolTipText("refresh");
		refresh.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				refreshAllList();
			}
		});

		return composite;
	}

	/**
	 * Reruns all three content providers, so the distributed and running lists each open and
	 * release a new manager. Passing false leaves the labels of elements that are still present
	 * unchanged.
	 */
	final void refreshAllList(){
		listDeployable.refresh(false);
		listDistributed.refresh(false);
		listStarted.refresh(false);
	}
}
