package app;

import java.util.TimerTask;

/** DatabaseMaintenance's morning task: backs the database up into AppBootstrap.backupDir. */
class MorningTask extends TimerTask {
    @Override
    public void run() {
        AppBootstrap.appState.backup(AppBootstrap.backupDir);
    }
}
