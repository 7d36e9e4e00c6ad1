package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import shop.Ui;
import tobject.FieldValue;
import tobject.TObject;
import tobject.TResult;

/** A dialog with the full table of the server's device classes, every column shown. */
class DeviceClassTable extends BaseDialog {
    private final DataSource service;

    DeviceClassTable(DeviceClassPage page, DataSource service) {
        super("Device classes", 900, 500);
        this.service = service;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        try {
            showTable(area, service.runCommand("select * from devclasses"));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
        return area;
    }

    /** A table of the rows, one column for each of the first row's fields. */
    static Table showTable(Composite parent, TResult rows) {
        Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (Map.Entry<String, FieldValue> column : rows.first()) {
            new TableColumn(table, SWT.LEFT).setText(column.getKey());
        }
        for (TObject row : rows) {
            TableItem item = new TableItem(table, SWT.NONE);
            for (int i = 0; i < table.getColumnCount(); i++) {
                item.setText(i, row.get(table.getColumn(i).getText()));
            }
        }
        for (TableColumn column : table.getColumns()) {
            column.pack();
        }
        return table;
    }

    /** Opens a dialog with the rows as a table. */
    static void showRows(String title, TResult rows) {
        new BaseDialog(title, 900, 500) {
            @Override
            protected Control createDialogArea(Composite parent) {
                Composite area = (Composite) super.createDialogArea(parent);
                showTable(area, rows);
                return area;
            }
        }.open();
    }
}
