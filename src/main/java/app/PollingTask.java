package app;

import java.util.TimerTask;

/** Reminders' polling task: sends each reminder that the minute task has marked, and clears its mark. */
class PollingTask extends TimerTask {
    private final Reminders owner;

    PollingTask(Reminders owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Integer id;
        while ((id = owner.reminderSet.poll()) != null) {
            owner.sendEntry(AppBootstrap.appState.getReminder(id));
        }
    }
}
