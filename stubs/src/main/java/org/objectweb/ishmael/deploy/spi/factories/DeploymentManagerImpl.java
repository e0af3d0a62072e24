/*
 * STAND-IN: part of the replacement for the JSR-88 driver. The application server behind it is
 * not rebuilt: its modules are kept in memory for the run of the program. See README.md.
 */
package org.objectweb.ishmael.deploy.spi.factories;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.DConfigBeanVersionType;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DConfigBeanVersionUnsupportedException;
import javax.enterprise.deploy.spi.exceptions.InvalidModuleException;
import javax.enterprise.deploy.spi.status.ProgressObject;

/**
 * Deployment manager of the stand-in server. A disconnected manager only creates configurations.
 */
public class DeploymentManagerImpl implements DeploymentManager {

	/**
	 * The modules of the server (TargetModuleIDImpl), shared by every connected manager of one run.
	 */
	private static List modules = new ArrayList();

	private Target target;

	private boolean connected;

	/**
	 * @param uri "deployer:ishmael:jonas?connected=true&name=jonas" names the target "jonas"
	 * @param connected false for a manager that does not talk to the server
	 */
	public DeploymentManagerImpl(String uri, boolean connected) {
		String name = "ishmael";
		int index = uri.indexOf("name=");
		if (index != -1) {
			name = uri.substring(index + "name=".length());
			if (name.indexOf('&') != -1) {
				name = name.substring(0, name.indexOf('&'));
			}
		}
		this.target = new TargetImpl(name);
		this.connected = connected;
	}

	private void checkConnected() {
		if (!connected) {
			throw new IllegalStateException("The deployment manager is disconnected");
		}
	}

	public Target[] getTargets() {
		checkConnected();
		return new Target[] { target };
	}

	public TargetModuleID[] getRunningModules(ModuleType type, Target[] targets) {
		return getModules(type, targets, Boolean.TRUE);
	}

	public TargetModuleID[] getNonRunningModules(ModuleType type, Target[] targets) {
		return getModules(type, targets, Boolean.FALSE);
	}

	public TargetModuleID[] getAvailableModules(ModuleType type, Target[] targets) {
		return getModules(type, targets, null);
	}

	/**
	 * @param running TRUE or FALSE to keep only the running or the stopped modules, null for all
	 */
	private TargetModuleID[] getModules(ModuleType type, Target[] targets, Boolean running) {
		checkConnected();
		List list = new ArrayList();
		for (Iterator it = modules.iterator(); it.hasNext();) {
			TargetModuleIDImpl module = (TargetModuleIDImpl) it.next();
			if (module.getModuleType() == type && contains(targets, module.getTarget())
					&& (running == null || running.booleanValue() == module.running)) {
				list.add(module);
			}
		}
		return (TargetModuleID[]) list.toArray(new TargetModuleID[list.size()]);
	}

	private static boolean contains(Target[] targets, Target target) {
		for (int i = 0; targets != null && i < targets.length; i++) {
			if (target.equals(targets[i])) {
				return true;
			}
		}
		return false;
	}

	public DeploymentConfiguration createConfiguration(DeployableObject deployableObject) throws InvalidModuleException {
		if (deployableObject == null || deployableObject.getType() == null) {
			throw new InvalidModuleException("No module to configure");
		}
		return new DeploymentConfigurationImpl(deployableObject);
	}

	/**
	 * Records the archive on each target as a stopped module; the type follows the extension.
	 */
	public ProgressObject distribute(Target[] targets, File archive, File plan) {
		checkConnected();
		if (archive == null || !archive.isFile()) {
			return new ProgressObjectImpl(CommandType.DISTRIBUTE, StateType.FAILED,
				"Distribution failed: archive " + archive + " does not exist", new TargetModuleID[0]);
		}
		String name = archive.getName();
		ModuleType type;
		if (name.endsWith(".ear")) {
			type = ModuleType.EAR;
		} else if (name.endsWith(".war")) {
			type = ModuleType.WAR;
		} else if (name.endsWith(".rar")) {
			type = ModuleType.RAR;
		} else if (name.endsWith(".jar")) {
			type = ModuleType.EJB;
		} else {
			return new ProgressObjectImpl(CommandType.DISTRIBUTE, StateType.FAILED,
				"Distribution failed: " + name + " is not a J2EE archive", new TargetModuleID[0]);
		}
		List result = new ArrayList();
		for (int i = 0; i < targets.length; i++) {
			TargetModuleIDImpl module = new TargetModuleIDImpl(targets[i], archive.getAbsolutePath(), type);
			// a new distribution of the same archive replaces the old one
			modules.remove(module);
			modules.add(module);
			result.add(module);
		}
		return done(CommandType.DISTRIBUTE, "Distributed", result);
	}

