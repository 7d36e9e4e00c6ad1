package unnamed;

import shop.Ui;

/** An administrative command run on a server, on the user's request. */
public class ActionRunner {
    private final DataSource source;
    private final String command;

    public ActionRunner(DataSource source, String command) {
        this.source = source;
        this.command = command;
    }

    /** Runs the command and tells the user how many lines it returned. */
    public void execute() throws ConfigException {
        int count = source.runCommand(command).rowCount();
        Ui.showInfo(source.getName() + ": " + command + " returned " + count + " lines.");
    }
}
