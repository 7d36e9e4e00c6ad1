package app;

import java.util.TimerTask;

/** DatabaseMaintenance's quarter-hour task: writes a checkpoint of the database. */
class QuarterHourTask extends TimerTask {
    @Override
    public void run() {
        AppBootstrap.appState.checkpoint();
    }
}
