package unnamed;

import app.AppBootstrap;

/** Switches a settings record on or off. */
class ToggleCheck {
    final int id;

    ToggleCheck(int id) {
        this.id = id;
    }

    /** Whether the record is on now. */
    boolean execute() {
        return AppBootstrap.appState.toggleRecord(id);
    }
}
