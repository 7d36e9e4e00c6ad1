package unnamed;

import shop.Ui;

import tobject.TObject;

/** Asks the server for the details of the server group selected in a ServerGroupPage and shows them. */
class ServerGroupLoader {
    private final ServerGroupPage page;
    private final DataSource service;

    ServerGroupLoader(ServerGroupPage page, DataSource service) {
        this.page = page;
        this.service = service;
    }

    void show() {
        TObject group = page.getSelected();
        if (group == null) {
            return;
        }
        try {
            Ui.showInfo(Ui.toText(service.execute("query servergroup " + group.get("GROUP_NAME") + " format=detailed")));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
