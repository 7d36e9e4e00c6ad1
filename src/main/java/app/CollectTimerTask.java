package app;

import java.util.TimerTask;

/** VMwareCollector's timer task. */
class CollectTimerTask extends TimerTask {
    private final VMwareCollector owner;

    CollectTimerTask(VMwareCollector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.collectAll();
    }
}
