package unnamed;

import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Writes a new saved script, a note of the console. */
class NewNoteDialog {
    private final DataSource context;

    NewNoteDialog(DataSource context) {
        this.context = context;
    }

    /** Asks for the script and stores it; the server's answer, or null when nothing was stored. */
    TResult build() {
        TObject note = new TObject().put("NAME", "").put("LINE", "").put("DESCRIPTION", "");
        if (!NodeDialog.edit("New note", note)) {
            return null;
        }
        try {
            return context.update("script", note, true);
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return null;
        }
    }
}
