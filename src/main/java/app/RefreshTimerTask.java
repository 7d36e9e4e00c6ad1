package app;

import java.util.TimerTask;

/** StatusRefresher's timer task. */
class RefreshTimerTask extends TimerTask {
    private final StatusRefresher owner;

    RefreshTimerTask(StatusRefresher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshInventory();
    }
}
