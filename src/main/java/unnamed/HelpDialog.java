package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;

import app.AppBootstrap;
import tobject.FieldValue;
import tobject.TObject;

/** The help links of the application (AppBootstrap.linkItems), in a dialog. */
class HelpDialog extends BaseDialog {
    HelpDialog(DataSource source) {
        super("Help: " + source.getName(), 500, 300);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        addLinks(area);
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
