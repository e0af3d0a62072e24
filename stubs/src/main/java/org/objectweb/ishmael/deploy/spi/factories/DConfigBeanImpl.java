/*
 * STAND-IN: part of the replacement for the JSR-88 driver. See README.md.
 */
package org.objectweb.ishmael.deploy.spi.factories;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.XpathEvent;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.enterprise.deploy.spi.DConfigBeanRoot;
import javax.enterprise.deploy.spi.exceptions.BeanNotFoundException;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

/**
 * Server configuration of one DDBean. The root of a descriptor keeps one bean per configured
 * DDBean; the server needs no settings beyond that.
 */
public class DConfigBeanImpl implements DConfigBeanRoot {

	private DDBean ddBean;

	/**
	 * DConfigBeanImpl of the configured DDBeans, keyed by DDBean (only used on a root)
	 */
	private Map children = new HashMap();

	private PropertyChangeSupport support = new PropertyChangeSupport(this);

	public DConfigBeanImpl(DDBean ddBean) {
		this.ddBean = ddBean;
	}

	public DDBean getDDBean() {
		return ddBean;
	}

	/**
	 * No descriptor element needs a server setting of its own.
	 */
	public String[] getXpaths() {
		return new String[0];
	}

	/**
	 * The same DDBean always gives the same DConfigBean.
	 */
	public DConfigBean getDConfigBean(DDBean bean) throws ConfigurationException {
		if (bean == null) {
			throw new ConfigurationException("No DDBean");
		}
		DConfigBean child = (DConfigBean) children.get(bean);
		if (child == null) {
			child = new DConfigBeanImpl(bean);
			children.put(bean, child);
		}
		return child;
	}

	/**
	 * No secondary descriptor is configured.
	 */
	public DConfigBean getDConfigBean(DDBeanRoot root) {
		return null;
	}

	public void removeDConfigBean(DConfigBean bean) throws BeanNotFoundException {
		if (bean == null || children.remove(bean.getDDBean()) == null) {
			throw new BeanNotFoundException("Not a child of this bean");
		}
	}

	/**
	 * @return the xpaths of the configured DDBeans
	 */
	List getConfiguredXpaths() {
		List xpaths = new ArrayList();
		for (Iterator it = children.keySet().iterator(); it.hasNext();) {
			xpaths.add(((DDBean) it.next()).getXpath());
		}
		return xpaths;
	}

	public void notifyDDChange(XpathEvent event) {
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}
}
