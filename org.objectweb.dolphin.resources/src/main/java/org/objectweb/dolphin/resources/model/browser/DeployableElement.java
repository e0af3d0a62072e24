package org.objectweb.dolphin.resources.model.browser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.J2eeApplicationObject;
import javax.enterprise.deploy.model.exceptions.DDBeanCreateException;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.factories.DeploymentFactoryManager;
import javax.enterprise.deploy.spi.DConfigBeanRoot;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.exceptions.InvalidModuleException;

import org.objectweb.dolphin.resources.DolphinResourcesManagment;
import org.objectweb.dolphin.resources.configuration.ArchivePropertyEditor;
import org.objectweb.dolphin.resources.deploy.model.AbstractDeployable;
import org.objectweb.ishmael.deploy.spi.factories.DeploymentFactoryImpl;
import org.xml.sax.SAXException;

/**
 * This Class represent an Archive.
 * Archive can be deployed.
 */
public class DeployableElement extends BeanElement {

	// global variable to register project
	private static List listDeployable = new ArrayList();

	/**
	 * Get an List containing all the Deployable Element.
	 * @return  List containing all the Deployable Element
	 */
	public static DeployableElement[] getAllDeployableElements() {
		return (DeployableElement[]) listDeployable.toArray(new DeployableElement[listDeployable.size()]);
	}

	/**
	 * add a Deployable Element to the List.
	 * @param deplElem The Deployable Element
	 */
	public static void addDeployableElement(DeployableElement deplElem) {
		listDeployable.add(deplElem);
	}

	/**
	 * remove a Deployable Element of the List.
	 * @param deplElem The Deployable Element
	 */
	public static void removeDeployableElement(DeployableElement deplElem) {
		listDeployable.remove(deplElem);
	}

	/**
	 * The DeploymentFactoryManager of JSR-88 API
	 */
	private static DeploymentFactoryManager deploymentFactoryManager;

	/**
	 * The DeploymentManager of JSR-88 API
	 */
	private DeploymentManager depManager;

	/**
	 * The DeploymentConfiguration of JSR-88 API
	 */
	private DeploymentConfiguration depConf;

	/**
	 * the path of the project
	 * if the DeployableElement is the archive, the path is the project directory
	 * if the DeployableElement is the child of an archive, the path is /path/of/parent/uri
	 */
	private String projectPath;

	/**
	 * the path of the file project.property
	 */
	private String projectProperties;

	/**
	 * flag saying if a property editor is available or not
	 */
	private boolean havePropertyEditor = true;

	/**
	 * parent node
	 */
	private TreeElement parent = null;

	static {
		// creation of the DeploymentFactoryManager of JSR-88 API
		deploymentFactoryManager = DeploymentFactoryManager.getInstance();
		// The factory must be registered before any element is built, because init asks it for a
		// deployment manager. listDeployable and deploymentFactoryManager are declared above this
		// block; static initializers run in source order, so moving either below it would reset
		// what the block sets.
		deploymentFactoryManager.registerDeploymentFactory(new DeploymentFactoryImpl());

		// Getting all Deployable Element defined in the workspace directory
		// and adding them in the list
		String[] properties = DolphinResourcesManagment.getWorkspaceDirectories();
		// Each workspace directory becomes one top-level element, read from its own
		// project.properties.
		for (int i = 0; i < properties.length; i++) {
			DeployableElement deployable = new DeployableElement(properties[i]);
			DeployableElement.addDeployableElement(deployable);
		}
	}

	/**
	 * Constructor witch Intialize an Archive defined in the given project.
	 * @param projectPath The path of the project
	 */
	private DeployableElement(String projectPath) {
		// No DDBean is available yet; init sets ddbean, and sets deployable to this element.
		super(null, null);
		this.projectPath = projectPath;
		this.projectProperties = projectPath + "/project.properties";
		// The archive path comes from the currentArchive property, so project.properties must
		// already hold it.
		init(new File(getArchiveName()));
	}

	/**
	 * Constructor. Create a new Deployable Element.
	 * The archiveName is copied into the project directory if requested and the new properties are saved.
	 * @param projectPath The project Path
	 * @param archiveName The name of the archive to deploy
	 * @param projectName The name of the project
	 * @param serverType The type of the server.
	 * @param description The description of the project
	 * @param copyIntoWorkspace true to copy the archive into the project directory
	 */
	public DeployableElement(
		String projectPath,
		String archiveName,
		String projectName,
		String serverType,
		String description,
		boolean copyIntoWorkspace) {
		super(null, null);
		this.projectPath = projectPath;
		this.projectProperties = projectPath + "/project.properties";
		// The directory must exist before the archive can be copied into it.
		createProjectDirectory();
		File file = new File(archiveName);
		File temp = new File(projectPath + "/" + file.getName());
		if (copyIntoWorkspace) {
			// If the copy fails, the original archive path is stored and used instead.
			if (DolphinResourcesManagment.copyFile(file, temp)) {
				archiveName = temp.getAbsolutePath();
			} else {
				DolphinResourcesManagment.showMessage("Error creating File\nThe file used for configuration is : " + archiveName);
			}
		}
		// The properties are written before init, because init and setName read and write this
		// file.
		DolphinResourcesManagment.createProperties(projectPath, "project", new String[] {
			"currentArchive",
			"projectName",
			"serverType",
			"description" }, new String[] {
			archiveName,
			projectName,
			serverType,
			description });
		init(new File(archiveName));

	}

