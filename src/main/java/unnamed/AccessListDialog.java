package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import tobject.TObject;

/** The types of access list, each with the number of lists of that type. */
class AccessListDialog extends BaseDialog {
    final AccessListView state;
    final AccessListEditor editor;

    AccessListDialog(AccessListView state, AccessListEditor editor) {
        super("Access list types", 400, 300);
        this.state = state;
        this.editor = editor;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Table table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        table.setHeaderVisible(true);
        for (String title : new String[] {"Type", "Lists"}) {
            new TableColumn(table, SWT.LEFT).setText(title);
        }
        for (TObject type : state.dataSet) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(0, type.get("NAME"));
            item.setText(1, String.valueOf(editor.getResult().count("TYPE", type.get("ID"))));
        }
        for (TableColumn column : table.getColumns()) {
            column.pack();
        }
        return area;
    }
}
