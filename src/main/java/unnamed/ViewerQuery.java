package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Shows the first files stored on the selected volume. */
class ViewerQuery {
    private final DataSource service;
    private final VolumesPage page;

    ViewerQuery(DataSource service, VolumesPage page) {
        this.service = service;
        this.page = page;
    }

    /** The files, or null when no volume is selected or the server failed. */
    TResult execute() {
        TObject volume = page.getSelected();
        if (volume == null) {
            return null;
        }
        try {
            TResult files = service.runCommand("query content " + volume.get("VOLUME_NAME") + " count=100");
            new BaseDialog("Content of " + volume.get("VOLUME_NAME"), 900, 500) {
                @Override
                protected Control createDialogArea(Composite parent) {
                    Composite area = (Composite) super.createDialogArea(parent);
                    DeviceClassTable.showTable(area, files);
                    return area;
                }
            }.open();
            return files;
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }
}
