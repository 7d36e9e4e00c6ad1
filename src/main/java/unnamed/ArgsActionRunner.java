package unnamed;

/** An administrative command run on a server with arguments after it. */
public class ArgsActionRunner {
    private final ActionRunner runner;

    public ArgsActionRunner(DataSource source, String arguments, String command) {
        runner = new ActionRunner(source, command + " " + arguments);
    }

    public void execute() throws ConfigException {
        runner.execute();
    }
}
