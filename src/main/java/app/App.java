package app;

/** The start: prepares the application, opens its database and starts the background work. */
public class App {
    public static void main(String[] args) {
        AppBootstrap.initialize();
        DatabaseMaintenance.reconnectDatabase();
        new DatabaseMaintenance().start();
        new StatusRefresher().start();
        new Reminders().start();
        new VMwareCollector().start();
    }
}
