package org.objectweb.dolphin.resources;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.enterprise.deploy.shared.factories.DeploymentFactoryManager;
import javax.enterprise.deploy.spi.factories.DeploymentFactory;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.w3c.dom.Document;

/**
 * Static helpers for the .dolphin folder under the user home, its workspace.properties and server
 * XML file, and for reading and writing properties files.
 */
public class DolphinResourcesManagment {

	/**
	 * File name of the server XML document, resolved against getConfigurationPath().
	 */
	public static final String server = "dolphinServer.xml";
	
	
	/**
	 * Builds the configuration tree only when the .dolphin folder is missing. If the folder
	 * already exists, nothing inside it is checked or recreated.
	 */
	public static void createConfiguration(){
		
		/* On verifie l'existence du dossier de configuration
		 * S'il n'existe pas, on le cree*/
		File f = new File(getConfigurationPath());
		if(!f.exists() ){
			
			f.mkdir();
			
			// The workspace folder and the properties file that points to it are created together,
			// so getWorkspace() resolves to this folder after the first run.
			f = new File(getConfigurationPath() + "/workspace");
			f.mkdir();
			
			/* On initie le fichier properties de configuration */
			f = new File(getConfigurationPath() + "/workspace.properties");
			
			/* On creee un fichier XML vide pour y stocker les parametres des serveurs */
			createServerWorkspace();
			
			// The server XML file is written before this file; a failure there is only printed and
			// does not stop this step.
			try {
				f.createNewFile();
				FileOutputStream out = new FileOutputStream(f);
				
				Properties prop = new Properties();
				// Stores the full workspace path; with user.home "/home/u" the value is
				// "/home/u/.dolphin/workspace".
				prop.setProperty("workspace", getConfigurationPath() + "/workspace");
				
				prop.store(out,null);
				out.close();
			} catch (IOException e) {
				System.out.println(e);
			}
			
		}
		
	}
	
