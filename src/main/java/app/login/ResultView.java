package app.login;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import tobject.FieldValue;
import tobject.TObject;
import tobject.TResult;

/** A window of rows, each in the colour its ID has in the map. */
class ResultView {
	private final SummaryPanel owner;
	private final String title;
	private final String text;
	private final TResult rows;
	private final LinkedHashMap<Integer, Color> colors;

	ResultView(final SummaryPanel owner, final String title, final String text, final TResult rows,
			final LinkedHashMap<Integer, Color> colors) {
		this.owner = owner;
		this.title = title;
		this.text = text;
		this.rows = rows;
		this.colors = colors;
	}

	void show() {
		final Shell shell = new Shell(owner.parent.getShell(), SWT.DIALOG_TRIM | SWT.RESIZE);
		shell.setText(title);
		shell.setLayout(new GridLayout(1, false));
		new Label(shell, SWT.WRAP).setText(text);
		final Table table = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setHeaderVisible(true);
		for (final Map.Entry<String, FieldValue> entry : rows.first()) {
			final TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(FieldValue.display(entry.getKey()));
			column.setWidth(150);
		}
		for (final TObject row : rows) {
			final TableItem item = new TableItem(table, SWT.NONE);
			int index = 0;
			for (final Map.Entry<String, FieldValue> entry : row) {
				item.setText(index++, entry.getValue().value);
			}
			item.setForeground(colors.get(row.getInt("ID")));
		}
		final Button close = new Button(shell, SWT.PUSH);
		close.setText("Close");
		close.addListener(SWT.Selection, (Listener & Serializable) event -> shell.close());
		shell.setSize(700, 450);
		shell.open();
	}
}
