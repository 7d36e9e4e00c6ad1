package app;

import java.util.TimerTask;

/** Reminders' minute task: marks the reminders due this minute. */
class MinuteReminderTask extends TimerTask {
    private final Reminders owner;

    MinuteReminderTask(Reminders owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifyMatches(AppBootstrap.appState.getReminders(), owner.reminderSet);
    }
}