	/**
	 * Writes an empty DOM document as ISO-8859-1 XML. An existing file is never overwritten.
	 */
	private static void createServerWorkspace(){
		File f = new File(getConfigurationPath() + "/" + server);
		if(!f.exists() ){
			try {
				f.createNewFile();
				
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.newDocument();
				FileOutputStream fio  = new FileOutputStream(getConfigurationPath() + "/" + server);
				   
				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer transformer = tf.newTransformer();
				transformer.setOutputProperty(OutputKeys.ENCODING,"ISO-8859-1");
				transformer.transform(new DOMSource(doc), new StreamResult(fio));
				fio.close(); 
			} catch (IOException e) {
				System.out.println(e);
			} 	catch (ParserConfigurationException e) {
					e.printStackTrace();
			} 	catch (TransformerConfigurationException e) {
					e.printStackTrace();
			} catch (Exception e) {
					e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Verify that the selected module contains a deployment plan
	 * path/serverType/deploymentPlan if so, the module can be deployed
	 * @param serverType 
	 * 			the selected application server 
	 * @param path 
	 * 			the path to the selected module
	 * @return
	 * 		True if the selected module can be deployed
	 * 		False if the selected module cannot be deployed
	 */
	public static boolean isDeployable(String serverType, String path){
		// exists() is true for a file or a folder, so either form of
		// path/serverType/deploymentPlan makes the module deployable.
		File temp = new File(path + "/" + serverType + "/"  + "deploymentPlan");
		if(temp.exists()) return true;
		return false;
	}
	
	/** 
	 * Returns only the modules that can be deployed 
	 * on the selected application server
	 * @param serverType 
	 * 			the selected application server
	 * @return
	 * 			the list of the deployable modules
	 */
	public static String[] getDeployableModules(String serverType){
		String[] list = getWorkspaceDirectories();
		List deployable = new ArrayList();
		
		File temp = null;
		// Applies the same test as isDeployable to every workspace subfolder and keeps its
		// absolute path.
		for(int i = 0; i<list.length;i++){
			temp = new File(list[i] + "/" + serverType + "/"  + "deploymentPlan");
			if(temp.exists())
				deployable.add(list[i]);
		}

		return (String[]) deployable.toArray(new String[deployable.size()]);
	}

	/**
	 * Create in the <code>aPath</code> a property file called <code>aName.properties</code>
	 * @param aPath : path to create the property file
	 * @param aName : name of the property file
	 */
	public static void createProperties(String aPath, String aName){
		
		createProperties(aPath , aName , null , null);
	
	}
	
	/**
	 * Create in the <code>aPath</code> a property file called <code>aName.properties</code>
	 * @param aPath : path to create the property file
	 * @param aName : name of the property file
	 * @param keys : name of the keys
	 */
	public static void createProperties(String aPath, String aName, String[] keys){
		
		createProperties(aPath , aName , keys , null);
		
	}
	
	/**
	 * Create in the <code>aPath</code> a property file called <code>aName.properties</code>
	 * @param aPath : path to create the property file
	 * @param aName : name of the property file
	 * @param keys : name of the keys
	 * @param values : values of the keys
	 */
	public static void createProperties(String aPath, String aName, String[] keys, String[] values){
		
		// Null arrays are treated as empty, so the file is still created, with no keys.
		if(keys == null) keys = new String[0];
		if(values == null) values = new String[0];
			
		// ".properties" is appended; aPath "/tmp" and aName "server" give
		// "/tmp/server.properties".
		File f = new File(aPath + "/" + aName + ".properties");
		String value;
		
		/* Creation of the file if it doesn't exist */
		if(!f.exists() ){
			try {
				f.createNewFile();
				FileOutputStream out = new FileOutputStream(f);
				
				Properties prop = new Properties();
				
				for(int i = 0; i < keys.length; i++){
					// Keys without a matching value get an empty string, and surplus values are
					// ignored; keys {a,b,c} with values {x} give a=x, b=, c=.
					if(i < values.length) value = values[i];
					else value = "";
					
					prop.setProperty(keys[i], value );
				}
				
				prop.store(out,null);
				out.close();
			} catch (IOException e) {
				System.out.println(e);
			}
			
		}
	}

	public static String getConfigurationPath(){
		// Always the .dolphin folder under user.home, joined with a forward slash, which
		// java.io.File also accepts on Windows.
		return System.getProperty("user.home") + "/.dolphin";
	}

	/**
	 * @return Properties from a assigned URL
	 */
	public static Properties getProperties(String aUrl)
	{
		// A missing or unreadable file yields empty Properties, never null.
		try	{
			FileInputStream in = new FileInputStream(aUrl);
			Properties prop = new Properties();
			prop.load(in);
			in.close();
			return prop;
		}
		catch(IOException e) {return new Properties();}
	}

	/**
	 * @return Directories from current workspace 
	 */
	public static String[] getWorkspaceDirectories(){
		
		List temp = new ArrayList();
		String workspace = DolphinResourcesManagment.getWorkspace();
		// no workspace set, or a workspace folder that does not exist, holds no module
		if (workspace == null) return new String[0];
		File rep = new File(workspace);
		
		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory();
			}
		};
		
		// Only subfolders are kept, listed as absolute paths.
		File[] listFiles = rep.listFiles(fileFilter);
		
		for(int i = 0; listFiles != null && i<listFiles.length;i++){
			temp.add(listFiles[i].getAbsolutePath() );
		}
		
		return (String[]) temp.toArray(new String[temp.size()]);
	}
	
	/**
	 * @return Current workspace path
	 */
	public static String getWorkspace(){
		
		try {
			FileInputStream in = new FileInputStream(getConfigurationPath() + "/workspace.properties");
			Properties prop = new Properties();
			prop.load(in);
			in.close();
			// Null when the key is absent; also null after an I/O error.
			return prop.getProperty("workspace");
		} catch (IOException e) {
			System.out.println(e);
		}
		
		return null;
		
	}
	
	/**
	 * Create the file if it doesn't exist
	 * 
	 */
	public static void setWorkspace(String path){
		
		try {
			// Rewrites workspace.properties with the single workspace key, so any other key in it
			// is dropped. The .dolphin folder must already exist.
			FileOutputStream out = new FileOutputStream(getConfigurationPath() + "/workspace.properties");
			Properties prop = new Properties();
			
			prop.setProperty("workspace", path);

			prop.store(out,null);
			out.close();
		} catch (IOException e) {
			System.out.println(e);
		}
		
	}
	
	public static boolean copyFile(File src, File dest){
		
		FileChannel sourceChannel = null;
		FileChannel destinationChannel = null;
		
		try {
			sourceChannel = new FileInputStream(src).getChannel();
			destinationChannel = new FileOutputStream(dest).getChannel();
			// The destination is created or truncated when opened. On an I/O error the method
			// prints it and returns false.
			destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
			sourceChannel.close();
			destinationChannel.close();
		} catch (IOException e) {
			System.out.println(e);
			return false;
		} finally {
			// after an error, the channels opened so far are closed too (closing twice does nothing)
			try {
				if (sourceChannel != null) sourceChannel.close();
				if (destinationChannel != null) destinationChannel.close();
			} catch (IOException e) {
			}
		}
		return true;
		
	}
	
	/**
	 * Show a dialog to indicate something
	 * @param str
	 */
	public static void showMessage(String str){
		Shell shell = new Shell();
		MessageDialog.openInformation(shell, "Sample View", str);
		shell.dispose();
	}
	
	/**
	 * 
	 * @param name of file.properties
	 * @param key
	 * @return text associate
	 */
	public static String getProperty(String name,String key)
	{
		// The bundle is looked up on the class path, not the file system. A missing bundle throws
		// MissingResourceException to the caller; only a missing key gives null.
		ResourceBundle resourceBundle = ResourceBundle.getBundle(name);
		try
		{
		  return resourceBundle.getString(key);
		} 
		catch (MissingResourceException e) 
		{
			return null;
		}
	}
	
	/**
	 * Read, modify, write: other keys are kept. The file must already exist, otherwise false is
	 * returned.
	 */
	public static boolean setExternalProperty(String url, String key, String value)
	{
		try
		{
			File f = new File(url);
			FileInputStream in = new FileInputStream(f);
			Properties propert = new Properties();
			propert.load(in);
			in.close();
			
			propert.setProperty(key,value);
			FileOutputStream out = new FileOutputStream(f);
			propert.store(out, null);
			
			out.close();
			return true;
		}
		catch (IOException e)
		{
			System.out.println(e);
			return false;
		}
	}
	
	public static String getExternalProperty(String url,String key)
	{
		try
		{
			// Unlike getProperties, this returns null on a read error.
			FileInputStream in = new FileInputStream(url);
			Properties prop = new Properties();
			prop.load(in);
			in.close();
			return prop.getProperty(key);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Registers the JSR-88 drivers of a directory. Each jar of the directory names its
	 * DeploymentFactory in the manifest attribute J2EE-DeploymentFactory-Implementation-Class;
	 * the factories that handle the uri are registered with the DeploymentFactoryManager.
	 * @param name the name of the driver, shown to the user
	 * @param uri a uri the driver must handle, e.g. "deployer:ishmael:jonas"
	 * @param directory the directory holding the jars of the driver
	 */
	public static void addDriver(String name, String uri, String directory) {
		File[] jars = new File(directory).listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.getName().endsWith(".jar");
			}
		});
		int registered = 0;
		for (int i = 0; jars != null && i < jars.length; i++) {
			try {
				JarFile jar = new JarFile(jars[i]);
				Manifest manifest = jar.getManifest();
				jar.close();
				String className = (manifest == null) ? null
					: manifest.getMainAttributes().getValue("J2EE-DeploymentFactory-Implementation-Class");
				if (className == null) {
					continue;
				}
				ClassLoader loader = new URLClassLoader(new URL[] { jars[i].toURI().toURL() },
					DolphinResourcesManagment.class.getClassLoader());
				DeploymentFactory factory = (DeploymentFactory) loader.loadClass(className).newInstance();
				if (factory.handlesURI(uri)) {
					DeploymentFactoryManager.getInstance().registerDeploymentFactory(factory);
					registered++;
				}
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		if (registered == 0) {
			showMessage("No JSR-88 driver of " + directory + " handles " + uri + " (" + name + ")");
		}
	}

	public static ImageDescriptor getImageDescriptor(String path) 
	{
	 // Resolves the path inside the bundle with this plugin id.
	 return AbstractUIPlugin.imageDescriptorFromPlugin("org.objectweb.dolphin.resources", path);
	}
	
}
