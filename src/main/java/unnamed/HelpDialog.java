package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

import app.AppBootstrap;
import tobject.FieldValue;
import tobject.TObject;

/** Help in a dialog: a text (by default, what the path field of the account dialog takes); and the help links of the application (AppBootstrap.linkItems). */
class HelpDialog extends BaseDialog {
    private final String text;

    HelpDialog() {
        this("Enter the path of the folder the account works in, as the server sees it. "
                + "Leave it empty to use the default folder.");
    }

    HelpDialog(String text) {
        super("Help", 500, 300);
        this.text = text;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Label label = new Label(area, SWT.WRAP);
        label.setLayoutData(new GridData(GridData.FILL_BOTH));
        label.setText(text);
        return area;
    }

    /** One link for each help link the application lists. */
    static void addLinks(Composite parent) {
        for (TObject item : AppBootstrap.linkItems) {
            for (Map.Entry<String, FieldValue> link : item) {
                new Link(parent, SWT.NONE).setText("<a href=\"" + link.getValue().value + "\">" + link.getKey() + "</a>");
            }
        }
    }
}
