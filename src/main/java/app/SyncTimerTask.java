package app;

import java.util.TimerTask;

/** SyncScheduler's timer task. */
class SyncTimerTask extends TimerTask {
    private final SyncScheduler owner;

    SyncTimerTask(SyncScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runAll();
    }
}
