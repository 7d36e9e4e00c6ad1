package unnamed;

import app.AppBootstrap;

import tobject.TObject;

/** Reads the report list's stored preferences. */
class PrefLoader {
    private TObject data = new TObject();

    /** Whether any preferences are stored. */
    boolean execute() {
        data = AppBootstrap.appState.loadSettings("reports");
        return !data.isEmpty();
    }

    TObject getData() {
        return data;
    }
}
