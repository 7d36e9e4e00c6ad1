package unnamed;

/** Runs a server script with the arguments the user gives, and shows its output. */
class RunWithArgsAction {
    private final DataSource service;
    private final String script;
    private final String prompt;

    RunWithArgsAction(DataSource service, String script, String prompt) {
        this.service = service;
        this.script = script;
        this.prompt = prompt;
    }

    void execute() throws ConfigException {
        InputPanel input = new InputPanel("");
        input.setTitle(script);
        input.setMessage(prompt);
        if (input.open()) {
            DeviceClassTable.showRows(script, service.fetchResults(script + " " + input.trimmedValue()));
        }
    }
}
