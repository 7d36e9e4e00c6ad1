package unnamed;

import tobject.TObject;

/** Stores a device class's mount settings on the server. */
class RecordSaver {
    private static final String[] SETTINGS = {"MOUNTLIMIT", "MOUNTWAIT", "MOUNTRETENTION"};

    private final DataSource service;
    private final TObject record;

    RecordSaver(DataSource service, TObject record) {
        this.service = service;
        this.record = record;
    }

    /** Updates the device class; true when the server took it. */
    boolean execute() throws ConfigException {
        StringBuilder command = new StringBuilder("update devclass ").append(record.get("DEVCLASS_NAME"));
        for (String key : SETTINGS) {
            if (!record.isEmptyValue(key)) {
                command.append(' ').append(key.toLowerCase()).append('=').append(record.get(key));
            }
        }
        service.runCommand(command.toString());
        return true;
    }
}
