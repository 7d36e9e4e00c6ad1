package unnamed;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import shop.Ui;

import tobject.TObject;
import tobject.TResult;

/** Asks for a new server group's name, description and first member, and defines it on the server. */
class ServerGroupQuery {
    private final DataSource service;
    private final TResult servers;
    private final TObject result = new TObject();
    private Text name;
    private Text description;
    private Combo member;

    /** Reads the servers that can be members. */
    ServerGroupQuery(DataSource service) throws ConfigException {
        this.service = service;
        this.servers = service.execute("select server_name from servers");
    }

    /** The form of the dialog. */
    private class Form extends Dialog {
        Form() {
            super(Display.getCurrent().getActiveShell());
        }

        @Override
        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText("New server group");
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            Composite area = (Composite) super.createDialogArea(parent);
            area.setLayout(new GridLayout(2, false));
            new Label(area, SWT.NONE).setText("Name");
            name = new Text(area, SWT.BORDER);
            name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            new Label(area, SWT.NONE).setText("Description");
            description = new Text(area, SWT.BORDER);
            description.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            new Label(area, SWT.NONE).setText("Member");
            member = new Combo(area, SWT.READ_ONLY);
            member.add("");
            servers.getValues("SERVER_NAME").forEach(member::add);
            member.select(0);
            return area;
        }

        @Override
        protected void okPressed() {
            result.put("GROUP_NAME", name.getText().trim().toUpperCase()).put("DESCRIPTION", description.getText());
            try {
                service.execute("define servergroup " + result.get("GROUP_NAME") + " description=\"" + result.get("DESCRIPTION") + "\"");
                if (!member.getText().isEmpty()) {
                    service.execute("define grpmember " + result.get("GROUP_NAME") + " " + member.getText());
                }
                service.invalidate(ViewMode.SERVERGROUP);
                super.okPressed();
            } catch (ConfigException e) {
                Ui.showError(e.getMessage());
            }
        }
    }

    /** Whether the group was defined. */
    boolean open() {
        return new Form().open() == Window.OK;
    }

    /** The new group. */
    TObject getResult() {
        return result;
    }
}
