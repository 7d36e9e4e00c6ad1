package app;

import java.time.LocalDateTime;
import java.util.TimerTask;

/** DatabaseMaintenance's nightly task: deletes the messages sent more than thirty days ago. */
class NightlyTask extends TimerTask {
    @Override
    public void run() {
        AppBootstrap.appState.purgeMessages(LocalDateTime.now().minusDays(30));
    }
}