	/**
	 * Constructor.
	 * @param deplElem The parent Deployable Element
	 * @param uri The URI
	 * @param depObj The DeployableObject
	 */
	private DeployableElement(DeployableElement deplElem, String uri, DeployableObject depObj) {
		super(deplElem, null);
		// Modules inside an application never get a property editor.
		this.havePropertyEditor = false;
		// For example, parent "/ws/shop" and uri "web.war" give "/ws/shop/web.war". The properties
		// file is the parent's, so the server type and plan location follow the parent's settings.
		this.projectPath = deplElem.projectPath + "/" + uri;
		this.projectProperties = deplElem.projectProperties;
		createProjectDirectory();
		init(depObj);
		// The parent is set only after init, so getParent returns null while init runs.
		this.parent = deplElem;
	}

	/**
	 * Create the directory.
	 */
	private void createProjectDirectory() {
		File projectdir = new File(projectPath);
		// mkdir creates only the last level, so the enclosing directory must already exist.
		if (!projectdir.exists())
			projectdir.mkdir();
	}

	/**
	 * Initilize a Deployable Element.
	 * @param archive the archive of the Deployable Element 
	 */
	private void init(File archive) {
		// If any step below fails, depConf stays null and the name stays empty.
		DeployableObject depObj = null;
		try {
			depObj = AbstractDeployable.createFromFile(archive);
		} catch (AbstractDeployable.UnknownModuleTypeException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} catch (SAXException e) {
			e.printStackTrace();
			return;
		}

		// The stored project name is read before init, which names the element after its
		// descriptor and stores that name.
		String projectName = getProjectName();
		init(depObj);

		if (projectName != null && projectName.length() != 0)
			setName(projectName);
	}

	/**
	 * Initilize a Deployable Element.
	 * @param depObj the deployable Object of the Element 
	 */
	private void init(DeployableObject depObj) {
		// Makes the inherited BeanElement methods that go through getDeployableElement act on this
		// element.
		deployable = this;
		try {
			// The manager is requested in disconnected mode, with no server connection.
			depManager = deploymentFactoryManager.getDisconnectedDeploymentManager("deployer:ishmael:jonas?connected=false&name=jonas");
		} catch (DeploymentManagerCreationException e) {
			e.printStackTrace();
			return;
		}

		try {
			depConf = depManager.createConfiguration(depObj);
		} catch (InvalidModuleException e) {
			e.printStackTrace();
			return;
		}

		// ddbean must hold the root before restore and before the display-name lookup below.
		ddbean = depObj.getDDBeanRoot();
		// restore needs depConf, so it must follow createConfiguration. A missing plan is skipped
		// without a message.
		restore();

		ModuleType type = getDeploymentConfiguration().getDeployableObject().getType();
		// CAR and unknown types use no prefix, so display-name is looked up directly under the
		// root.
		String xpathPrefix = "";
		if (type.equals(ModuleType.CAR)) {
			xpathPrefix = "";
		} else if (type.equals(ModuleType.EAR)) {
			xpathPrefix = "/application/";
		} else if (type.equals(ModuleType.EJB)) {
			xpathPrefix = "/ejb-jar/";
		} else if (type.equals(ModuleType.RAR)) {
			xpathPrefix = "/connector/";
		} else if (type.equals(ModuleType.WAR)) {
			xpathPrefix = "/web-app/";
		}
		DDBean[] ddbean = this.ddbean.getChildBean(xpathPrefix + "display-name");
		// Setting the name also stores it as projectName in project.properties.
		if (ddbean.length > 0)
			setName(ddbean[0].getText());
		else {
			if (type.equals(ModuleType.CAR)) {
				setName("Client Archive");
			} else if (type.equals(ModuleType.EAR)) {
				setName("Enterprise Archive");
			} else if (type.equals(ModuleType.EJB)) {
				setName("Enterprise Java Bean Archive");
			} else if (type.equals(ModuleType.RAR)) {
				setName("Resource Archive");
			} else if (type.equals(ModuleType.WAR)) {
				setName("Web Archive");
			} else {
				setName("Unknown Archive");
			}
		}
	}

	/**
	 * Get the DeploymentConfiguration;
	 * @return The DeploymentConfiguration;
	 */
	public DeploymentConfiguration getDeploymentConfiguration() {
		return depConf;
	}

	public DDBeanRoot getDDBeanRoot() {
		// Holds a DDBeanRoot once init has set it; null if init stopped before that.
		return (DDBeanRoot) ddbean;
	}

