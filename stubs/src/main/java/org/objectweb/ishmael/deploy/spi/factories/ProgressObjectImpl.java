/*
 * STAND-IN: part of the replacement for the JSR-88 driver. See README.md.
 */
package org.objectweb.ishmael.deploy.spi.factories;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.deploy.shared.ActionType;
import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.OperationUnsupportedException;
import javax.enterprise.deploy.spi.status.ClientConfiguration;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;

/**
 * The outcome of an operation of the stand-in server. Operations finish before this object is
 * returned, so a listener gets the final event as soon as it is added.
 */
public class ProgressObjectImpl implements ProgressObject, DeploymentStatus {

	private CommandType command;

	private StateType state;

	private String message;

	private TargetModuleID[] result;

	private List listeners = new ArrayList();

	public ProgressObjectImpl(CommandType command, StateType state, String message, TargetModuleID[] result) {
		this.command = command;
		this.state = state;
		this.message = message;
		this.result = result;
	}

	public DeploymentStatus getDeploymentStatus() {
		return this;
	}

	public TargetModuleID[] getResultTargetModuleIDs() {
		return result;
	}

	public ClientConfiguration getClientConfiguration(TargetModuleID id) {
		return null;
	}

	public boolean isCancelSupported() {
		return false;
	}

	public void cancel() throws OperationUnsupportedException {
		throw new OperationUnsupportedException("cancel is not supported");
	}

	public boolean isStopSupported() {
		return false;
	}

	public void stop() throws OperationUnsupportedException {
		throw new OperationUnsupportedException("stop is not supported");
	}

	/**
	 * The operation is already over: the listener receives its final event at once.
	 */
	public void addProgressListener(ProgressListener listener) {
		listeners.add(listener);
		TargetModuleID id = (result.length > 0) ? result[0] : null;
		listener.handleProgressEvent(new ProgressEvent(this, id, this));
	}

	public void removeProgressListener(ProgressListener listener) {
		listeners.remove(listener);
	}

	// -- DeploymentStatus ----------------------------------------------------

	public StateType getState() {
		return state;
	}

	public CommandType getCommand() {
		return command;
	}

	public ActionType getAction() {
		return ActionType.EXECUTE;
	}

	public String getMessage() {
		return message;
	}

	public boolean isCompleted() {
		return state == StateType.COMPLETED;
	}

	public boolean isFailed() {
		return state == StateType.FAILED;
	}

	public boolean isRunning() {
		return state == StateType.RUNNING;
	}
}
