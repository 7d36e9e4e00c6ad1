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

/** One object of a backup server by name: a dialog of a client node's attributes (open), or a new entry of a node group (create). */
class ItemEditor2 {
    final DataSource source;
    final String name;

    ItemEditor2(DataSource source, String name) {
        this.source = source;
        this.name = name;
    }

    /** Shows the node's attributes as read from the server. */
    void open() {
        new BaseDialog(name, 500, 400) {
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
        }.open();
    }

    /** A new entry of the group of that name; the group must exist. */
    TObject create() throws ConfigException {
        if (source.findObject(name) == null) {
            throw new ConfigException("No group " + name);
        }
        return new TObject().put("GROUP_NAME", name).put("NODE_NAME", "");
    }
}
