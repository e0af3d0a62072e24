package org.objectweb.dolphin.tests;

public class WorkspaceTest {
	@org.junit.Test public void none() {}
}
