package unnamed;

import tobject.TObject;

/** The form of a new access list. */
class NewAccessDialog extends EditAccessDialog {
    NewAccessDialog() {
        super(new TObject());
    }
}
