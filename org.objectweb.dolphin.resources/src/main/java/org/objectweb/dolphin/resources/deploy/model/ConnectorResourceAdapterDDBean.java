package org.objectweb.dolphin.resources.deploy.model;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.objectweb.dolphin.shared.DolphinPropertyEditor;
import org.objectweb.dolphin.shared.DolphinPropertyListener;
import org.objectweb.dolphin.shared.FormUtil;
import org.w3c.dom.Node;

/**
 * This class shall had specific treatment for a ra.xml node
 *
 */
public class ConnectorResourceAdapterDDBean extends SimpleDDBean implements DolphinPropertyEditor {

    /**
     * A single editor id, "Standard", is offered.
     */
    public String[] getAllPropertyEditorId() {
        return new String[] { "Standard" };
    }

    /**
     * The editor is read-only: a white panel with two labels taken from the root, not from this
     * bean, so every resource-adapter child shows the same connector texts.
     */
    public Composite getPropertyEditor(Composite parent, String id) {

        //create the page to return
        Composite content = new Composite(parent, SWT.NONE);
        //fill it
        GridLayout grid = new GridLayout();
        content.setLayout(grid);

        RGB rgb = new RGB(255, 255, 255);
        // The color is disposed with the panel.
        content.setBackground(new LocalResourceManager(JFaceResources.getResources(), content).createColor(rgb));

        //get the name of the connector
        DDBean[] ddbean = getRoot().getChildBean("/connector/display-name");
        String title;
        if (ddbean.length > 0) {
            title = ddbean[0].getText();
        } else {
            // A fixed title is used when the descriptor has no display-name.
            title = "Jonas Connector";
        }

        //get the description
        DDBean[] descriptions = getRoot().getChildBean("/connector/description");
        String description;
        if (descriptions.length > 0) {
            description = descriptions[0].getText();
        } else {
            description = "";
        }

        FormUtil.createLabel(content, new StringBuffer("Display Name: ").append(title).toString(), SWT.NONE, null);
        FormUtil.createLabel(content, new StringBuffer("Description:  ").append(description).toString(), SWT.NONE, null);

        return content;
    }
    /**
     * "a.b.Standard" gives "Standard"; an id without '.' is returned whole.
     */
    public String getPropertyEditorName(String id) {
        //keep the part of the id after the last '.'
        return id.substring(id.lastIndexOf('.') + 1);
    }
    /**
     * Nothing is editable, so listeners are ignored and both applyChange methods do nothing.
     */
    public void addPropertyChangeListener(String id, DolphinPropertyListener listener) {
        //no changes
    }
    public void applyChange(String id) {
    }
    public void applyChange() {
    }

    /**
     * Constructor
     * @param root the root of the DDBean
     * @param xpath the path for that element
     * @param wrappedNode the wrapped node
     */

    ConnectorResourceAdapterDDBean(DDBeanRoot root, String xpath, Node wrappedNode) {
        super(root, xpath, wrappedNode);
    }

}
