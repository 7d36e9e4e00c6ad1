package shop;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import tobject.FieldValue;
import tobject.TObject;
import tobject.TResult;

/** A panel's action: shows the panel's selected rows, or all its rows, field by field in a window of that title. */
public class ActionRunner {
    private final BasePanel owner;
    private final String title;

    public ActionRunner(BasePanel owner, String title) {
        this.owner = owner;
        this.title = title;
    }

    public void run() {
        TResult rows = owner.getCheckedItems().first() == TObject.EMPTY ? owner.getResult() : owner.getCheckedItems();
        StringBuilder text = new StringBuilder();
        for (TObject row : rows) {
            for (Map.Entry<String, FieldValue> entry : row) {
                text.append(FieldValue.display(entry.getKey())).append(": ").append(entry.getValue().value).append('\n');
            }
            text.append('\n');
        }
        Shell shell = new Shell(owner.getShell(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
        shell.setText(title);
        shell.setLayout(new GridLayout(1, false));
        Text view = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
        view.setText(text.toString());
        view.setLayoutData(new GridData(GridData.FILL_BOTH));
        Button close = new Button(shell, SWT.PUSH);
        close.setText("Close");
        close.addListener(SWT.Selection, (Listener & Serializable) event -> shell.close());
        shell.setSize(600, 400);
        shell.open();
    }

    /** The action on the rows of one record, whose NAME the window's title shows. */
    public ActionRunner(BasePanel owner, String title, TObject context) {
        this(owner, title + " - " + context.get("NAME"));
    }
}
