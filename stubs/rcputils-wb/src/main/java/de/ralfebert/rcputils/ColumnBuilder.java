// Stand-in written for this project, replacing the third-party class de.ralfebert.rcputils.ColumnBuilder.
package de.ralfebert.rcputils;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Describes one column of a TableViewerBuilder: where its value comes from, how it is shown, and
 * its width; build() adds it to the table.
 */
public class ColumnBuilder {

	private final TableViewerBuilder builder;
	private final String header;
	private BaseValue<Object> value;
	private Formatter formatter;
	private int align = SWT.LEFT;
	private int pixelWidth = -1;
	private boolean defaultSort;

	ColumnBuilder(TableViewerBuilder builder, String header) {
		this.builder = builder;
		this.header = header;
	}

	/** The value is read through the getter of the named bean property of the row element. */
	public ColumnBuilder bindToProperty(final String beanProperty) {
		value = new BaseValue<Object>() {
			@Override
			public Object get(Object element) {
				try {
					for (PropertyDescriptor property : Introspector.getBeanInfo(element.getClass()).getPropertyDescriptors()) {
						if (property.getName().equals(beanProperty) && property.getReadMethod() != null) {
							Method getter = property.getReadMethod();
							// Row classes may be private inner classes with public getters.
							getter.setAccessible(true);
							return getter.invoke(element);
						}
					}
				} catch (Exception e) {
					throw new IllegalStateException("Cannot read property " + beanProperty + " of " + element, e);
				}
				throw new IllegalArgumentException("No property " + beanProperty + " in " + element.getClass());
			}
		};
		return this;
	}

	@SuppressWarnings("unchecked")
	public ColumnBuilder bindToValue(BaseValue<?> baseValue) {
		value = (BaseValue<Object>) baseValue;
		return this;
	}

	public ColumnBuilder format(Formatter cellFormatter) {
		formatter = cellFormatter;
		return this;
	}

	public ColumnBuilder alignRight() {
		align = SWT.RIGHT;
		return this;
	}

	public ColumnBuilder alignCenter() {
		align = SWT.CENTER;
		return this;
	}

	public ColumnBuilder setPixelWidth(int width) {
		pixelWidth = width;
		return this;
	}

	public ColumnBuilder useAsDefaultSortColumn() {
		defaultSort = true;
		return this;
	}

	public TableViewerColumn build() {
		TableViewerColumn viewerColumn = new TableViewerColumn(builder.getTableViewer(), align);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(header);
		column.setData(value);
		viewerColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				Object cell = value.get(element);
				if (formatter != null)
					return formatter.format(cell);
				return cell == null ? "" : cell.toString();
			}
		});
		builder.setColumnData(column, pixelWidth < 0 ? new ColumnWeightData(1) : new ColumnPixelData(pixelWidth));
		column.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				builder.sortBy(column);
			}
		});
		if (defaultSort)
			builder.sortBy(column);
		return viewerColumn;
	}
}
