package app;

/** The synchronisation of the session's job list with the database. */
public final class ShopSyncJob {
    private ShopSyncJob() {
    }

    /** Reads the pending jobs again, so the lists show what the database holds now. */
    public static void reset() {
        AppBootstrap.appState.prepareJobs();
    }
}
