/*
 * STAND-IN: part of the replacement for the JSR-88 driver. See README.md.
 */
package org.objectweb.ishmael.deploy.spi.factories;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.spi.DConfigBeanRoot;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.exceptions.BeanNotFoundException;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

/**
 * Server specific configuration of one module. The deployment plan it writes names the module
 * type, the archive file and the xpaths of the beans configured so far.
 */
public class DeploymentConfigurationImpl implements DeploymentConfiguration {

	private DeployableObject deployableObject;

	/**
	 * One DConfigBeanImpl per DDBeanRoot
	 */
	private Map roots = new HashMap();

	public DeploymentConfigurationImpl(DeployableObject deployableObject) {
		this.deployableObject = deployableObject;
	}

	public DeployableObject getDeployableObject() {
		return deployableObject;
	}

	public DConfigBeanRoot getDConfigBeanRoot(DDBeanRoot ddBeanRoot) throws ConfigurationException {
		if (ddBeanRoot == null) {
			throw new ConfigurationException("No deployment descriptor");
		}
		DConfigBeanImpl root = (DConfigBeanImpl) roots.get(ddBeanRoot);
		if (root == null) {
			root = new DConfigBeanImpl(ddBeanRoot);
			roots.put(ddBeanRoot, root);
		}
		return root;
	}

	public void removeDConfigBean(DConfigBeanRoot root) throws BeanNotFoundException {
		if (root == null || roots.remove(root.getDDBean()) == null) {
			throw new BeanNotFoundException("Not a root of this configuration");
		}
	}

	/**
	 * Writes the plan as a properties document.
	 */
	public void save(OutputStream out) throws ConfigurationException {
		Set xpaths = new TreeSet();
		for (Iterator it = roots.values().iterator(); it.hasNext();) {
			xpaths.addAll(((DConfigBeanImpl) it.next()).getConfiguredXpaths());
		}
		StringBuffer beans = new StringBuffer();
		for (Iterator it = xpaths.iterator(); it.hasNext();) {
			beans.append(it.next()).append(it.hasNext() ? ";" : "");
		}
		Properties plan = new Properties();
		plan.setProperty("module-type", deployableObject.getType().toString());
		plan.setProperty("archive", deployableObject.getDDBeanRoot().getFilename());
		plan.setProperty("beans", beans.toString());
		try {
			plan.storeToXML(out, "Deployment plan");
		} catch (IOException e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	/**
	 * Reads a plan written by save and configures again the beans it names.
	 */
	public void restore(InputStream in) throws ConfigurationException {
		Properties plan = new Properties();
		try {
			plan.loadFromXML(in);
		} catch (IOException e) {
			throw new ConfigurationException("Not a deployment plan: " + e.getMessage());
		}
		String type = deployableObject.getType().toString();
		if (!type.equals(plan.getProperty("module-type"))) {
			throw new ConfigurationException("The plan is for a " + plan.getProperty("module-type") + " module, not a " + type + " module");
		}
		DConfigBeanImpl root = (DConfigBeanImpl) getDConfigBeanRoot(deployableObject.getDDBeanRoot());
		String[] xpaths = plan.getProperty("beans", "").split(";");
		for (int i = 0; i < xpaths.length; i++) {
			DDBean[] beans = (xpaths[i].length() == 0) ? new DDBean[0] : deployableObject.getChildBean(xpaths[i]);
			for (int j = 0; beans != null && j < beans.length; j++) {
				root.getDConfigBean(beans[j]);
			}
		}
	}

	/**
	 * This stub always throws and reads nothing from the stream, whereas in JSR-88 this method
	 * restores the DConfigBeans of one deployment descriptor from saved data.
	 */
	public DConfigBeanRoot restoreDConfigBean(InputStream in, DDBeanRoot root) throws ConfigurationException {
		throw new ConfigurationException("restoreDConfigBean is not supported");
	}

	/**
	 * This stub writes nothing and always throws, whereas in JSR-88 this method saves the
	 * DConfigBeans of the given root to the stream.
	 */
	public void saveDConfigBean(OutputStream out, DConfigBeanRoot root) throws ConfigurationException {
		throw new ConfigurationException("saveDConfigBean is not supported");
	}
}
