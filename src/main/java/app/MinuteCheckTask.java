package app;

import java.util.TimerTask;

/** DatabaseMaintenance's two-minute check: reopens the database when the connection is lost. */
class MinuteCheckTask extends TimerTask {
    @Override
    public void run() {
        DatabaseMaintenance.reconnectDatabase();
    }
}
