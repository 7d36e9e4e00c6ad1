package unnamed;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** A node in full, as the server describes it: the node selected in a ListPanel, or a node given by name. */
class ItemDialog {
    private final ListPanel panel;
    private final DataSource service;
    private TResult rows;

    ItemDialog(ListPanel panel, DataSource service) {
        this.panel = panel;
        this.service = service;
    }

    /** Reads the named node from the server. */
    ItemDialog(DataSource service, String name) throws ConfigException {
        this.panel = null;
        this.service = service;
        this.rows = describe(name);
    }

    private TResult describe(String node) throws ConfigException {
        return service.runCommand("query node " + node + " format=detailed");
    }

    /** Shows the node's dialog; true when it was closed with its button. */
    boolean open() {
        if (panel != null) {
            TObject node = panel.getSelected();
            try {
                rows = node == null ? null : describe(node.get("NODE_NAME"));
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
        }
        BaseDialog dialog = new BaseDialog("Node", 900, 300) {
            @Override
            protected Control createDialogArea(Composite parent) {
                Composite area = (Composite) super.createDialogArea(parent);
                if (rows != null) {
                    DeviceClassTable.showTable(area, rows);
                }
                return area;
            }
        };
        return dialog.open() == Window.OK;
    }
}
