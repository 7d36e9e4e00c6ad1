package unnamed;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/** Runs a server script with the arguments the user gives, and shows its output. */
class RunWithArgsAction {
    private final DataSource service;
    private final String script;
    private final String prompt;

    RunWithArgsAction(DataSource service, String script, String prompt) {
        this.service = service;
        this.script = script;
        this.prompt = prompt;
    }

    void execute() throws ConfigException {
        InputDialog input = new InputDialog(Display.getCurrent().getActiveShell(), script, prompt, "", null);
        if (input.open() == Window.OK) {
            DeviceClassTable.showRows(script, service.fetchResults(script + " " + input.getValue()));
        }
    }
}
