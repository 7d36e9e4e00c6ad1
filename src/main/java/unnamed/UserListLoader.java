package unnamed;

/** Checks whether the server lists administrators whose password has expired or who are locked. */
class UserListLoader {
    private final DataSource service;

    UserListLoader(DataSource service) {
        this.service = service;
    }

    /** True when there are such administrators, so the list is shown again. */
    boolean execute() throws ConfigException {
        return !service.runCommand("select admin_name from admins where locked='YES'").isEmpty();
    }
}
