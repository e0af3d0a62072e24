/*
 * Builds SWT and Eclipse Forms widgets that take their parent's background and the given layout
 * data, so a form can be assembled with one call per control. The table helper wires a TableViewer
 * whose rows are Object arrays: column titles double as property names, and TableCellModifier maps
 * a property back to its column, hands the cell to the editor and writes the edited value back
 * into the row array before refreshing it. IntText combines a text field and two arrow buttons
 * around an optional Integer kept within [min, max]; typing, the arrows and the setters all go
 * through setValue, which clamps the value and mirrors it into the text.
 */
package org.objectweb.dolphin.shared;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * 
 * Utility class for form
 * creation
 * 
 * 
 */
public class FormUtil {

	/**
	 * Cell modifier for viewers whose rows are Object arrays and whose column properties are the
	 * column titles; subclasses get a hook that runs before a new value is stored in the row.
	 */
	public static abstract class TableCellModifier implements ICellModifier {
		private TableViewer viewer;
		private String[] titles;

		public TableCellModifier(TableViewer viewer) {
			this.viewer = viewer;
			// Column properties must be a String array, as createTable sets them; the titles are
			// captured once here, so later changes to the viewer's properties are not seen.
			titles = (String[]) viewer.getColumnProperties();
		}

		/**
		 * Called with the edited table item, the column index and the new value, before the value
		 * is written into the row array.
		 */
		public abstract void modify(TableItem item, int index, Object value);

		/**
		 * Linear search over the titles that returns the first match, so with duplicate titles the
		 * later column never resolves; -1 when no title matches.
		 */
		protected int getColumnIndex(String property) {
			int result;
			for (result = 0; result < titles.length; result++) {
				if (titles[result].equals(property)) {
					return result;
				}
			}
			return -1;
		}

		/**
		 * Only cells whose current content is a Boolean or a String are editable; any other type,
		 * a row that is not an array, or a row shorter than the column index is read-only.
		 */
		public boolean canModify(Object element, String property) {
			if (element instanceof Object[]) {
				int index = getColumnIndex(property);
				Object[] objs = (Object[]) element;
				if (index < objs.length) {
					if (objs[index] instanceof Boolean) {
						return true;
					} else if (objs[index] instanceof String) {
						return true;
					}
				}
			}
			return false;
		}

		public Object getValue(Object element, String property) {
			if (element instanceof Object[]) {
				Object[] item = (Object[]) element;
				int i = getColumnIndex(property);
				if (i != -1 && i < item.length) {
					return item[i];
				}
			}
			return null;
		}

		/**
		 * JFace passes the TableItem here rather than the row, so the row array is fetched from
		 * the item's data.
		 */
		public void modify(Object element, String property, Object value) {
			if (element instanceof TableItem) {
				TableItem item = (TableItem) element;
				int index = getColumnIndex(property);
				modify(item, index, value);
				Object[] objs = (Object[]) item.getData();
				if (index < objs.length) {
					objs[index] = value;
				}
				// Updating with null properties relabels every column of that row, so the new
				// value shows.
				viewer.update(objs, null);
			}
		}
	}

	public static Group createGroup(Composite parent, String title, String toolTip, int style, Object layoutData) {
		Group group = new Group(parent, style);
		if (title != null)
			group.setText(title);
		group.setToolTipText(toolTip);
		group.setBackground(parent.getBackground());
		group.setLayoutData(layoutData);
		return group;
	}

	public static Label createLabel(Composite parent, String name, int style, Object layoutData) {
		Label label = new Label(parent, style | SWT.SHADOW_OUT);
		label.setText(name);
		label.setBackground(parent.getBackground());
		label.setLayoutData(layoutData);
		return label;
	}

	public static Text createText(Composite parent, String defaultValue, int style, Object layoutData) {
		Text text = new Text(parent, style | SWT.BORDER);
		text.setBackground(parent.getBackground());
		text.setLayoutData(layoutData);
		if (defaultValue != null) {
			text.setText(defaultValue);
		}
		return text;
	}

