package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.OptionFormatter;

import tobject.TObject;
import tobject.TResult;

/** A dialog that shows, in an ActionPanel, the settings a clear is about to remove, and asks to go on. */
class ClearDialog extends BaseDialog {
    final TResult result = new TResult();
    /** Whether the dialog asks for a confirmation before it closes with OK. */
    boolean confirm;

    ClearDialog(TObject config) {
        super("Clear", 700, 450);
        result.add(config.clone());
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        List<String> columns = new ArrayList<>();
        result.first().forEach(entry -> columns.add(entry.getKey()));
        new ActionPanel(this, area, OptionFormatter.create("", columns.toArray(new String[0])));
        return area;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, OK, "Clear", true);
        createButton(parent, CANCEL, "Cancel", false);
    }

    @Override
    protected void okPressed() {
        if (!confirm || shop.Ui.confirm("Clear these settings?")) {
            super.okPressed();
        }
    }

    /** Opens the dialog; true when the user chose to clear. */
    boolean openDialog() {
        return open() == OK;
    }

    /** The settings to clear. */
    TObject getValues() {
        return result.first();
    }
}
