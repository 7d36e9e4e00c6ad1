package unnamed;

import shop.BasePanel;
import shop.Ui;

/** Loads the console's saved scripts again and shows them in a panel. */
class NotesLoader {
    private final NotesTab tab;
    private final BasePanel panel;

    NotesLoader(NotesTab tab, BasePanel panel) {
        this.tab = tab;
        this.panel = panel;
    }

    void run() {
        try {
            panel.applyItem(tab.owner.context.loadNotes());
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
