package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.Ui;
import tobject.TObject;

/** Opens the selected retention set: a dialog with its contents. */
class OpenAction extends BaseDialog {
    private final SettingsPanel6 panel;
    private final DataSource service;

    OpenAction(SettingsPanel6 panel, DataSource service) {
        super("Retention set", 900, 500);
        this.panel = panel;
        this.service = service;
    }

    /** Opens the dialog when a retention set is selected. */
    void start() {
        if (panel.getSelected() != null) {
            open();
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        TObject row = panel.getSelected();
        try {
            DeviceClassTable.showTable(area, service.fetch(row.get("RETSET_ID")));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
        return area;
    }
}
