package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.TableFlags;

/** The menu's administrators page: it holds the data source and shows the server's administrators. */
class ConnectionHolder {
    final DataSource service;

    ConnectionHolder(DataSource service) {
        this.service = service;
    }

    void build(Composite parent) {
        new UserProfilePage(this, parent, new String[] {"ADMIN_NAME", "SYSTEM_PRIV", "POLICY_PRIV", "STORAGE_PRIV",
                "LOCKED", "LASTACC_TIME"}, EnumSet.noneOf(TableFlags.class));
    }
}
