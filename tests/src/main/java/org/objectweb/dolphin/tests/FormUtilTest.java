/*
 * Checks two FormUtil helpers on a throwaway Shell: a two-column table whose rows are added and
 * removed whole, and an integer field whose starting value is kept within its bounds.
 */
package org.objectweb.dolphin.tests;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.objectweb.dolphin.shared.FormUtil;

/**
 * The form helpers of the shared bundle: table rows and number fields.
 */
public class FormUtilTest {

	@Test
	public void tableRowsAreAddedAndRemovedWhole() {
		Shell shell = new Shell();
		// The two columns are "Name" and "Value", so each row added below is an array of one cell
		// per column.
		TableViewer table = FormUtil.createTable(shell, new String[] { "Name", "Value" }, new int[0], new String[0], SWT.NONE, null);
		FormUtil.addTableItem(table, new Object[] { "host", "localhost" });
		assertEquals(1, table.getTable().getItemCount());
		// Column index 1 is the second column, "Value", which holds the second element of the
		// added row.
		assertEquals("localhost", table.getTable().getItem(0).getText(1));
		// with no row selected, Remove removes nothing
		FormUtil.removeSelectedTableItem(table);
		assertEquals(1, table.getTable().getItemCount());
		table.getTable().select(0);
		FormUtil.removeSelectedTableItem(table);
		assertEquals(0, table.getTable().getItemCount());
		shell.dispose();
	}

	@Test
	public void numberFieldKeepsAValueWithinNegativeBounds() {
		Shell shell = new Shell();
		assertEquals(Integer.valueOf(-5), FormUtil.createIntText(shell, Integer.valueOf(-5), -10, 10, SWT.NONE, null).getValue());
		// A start value below the range is expected to come back as the lower bound: -20 with
		// bounds -10 to 10 reads back as -10, while -5 is inside and is kept.
		assertEquals(Integer.valueOf(-10), FormUtil.createIntText(shell, Integer.valueOf(-20), -10, 10, SWT.NONE, null).getValue());
		// Disposing the shell frees its widgets, so nothing stays open for the tests that follow.
		shell.dispose();
	}
}
