package shop;

import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;

import app.AppLogger;

/** Runs the application's command-line actions. */
public class UiHelper {
    /** Starts a command line in the background and logs its start or failure. */
    public static void runCommand(String command) {
        try {
            new ProcessBuilder(Arrays.asList(command.trim().split("\\s+"))).inheritIO().start();
            AppLogger.LOGGER_MAIN.write(Level.INFO, "Started " + command);
        } catch (IOException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, "Starting " + command + " failed: " + e.getMessage());
        }
    }
}
