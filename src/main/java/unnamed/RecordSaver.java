package unnamed;

import shop.BasePanel;
import shop.Ui;
import tobject.TObject;
import tobject.TResult;

/** Stores records on a server: the rows checked in a panel, after the user confirms, or one device class. */
class RecordSaver {
    private static final String[] SETTINGS = {"MOUNTLIMIT", "MOUNTWAIT", "MOUNTRETENTION"};

    private final DataSource context;
    private final BasePanel panel;
    private final TObject record;

    RecordSaver(DataSource context, BasePanel panel) {
        this.context = context;
        this.panel = panel;
        this.record = null;
    }

    RecordSaver(DataSource context, TObject record) {
        this.context = context;
        this.panel = null;
        this.record = record;
    }

    /** The server's last answer, or null when nothing was stored. */
    TResult build() {
        TResult rows = panel.getCheckedItems();
        if (rows.isEmpty() || !Ui.confirm("Store " + rows.rowCount() + " records?")) {
            return null;
        }
        TResult answer = null;
        try {
            for (TObject row : rows) {
                answer = context.update("record", row, false);
            }
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
        return answer;
    }

    /** Updates the device class; true when the server took it. */
    boolean execute() throws ConfigException {
        StringBuilder command = new StringBuilder("update devclass ").append(record.get("DEVCLASS_NAME"));
        for (String key : SETTINGS) {
            if (!record.isEmptyValue(key)) {
                command.append(' ').append(key.toLowerCase()).append('=').append(record.get(key));
            }
        }
        context.runCommand(command.toString());
        return true;
    }
}
