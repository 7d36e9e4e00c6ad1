package unnamed;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Edits an administrator's contact: asks for the new text, then updates the administrator on the server. */
class Resources {
    private final TObject record;
    private final DataSource service;

    Resources(TObject record, DataSource service) {
        this.record = record;
        this.service = service;
    }

    /** The server's answer, or null when nothing was changed. */
    TResult run() {
        InputDialog input = new InputDialog(Display.getCurrent().getActiveShell(), "Administrator " + record.get("ADMIN_NAME"),
                "Contact", record.get("CONTACT"), null);
        if (input.open() != Window.OK) {
            return null;
        }
        try {
            return service.runCommand("update admin " + record.get("ADMIN_NAME") + " contact=\"" + input.getValue().replace("\"", "") + "\"");
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }
}
