package unnamed;

import java.security.GeneralSecurityException;

import rest.RestVMware;
import shop.DateFormats;

import tobject.TObject;

/** The action of an object's page: logs in to the vCenter the object names and makes the search for its tag. */
class ItemAction {
    private final DataSource backend;
    private final TObject subject;

    ItemAction(DataSource backend, TObject subject) {
        this.backend = backend;
        this.subject = subject;
    }

    SearchContext create() throws ConfigException {
        TObject server = backend.getSession();
        try {
            RestVMware client = new RestVMware(subject.get("VCENTER"), server.get("USERNAME"), DateFormats.decode(server.get("PASSWORD")));
            if (!client.getSessionID()) {
                throw new ConfigException("No session on " + subject.get("VCENTER"));
            }
            return new SearchContext(client, subject.get("TAG"));
        } catch (GeneralSecurityException e) {
            throw new ConfigException(e.getMessage());
        }
    }
}
