package unnamed;

import app.AppBootstrap;

import java.time.LocalDateTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import shop.Counter;
import shop.func.MyShop;

import tobject.TObject;

/** A search view: the samples of the chosen backup server's items of the last day. */
class IndexPanel {
    private static Counter[] counters;

    private final int sourceId;

    IndexPanel(int sourceId) {
        this.sourceId = sourceId;
    }

    /** The counter table that the view picker only tests: while none is set, it builds just the chosen view. */
    static Counter[] getCounters() {
        return counters;
    }

    Composite build(Composite parent) {
        Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(true);
        for (String column : new String[]{"Item", "Time", "Value"}) {
            TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
            tableColumn.setText(column);
            tableColumn.setWidth(200);
        }
        String from = MyShop.formatDateTime(LocalDateTime.now().minusDays(1));
        String to = MyShop.formatDateTime(LocalDateTime.now());
        for (int kind = 1; kind <= 5; kind++) {
            for (TObject sample : AppBootstrap.appState.queryByType(sourceId, kind, from, to)) {
                new TableItem(table, SWT.NONE).setText(new String[]{sample.get("ITEM"), sample.get("TIME"), sample.get("VALUE")});
            }
        }
        return table;
    }
}
