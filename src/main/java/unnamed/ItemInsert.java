package unnamed;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Puts a volume back into use: read/write access, after a confirmation. */
class ItemInsert {
    private final DataSource service;
    private final TObject volume;

    ItemInsert(DataSource service, TObject volume) {
        this.service = service;
        this.volume = volume;
    }

    /** The server's answer, or null when nothing was done. */
    TResult execute() throws ConfigException {
        if (!Ui.confirm("Set volume " + volume.get("VOLUME_NAME") + " to read/write?")) {
            return null;
        }
        return service.runCommand("update volume " + volume.get("VOLUME_NAME") + " access=readwrite");
    }
}
