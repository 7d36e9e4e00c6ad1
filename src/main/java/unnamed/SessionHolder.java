package unnamed;

import org.eclipse.swt.widgets.Composite;

/** The menu's device-class page: it holds the data source and shows the device classes. */
class SessionHolder {
    final DataSource service;

    SessionHolder(DataSource service) {
        this.service = service;
    }

    void build(Composite parent) {
        new DeviceClassPage(this, parent, new String[] {"DEVCLASS_NAME", "DEVTYPE", "FORMAT", "EST_CAPACITY", "MOUNTLIMIT",
                "LIBRARY_NAME"});
    }
}
