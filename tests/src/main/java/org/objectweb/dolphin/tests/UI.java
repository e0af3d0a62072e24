package org.objectweb.dolphin.tests;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Drives the user interface of the running program as a user does: menus, dialogs, trees.
 */
public class UI {

	/**
	 * Something to do in a dialog while it is open.
	 */
	public interface ShellAction {
		void run(Shell shell) throws Exception;
	}

	/**
	 * The first failure of a ShellAction, thrown again by the test when the dialog has closed
	 */
	static Throwable failure;

	public static IWorkbenchWindow window() {
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		return windows.length > 0 ? windows[0] : null;
	}

	public static IWorkbenchPage page() {
		return window().getActivePage();
	}

	/**
	 * Runs the events waiting in the queue, then for the given time.
	 */
	public static void flush(long millis) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		do {
			while (display.readAndDispatch()) {
				// next event
			}
			if (millis > 0) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		} while (System.currentTimeMillis() < end);
	}

	static String label(String text) {
		String s = text.replaceAll("&", "");
		return (s.indexOf('\t') != -1 ? s.substring(0, s.indexOf('\t')) : s).trim();
	}

	/**
	 * @return the items of a menu, filled as when the menu is shown
	 */
	public static MenuItem[] items(Menu menu) {
		menu.notifyListeners(SWT.Show, new Event());
		return menu.getItems();
	}

	/**
	 * @param path labels of the menu bar item, then of the items of its sub menus
	 */
	public static MenuItem menu(String[] path) {
		Menu menu = window().getShell().getMenuBar();
		MenuItem found = null;
		for (int i = 0; i < path.length; i++) {
			if (found != null) {
				menu = found.getMenu();
			}
			found = null;
			MenuItem[] items = (i == 0) ? menu.getItems() : items(menu);
			for (int j = 0; j < items.length; j++) {
				if (label(items[j].getText()).equals(path[i])) {
					found = items[j];
				}
			}
			if (found == null) {
				throw new AssertionError("No menu item " + path[i]);
			}
		}
		return found;
	}

	public static List labels(MenuItem[] items) {
		List list = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			if ((items[i].getStyle() & SWT.SEPARATOR) == 0) {
				list.add(label(items[i].getText()));
			}
		}
		return list;
	}

	/**
	 * Chooses a menu item; a dialog it opens runs the actions given to whenOpen first.
	 */
	public static void choose(String[] path) throws Exception {
		MenuItem item = menu(path);
		if (!item.isEnabled()) {
			throw new AssertionError("Disabled menu item " + path[path.length - 1]);
		}
		item.notifyListeners(SWT.Selection, new Event());
		flush(0);
		check();
	}

	/**
	 * Runs the action on the next dialog whose title starts with the given text, or whose
	 * window object is of the class of that name, once it opens.
	 */
	public static void whenOpen(final String title, final ShellAction action) {
		final Display display = Display.getCurrent();
		final long end = System.currentTimeMillis() + 20000;
		display.timerExec(100, new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				for (int i = 0; i < shells.length; i++) {
					Object window = shells[i].getData();
					if (shells[i].isVisible() && shells[i] != window().getShell() && (shells[i].getText().startsWith(title)
							|| (window != null && window.getClass().getName().endsWith("." + title)))) {
						try {
							action.run(shells[i]);
						} catch (Throwable e) {
							if (failure == null) {
								failure = e;
							}
							if (!shells[i].isDisposed()) {
								shells[i].close();
							}
						}
						return;
					}
				}
				if (System.currentTimeMillis() < end) {
					display.timerExec(100, this);
				} else if (failure == null) {
					failure = new AssertionError("No window " + title + " opened");
				}
			}
		});
	}

	/**
	 * Throws the failure of a dialog action, if any.
	 */
	public static void check() throws Exception {
		Throwable e = failure;
		failure = null;
		if (e instanceof Exception) {
			throw (Exception) e;
		}
		if (e != null) {
			throw (Error) e;
		}
	}

	/**
	 * @return the controls of the given class below the composite, in the order of the window
	 */
	public static List all(Composite composite, Class type) {
		List list = new ArrayList();
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				list.add(children[i]);
			}
			if (children[i] instanceof Composite) {
				list.addAll(all((Composite) children[i], type));
			}
		}
		return list;
	}

	public static Button button(Composite composite, String text) {
		List buttons = all(composite, Button.class);
		for (int i = 0; i < buttons.size(); i++) {
			Button button = (Button) buttons.get(i);
			if (button.isVisible() && (label(button.getText()).equals(text) || text.equals(button.getToolTipText()))) {
				return button;
			}
		}
		throw new AssertionError("No visible button " + text);
	}

	/**
	 * Presses a push button, or chooses a radio button.
	 */
	public static void press(Button button) {
		if ((button.getStyle() & SWT.RADIO) != 0) {
			Control[] siblings = button.getParent().getChildren();
			for (int i = 0; i < siblings.length; i++) {
				if (siblings[i] instanceof Button && (siblings[i].getStyle() & SWT.RADIO) != 0) {
					((Button) siblings[i]).setSelection(siblings[i] == button);
				}
			}
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * @return the text field that follows the label starting with the given text
	 */
	public static Text text(Composite composite, String label) {
		List controls = all(composite, Control.class);
		boolean seen = false;
		for (int i = 0; i < controls.size(); i++) {
			Object control = controls.get(i);
			if (control instanceof Label && label(((Label) control).getText()).startsWith(label)) {
				seen = true;
			} else if (seen && control instanceof Text) {
				return (Text) control;
			}
		}
		throw new AssertionError("No text field " + label);
	}

	/**
	 * @return the value of a field of an object, or of a class for a static field
	 */
	public static Object field(Object owner, Class type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	public static void setField(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	/**
	 * @return the tree viewer of an explorer view
	 */
	public static TreeViewer tree(Class view) throws Exception {
		return (TreeViewer) field(null, view, "viewer");
	}

	/**
	 * @return the labels of the items
	 */
	public static List labels(Item[] items) {
		List list = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			list.add(items[i].getText());
		}
		return list;
	}

	/**
	 * Expands the tree along the labels and returns the last item.
	 */
	public static TreeItem item(TreeViewer viewer, String[] path) {
		TreeItem[] items = viewer.getTree().getItems();
		TreeItem found = null;
		for (int i = 0; i < path.length; i++) {
			if (found != null) {
				expand(viewer, found);
				items = found.getItems();
			}
			found = null;
			for (int j = 0; j < items.length; j++) {
				if (items[j].getText().equals(path[i])) {
					found = items[j];
				}
			}
			if (found == null) {
				throw new AssertionError("No tree item " + path[i] + " in " + labels(items));
			}
		}
		return found;
	}

	public static void expand(TreeViewer viewer, TreeItem item) {
		Event event = new Event();
		event.item = item;
		viewer.getTree().notifyListeners(SWT.Expand, event);
		item.setExpanded(true);
		flush(0);
	}

	/**
	 * Selects the item as a click does.
	 */
	public static void select(TreeViewer viewer, TreeItem item) {
		viewer.getTree().setSelection(item);
		Event event = new Event();
		event.item = item;
		viewer.getTree().notifyListeners(SWT.Selection, event);
		flush(0);
	}

	public static void doubleClick(TreeViewer viewer, TreeItem item) {
		select(viewer, item);
		Event event = new Event();
		event.item = item;
		viewer.getTree().notifyListeners(SWT.DefaultSelection, event);
		flush(0);
	}
}
