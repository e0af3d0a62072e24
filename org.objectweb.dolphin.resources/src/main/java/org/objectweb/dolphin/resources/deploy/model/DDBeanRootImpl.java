package org.objectweb.dolphin.resources.deploy.model;

import java.io.File;

import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.shared.ModuleType;

import org.w3c.dom.Document;

/**
 * <p>
 * Deployment Descriptor Root is an interface for classes representing the root
 * DD bean. The interface has been carefully designed to allow the user to view
 * the entire DD as a tree of DDBeans.
 * </p>
 *
 */
public class DDBeanRootImpl extends AbstractDDBean implements DDBeanRoot {

    /**
     * Path which defines the root of the DDBeans. It is used in children to
     * define the children paths.
     */
    private static String ROOT_XPATH = "/";

    /**
     * J2EE deployable object
     */
    private DeployableObject deployableObject;

    /**
     * Platform-specific file name of the deployable object.
     */
    private String fileName;

    /**
     * Construct a DDBeanRoot from a Document.
     *
     * @param deploymentDescriptor
     *            the dom representation of the deployment descriptor
     * @param deployableObject
     *            the corresponding J2EE deployable object
     * @param fileName
     *            platform-specific filename
     */
    public DDBeanRootImpl(Document deploymentDescriptor,
            DeployableObject deployableObject, String fileName) {
        // A null root marks this bean as the root: getRoot returns this, getXpath returns "/", and
        // the constructor hands this to the children. A Document passes the node type check, so
        // its top element becomes "/connector" and so on.
        super(null, ROOT_XPATH, deploymentDescriptor);
        this.deployableObject = deployableObject;
        this.fileName = fileName;
    }

    /**
     * @return the J2EE deployable object
     */
    public DeployableObject getDeployableObject() {
        return deployableObject;
    }

    public String getModuleDTDVersion() {
        // Always throws, so AbstractDeployable.getModuleDTDVersion throws too.
        throw new UnsupportedOperationException();
    }

    public ModuleType getType() {
        // Needs a non-null deployable object, and toString of every bean in the tree depends on
        // this.
        return deployableObject.getType();
    }

    public String getDDBeanRootVersion() {
        return null;
    }

    /**
     * '/' and the platform separator count: "/tmp/x.rar" gives "x.rar", and a name without one is
     * returned whole since begin becomes 0.
     */
    public String getFilename() {
        int begin = Math.max(this.fileName.lastIndexOf("/"), this.fileName.lastIndexOf(File.separator)) + 1;
        int end = this.fileName.length();
        return fileName.subSequence(begin, end).toString();
    }

    public String[] getAttributeNames() {
        return null;
    }

    public String getAttributeValue(String s) {
        return null;
    }

}
