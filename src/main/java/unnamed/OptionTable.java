package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.OptionFormatter;

import tobject.FieldValue;
import tobject.TObject;
import tobject.TResult;

/** The options of a connection form: the rows the form gave it, those that hold the form's filter value shown. */
class OptionTable extends BasePanel {
    final ConnectionSettingsPage2 owner;

    OptionTable(ConnectionSettingsPage2 owner, Composite parent, OptionFormatter formatter) {
        this.owner = owner;
        super(parent, formatter);
    }

    /** The rows stay those the form gave, so reloading only applies the filter again. */
    @Override
    protected TResult loadResult() {
        return getResult();
    }

    @Override
    protected boolean isValid(TObject row) {
        if (owner.filterValue == null || owner.filterValue.isEmpty()) {
            return true;
        }
        for (java.util.Map.Entry<String, FieldValue> field : row) {
            if (field.getValue().value.toLowerCase().contains(owner.filterValue.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
