package app;

import java.util.TimerTask;

/** DatabaseMaintenance's three-hourly task: updates the index statistics of every table. */
class ThreeHourlyTask extends TimerTask {
    @Override
    public void run() {
        AppBootstrap.appState.updateStatistics();
    }
}
