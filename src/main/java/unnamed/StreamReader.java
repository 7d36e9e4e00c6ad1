package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.logging.Level;

import app.AppLogger;

/** Reads a process's output, line by line, into a list. */
public class StreamReader extends Thread {
    private final InputStream stream;
    private final ArrayList<String> lines;

    public StreamReader(InputStream stream, ArrayList<String> lines) {
        this.stream = stream;
        this.lines = lines;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                synchronized (lines) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, "Reading a command's output failed: " + e.getMessage());
        }
    }
}
