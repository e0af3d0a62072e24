/*
 * STAND-IN: part of the replacement for the JSR-88 driver. See README.md.
 */
package org.objectweb.ishmael.deploy.spi.factories;

import javax.enterprise.deploy.spi.Target;

/**
 * The one server a deployment manager talks to.
 */
public class TargetImpl implements Target {

	private String name;

	public TargetImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return "Application server " + name + " (stand-in)";
	}

	/**
	 * Targets of the same name are the same server.
	 */
	public boolean equals(Object obj) {
		return obj instanceof TargetImpl && ((TargetImpl) obj).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}
