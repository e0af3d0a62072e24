package org.objectweb.dolphin.resources.deploy.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.exceptions.DDBeanCreateException;
import javax.enterprise.deploy.shared.ModuleType;

import org.apache.xerces.parsers.DOMParser;
import org.objectweb.dolphin.resources.digester.DolphinDOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Abstract deployable object : a class which represents J2EE modules to deploy
 *
 */
public class AbstractDeployable implements DeployableObject {

    /**
     * Root of the DDBeans. 
     */
    private DDBeanRoot ddBeanRoot;

    /**
     * Jar archive containing the J2EE deployable object.
     */
    private JarFile archive;

    /**
     * Class loader for the J2EE deployable object.
     */
    private ClassLoader classLoader;

    /**
     * Type of this module.
     */
    private ModuleType moduleType;

    /** ejb standard deployment descriptor name */
    private static String DD_EJB = "META-INF/ejb-jar.xml";
    /** car standard deployment descriptor name */
    private static String DD_CAR = "META-INF/application-client.xml";
    /** war standard deployment descriptor name */
    private static String DD_WAR = "WEB-INF/web.xml";
    /** rar standard deployment descriptor name */
    private static String DD_RAR = "META-INF/ra.xml";
    /** ear standard deployment descriptor name */
    private static String DD_EAR = "META-INF/application.xml";

    /** Map for ModuleType and the associated Deployment descriptor */
    private static Map DD_MAP = new HashMap();

    /**
     * Flag for canonical XML
     */
    protected boolean canonical = true;

    static {
        //fill the map for correspondence module / DD descriptor
        DD_MAP.put(ModuleType.CAR, DD_CAR);
        DD_MAP.put(ModuleType.EAR, DD_EAR);
        DD_MAP.put(ModuleType.EJB, DD_EJB);
        DD_MAP.put(ModuleType.RAR, DD_RAR);
        DD_MAP.put(ModuleType.WAR, DD_WAR);
    }

    /**
     * Constructor
     * @param module the java archive for this module
     * @param moduleType the J2EE module type
     * @throws IOException If module not found
     * @throws UnknownModuleTypeException If module kind is not in the list of J2EE modules
     */
    protected AbstractDeployable(JarFile module, ModuleType moduleType) throws IOException, UnknownModuleTypeException {
        //init the archive and the type
        this.archive = module;
        this.moduleType = moduleType;

        //get the name of the deployment descriptor
        String deploymentDescriptorName = (String) DD_MAP.get(moduleType);

        //get the deployment descriptor
        try {
            // A missing or unparsable descriptor is reported as UnknownModuleTypeException, and
            // the original cause and message are not kept. The archive is closed first.
            ddBeanRoot = getDDBeanRoot(deploymentDescriptorName);
        } catch (FileNotFoundException fnfe) {
            //unknown module type means unknown deployment descriptor...
            archive.close();
            throw new UnknownModuleTypeException();
        } catch (DDBeanCreateException ddbce) {
            //unknown module type means unknown deployment descriptor...
            archive.close();
            throw new UnknownModuleTypeException();
        }

        //build a class loader for this module
        URL[] urls = new URL[] { new URL(new StringBuffer("file://localhost/").append(archive.getName()).toString()) };
        classLoader = new URLClassLoader(urls);
    }

