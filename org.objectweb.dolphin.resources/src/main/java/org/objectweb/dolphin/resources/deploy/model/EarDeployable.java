package org.objectweb.dolphin.resources.deploy.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.jar.JarFile;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.J2eeApplicationObject;
import javax.enterprise.deploy.model.XpathListener;
import javax.enterprise.deploy.shared.ModuleType;

import org.xml.sax.SAXException;

/**
 * EarDeployable wraps an Jar compliant to a given JarFormat (e.g ear) and
 * implements J2eeApplicationObject. This class is useful to access module description files inside
 * an EAR archive. Such files are retrived via the getDDBeanRoot() methods of this DeployableObject.
 *
 */
public class EarDeployable extends AbstractDeployable
implements J2eeApplicationObject {

    /** loggger for our logging purpose */
    private static Logger logger = Logger.getLogger(EarDeployable.class.getName());

    /**
     * Stays null until the first getModules() call. After that it is never null again, even if
     * loading failed part way.
     */
    Collection modules = null;
    /**
     * Kept so getModules() can extract the nested module archives from the EAR later.
     */
    JarFile archive ;



    /**
     * Constructor
     * @param archive JarFile
     * @param moduleType type of the DeployableObject
     * @throws IOException if any I/O error occurs when parsing the archive
     * @throws SAXException if an error occurs when building a DOM
     * @throws UnknownModuleTypeException if the given type is not supported
     */
    protected EarDeployable(JarFile archive, ModuleType moduleType) throws IOException, SAXException, UnknownModuleTypeException {
        super(archive, moduleType);
        this.archive = archive;
    }

    /**
     * Extract and parse each module declared in the application descriptor.
     * Errors are logged and the modules loaded so far are kept.
     * @return Collection of ModuleEntry, empty if none
     */
    protected Collection getModules() {
        // Loading runs only once. A failed load is not retried because the list is already
        // non-null.
        if (modules == null) {
            // Must be assigned before any registerModule() call. registerModule() goes through
            // getModules(), which would otherwise start loading again.
            modules = new LinkedList();
            try {
                // load application clients
                DDBean[] carModules = getDDBeanRoot().getChildBean("application/module/java");
                for (Iterator i = Arrays.asList(carModules).iterator(); i.hasNext();) {
                    String moduleUri = ((DDBean) i.next()).getText();
                    File moduleFile = extractEntry(this.archive, moduleUri);
                    DeployableObject deployableObject = AbstractDeployable.createFromFile(moduleFile);
                    // The extracted copy is not deleted here. It stays on disk until the JVM
                    // exits.
                    moduleFile.deleteOnExit();
                    registerModule(deployableObject, moduleUri);
                }
                // load EJB modules
                DDBean[] ejbModules = getDDBeanRoot().getChildBean("application/module/ejb");
                for (Iterator i = Arrays.asList(ejbModules).iterator(); i.hasNext();) {
                    String moduleUri = ((DDBean) i.next()).getText();
                    File moduleFile = extractEntry(this.archive, moduleUri);
                    DeployableObject deployableObject = AbstractDeployable.createFromFile(moduleFile);
                    moduleFile.deleteOnExit();
                    registerModule(deployableObject, moduleUri);
                }
                // load connector
                DDBean[] rarModules = getDDBeanRoot().getChildBean("application/module/connector");
                for (Iterator i = Arrays.asList(rarModules).iterator(); i.hasNext();) {
                    String moduleUri = ((DDBean) i.next()).getText();
                    File moduleFile = extractEntry(this.archive, moduleUri);
                    DeployableObject deployableObject = AbstractDeployable.createFromFile(moduleFile);
                    moduleFile.deleteOnExit();
                    registerModule(deployableObject, moduleUri);
                }
                // load web app
                DDBean[] webModules = getDDBeanRoot().getChildBean("application/module/web/web-uri");
                for (Iterator i = Arrays.asList(webModules).iterator(); i.hasNext();) {
                    String moduleUri = ((DDBean) i.next()).getText();
                    File moduleFile = extractEntry(this.archive, moduleUri);
                    DeployableObject deployableObject = AbstractDeployable.createFromFile(moduleFile);
                    moduleFile.deleteOnExit();
                    registerModule(deployableObject, moduleUri);
                }
            } catch (IOException e) {
                // Any failure stops loading all remaining modules, including those of later types.
                // Modules registered before it stay in the list.
                logger.throwing(EarDeployable.class.getName(), "loadModules()", e);
            } catch (UnknownModuleTypeException e) {
                logger.throwing(EarDeployable.class.getName(), "loadModules()", e);
            } catch (SAXException e) {
                logger.throwing(EarDeployable.class.getName(), "loadModules()", e);
            }
        }
        return modules;
    }

    /**
     * Helper to extract an entry into a file. If no exception is thrown, the
     * file should be removed by its caller.
     * @param  jarFile the archive where the entry is to be found
     * @param  entryName the entry to extract within the given archive
     * @return File the created file
     * @throws IOException if an I/O error occcurs during copy operation
     */
    protected static File extractEntry(ZipFile jarFile, String entryName) throws IOException {
        // The entry name must exist in the archive and must contain a '.'.
        ZipEntry entry = jarFile.getEntry(entryName);
        InputStream is = jarFile.getInputStream(entry);
        // The suffix keeps the dot: "lib/bank.war" gives ".war". A name without a dot makes
        // substring(-1) throw StringIndexOutOfBoundsException.
        String prefix = entryName.substring(entryName.lastIndexOf('.'));
        // createTempFile needs a prefix of at least three characters, and "jar" is exactly three.
        File module = File.createTempFile("jar", prefix);
        copyInputStreamToFile(is, module);
        return module;
    }

    // -- J2eeApplicationObject operations ------------------------------------

    /**
     * Add a listener to be notified of deployment changes to a particular bit of metadata.
     * TODO: implement
     * @param j2eeModuleType J2ee module type to test
     * @param xPathExpression A string that is a restricted version of an XPath expression
     * @param xpl XpathListener to add
     */
    public void addXpathListener(ModuleType j2eeModuleType, String xPathExpression, XpathListener xpl) {
    }

    /**
     * @param j2eeModuleType j2ee module type to test
     * @param xpath expression to find
     * @return DDBean[] the corresponding DDBean array
     */
    public DDBean[] getChildBean(ModuleType j2eeModuleType, String xpath) {
        Collection childs = new ArrayList();
        for (Iterator i = getModules().iterator(); i.hasNext();) {
            ModuleEntry elem = (ModuleEntry) i.next();
            // The identity comparison works because ModuleType values are the shared constants of
            // the deployment API.
            if(elem.getModuleType() == j2eeModuleType) {
                // support only getChilBean (not Xpath one)
                DDBean[] moduleDDBeans = elem.getDeployableObject().getChildBean(xpath);
                for (Iterator j = Arrays.asList(moduleDDBeans).iterator(); j.hasNext();) {
                    childs.add(j.next());
                }
            }
        }
        DDBean[] result = new DDBean[childs.size()];
        childs.toArray(result);
        return result;
    }

    /**
     * Access a particular DeployableObject via its URI.
     * @param uri module uri wanted
     * @return DeployableObject the requested DeployableObject
     */
    public DeployableObject getDeployableObject(String uri) {
        for (Iterator i = getModules().iterator(); i.hasNext();) {
            ModuleEntry elem = (ModuleEntry) i.next();
            // The URI must match the descriptor text exactly. If no module has that URI, null is
            // returned.
            if(elem.getUri().equals(uri)) {
                return elem.getDeployableObject();
            }
        }
        return null;
    }

    /**
     * Returns an array of all DeployableObject held by the this J2eeApplicationObject
     * @return DeployableObject[] all DeployableObject of this archive.
     */
    public DeployableObject[] getDeployableObjects() {
        // Returns an empty array when no module was loaded.
        Collection moduleURIs = new ArrayList(getModules().size());
        for (Iterator i = getModules().iterator(); i.hasNext();) {
            ModuleEntry elem = (ModuleEntry) i.next();
            moduleURIs.add(elem.getDeployableObject());
        }
        DeployableObject[] result = new DeployableObject[moduleURIs.size()];
        moduleURIs.toArray(result);
        return result;
    }

    /**
     * Returns an array of all DeployableObject held by the this J2eeApplicationObject.
     * The elements are all of the same type (the one given in argument).
     * @param j2eeModuleType The type of DeployableObject wanted.
     * @return DeployableObject[] all DeployableObject matching j2eeModuleType.
     */
    public DeployableObject[] getDeployableObjects(ModuleType j2eeModuleType) {
        // This local list shadows the modules field. Only getModules() reads the field here.
        Collection modules = new ArrayList(getModules().size());
        for (Iterator i = getModules().iterator(); i.hasNext();) {
            ModuleEntry elem = (ModuleEntry) i.next();
            if(elem.getModuleType() == j2eeModuleType) {
                modules.add(elem.getDeployableObject());
            }
        }
        DeployableObject[] result = new DeployableObject[modules.size()];
        modules.toArray(result);
        return result;
    }

    /**
     * @return String[] all module's URIs
     */
    public String[] getModuleUris() {
        Collection moduleURIs = new ArrayList(getModules().size());
        for (Iterator i = getModules().iterator(); i.hasNext();) {
            ModuleEntry elem = (ModuleEntry) i.next();
            moduleURIs.add(elem.getUri());
        }
        String[] result = new String[moduleURIs.size()];
        moduleURIs.toArray(result);
        return result;
    }

    /**
     * @return String[] the URIs of all modules of the given type
     */
    public String[] getModuleUris(ModuleType j2eeModuleType) {
        Collection moduleURIs = new ArrayList(getModules().size());
        for (Iterator i = getModules().iterator(); i.hasNext();) {
            ModuleEntry elem = (ModuleEntry) i.next();
            if(elem.getModuleType() == j2eeModuleType) {
                moduleURIs.add(elem.getUri());
            }
        }
        String[] result = new String[moduleURIs.size()];
        moduleURIs.toArray(result);
        return result;
    }

    /**
     * @return String[] all text nodes matching this xpath
     */
    public String[] getText(ModuleType j2eeModuleType, String xpath) {
        Collection moduleText = new ArrayList();
        for (Iterator i = getModules().iterator(); i.hasNext();) {
            ModuleEntry elem = (ModuleEntry) i.next();
            if(elem.getModuleType() == j2eeModuleType) {
                String[] text = elem.getDeployableObject().getText(xpath);
                for (Iterator j = Arrays.asList(text).iterator(); j.hasNext();) {
                    moduleText.add(j.next());
                }
            }
        }
        String[] result = new String[moduleText.size()];
        moduleText.toArray(result);
        return result;
    }

    /**
     * Remove a listener that is to be notified of changes to a particular bit of metadata.
     * TODO: implement
     * @param j2eeModuleType J2ee module type
     * @param xPathExpression A string that is a restricted version of an XPath expression
     * @param xpl XpathListener
     */
    public void removeXpathListener(ModuleType j2eeModuleType, String xPathExpression, XpathListener xpl) {
    }
    // -- internal methods ----------------------------------------------------

    /**
     * Creates and adds a new ModuleEntry
     * @param deployableObject the deployable object to register
     * @param moduleUri the corresponding URI in the EAR
     */
    protected void registerModule(DeployableObject deployableObject, String moduleUri) {
        ModuleEntry moduleEntry = new ModuleEntry(deployableObject, moduleUri);
        // When called from outside the loading loop, this first triggers a full load and then
        // appends to it.
        getModules().add(moduleEntry);
    }

    /**
     * Entry of modules for this Enterprise Application Archive.
     * Associated module is wrapped in its DeployableObject.
     */
    protected class ModuleEntry {
        private DeployableObject deployableObject;
        private String uri;

        public ModuleEntry(DeployableObject deployableObject, String uri) {
            this.deployableObject = deployableObject;
            this.uri = uri;
        }
        public DeployableObject getDeployableObject(){
            return this.deployableObject;
        }

        public ModuleType getModuleType(){
            // The type is read from the wrapped object on each call, not cached.
            return this.deployableObject.getType();
        }

        public String getUri() {
            return uri;
        }
    }

    /**
     * Used for the file name construction
     * @return the jar file name suffix compliant with the object (.ear)
     */
    public static String getFileNameSuffix(){
        return ".ear";
    }
}
