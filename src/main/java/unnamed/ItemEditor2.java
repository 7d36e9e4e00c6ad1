package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import shop.Ui;
import tobject.FieldValue;
import tobject.TObject;

/** The attributes of one client node of a backup server, read from the server. */
class ItemEditor2 extends BaseDialog {
    final DataSource source;
    final String name;

    ItemEditor2(DataSource source, String name) {
        super(name, 500, 400);
        this.source = source;
        this.name = name;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        try {
            TObject node = source.loadRows().searchObj("NODE_NAME", name);
            for (Map.Entry<String, FieldValue> entry : node) {
                new Label(area, SWT.NONE).setText(entry.getKey());
                new Label(area, SWT.NONE).setText(entry.getValue().value);
            }
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
        return area;
    }
}
