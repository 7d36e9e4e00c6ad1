package unnamed;

import shop.Ui;

import tobject.TResult;

/** Runs a script of a server and shows what the server answers. */
class ActionRunner3 {
    private final DataSource source;
    private final String script;

    ActionRunner3(DataSource source, String script) {
        this.source = source;
        this.script = script;
    }

    void run() {
        try {
            TResult output = source.select("run " + script);
            Ui.showInfo(output.isEmpty() ? script + ": done" : Ui.toText(output));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
