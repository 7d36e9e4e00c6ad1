package unnamed;

import java.util.TimerTask;

/** Interrupts a waiting thread when its time is up. */
public class TimeoutTask extends TimerTask {
    private final Thread thread;

    public TimeoutTask(Thread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.interrupt();
    }
}
