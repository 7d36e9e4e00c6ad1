package unnamed;

import tobject.TObject;
import tobject.TResult;

/** Stores a script's description on the server; a new script is defined with its first line. */
class ScriptSaver {
    private final DataSource service;
    private final TObject script;
    private final boolean exists;

    ScriptSaver(DataSource service, TObject script, boolean exists) {
        this.service = service;
        this.script = script;
        this.exists = exists;
    }

    TResult save() throws ConfigException {
        String description = " description=" + DataSource.quote(script.get("DESCRIPTION"));
        TResult result = exists
                ? service.execute("update script " + script.get("NAME") + description)
                : service.execute("define script " + script.get("NAME") + " " + DataSource.quote(script.get("COMMAND")) + description);
        service.invalidate(ViewMode.SCRIPTS);
        service.invalidate(ViewMode.LINES);
        return result;
    }
}
