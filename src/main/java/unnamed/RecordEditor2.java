package unnamed;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

import tobject.TResult;

/** Registers a new administrator: asks for the name and the password, then registers it on the server. */
class RecordEditor2 {
    private final DataSource service;

    RecordEditor2(DataSource service) {
        this.service = service;
    }

    /** The server's answer, or null when cancelled. */
    TResult run() throws ConfigException {
        InputDialog name = new InputDialog(Display.getCurrent().getActiveShell(), "New administrator", "Name", "", null);
        if (name.open() != Window.OK) {
            return null;
        }
        InputDialog password = new InputDialog(Display.getCurrent().getActiveShell(), "New administrator", "Password", "", null);
        if (password.open() != Window.OK) {
            return null;
        }
        return service.runCommand("register admin " + name.getValue() + " " + password.getValue());
    }
}
