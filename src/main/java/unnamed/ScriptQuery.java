package unnamed;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import shop.Ui;

import tobject.TObject;

/** Asks for a new script's name, description and first line, and defines it on the server. */
class ScriptQuery {
    private final DataSource service;
    private final TObject result = new TObject();
    private Text name;
    private Text description;
    private Text command;

    ScriptQuery(DataSource service) {
        this.service = service;
    }

    /** The form of the dialog. */
    private class Form extends Dialog {
        Form() {
            super(Display.getCurrent().getActiveShell());
        }

        @Override
        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText("New script");
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            Composite area = (Composite) super.createDialogArea(parent);
            area.setLayout(new GridLayout(2, false));
            name = field(area, "Name");
            description = field(area, "Description");
            command = field(area, "Command");
            return area;
        }

        @Override
        protected void okPressed() {
            result.put("NAME", name.getText().trim().toUpperCase()).put("DESCRIPTION", description.getText()).put("COMMAND", command.getText());
            try {
                new ScriptSaver(service, result, false).save();
                super.okPressed();
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
        }
    }

    private static Text field(Composite parent, String caption) {
        new Label(parent, SWT.NONE).setText(caption);
        Text text = new Text(parent, SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 300;
        text.setLayoutData(data);
        return text;
    }

    /** Whether the script was defined. */
    boolean open() {
        return new Form().open() == Window.OK;
    }

    /** The new script. */
    TObject getResult() {
        return result;
    }
}
