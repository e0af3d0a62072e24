package org.objectweb.dolphin.resources.model.browser;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import org.objectweb.dolphin.resources.DolphinResourcesManagment;

/**
 * This Class represent a Bean of an archive.
 */
public class BeanElement extends TreeElement {

	/**
	 * the Deployable Archive
	 */
	protected DeployableElement deployable;

	/**
	 * the DDBean corresponding
	 */
	protected DDBean ddbean;

	/**
	 * the childBean of the bean
	 */
	private List childBean;

	/**
	 * Constuctor.
	 * @param deployable The DeployableElement
	 * @param ddBean The DDBean corresponding
	 */
	public BeanElement(DeployableElement deployable, DDBean ddBean) {
		super();
		this.deployable = deployable;
		this.ddbean = ddBean;
		this.childBean = new ArrayList();
		// A null DDBean is allowed here; DeployableElement passes null and sets ddbean itself
		// during init.
		if (ddBean == null) {
			name = "";
		} else {
			name = ddBean.getXpath();
		}
	}

	/**
	 * add a ChildBean.
	 * @param ddbean The DDBean corresponding of the bean
	 */
	public void addChildBean(DDBean ddbean) {
		// Child beans share this bean's DeployableElement.
		childBean.add(new BeanElement(getDeployableElement(), ddbean));
	}

	/**
	 * Get the childbean of this Bean.
	 * @return the childBean of this Bean
	 */
	public BeanElement[] getChildBean() {
		return (BeanElement[]) childBean.toArray(new BeanElement[childBean.size()]);
	}

	/**
	 * Get the DeployableElement.
	 * @return  the DeployableElement
	 */
	public DeployableElement getDeployableElement() {
		return deployable;
	}

	/**
	 * Get the DDBean.
	 * @return the DDBean corresponding of this Element
	 */
	public DDBean getDDBean() {
		return ddbean;
	}

	/**
	 * @return the DConfigBean of this bean, or null if it cannot be obtained
	 */
	public DConfigBean getDConfigBean() {
		try {
			return deployable.getDConfigBeanRoot(ddbean.getRoot()).getDConfigBean(ddbean);
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 * @see org.objectweb.dolphin.resources.model.browser.TreeElement#getChildren()
	 */
	public TreeElement[] getChildren() {
		return getChildren(ddbean.getXpath());
	}

	/**
	 * Build the child beans from the xpaths configured for the given xpath.
	 * Each configured entry is "xpath" or "xpath:displayName", separated by ';'.
	 * @param xpath the xpath of this bean
	 * @return the child beans
	 */
	protected BeanElement[] getChildren(String xpath) {
		// Children are built once and cached. While the list stays empty (no configured entry, or
		// no matching beans) it is rebuilt on each call. Children added through addChildBean
		// prevent the configured ones from being built.
		if (childBean == null || childBean.size() == 0) {
			String type =
				getDeployableElement()
					.getDeploymentConfiguration()
					.getDeployableObject()
					.getType()
					.toString();
			// The configured child list is looked up by module type and by this bean's xpath.
			String path = DolphinResourcesManagment.getProperty(type, xpath);

			if (path == null) {
				return new BeanElement[0];
			}

			childBean = new ArrayList();

			String children[] = path.split(";");
			for (int i = 0; i < children.length; i++) {
				DeployableElement depElem = getDeployableElement();
				DeployableObject depObj =
					depElem.getDeploymentConfiguration().getDeployableObject();
				String name = null;
				// The text after the last ':' is the display name and the rest is the xpath. For
				// example, "a/b:Ref" gives xpath "a/b" and name "Ref".
				if (children[i].lastIndexOf(':') != -1) {
					name = children[i].substring(children[i].lastIndexOf(':') + 1);
					children[i] = children[i].substring(0, children[i].lastIndexOf(':'));
				}
				DDBean[] ddbeans = depObj.getChildBean(children[i]);
				for (int j = 0; j < ddbeans.length; j++) {
					BeanElement elem = new BeanElement(depElem, ddbeans[j]);
					if (name != null) {
						// Several matches are numbered from 0: three beans give "Ref 0", "Ref 1"
						// and "Ref 2", while a single bean is just "Ref". Without a name, each
						// child keeps its xpath as its name.
						elem.setName(name + (ddbeans.length > 1 ? (" " + j) : ""));
					}
					childBean.add(elem);
				}
			}
		}
		return (BeanElement[]) childBean.toArray(new BeanElement[childBean.size()]);
	}

	/**
	 * {@inheritDoc}
	 * @see org.objectweb.dolphin.resources.model.browser.TreeElement#getParent()
	 */
	public TreeElement getParent() {
		return getDeployableElement();
	}

}
