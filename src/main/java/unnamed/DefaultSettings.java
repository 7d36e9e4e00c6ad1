package unnamed;

import tobject.TObject;

/** The form of a new settings record. */
class DefaultSettings extends ObjectSettings {
    DefaultSettings() {
        super(new TObject());
    }
}
