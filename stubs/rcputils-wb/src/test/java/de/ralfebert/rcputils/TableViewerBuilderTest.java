package de.ralfebert.rcputils;

import static org.junit.Assert.assertEquals;

import java.text.DecimalFormat;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

public class TableViewerBuilderTest {

	private class Row {
		private final String name;
		private final double amount;

		Row(String name, double amount) {
			this.name = name;
			this.amount = amount;
		}

		public String getName() {
			return name;
		}
	}

	@Test
	public void headerClickSortsByColumnAndSecondClickReverses() {
		Shell shell = new Shell();
		try {
			TableViewerBuilder builder = new TableViewerBuilder(shell, SWT.NONE);
			builder.createColumn("Name").bindToProperty("name").useAsDefaultSortColumn().build();
			builder.createColumn("Amount").bindToValue(new BaseValue<Row>() {
				@Override
				public Object get(Row row) {
					return row.amount;
				}
			}).format(Formatter.forDouble(new DecimalFormat("0.00"))).alignRight().setPixelWidth(80).build();
			builder.setInput(Arrays.asList(new Row("b", 2), new Row("a", 10), new Row("c", 1)));
			Table table = builder.getTable();
			assertEquals("a b c", texts(table, 0));
			table.getColumn(1).notifyListeners(SWT.Selection, new Event());
			assertEquals("1.00 2.00 10.00", texts(table, 1));
			table.getColumn(1).notifyListeners(SWT.Selection, new Event());
			assertEquals("10.00 2.00 1.00", texts(table, 1));
		} finally {
			shell.dispose();
		}
	}

	private static String texts(Table table, int column) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < table.getItemCount(); i++)
			text.append(i == 0 ? "" : " ").append(table.getItem(i).getText(column));
		return text.toString();
	}
}
