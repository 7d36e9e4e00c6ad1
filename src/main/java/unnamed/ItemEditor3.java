package unnamed;

import shop.Ui;
import tobject.TObject;

/** Switches a library volume between scratch and private. */
class ItemEditor3 {
    private final DataSource service;
    private final TObject entry;

    ItemEditor3(DataSource service, TObject entry) {
        this.service = service;
        this.entry = entry;
    }

    void run() {
        String status = entry.get("STATUS").equalsIgnoreCase("Scratch") ? "private" : "scratch";
        try {
            service.runCommand("update libvolume " + entry.get("LIBRARY_NAME") + " " + entry.get("VOLUME_NAME") + " status=" + status);
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
