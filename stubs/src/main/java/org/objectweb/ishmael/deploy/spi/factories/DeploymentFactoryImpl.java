/*
 * STAND-IN: a small replacement for the JSR-88 driver of the application server, written from
 * the callers in this repository. The real driver is not served by any registry. See README.md.
 */
package org.objectweb.ishmael.deploy.spi.factories;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.factories.DeploymentFactory;

/**
 * Hands out deployment managers for the URIs "deployer:ishmael:...". The name of the target is
 * read from the "name=" parameter of the URI.
 */
public class DeploymentFactoryImpl implements DeploymentFactory {

	/**
	 * Prefix of the URIs this driver handles
	 */
	public static final String URI_PREFIX = "deployer:ishmael:";

	public boolean handlesURI(String uri) {
		return uri != null && uri.startsWith(URI_PREFIX);
	}

	/**
	 * Any user and password are accepted by the stand-in server.
	 */
	public DeploymentManager getDeploymentManager(String uri, String user, String password) throws DeploymentManagerCreationException {
		if (!handlesURI(uri)) {
			throw new DeploymentManagerCreationException("URI not handled: " + uri);
		}
		return new DeploymentManagerImpl(uri, true);
	}

	public DeploymentManager getDisconnectedDeploymentManager(String uri) throws DeploymentManagerCreationException {
		if (!handlesURI(uri)) {
			throw new DeploymentManagerCreationException("URI not handled: " + uri);
		}
		return new DeploymentManagerImpl(uri, false);
	}

	public String getDisplayName() {
		return "Ishmael JSR-88 driver (stand-in)";
	}

	public String getProductVersion() {
		return "1.0";
	}
}
