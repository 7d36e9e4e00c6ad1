package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.Ui;
import tobject.TObject;

/** A dialog with the selected node in full, as the server describes it. */
class ItemDialog extends BaseDialog {
    private final ListPanel panel;
    private final DataSource service;

    ItemDialog(ListPanel panel, DataSource service) {
        super("Node", 900, 300);
        this.panel = panel;
        this.service = service;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        TObject node = panel.getSelected();
        if (node != null) {
            try {
                DeviceClassTable.showTable(area, service.runCommand("query node " + node.get("NODE_NAME") + " format=detailed"));
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
        }
        return area;
    }
}
