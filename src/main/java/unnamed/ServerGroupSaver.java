package unnamed;

import tobject.TObject;
import tobject.TResult;

/** Stores a server group's description on the server. */
class ServerGroupSaver {
    private final DataSource service;
    private final TObject group;

    ServerGroupSaver(DataSource service, TObject group) {
        this.service = service;
        this.group = group;
    }

    TResult save() throws ConfigException {
        TResult result = service.execute("update servergroup " + group.get("GROUP_NAME") + " description=" + DataSource.quote(group.get("DESCRIPTION")));
        service.invalidate(ViewMode.SERVERGROUP);
        return result;
    }
}
