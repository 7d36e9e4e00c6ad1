package unnamed;

import shop.Ui;

/**
 * Two roles: the static entries the schedule forms test before building their style fields (none are loaded, so every
 * field is built), and the dialog that shows a server command and runs it once the user agrees.
 */
public class ResourceLoader {
    private static String[] entries;

    private final DataSource source;
    private final String command;

    public ResourceLoader(DataSource source, String command) {
        this.source = source;
        this.command = command;
    }

    public static String[] getEntries() {
        return entries;
    }

    /** Asks, then runs the command; true when it ran. */
    public boolean open() throws ConfigException {
        if (!Ui.confirm("Run this command on " + source.getName() + "?\n\n" + command)) {
            return false;
        }
        source.runCommand(command);
        return true;
    }
}
