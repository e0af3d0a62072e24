package org.objectweb.dolphin.resources.deploy.model;

import java.io.IOException;
import java.util.jar.JarFile;

import javax.enterprise.deploy.shared.ModuleType;

import org.xml.sax.SAXException;

/**
 * SimpleDeployable wraps an Jar compliant to a given JarFormat (e.g ejb,war,...)
 * and implements all interface of DeployableObject.
 *
 */
public class SimpleDeployable extends AbstractDeployable {

    /**
     * Constructor
     * @param archive JarFile
     * @param moduleType type of the DeployableObject
     * @throws IOException if any I/O error occurs when parsing the archive
     * @throws SAXException if an error occurs when building a DOM
     * @throws UnknownModuleTypeException if the given type is not supported
     */
    protected SimpleDeployable(JarFile archive, ModuleType moduleType) throws IOException, SAXException, UnknownModuleTypeException {
        // All archive parsing and type checking happens in AbstractDeployable. This class adds no
        // state of its own.
        super(archive, moduleType);
    }
}
