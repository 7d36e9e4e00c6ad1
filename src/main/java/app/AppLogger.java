package app;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Level;

import shop.Counter;
import shop.Slot;

/** The application's log files: one logger a file under PATHLOG, echoed to the console when enableConsole is set. */
public class AppLogger {
    public static String PATHLOG = "";
    public static boolean enableConsole = false;

    public static final AppLogger LOGGER_MAIN = new AppLogger("main.log");
    public static final AppLogger LOGGER_COLL = new AppLogger("collector.log");
    public static final AppLogger LOGGER_ERROR = new AppLogger("error.log");
    public static final AppLogger LOGGER_REST = new AppLogger("rest.log");
    public static final AppLogger LOGGER_ACCESS = new AppLogger("access.log");

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Counter[] COUNTERS = new Counter[0];
    private static Slot[] slots = new Slot[0];

    private final String fileName;
    private PrintWriter out;

    private AppLogger(String fileName) {
        this.fileName = fileName;
    }

    public synchronized void open() {
        try {
            out = new PrintWriter(new FileWriter(new File(PATHLOG, fileName), true), true);
        } catch (IOException e) {
            System.err.println("Cannot open log " + fileName + ": " + e.getMessage());
        }
    }

    public synchronized void write(Level level, String text) {
        String line = LocalDateTime.now().format(STAMP) + " " + level.getName() + " " + text;
        if (out != null) {
            out.println(line);
        }
        if (enableConsole) {
            System.out.println(line);
        }
    }

    public static Counter[] counters() {
        return COUNTERS;
    }

    public static Slot[] getSlots() {
        return slots;
    }

    public static void setSlots(Slot[] value) {
        slots = value;
    }
}
