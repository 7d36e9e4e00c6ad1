package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import shop.BasePanel;
import tobject.FieldValue;
import tobject.TObject;
import tobject.TResult;

/** Shows rows of a panel under a message. */
class ResultDialog extends BaseDialog {
    final BasePanel owner;
    final String message;
    final TResult rows;

    ResultDialog(BasePanel owner, String message, String title, TResult rows) {
        super(title, 700, 450);
        this.owner = owner;
        this.message = message;
        this.rows = rows;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        new Label(area, SWT.WRAP).setText(message);
        Table table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(true);
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, FieldValue> entry : rows.first()) {
            keys.add(entry.getKey());
            new TableColumn(table, SWT.LEFT).setText(FieldValue.display(entry.getKey()));
        }
        for (TObject row : rows) {
            TableItem item = new TableItem(table, SWT.NONE);
            for (int i = 0; i < keys.size(); i++) {
                item.setText(i, row.get(keys.get(i)));
            }
        }
        for (TableColumn column : table.getColumns()) {
            column.pack();
        }
        return area;
    }
}
