package unnamed;

import app.AppBootstrap;
import app.login.SummaryPanel;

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

import shop.CheckField;
import shop.Filter;
import shop.OptionFormatter;

import tobject.FieldValue;
import tobject.TObject;
import tobject.TResult;

/**
 * The result window of the client view: its rows, each in the colour its ID has in the map, and below them
 * the events of the view's servers in a SummaryPanel2, whose filters it holds.
 */
public class PanelControls {
    final SummaryPanel view;
    private final String title;
    private final String text;
    private final TResult rows;
    private final LinkedHashMap<Integer, Color> colors;
    CheckField missedCheck;
    CheckField failedCheck;
    Filter filter;

    public PanelControls(SummaryPanel view, String title, String text, TResult rows, LinkedHashMap<Integer, Color> colors) {
        this.view = view;
        this.title = title;
        this.text = text;
        this.rows = rows;
        this.colors = colors;
    }

    public void show() {
        Shell shell = new Shell(view.parent.getShell(), SWT.DIALOG_TRIM | SWT.RESIZE);
        shell.setText(title);
        shell.setLayout(new GridLayout(1, false));
        new Label(shell, SWT.WRAP).setText(text);
        Table table = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(true);
        for (Map.Entry<String, FieldValue> entry : rows.first()) {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(FieldValue.display(entry.getKey()));
            column.setWidth(150);
        }
        for (TObject row : rows) {
            TableItem item = new TableItem(table, SWT.NONE);
            int index = 0;
            for (Map.Entry<String, FieldValue> entry : row) {
                item.setText(index++, entry.getValue().value);
            }
            item.setForeground(colors.get(row.getInt("ID")));
        }
        // the names of the view's servers, which the event filter offers
        TResult sources = AppBootstrap.appState.findAll();
        view.source.clear();
        view.records.forEach(record -> view.source.add(sources.searchObj("ID", record.get("SOURCE_ID")).get("NAME")));
        new SummaryPanel2(this, shell, OptionFormatter.create("Events", new String[] {"TIME", "SOURCE", "NODE", "STATUS", "COUNT"}),
                new LinkedHashMap<String, Integer>());
        Button close = new Button(shell, SWT.PUSH);
        close.setText("Close");
        close.addListener(SWT.Selection, (Listener & Serializable) event -> shell.close());
        shell.setSize(900, 700);
        shell.open();
    }
}
