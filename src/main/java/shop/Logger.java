package shop;

import java.util.logging.Level;

import app.AppLogger;

/** Writes errors to the error log. */
public class Logger {
    public static void error(String text) {
        AppLogger.LOGGER_ERROR.write(Level.SEVERE, text);
    }
}