    /**
     * Escapes the XML special characters of a string. In canonical mode
     * the CR and LF characters are written as character references.
     * @param s string to normalize
     * @return normalized string
     */
    protected String normalize(String s) {
        // Null input gives an empty string. In canonical mode '\n' becomes "&#10;" and '\r'
        // becomes "&#13;".
        StringBuffer str = new StringBuffer();
        int len = (s != null) ? s.length() : 0;
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '<':
                    {
                        str.append("&lt;");
                        break;
                    }
                case '>':
                    {
                        str.append("&gt;");
                        break;
                    }
                case '&':
                    {
                        str.append("&amp;");
                        break;
                    }
                case '"':
                    {
                        str.append("&quot;");
                        break;
                    }
                case '\'':
                    {
                        str.append("&apos;");
                        break;
                    }
                case '\r':
                case '\n':
                    {
                        // The break sits inside the if on purpose: outside canonical mode CR and
                        // LF fall through to default and are appended unchanged.
                        if (canonical) {
                            str.append("&#");
                            str.append(Integer.toString(ch));
                            str.append(';');
                            break;
                        }
                        // else, default append char
                    }
                default:
                    {
                        str.append(ch);
                    }
            }
        }
        return (str.toString());
    }

    /**
     * Returns a sorted list of attributes.
     * @param attrs attribute map
     * @return sorted list of attributes
     */
    protected Attr[] sortAttributes(NamedNodeMap attrs) {
        // A null map gives an empty array. The rest is a selection sort by node name.
        int len = (attrs != null) ? attrs.getLength() : 0;
        Attr array[] = new Attr[len];
        for (int i = 0; i < len; i++) {
            array[i] = (Attr) attrs.item(i);
        }
        for (int i = 0; i < len - 1; i++) {
            String name = array[i].getNodeName();
            int index = i;
            for (int j = i + 1; j < len; j++) {
                String curName = array[j].getNodeName();
                // String.compareTo orders by UTF-16 value and is case-sensitive, so "b", "A", "a"
                // sort to "A", "a", "b".
                if (curName.compareTo(name) < 0) {
                    name = curName;
                    index = j;
                }
            }
            if (index != i) {
                Attr temp = array[i];
                array[i] = array[index];
                array[index] = temp;
            }
        }
        return (array);
    }

    /**
     * @return the root of the DDBeans. getDDBeanRoot().getChildBean(s) gives the children of all root beans.
     */
    public DDBeanRoot getDDBeanRoot() {
        return ddBeanRoot;
    }

    /**
     * Get the root beans (one or more) that match the specified keypath. 
     * For example, "/ejb-jar", etc.
     * Note that xpath does not support namespace, nor does it support attributes. xpath is of this simple form.
     * An empty array is returned if the specified keypath matches nothing, or if it matches illegal path 
     * that is not a superset of base keypath.
     * @param s xpath
     * @return the root beans, or null if there is no root
     */
    public DDBean[] getChildBean(String s) {
        if (getDDBeanRoot() != null) {
            return getDDBeanRoot().getChildBean(s);
        } else {
            return null;
        }
    }

    /**
     * Get the text values in the leaf (returned by getChildBeans) that match the specified keypath. 
     * @param s xpath
     * @return text values in the leaf that match the specified keypath, or null 
     * if there is any failure (e.g. invalid xpath) 
     */
    public String[] getText(String s) {
        if (getDDBeanRoot() != null) {
            return getDDBeanRoot().getText(s);
        } else {
            return null;
        }
    }

    /**
     * Load a class within the scope of this module
     * @param c the name of the class
     * @return java.lang.Class class loaded within the scope of this module, null if the class cannot be loaded
     */
    public Class getClassFromScope(String c) {
        // Only ClassNotFoundException is turned into null; linkage errors still propagate.
        try {
            return classLoader.loadClass(c);
        } catch (ClassNotFoundException cnfe) {
            return null;
        }
    }

    /**
     * @return mdd file format version
     */
    public String getModuleDTDVersion() {
        // With the root built by getDDBeanRoot(String) in this class, this always throws
        // UnsupportedOperationException.
        return ddBeanRoot.getModuleDTDVersion();
    }

    public ModuleType getType() {
        return moduleType;
    }

    /**
     * Create a J2EEDeployable from a file containing a J2EE module (to recognize correctly, there MUST have the correct extension file ! )
     * @param file file containing a J2EE module
     * @return the J2EEDployable associated with the file
     * @throws UnknownModuleTypeException if there is no J2EE module in the file
     * @throws IOException if the file url cannot be found
	 * @throws SAXException  
     */
    public static DeployableObject createFromFile(File file) throws UnknownModuleTypeException, IOException, SAXException {
        //recognize the extension
        if (file.getName().endsWith(ModuleType.EJB.getModuleExtension())) {
            // The type is chosen only by the case-sensitive file name suffix, and only ".ear" gets
            // an EarDeployable. The JarFile stays open inside the returned object.
            return new SimpleDeployable(new JarFile(file), ModuleType.EJB);
        } else if (file.getName().endsWith(ModuleType.CAR.getModuleExtension())) {
            return new SimpleDeployable(new JarFile(file), ModuleType.CAR);
        } else if (file.getName().endsWith(ModuleType.WAR.getModuleExtension())) {
            return new SimpleDeployable(new JarFile(file), ModuleType.WAR);
        } else if (file.getName().endsWith(ModuleType.RAR.getModuleExtension())) {
            return new SimpleDeployable(new JarFile(file), ModuleType.RAR);
        } else if (file.getName().endsWith(ModuleType.EAR.getModuleExtension())) {
            return new EarDeployable(new JarFile(file), ModuleType.EAR);
        } else {
            //unknown extension
            throw new UnknownModuleTypeException();
        }
    }

    public static class UnknownModuleTypeException extends Exception {
		private static final long serialVersionUID = 2722431191473666136L;
    }

    /**
     * Create a J2EEDeployable from a URL containing a J2EE module
     * @param url URL containing a J2EE module
     * @return the J2EEDployable associated with the url
     * @throws UnknownModuleTypeException if there is no J2EE module in the URL
     * @throws IOException if the file url cannot be found
     * @throws SAXException  
     */
    public static DeployableObject createFromUrl(URL url) throws IOException, SAXException, UnknownModuleTypeException {
        // Get the file name of the URL path
        String path = url.getFile();
        // The temp file keeps the extension so createFromFile recognizes the type. For example,
        // URL path "/apps/x.war" gives name "x.war", extension ".war" and a temp file named like
        // "jar123.war". A name without '.' is no J2EE module.
        String fileWithExtension = new File(path).getName();
        if (fileWithExtension.lastIndexOf(EXTENSION_SEPARATOR) == -1)
            throw new UnknownModuleTypeException();

        // Keep the extension, including the separator
        String extension = 
            fileWithExtension.substring(fileWithExtension.lastIndexOf(EXTENSION_SEPARATOR));

        File file = File.createTempFile("jar", extension);
        // The copy stays until the JVM exits, because the returned deployable keeps reading it.
        file.deleteOnExit();

        copyInputStreamToFile(url.openStream(), file);

        return createFromFile(file);
    }

	/** The extension separator character. */
	private static char EXTENSION_SEPARATOR = '.';

    /**
     * @param in
     * @param file cette fonction copie un InputStream vers un File dentifie
     */

	public static void copyInputStreamToFile(InputStream in, File file)
			throws FileNotFoundException, IOException {
		// Closing the source channel also closes the input stream, so the caller's stream is
		// always closed here. The outer finally still closes it when opening the file fails.
		ReadableByteChannel src = Channels.newChannel(in);
		try {
			// An existing file is truncated before the copy.
			FileOutputStream stream = new FileOutputStream(file);
			FileChannel dest = stream.getChannel();
			try {
				// copy until the end of the stream
				dest.transferFrom(src, dest.position(), Long.MAX_VALUE);
			} finally {
				// With a blocking stream as source, transferFrom reads until end of stream, so the
				// Long.MAX_VALUE count just means "everything".
				dest.close();
			}
		} finally {
			src.close();
		}
	}

    /**
     * @param deploymentDescriptor name of the deployment descriptor entry in the archive
     * @return the DDBeanRoot corresponding to a DDBean file 
     * @throws FileNotFoundException if the deployment descriptor is not in the archive
     * @throws DDBeanCreateException if the deployment descriptor cannot be read or parsed
     */
    public DDBeanRoot getDDBeanRoot(String deploymentDescriptor) throws FileNotFoundException, DDBeanCreateException {
        //first of all, get the input stream of the deployment descriptor
        JarEntry deploymentDescriptorJarEntry = archive.getJarEntry(deploymentDescriptor);

        //not found => raise an exception
        if (deploymentDescriptorJarEntry == null) {
            // A null descriptor name is written as the text "null" instead of failing while
            // building the message.
            throw new FileNotFoundException(new StringBuffer().append(deploymentDescriptor).append(" was not found in the ")
                .append(moduleType).append(" archive").toString());
        }

        //get its entry stream
        InputStream deploymentDescriptorStream;
        try {
            // Read, parser-creation and parse failures all become DDBeanCreateException carrying
            // only the message text.
            deploymentDescriptorStream = archive.getInputStream(deploymentDescriptorJarEntry);
        } catch (IOException ioe) {
            throw new DDBeanCreateException(ioe.getLocalizedMessage());
        }

        DOMParser parser;
        //get the parser for Document
        try {
			parser = new DolphinDOMParser();
		} catch (SAXException e1) {
			throw new DDBeanCreateException(e1.getLocalizedMessage());
		}

        InputSource in = new InputSource(deploymentDescriptorStream);

        //parse it DOM

        try {
            parser.parse(in);
        } catch (SAXException se) {
            throw new DDBeanCreateException(se.getLocalizedMessage());
        } catch (IOException ioe2) {
            throw new DDBeanCreateException(ioe2.getLocalizedMessage());
        }

        //return the root
        Document document = parser.getDocument();
        // Building the root walks the whole document at once. The full archive path is passed, and
        // getFilename later strips the directories.
        return new DDBeanRootImpl(document, this, archive.getName());

    }

    /**
     * Return all of the entries that are part of this deployable object.
     * @return entries that are part of this deployable object 
     */
    public Enumeration entries() {
        return null;
    }

    /**
     * Get the file in the module which matches the name entryName.
     * @param entryName the name of the file which matches the name entryName
     * @return the file in the module which matches the name entryName (null if the file if unknown)
     */
    public InputStream getEntry(String entryName) {
        return null;
    }
}
