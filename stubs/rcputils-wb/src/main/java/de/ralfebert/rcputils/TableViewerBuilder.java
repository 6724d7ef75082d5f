// Stand-in written for this project, replacing the third-party class de.ralfebert.rcputils.TableViewerBuilder.
package de.ralfebert.rcputils;

import java.util.List;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Builds a TableViewer filling the given composite (which gets a TableColumnLayout), over a List
 * input, with columns made by createColumn. Rows are sorted by the table's sort column: clicking a
 * header sorts ascending by that column's value, clicking it again reverses.
 */
public class TableViewerBuilder {

	private final TableColumnLayout layout = new TableColumnLayout();
	private final TableViewer viewer;

	public TableViewerBuilder(Composite parent, int style) {
		parent.setLayout(layout);
		viewer = new TableViewer(parent, style);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		viewer.setComparator(new ViewerComparator() {
			@Override
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public int compare(Viewer v, Object e1, Object e2) {
				TableColumn column = getTable().getSortColumn();
				if (column == null)
					return 0;
				BaseValue<Object> value = (BaseValue<Object>) column.getData();
				Comparable c1 = (Comparable) value.get(e1);
				Object c2 = value.get(e2);
				int result = c1 == null ? (c2 == null ? 0 : -1) : (c2 == null ? 1 : c1.compareTo(c2));
				return getTable().getSortDirection() == SWT.DOWN ? -result : result;
			}
		});
	}

	public ColumnBuilder createColumn(String header) {
		return new ColumnBuilder(this, header);
	}

	public void setInput(List<?> input) {
		viewer.setInput(input);
	}

	public TableViewer getTableViewer() {
		return viewer;
	}

	public Table getTable() {
		return viewer.getTable();
	}

	void setColumnData(TableColumn column, ColumnLayoutData data) {
		layout.setColumnData(column, data);
	}

	/** Sorts ascending by the column, or reverses when it is already sorted ascending by it. */
	void sortBy(TableColumn column) {
		Table table = getTable();
		int direction = table.getSortColumn() == column && table.getSortDirection() == SWT.UP ? SWT.DOWN : SWT.UP;
		table.setSortColumn(column);
		table.setSortDirection(direction);
		viewer.refresh();
	}
}
