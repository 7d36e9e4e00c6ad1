package unnamed;

import shop.Ui;

import tobject.TObject;

/** Asks the server for the details of the script selected in a ScriptDetailPage and shows them. */
class ScriptLoader {
    private final ScriptDetailPage page;
    private final DataSource service;

    ScriptLoader(ScriptDetailPage page, DataSource service) {
        this.page = page;
        this.service = service;
    }

    void show() {
        TObject script = page.getSelected();
        if (script == null) {
            return;
        }
        try {
            Ui.showInfo(Ui.toText(service.execute("query script " + script.get("NAME") + " format=detailed")));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
