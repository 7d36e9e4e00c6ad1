package unnamed;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Edits a node's contact: asks for the new text, then updates the node on the server. */
class ItemUpdate {
    private final TObject node;
    private final DataSource service;

    ItemUpdate(TObject node, DataSource service) {
        this.node = node;
        this.service = service;
    }

    /** The server's answer, or null when nothing was changed. */
    TResult execute() {
        InputDialog input = new InputDialog(Display.getCurrent().getActiveShell(), "Node " + node.get("NODE_NAME"),
                "Contact", node.get("CONTACT"), null);
        if (input.open() != Window.OK) {
            return null;
        }
        try {
            return service.runCommand("update node " + node.get("NODE_NAME") + " contact=\"" + input.getValue().replace("\"", "") + "\"");
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }
}
