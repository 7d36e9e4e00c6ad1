package unnamed;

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
        InputPanel input = new InputPanel(node.get("CONTACT"));
        input.setTitle("Node " + node.get("NODE_NAME"));
        input.setMessage("Contact");
        if (!input.open()) {
            return null;
        }
        try {
            return service.runCommand("update node " + node.get("NODE_NAME") + " contact=" + DataSource.quote(input.trimmedValue()));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }
}
