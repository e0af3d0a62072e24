package org.objectweb.dolphin.resources.deploy.model;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.XpathListener;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract implementation of the DDBean J2EE Deployment API interface. Each kind of node in the DDBean tree has a subclass of 
 * this one. If no specific implementation exists, the tree will be completed with SimpleDDBeans.
 *
 */

public abstract class AbstractDDBean implements DDBean {

    /**
     * Logger
     */
    private static Logger logger = Logger.getLogger(AbstractDDBean.class.getName());

    /**
     * Indirection to the root
     */
    private DDBeanRoot root;

    /**
     * XPath of this node
     */
    private String xpath;

    /**
     * The wrapped DOM node of this DDBean
     */
    private Node domNode;

    /**
     * Map of child beans, keyed by their name
     */
    protected Map children;

    /**
     * Constructor
     * @param root root of the tree
     * @param xpath xpath of this node
     * @param node wrapped node
     */
    AbstractDDBean(DDBeanRoot root, String xpath, Node node) {
        // Builds the whole subtree eagerly, because each child bean constructor repeats this loop
        // on its own node. The children map is always created, so lookups on a bean without
        // children return empty results instead of failing.
        this.root = root;
        this.xpath = xpath;
        this.domNode = node;
        children = new HashMap();

        //no wrapped node . do nothing.
        if (node == null) {
            // A bean with no DOM node keeps an empty children map, so every relative getChildBean
            // on it returns an empty array.
            return;
        }
        
        int type = node.getNodeType();
        //node is not an Element and not an Document node . do nothing.
        if (type != Node.ELEMENT_NODE && type != Node.DOCUMENT_NODE) {
            // Only element and document nodes get their children wrapped. Any other node becomes a
            // leaf with no child beans.
            return;
        }

        //iterate on child nodes

        //get the nodes
        NodeList child = node.getChildNodes();

        String name;
        int iChild;
        List theChildren;
        
        for (iChild = 0; iChild < child.getLength(); iChild++) {
            //initialize the name of the child
            name = child.item(iChild).getLocalName();
            //A child can return a null name (not an element). In this case we do nothing
            if (name == null) {
                // Text and comment nodes have no local name and are skipped. Elements are keyed by
                // local name, so a prefix is dropped, and repeated names share one list in
                // document order.
                continue;
            }

            // Create a child object for that node, and register it
            theChildren = (List) children.get(name);
            if (theChildren == null) {
                theChildren = new ArrayList();
                children.put(name, theChildren);
            }
            //case of the root node
            if (xpath.equals("/")) {
                // The root's xpath is "/", so its children get "/name" instead of "//name". The
                // root passes itself as root because its own root field is null.
                theChildren.add(
                                new SimpleDDBean(
                                                 ((DDBeanRootImpl) (this)),
                                                 new StringBuffer("/").append(name).toString(),
                                                 child.item(iChild)));
            } else {
                //children of the connector resource adapter get a specific bean
                if (xpath.equals("/connector/resourceadapter")) {
                    // Only the direct children of "/connector/resourceadapter" get the connector
                    // bean. For example, "/connector/resourceadapter/config-property" does;
                    // children of config-property get SimpleDDBean again.
                    theChildren.add(
                                    new ConnectorResourceAdapterDDBean(
                                                                       root,
                                                                       new StringBuffer(xpath).append("/").append(name).toString(),
                                                                       child.item(
                                                                                  iChild)));
                } else {
                    theChildren.add(
                                    new SimpleDDBean(
                                                     root,
                                                     new StringBuffer(xpath).append("/").append(name).toString(),
                                                     child.item(iChild)));
                }
            }
        }
    }

    public String[] getAttributeNames() {
        return null;
    }
    public String getAttributeValue(String s) {
        return null;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Goes through getRoot().getType(), which asks the root's deployable object for its type.
        return new StringBuffer("AbstractDDBean ").append(getRoot().getType()).append(" ,path = ").append(getXpath())
            .append(" >>> ").append(super.toString()).toString();
    }


    public void addXpathListener(String l, XpathListener v) {
    }

