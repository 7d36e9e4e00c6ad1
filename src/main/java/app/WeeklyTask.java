package app;

import java.util.TimerTask;

/** DatabaseMaintenance's weekly task: gives the free space of every table back. */
class WeeklyTask extends TimerTask {
    @Override
    public void run() {
        AppBootstrap.appState.compress();
    }
}
