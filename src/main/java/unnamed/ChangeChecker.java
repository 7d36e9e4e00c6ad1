package unnamed;

import java.util.Map;

import shop.Ui;
import tobject.FieldValue;
import tobject.TObject;

/** Reads a server's database record again and tells whether a value shown from it has changed. */
class ChangeChecker {
    private final DataSource source;
    private final String value;

    ChangeChecker(DataSource source, String value) {
        this.source = source;
        this.value = value;
    }

    /** True when no field of the record read now holds the value any more; else says so and gives false. */
    boolean check() throws ConfigException {
        TObject record = source.getStatus(false);
        for (Map.Entry<String, FieldValue> field : record) {
            if (field.getValue().value.equals(value)) {
                Ui.showInfo("No change since the page was read.");
                return false;
            }
        }
        return true;
    }
}
