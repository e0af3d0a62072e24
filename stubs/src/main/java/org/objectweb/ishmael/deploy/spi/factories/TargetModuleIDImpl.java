/*
 * STAND-IN: part of the replacement for the JSR-88 driver. See README.md.
 */
package org.objectweb.ishmael.deploy.spi.factories;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;

/**
 * A module distributed on a target. The module id is the path of the distributed archive.
 */
public class TargetModuleIDImpl implements TargetModuleID {

	private Target target;

	private String moduleID;

	private ModuleType type;

	/**
	 * true while the module is started on its target
	 */
	boolean running = false;

	public TargetModuleIDImpl(Target target, String moduleID, ModuleType type) {
		this.target = target;
		this.moduleID = moduleID;
		this.type = type;
	}

	public Target getTarget() {
		return target;
	}

	public String getModuleID() {
		return moduleID;
	}

	public ModuleType getModuleType() {
		return type;
	}

	/**
	 * A web module answers on the context named after its archive: "/x/shop.war" gives "/shop".
	 */
	public String getWebURL() {
		if (type != ModuleType.WAR) {
			return null;
		}
		String file = moduleID.substring(moduleID.lastIndexOf('/') + 1);
		return "/" + file.substring(0, file.length() - ".war".length());
	}

	public TargetModuleID getParentTargetModuleID() {
		return null;
	}

	public TargetModuleID[] getChildTargetModuleID() {
		return null;
	}

	public String toString() {
		return moduleID;
	}

	/**
	 * Equal when they name the same archive on the same target, whichever manager made them.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof TargetModuleID)) {
			return false;
		}
		TargetModuleID other = (TargetModuleID) obj;
		return moduleID.equals(other.getModuleID()) && target.getName().equals(other.getTarget().getName());
	}

	public int hashCode() {
		return moduleID.hashCode();
	}
}
