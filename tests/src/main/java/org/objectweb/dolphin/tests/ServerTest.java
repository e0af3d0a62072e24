package org.objectweb.dolphin.tests;

public class ServerTest {
	@org.junit.Test public void none() {}
}
