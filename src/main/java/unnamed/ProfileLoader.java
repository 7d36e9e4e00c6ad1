package unnamed;

import tobject.TObject;
import tobject.TResult;

/** Reads the server's configuration profiles; the first one is the profile in use. */
class ProfileLoader {
    private final TResult profiles;

    ProfileLoader(DataSource service) throws ConfigException {
        profiles = service.runCommand("select * from profiles");
    }

    /** Whether the server has a profile. */
    boolean hasChanges() {
        return !profiles.isEmpty();
    }

    TObject getProfile() {
        return profiles.first();
    }
}
