package unnamed;

import java.util.Map;

import shop.Ui;

import tobject.FieldValue;
import tobject.TObject;

/** Asks before the action on one finished job runs, showing the job's values. */
public class EditConfirm {
    private final TObject row;

    public EditConfirm(TObject row) {
        this.row = row;
    }

    public boolean ask() {
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, FieldValue> entry : row) {
            values.append(values.length() == 0 ? "" : ", ").append(entry.getValue().value);
        }
        return Ui.confirm("Run this action for the job " + values + "?");
    }
}