	/**
	 * Returns null when the configuration cannot supply a root.
	 */
	public DConfigBeanRoot getDConfigBeanRoot(DDBeanRoot ddbeanRoot) {
		DConfigBeanRoot dcRoot = null;
		try {
			dcRoot = depConf.getDConfigBeanRoot(ddbeanRoot);
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		return dcRoot;
	}
	/**
	 * {@inheritDoc}
	 * @see org.objectweb.dolphin.resources.model.browser.TreeElement#getChildren()
	 */
	public TreeElement[] getChildren() {
		// Nothing is cached. Every call builds new module elements, and each one creates its
		// directory and restores its own plan.
		List list = new ArrayList();
		// A project whose archive could not be read has no configuration and no parts.
		if (depConf == null)
			return new TreeElement[0];
		DeployableObject depObj = depConf.getDeployableObject();
		if (depObj instanceof J2eeApplicationObject) {
			J2eeApplicationObject appObj = (J2eeApplicationObject) depObj;
			String[] uris = appObj.getModuleUris();
			for (int i = 0; i < uris.length; i++) {
				list.add(new DeployableElement(this, uris[i], appObj.getDeployableObject(uris[i])));
			}
		}
		// verify if is a web sevice
		try {
			// A missing webservices.xml shows up as FileNotFoundException and simply adds no node.
			DDBeanRoot ddbroot = depObj.getDDBeanRoot("META-INF/webservices.xml");
			if (ddbroot != null) {
				BeanElement elem = new BeanElement(this, ddbroot);
				elem.setName("Web Sevices");
				list.add(elem);
			}
		} catch (FileNotFoundException fe) {
			// no webservices descriptor in this archive
		} catch (DDBeanCreateException e) {
			e.printStackTrace();
		}
		return (TreeElement[]) list.toArray(new TreeElement[list.size()]);
	}

	/**
	 * save the DepoymentConfiguration of this Deployable Element.
	 */
	public void save() {
		// The plan goes to projectPath/serverType/deploymentPlan, for example
		// "/ws/shop/s1/deploymentPlan" for server type "s1". Its directory is created first.
		String dirName = projectPath + "/" + getServerType();
		File dir = new File(dirName);
		if (!dir.exists()) {
			dir.mkdir();
		}

		File file = new File(getDeploymentPlanName());

		if (file == null)
			return;

		try {
			if (!file.exists())
				file.createNewFile();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		// A plan file that cannot be written is skipped without a message.
		if (!file.canWrite())
			return;

		OutputStream outputStream;
		try {
			outputStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			depConf.save(outputStream);
		} catch (ConfigurationException e1) {
			e1.printStackTrace();
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * restore the DeploymentConfiguration from the saved deployment plan, if any.
	 */
	public void restore() {
		// Uses the same path as save, so a plan saved for one server type is restored only while
		// that type is set.
		File file = new File(getDeploymentPlanName());

		if (file == null)
			return;
		if (!file.exists())
			return;
		if (!file.canRead())
			return;

		try {
			FileInputStream in = new FileInputStream(file);
			depConf.restore(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}

	}

	public String getServerType() {
		return DolphinResourcesManagment.getExternalProperty(projectProperties, "serverType");
	}

	/**
	 * @return the project path
	 */
	public String getProjectPath() {
		return projectPath;
	}

	/**
	 * Set the name and store it as the project name.
	 */
	public void setName(String name) {
		super.setName(name);
		// Every rename, including the one made during init, is written to the projectName
		// property; modules inside an application share their parent's file and keep their name
		// in memory only.
		if (havePropertyEditor)
			DolphinResourcesManagment.setExternalProperty(projectProperties, "projectName", name);
	}

	public void setDescription(String descr) {
		DolphinResourcesManagment.setExternalProperty(projectProperties, "description", descr);
	}

	public void setServerType(String serv) {
		DolphinResourcesManagment.setExternalProperty(projectProperties, "serverType", serv);
	}

	/**
	 * @return the ArchivePropertyEditor for this Deployable Element
	 */
	public ArchivePropertyEditor getArchivePropertyEditor() {
		// havePropertyEditor is false only for modules inside an application.
		if (havePropertyEditor)
			return new ArchivePropertyEditor(this);
		return null;
	}
	/**
	 * @return the project name
	 */
	public String getProjectName() {
		return DolphinResourcesManagment.getExternalProperty(projectProperties, "projectName");
	}

	/**
	 * @return the description of the project
	 */
	public String getDescription() {
		return DolphinResourcesManagment.getExternalProperty(projectProperties, "description");
	}

	/**
	 * @return the name and the path of the archive
	 */
	public String getArchiveName() {
		return DolphinResourcesManagment.getExternalProperty(projectProperties, "currentArchive");
	}

	/**
	 * @return a boolean saying if the project is deployable for its server type
	 */
	public boolean isConfigured() {
		// The result depends on the server type stored in project.properties.
		return DolphinResourcesManagment.isDeployable(getServerType(), projectPath);
	}

	public String getDeploymentPlanName() {
		return projectPath + "/" + getServerType() + "/deploymentPlan";
	}

	/**
	 * {@inheritDoc}
	 * @see org.objectweb.dolphin.resources.model.browser.TreeElement#getParent()
	 */
	public TreeElement getParent() {
		return parent;
	}
}