	public static Button createButton(Composite parent, String text, int style, Object layoutData) {
		Button checkbox = new Button(parent, style | SWT.BORDER);
		checkbox.setBackground(parent.getBackground());
		checkbox.setText(text);
		checkbox.setLayoutData(layoutData);
		return checkbox;
	}

	public static Button createCheckbox(Composite parent, String text, boolean defaultValue, int style, Object layoutData) {
		Button checkbox = new Button(parent, style | SWT.CHECK | SWT.BORDER);
		checkbox.setBackground(parent.getBackground());
		checkbox.setText(text);
		checkbox.setLayoutData(layoutData);
		checkbox.setSelection(defaultValue);
		return checkbox;
	}

	/**
	 * The widths and editable arrays match titles by position and may be shorter; columns beyond
	 * them get the default width and no editor. Example: titles {Name, On}, widths {100}, editable
	 * {"Text", "Checkbox"} gives a 100-pixel Name column with a text editor and an On column of
	 * default width with a checkbox editor.
	 */
	public static TableViewer createTable(Composite parent, String[] titles, int[] widths, String[] editable, int style, Object layoutData) {
		Table table = new Table(parent, style | SWT.SINGLE | SWT.BORDER);
		table.setLayoutData(layoutData);

		TableColumn tableColumn;
		for (int i = 0; i < titles.length; i++) {
			tableColumn = new TableColumn(table, SWT.LEFT);
			tableColumn.setText(titles[i]);
			// A width of -1 keeps the column's default width.
			if (i < widths.length && widths[i] != -1) {
				tableColumn.setWidth(widths[i]);
			}
		}
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableViewer viewer = new TableViewer(table);
		// Rows are arrays, which use identity equality, so two rows with equal contents still map
		// to separate items.
		viewer.setUseHashlookup(true);

		// The titles become the property names that TableCellModifier resolves back to column
		// indexes.
		viewer.setColumnProperties(titles);

		CellEditor[] editors = new CellEditor[titles.length];
		// A null entry or any name other than Text or Checkbox (case ignored) leaves that column
		// without an editor.
		for (int i = 0; i < editable.length && i < editors.length; i++) {
			if (editable[i] == null) {
				editors[i] = null;
			} else if (editable[i].equalsIgnoreCase("Text")) {
				editors[i] = new TextCellEditor(table);
			} else if (editable[i].equalsIgnoreCase("Checkbox")) {
				editors[i] = new CheckboxCellEditor(table);
			}
		}

		viewer.setCellEditors(editors);

		viewer.setLabelProvider(new ITableLabelProvider() {
			public void addListener(ILabelProviderListener listener) {
			}
			public void dispose() {
			}
			public boolean isLabelProperty(Object element, String property) {
				return true;
			}
			public void removeListener(ILabelProviderListener listener) {
			}
			// No cell shows an image, since both paths return null.
			public Image getColumnImage(Object element, int columnIndex) {
				if (element instanceof Object[]) {
					Object[] objs = (Object[]) element;
					if (!(objs[columnIndex] instanceof Boolean) && !(objs[columnIndex] instanceof String)) {
						return null;
					}
				}
				return null;
			}
			// Rows must be Object arrays; a null cell shows as empty text and any other value
			// through toString.
			public String getColumnText(Object element, int columnIndex) {
				if (((Object[]) element)[columnIndex] == null) {
					return "";
				} else {
					return ((Object[]) element)[columnIndex].toString();
				}
			}
		});
		viewer.setContentProvider(new IStructuredContentProvider() {
			public void dispose() {
			}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
			// The input must be a List; its rows are copied out into an array.
			public Object[] getElements(Object inputElement) {
				return ((List) inputElement).toArray();
			}
		});

		// Starts from an empty list so the viewer has input before any row is added.
		viewer.setInput(new ArrayList());

		// The hook is empty, so an edit only stores the value into the row array and refreshes the
		// row.
		viewer.setCellModifier(new TableCellModifier(viewer) {
			public void modify(TableItem item, int column, Object value) {
			}
		});

		return viewer;
	}

	/**
	 * Adds one row, whose cells are the values.
	 */
	public static void addTableItem(TableViewer table, Object[] values) {
		// The cast to Object makes the array one element, rather than selecting the add(Object[])
		// overload, which would add each value as its own row.
		table.add((Object) values);
	}