	/**
	 * This stub accepts only File archives; the JSR-88 interface defines this stream overload to
	 * distribute the module, but here it always throws UnsupportedOperationException.
	 */
	public ProgressObject distribute(Target[] targets, InputStream archive, InputStream plan) {
		throw new UnsupportedOperationException("distribute from a stream is not supported");
	}

	public ProgressObject distribute(Target[] targets, ModuleType type, InputStream archive, InputStream plan) {
		throw new UnsupportedOperationException("distribute from a stream is not supported");
	}

	public ProgressObject start(TargetModuleID[] ids) {
		return change(CommandType.START, ids);
	}

	public ProgressObject stop(TargetModuleID[] ids) {
		return change(CommandType.STOP, ids);
	}

	public ProgressObject undeploy(TargetModuleID[] ids) {
		return change(CommandType.UNDEPLOY, ids);
	}

	/**
	 * Starts, stops or undeploys the given modules. A module the server does not hold fails the
	 * whole operation before anything is changed.
	 */
	private ProgressObject change(CommandType command, TargetModuleID[] ids) {
		checkConnected();
		List result = new ArrayList();
		for (int i = 0; i < ids.length; i++) {
			int index = modules.indexOf(ids[i]);
			if (index == -1) {
				return new ProgressObjectImpl(command, StateType.FAILED,
					"Failed: " + ids[i].getModuleID() + " is not on " + ids[i].getTarget().getName(), new TargetModuleID[0]);
			}
			result.add(modules.get(index));
		}
		for (Iterator it = result.iterator(); it.hasNext();) {
			TargetModuleIDImpl module = (TargetModuleIDImpl) it.next();
			if (command == CommandType.UNDEPLOY) {
				modules.remove(module);
			} else {
				module.running = (command == CommandType.START);
			}
		}
		String verb;
		if (command == CommandType.START) {
			verb = "Started";
		} else if (command == CommandType.STOP) {
			verb = "Stopped";
		} else {
			verb = "Undeployed";
		}
		return done(command, verb, result);
	}

	/**
	 * A completed operation, whose message names the modules and their targets.
	 */
	private static ProgressObject done(CommandType command, String verb, List result) {
		StringBuffer message = new StringBuffer(verb);
		if (result.isEmpty()) {
			message.append(" no module");
		}
		for (Iterator it = result.iterator(); it.hasNext();) {
			TargetModuleID module = (TargetModuleID) it.next();
			message.append(" ").append(module.getModuleID()).append(" on ").append(module.getTarget().getName());
		}
		return new ProgressObjectImpl(command, StateType.COMPLETED, message.toString(),
			(TargetModuleID[]) result.toArray(new TargetModuleID[result.size()]));
	}

	public boolean isRedeploySupported() {
		return false;
	}

	public ProgressObject redeploy(TargetModuleID[] ids, File archive, File plan) {
		throw new UnsupportedOperationException("redeploy is not supported");
	}

	public ProgressObject redeploy(TargetModuleID[] ids, InputStream archive, InputStream plan) {
		throw new UnsupportedOperationException("redeploy is not supported");
	}

	/**
	 * The modules stay on the server.
	 */
	public void release() {
	}

	public Locale getDefaultLocale() {
		return Locale.getDefault();
	}

	public Locale getCurrentLocale() {
		return Locale.getDefault();
	}

	/**
	 * This stub throws even for the default locale, which isLocaleSupported accepts, whereas
	 * JSR-88 has setLocale throw only for an unsupported locale.
	 */
	public void setLocale(Locale locale) {
		throw new UnsupportedOperationException("Only the default locale is supported");
	}

	public Locale[] getSupportedLocales() {
		return new Locale[] { Locale.getDefault() };
	}

	public boolean isLocaleSupported(Locale locale) {
		return Locale.getDefault().equals(locale);
	}

	public DConfigBeanVersionType getDConfigBeanVersion() {
		return DConfigBeanVersionType.V1_4;
	}

	public boolean isDConfigBeanVersionSupported(DConfigBeanVersionType version) {
		return version == DConfigBeanVersionType.V1_4;
	}

	public void setDConfigBeanVersion(DConfigBeanVersionType version) throws DConfigBeanVersionUnsupportedException {
		if (!isDConfigBeanVersionSupported(version)) {
			throw new DConfigBeanVersionUnsupportedException("Only J2EE 1.4 is supported");
		}
	}
}
