package unnamed;

import shop.Ui;
import tobject.TObject;

/** Lets the user edit a server definition of a session and stores it. */
class ObjectConverter {
    private final DataSource session;
    private final TObject object;

    ObjectConverter(DataSource session, TObject object) {
        this.session = session;
        this.object = object;
    }

    /** Whether the definition was changed. */
    boolean convert() {
        TObject copy = object.clone();
        if (!NodeDialog.edit("Server", copy)) {
            return false;
        }
        try {
            session.update("server", copy, false);
            return true;
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return false;
        }
    }
}