	public static void removeSelectedTableItem(TableViewer table) {
		// With no selection there is no element to remove.
		Object selected = table.getElementAt(table.getTable().getSelectionIndex());
		if (selected != null) {
			table.remove(selected);
		}
	}

	/**
	 * Creates a collapsible titled section with its own toolkit; callers add content to the client
	 * composite, reached through getClient.
	 */
	public static Section createSection(Composite parent, String title, String description, int style, Object layoutData) {
		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());

		if (description != null) {
			// Without this style bit the section has no description area, so the text set below
			// would not show.
			style |= Section.DESCRIPTION;
		}

		Section section = toolkit.createSection(parent, style | Section.TITLE_BAR | Section.CLIENT_INDENT | Section.TWISTIE);

		section.setBackground(parent.getBackground());

		section.setLayoutData(layoutData);
		// The toolkit and its colors live as long as the section.
		section.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});

		toolkit.createCompositeSeparator(section);

		Composite c1 = toolkit.createComposite(section);
		c1.setBackground(parent.getBackground());
		section.setClient(c1);

		section.setText(title);

		if (description != null) {
			section.setDescription(description);
		}

		return section;
	}

	public static Combo createCombo(Composite parent, int style, Object layoutData) {
		Combo combo = new Combo(parent, style);
		combo.setBackground(parent.getBackground());
		combo.setLayoutData(layoutData);
		return combo;
	}

	public static org.eclipse.swt.widgets.List createList(Composite parent, int style, Object layoutData) {
		org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(parent, style | SWT.BORDER);
		list.setBackground(parent.getBackground());
		list.setLayoutData(layoutData);
		return list;
	}

	/* - - - - - - - - - - - - - - - - - - - IntText Utils - - - - - - - - - - - - - - - - - - - */
	public static class IntText extends Composite {

		/**
		 * Defaults to a no-op so the text listener can forward every change without a null check;
		 * setModifyListener replaces it.
		 */
		ModifyListener modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
			}
		};

		/**
		 * Null when the field is empty; otherwise the value as clamped by setValue.
		 */
		private Integer value = null;

		/**
		 * Package-visible; the arrow listeners read it directly as the starting value when the
		 * field is empty.
		 */
		int min = 0;

		private int max = Integer.MAX_VALUE;

		private Text text;

		private Button up, down;

		/**
		 * The bounds are applied before the value, which is clamped into them.
		 */
		public IntText(Composite parent, Integer value, int min, int max, int style) {
			this(parent, min, max, style);
			setValue(value);
		}

		public IntText(Composite parent, int min, int max, int style) {
			this(parent, style);
			setMin(min);
			setMax(max);
		}

		public IntText(Composite parent, Integer value, int style) {
			this(parent, style);
			setValue(value);
		}

		/**
		 * Places the text field beside a column of two arrow buttons, with all margins and spacing
		 * zeroed.
		 */
		public IntText(Composite parent, int style) {
			super(parent, style);
			GridLayout layout = new GridLayout(2, false);
			layout.marginBottom = 0;
			layout.marginTop = 0;
			layout.marginRight = 0;
			layout.marginLeft = 0;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.verticalSpacing = 0;
			layout.horizontalSpacing = 0;
			setLayout(layout);

			// Fixed 40-pixel width hint; -1 leaves the height at its default.
			text = createText(this, "", SWT.NONE, new GridData(40, -1));
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					Text text = (Text) e.getSource();

					// keep only the digits, plus a leading minus sign
					String str = text.getText();
					// Splitting on every non-digit drops all other characters: "-1a2" splits into
					// "", "1" and "2", and with the leading minus kept it becomes "-12".
					String[] split = str.split("[^0-9]");

					String tmp = null;
					if (str.startsWith("-")) {
						tmp = "-";
					} else {
						tmp = "";
					}
					for (int i = 0; i < split.length; i++) {
						tmp += split[i];
					}

					Integer newValue = null;
					// An empty result clears the value; a lone minus sign or a number beyond int
					// range fails to parse, so the previous value is kept and written back to the
					// field.
					if (tmp.length() != 0) {
						try {
							newValue = new Integer(Integer.parseInt(tmp));
						} catch (NumberFormatException e1) {
							newValue = getValue();
						}
					}
					// setValue rewrites the text when the cleaned or clamped value differs, which
					// fires this listener once more; the second pass finds the text unchanged.
					// Example: with max 10, typing 15 stores 10 and shows 10.
					setValue(newValue);

					// Forwarded after the value is updated, so the external listener sees the new
					// value through getValue; it may run twice for one keystroke when the text is
					// rewritten.
					modifyListener.modifyText(e);
				}
			});

			Composite buttons = new Composite(this, 8);
			layout = new GridLayout();
			layout.marginBottom = 0;
			layout.marginTop = 0;
			layout.marginRight = 0;
			layout.marginLeft = 0;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.verticalSpacing = 0;
			layout.horizontalSpacing = 0;
			buttons.setLayout(layout);

			up = new Button(buttons, SWT.ARROW | SWT.TOP);
			down = new Button(buttons, SWT.ARROW | SWT.DOWN);

			up.setLayoutData(new GridData(14, 14));
			down.setLayoutData(new GridData(14, 14));

			// From empty the value starts at min, a click at max is ignored, and otherwise the
			// value steps up by one.
			up.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					Integer value = getValue();
					int val;
					if (value == null) {
						val = min;
					} else {
						val = value.intValue();
						if (val == getMax())
							return;
						++val;
					}
					setValue(new Integer(val));
				}
			});
			// Mirrors the up button: from empty it starts at min, and a click at min is ignored.
			down.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					Integer value = getValue();
					int val;
					if (value == null) {
						val = min;
					} else {
						val = value.intValue();
						if (val == getMin())
							return;
						--val;
					}
					setValue(new Integer(val));
				}
			});
		}

		/**
		 * Changing a bound reclamps the current value, which may rewrite the text.
		 */
		public void setMin(int min) {
			this.min = min;
			setValue(value);
		}

		public int getMin() {
			return min;
		}

		public void setMax(int max) {
			this.max = max;
			setValue(value);
		}

		public int getMax() {
			return max;
		}

		/**
		 * Values outside the bounds are replaced by the nearer bound; with min 0 and max 10, -3
		 * becomes 0 and 42 becomes 10.
		 */
		public void setValue(Integer value) {
			if (value == null) {
				this.value = null;
			} else {
				int val = value.intValue();
				if (val < min) {
					this.value = new Integer(min);
				} else if (val > max) {
					this.value = new Integer(max);
				} else {
					this.value = value;
				}
			}
			String str;
			if (value == null) {
				str = "";
			} else {
				str = String.valueOf(this.value);
			}
			// Skipping an equal text keeps setText from firing the modify listener again.
			if (!str.equals(text.getText())) {
				text.setText(str);
			}
		}

		public Integer getValue() {
			return value;
		}

		public void setModifyListener(ModifyListener modifyListener) {
			this.modifyListener = modifyListener;
		}

		/**
		 * The arrow buttons and their composite keep their own background.
		 */
		public void setBackground(Color color) {
			super.setBackground(color);
			text.setBackground(color);
		}
	}

	/**
	 * The overloads differ in which IntText constructor they call; this one leaves the background
	 * as it is, while the others copy the parent's.
	 */
	public static IntText createIntText(Composite parent, Integer value, int min, int max, int style, Object layoutData) {
		IntText intText = new IntText(parent, value, min, max, style);
		intText.setLayoutData(layoutData);
		return intText;
	}

	public static IntText createIntText(Composite parent, int min, int max, int style, Object layoutData) {
		IntText intText = new IntText(parent, min, max, style);
		intText.setBackground(parent.getBackground());
		intText.setLayoutData(layoutData);
		return intText;
	}

	public static IntText createIntText(Composite parent, Integer value, int style, Object data) {
		IntText intText = new IntText(parent, value, style);
		intText.setBackground(parent.getBackground());
		intText.setLayoutData(data);
		return intText;
	}

	public static IntText createIntText(Composite parent, int style, Object data) {
		IntText intText = new IntText(parent, style);
		intText.setBackground(parent.getBackground());
		intText.setLayoutData(data);
		return intText;
	}
}
