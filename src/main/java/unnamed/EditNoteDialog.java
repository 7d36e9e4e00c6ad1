package unnamed;

import tobject.TObject;
import tobject.TResult;

/** Edits a saved script, a note of the console. */
class EditNoteDialog {
    private final DataSource context;
    private final TObject note;
    private final boolean update;

    /** With update, the edited note replaces the stored one; else it is stored as a new note. */
    EditNoteDialog(DataSource context, TObject note, boolean update) {
        this.context = context;
        this.note = note;
        this.update = update;
    }

    /** The server's answer, or null when the user cancelled. */
    TResult build() throws ConfigException {
        TObject copy = note.clone();
        if (!NodeDialog.edit(copy.get("NAME"), copy)) {
            return null;
        }
        return context.update("script", copy, !update);
    }
}