    /**
     * An absolute path is matched by text prefix against this bean's xpath and made relative. At
     * "/connector", "/connector/resourceadapter" becomes "resourceadapter"; at the root "/",
     * "/connector/x" becomes "connector/x".
     */
    public DDBean[] getChildBean(String s) {
        if (s.startsWith("/")) {
            if (s.startsWith(getXpath())) {
                String rel;
                if (getXpath().endsWith("/")) {
                    rel = s.substring(getXpath().length());
                } else {
                    rel = s.substring(getXpath().length() + 1);
                }
                return getChildBean(rel);
            } else {
                return new DDBean[0];
            }
        }

        // The first step is looked up here, and the rest of the path is resolved in each matching
        // child, with results joined in child order. An unknown name gives an empty array, never
        // null.
        int index = s.indexOf('/');

        if (index == -1) {
            List beans = (List) children.get(s);
            if (beans == null) {
                return new DDBean[0];
            }
            DDBean[] newDDBeans = new DDBean[beans.size()];
            return (DDBean[]) beans.toArray(newDDBeans);
        } else {
            List childBeans = (List) children.get(s.substring(0, index));
            if (childBeans == null) {
                return new DDBean[0];
            }

            String path = s.substring(index + 1);
            List beans = new ArrayList();
            DDBean[] childs;
            Iterator i = childBeans.iterator();
            DDBean bean;
            while (i.hasNext()) {
                bean = (DDBean) i.next();
                childs = bean.getChildBean(path);
                // Other DDBean implementations may return null, so null results are skipped
                // instead of passed to Arrays.asList.
                if (childs != null) {
                    beans.addAll(Arrays.asList(childs));
                }
            }
            return (beans.size() > 0) ? (DDBean[]) beans.toArray(new DDBean[beans.size()]) : new DDBean[] {
            };
        }
    }

    /**
     * Only an "ID" attribute written in the document counts. A value defaulted from a DTD has
     * getSpecified() false and gives null, as does a non-element node.
     */
    public String getId() {
        if (domNode instanceof Element) {
            Element element = (Element) domNode;
            Attr attribute = element.getAttributeNode("ID");
            if (attribute == null) {
                return null;
            }
            if (attribute.getSpecified()) {
                return attribute.getValue();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Only the root bean is built with a null root, so the cast holds for it and every other bean
     * returns the root it was given.
     */
    public DDBeanRoot getRoot() {
        if (root == null) {
            return (DDBeanRoot) this;
        } else {
            return root;
        }
    }

    /**
     * Only the first child node is read: for <a>x<!--c-->y</a> the result is "x". An empty node,
     * such as <a/>, gives "".
     */
    public String getText() {
        //only the first child node is used as the text of this node
        Node text = domNode.getFirstChild();
        return (text == null) ? "" : text.getNodeValue();
    }

    /**
     * Returns null, not an empty array, when nothing matches; otherwise one text per matching
     * bean, in getChildBean order.
     */
    public String[] getText(String s) {
        DDBean[] childs = getChildBean(s);
        if (childs == null || childs.length == 0) {
            return null;
        } else {
            String[] textChild = new String[childs.length];
            for (int i = 0; i < childs.length; i++) {
                textChild[i] = childs[i].getText();
            }
            return textChild;
        }
    }

    /**
     * The root always reports "/", whatever xpath it was constructed with.
     */
    public String getXpath() {
        if (root == null) {
            return "/";
        } else {
            return this.xpath;
        }
    }

    public void removeXpathListener(String l, XpathListener xpl) {
    }

    /**
     * Utility method to get file text from node
     * @param node the node
     * @return the text contained in this node
     */
    protected static String getNodeText(Node node) {
        // Each child is serialized separately into one writer, so the node's own tag is left out.
        // For <a>x<b/></a> the result is "x" followed by the markup of b. The declaration is
        // omitted so it is not written once per child. On transformer failure the error is logged
        // and null is returned.
        try {
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter sw = new StringWriter();

            NodeList childNodes = node.getChildNodes();
            int n = childNodes.getLength();
            for (int i = 0; i < n; i++) {
                Node child = childNodes.item(i);
                transformer.transform(new DOMSource(child), new StreamResult(sw));
            }
            return sw.toString();
        } catch (TransformerConfigurationException e) {
            logger.severe(e.toString());
            return null;
        } catch (TransformerException e) {
            logger.severe(e.toString());
            return null;
        }
    }

    /**
     * @return the wrapped DOM node of this DDBean
     */
    public Node getDomNode() {
        return domNode;
    }

}
