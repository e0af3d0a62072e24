package org.objectweb.dolphin.resources.deploy.model;

import javax.enterprise.deploy.model.DDBeanRoot;

import org.w3c.dom.Node;

/**
 * Simple basic implementation, Customers should create another one if needed.
 *
 */
public class SimpleDDBean extends AbstractDDBean {
    /**
     * Constructor
     * @param root DDBeanRoot
     * @param xPath xPath to used
     * @param o descriptor node
     */
    SimpleDDBean(DDBeanRoot root, String xPath, Node o) {
        // Package-private, so only classes in this package create these beans.
        super(root, xPath, o);
    }
}
