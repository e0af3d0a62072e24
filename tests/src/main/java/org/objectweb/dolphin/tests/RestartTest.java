package org.objectweb.dolphin.tests;

import org.junit.Test;

/**
 * What the jobs of the first start must have kept.
 */
public class RestartTest {

	@Test
	public void exit() throws Exception {
		UI.choose(new String[] { "File", "Exit" });
	}
}
