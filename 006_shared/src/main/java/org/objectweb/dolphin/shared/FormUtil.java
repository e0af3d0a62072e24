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
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

public class FormUtil {

	public static Group createGroup(Composite parent, String title, String toolTip, int style, Object layoutData) {
		Group group = new Group(parent, style);
		group.setText(title);
		group.setToolTipText(toolTip);
		// Copying the parent's background lets the group blend into forms with a custom
		// background.
		group.setBackground(parent.getBackground());
		group.setLayoutData(layoutData);
		return group;
	}
	
	public static Label createLabel(Composite parent, String name, int style, Object layoutData) {
		Label label = new Label(parent, style | 8);
		label.setText(name);
		label.setBackground(parent.getBackground());
		label.setLayoutData(layoutData);
		return label;
	}

	public static Text createText(Composite parent, String defaultValue, int style, Object layoutData) {
		Text text = new Text(parent, style | SWT.BORDER);
		text.setBackground(parent.getBackground());
		text.setLayoutData(layoutData);
		// With a null default the field starts empty.
		if (defaultValue != null)
			text.setText(defaultValue);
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
	
	public static abstract class TableCellModifier implements ICellModifier {

		private TableViewer viewer;
		private String[] titles;
		
		public TableCellModifier(TableViewer viewer) {
			this.viewer = viewer;
			this.titles = (String[]) viewer.getColumnProperties();
		}
		
		public abstract void modify(TableItem item, int column, Object value);
		
		/**
		 * Columns are matched by title because createTable uses the titles as column properties.
		 * With duplicate titles the first one wins, and an unknown property gives -1.
		 */
		protected int getColumnIndex(String property) {
			for (int i = 0; i < titles.length; i++)
				if (titles[i].equals(property))
					return i;
			return -1;
		}
		
		/**
		 * Only Boolean and String cells report as editable. A column also needs a cell editor from
		 * createTable before it can be edited.
		 */
		public boolean canModify(Object element, String property) {
			if (element instanceof Object[]) {
				int index = getColumnIndex(property);
				Object[] objs = (Object[]) element;
				if (index < objs.length) {
					if (objs[index] instanceof Boolean)
						return true;
					else if (objs[index] instanceof String)
						return true;
				}
			}
			return false;
		}

		public Object getValue(Object element, String property) {
			if (element instanceof Object[]) {
				Object[] item = (Object[]) element;
				int i = getColumnIndex(property);
				if (i != -1 && i < item.length)
					return item[i];
			}
			return null;
		}

		/**
		 * The hook runs before the row array is written, so it can still read the old cell value
		 * through item.getData(). viewer.update then redraws the row from the changed array.
		 */
		public void modify(Object element, String property, Object value) {
			if (element instanceof TableItem) {
				TableItem item = (TableItem) element;
				int index = getColumnIndex(property);
				modify(item, index, value);
				// Update data and refresh table display
				Object[] objs = (Object[]) item.getData();
				if (index < objs.length) 
					objs[index] = value;
				viewer.update(objs, null);
			}
		}
	}

	public static TableViewer createTable(Composite parent, String[] titles, int[] widths, String[] editable, int style, Object layoutData) {
		Table table = new Table(parent, style | SWT.SINGLE | SWT.BORDER);
		table.setLayoutData(layoutData);
		for (int i = 0; i < titles.length; i++) {
	    	TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
			tableColumn.setText(titles[i]);
			// A missing width or -1 keeps the column's default width.
			if (i < widths.length && widths[i] != -1)
				tableColumn.setWidth(widths[i]);
	    }
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableViewer viewer = new TableViewer(table);
		// Rows are Object[] arrays, which compare by identity. Each added array is therefore its
		// own element even if its contents equal another row's.
		viewer.setUseHashlookup(true);
		viewer.setColumnProperties(titles);
		// Entries past the end of editable, null entries, and strings other than "Text" or
		// "Checkbox" (case-insensitive) leave the column read-only.
		CellEditor[] editors = new CellEditor[titles.length];
	    for (int i = 0; i < editable.length && i < editors.length; i++) {
	    	if (editable[i] == null)
	    		editors[i] = null;
	    	else if (editable[i].equalsIgnoreCase("Text")) 
	    		editors[i] = new TextCellEditor(table);
	    	else if (editable[i].equalsIgnoreCase("Checkbox"))
		        editors[i] = new CheckboxCellEditor(table); 
	    }
	    viewer.setCellEditors(editors);
	    viewer.setLabelProvider( new ITableLabelProvider(){

			public void addListener(ILabelProviderListener listener) {
			}

			public void dispose() {
			}

			public boolean isLabelProperty(Object element, String property) {
				return true;
			}

			public void removeListener(ILabelProviderListener listener) {
			}

			// No column gets an image
			public Image getColumnImage(Object element, int columnIndex) {
				if (element instanceof Object[]) {
					Object[] objs = (Object[]) element;
					if (!(objs[columnIndex] instanceof Boolean) && !(objs[columnIndex] instanceof String)) {
						return null;
					}
				}
				return null;
			}

			/**
			 * Returns the row's column text
			 */
			public String getColumnText(Object element, int columnIndex) {
				// Each row needs an entry for every column. A null cell is shown as an empty
				// string.
				if ((((Object[]) element)[columnIndex]) == null)
					return "";
				else
					return ((Object[]) element)[columnIndex].toString();

			}
	    });
	    viewer.setContentProvider(new IStructuredContentProvider() {

	    	public void dispose() {
	    	}

	    	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	    	}

	    	public Object[] getElements(Object inputElement) {
	    		return ((List) inputElement).toArray();
	    	}

	    });
	    // getElements expects a List. Rows added later with addTableItem go to the viewer directly
	    // and are not added to this list.
	    viewer.setInput(new ArrayList());
	    viewer.setCellModifier(new TableCellModifier(viewer) {
	    	public void modify(TableItem item, int column, Object value) {
	    	}
	    });
	    return viewer;
	}
	
