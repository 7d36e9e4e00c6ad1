package unnamed;

import app.AppBootstrap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import tobject.TObject;

/** A search view: the items of the chosen backup server by kind, with their sizes. */
class IntegerPanel {
    private static final String[] KINDS = {"", "Type", "Channel", "Group", "Region", "Brand"};

    private final int sourceId;

    IntegerPanel(int sourceId) {
        this.sourceId = sourceId;
    }

    Composite build(Composite parent) {
        Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(true);
        for (String column : new String[]{"Kind", "Name", "Size"}) {
            TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
            tableColumn.setText(column);
            tableColumn.setWidth(200);
        }
        for (int kind = 1; kind < KINDS.length; kind++) {
            for (TObject item : AppBootstrap.appState.loadItems(sourceId, kind)) {
                new TableItem(table, SWT.NONE).setText(new String[]{KINDS[kind], item.get("NAME"), item.get("SIZE")});
            }
        }
        return table;
    }
}
