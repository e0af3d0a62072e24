package org.objectweb.dolphin.tests;

import static org.junit.Assert.assertTrue;

import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * File > Exit ends the program (the test application checks its exit code).
 */
public class ExitTest {

	@Test
	public void exitClosesTheWorkbench() throws Exception {
		UI.choose(new String[] { "File", "Exit" });
		assertTrue(PlatformUI.getWorkbench().getWorkbenchWindows().length == 0);
	}
}
