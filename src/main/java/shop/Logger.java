package shop;

import java.util.logging.Level;

import app.AppLogger;

/** Writes the pages' errors to the main log. */
public class Logger {
    public static void error(String text) {
        AppLogger.LOGGER_MAIN.write(Level.SEVERE, text);
    }
}
