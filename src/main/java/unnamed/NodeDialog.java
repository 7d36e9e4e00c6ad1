package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import shop.Layouts;
import tobject.FieldValue;
import tobject.TObject;

/** Edits the values of a row in a modal window. */
class NodeDialog {
    /** Lets the user edit the values of a row in a modal window; true when they were saved into the row. */
    static boolean edit(String title, TObject row) {
        Display display = Display.getCurrent();
        Shell shell = new Shell(display.getActiveShell(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
        shell.setText(title);
        shell.setLayout(Layouts.gridLayout(2, 10, 10));
        Map<String, Text> fields = new LinkedHashMap<>();
        for (Map.Entry<String, FieldValue> entry : row) {
            new Label(shell, SWT.NONE).setText(FieldValue.display(entry.getKey()));
            Text text = new Text(shell, SWT.BORDER);
            text.setText(row.get(entry.getKey()));
            text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            fields.put(entry.getKey(), text);
        }
        Composite buttons = new Composite(shell, SWT.NONE);
        buttons.setLayout(Layouts.gridLayout(2, 0, 0));
        Layouts.setSpan(buttons, 2);
        boolean[] saved = new boolean[1];
        Button save = new Button(buttons, SWT.PUSH);
        save.setText("Save");
        save.addListener(SWT.Selection, (Listener & Serializable) event -> {
            fields.forEach((key, text) -> row.put(key, text.getText()));
            saved[0] = true;
            shell.close();
        });
        Button cancel = new Button(buttons, SWT.PUSH);
        cancel.setText("Cancel");
        cancel.addListener(SWT.Selection, (Listener & Serializable) event -> shell.close());
        shell.setSize(500, 120 + 32 * fields.size());
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return saved[0];
    }
}