	public static void addTableItem(TableViewer table, Object[] values)
	{
		// values is one row with one entry per column, in title order.
		table.add(values);
	}
	
	public static void removeSelectedTableItem(TableViewer table)
	{
		// The table is created with SWT.SINGLE, so at most one row is selected and removed.
		Object selected = table.getElementAt(table.getTable().getSelectionIndex());
		if (selected != null)
			table.remove(selected);
	}

	public static Section createSection(Composite parent, String title,
			String description, int style, Object layoutData) {
		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		Section section = toolkit.createSection(parent, style
				| 0x100 | 0x10 | 2 | 0x80);
		section.setLayoutData(layoutData);
		// The client composite becomes the section body and must be created with the section as
		// its parent.
		toolkit.createCompositeSeparator(section);
		Composite client = toolkit.createComposite(section);
		section.setClient(client);
		section.setText(title);
		if (description != null)
			section.setDescription(description);
			
		
		return section;
	}
	
	public static Combo createCombo(Composite parent, int style, Object layoutData) {
		final Combo combo = new Combo(parent, style);
		combo.setLayoutData(layoutData);
		return combo;
	}
	
	public static org.eclipse.swt.widgets.List createList(Composite parent, int style, Object layoutData) {
		final org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(parent, style | SWT.BORDER);
		list.setLayoutData(layoutData);
		return list;
	}
	
	public static class IntText extends Composite {
		private Integer value = null;
		
		int min = 0;
		private int max = Integer.MAX_VALUE;
		private Text text;
		
		/**
		 * The value is clamped to the defaults 0..Integer.MAX_VALUE before min and max are
		 * applied. For example, value -5 with min -10 becomes 0 first and stays 0.
		 */
		public IntText(Composite parent, Integer value, int min, int max, int style) {
			this(parent, value, style);
			setMin(min);
			setMax(max);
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
		
		public IntText(Composite parent, int style) {
			super(parent, style);
			
			// Zero margins and spacing make the text field and arrows sit flush as a single
			// control.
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
			
			// The text field is a fixed 40 pixels wide, next to a column of two 14x14 arrow
			// buttons.
			text = FormUtil.createText(this, "", SWT.NONE, new GridData(40, SWT.DEFAULT));
			// Keep the value in sync with the typed text and notify the current listener
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent event) {
					try {
						// Typed text is stored as parsed and is not clamped. Only setValue applies
						// min and max. Text that is not an integer leaves value null.
						value = new Integer(text.getText());
					} catch (NumberFormatException e) {
						value = null;
					}
					modifyListener.modifyText(event);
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
		    final Button up = new Button(buttons, SWT.ARROW | SWT.UP);
		    final Button down = new Button(buttons, SWT.ARROW | SWT.DOWN);
		    up.setLayoutData(new GridData(14, 14));
		    down.setLayoutData(new GridData(14, 14));
		    up.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {
		        // Both arrows go through setValue, so a step past a bound stays at that bound.
		        if (getValue() == null)
		        	setValue(new Integer(getMax()));
		        else
		        	setValue(new Integer(getValue().intValue() + 1));
		      }
		    });

		    down.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {
		        if (getValue() == null)
		        	setValue(new Integer(getMax()));
		        else
		        	setValue(new Integer(getValue().intValue() - 1));
		      }
		    });

		}
		
		/**
		 * This field is initialized before the constructor body runs, so the text listener always
		 * finds a listener. setModifyListener keeps only one, replacing the previous one.
		 */
		ModifyListener modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent event) {
		      }
		};
		
		/**
		 * Changing a bound re-clamps the current value. With value 50, setMin(100) raises it to
		 * 100.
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
		
		public void setValue(Integer value) {
			if (value == null)
				this.value = null;
			else {
				int val = value.intValue();
				if (val < min)
					this.value = new Integer(min);
				else
					if (val > max)
						this.value = new Integer(max);
					else
						this.value = value;
			}
			String str;
			if (value == null)
				str = "";
			else
				str = String.valueOf(this.value.toString());
			// Setting the text fires the modify listener, which parses it back into value and
			// notifies modifyListener. Skipping equal text avoids a redundant event and a reparse.
			if (!str.equals(text.getText()))
				text.setText(str);
		}
		
		public Integer getValue() {
			return this.value;
		}
		
		public void setModifyListener(ModifyListener modifyListener) {
			this.modifyListener = modifyListener;
		}
	}
	
	public static IntText createIntText(Composite parent, Integer value, int min, int max, int style, Object layoutData) {
		IntText intText = new IntText(parent,value, min, max, style);
		intText.setLayoutData(layoutData);
		return intText;
	}
	
	public static IntText createIntText(Composite parent, int min, int max, int style, Object layoutData) {
		IntText intText = new IntText(parent, min, max, style);
		intText.setLayoutData(layoutData);
		return intText;
	}
	
	public static IntText createIntText(Composite parent, Integer value, int style, Object data) {
		IntText intText = new IntText(parent, value, style);
		intText.setLayoutData(data);
		return intText;
	}
	
	public static IntText createIntText(Composite parent, int style, Object data) {
		IntText intText = new IntText(parent, style);
		intText.setLayoutData(data);
		return intText;
	}
}
