package shop.func;

import app.AppBootstrap;
import app.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.LogManager;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.swt.graphics.Color;
import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.transform.JDOMSource;

import shop.SwtUtil;

/** Helpers for files, times, threads and the network. */
public class MyShop {
    /** Deletes the files of a directory whose names match a glob. */
    public static void cleanFiles(String directory, String glob) {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(directory), glob)) {
            for (Path file : files) {
                Files.deleteIfExists(file);
            }
        } catch (IOException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, "Cannot clean " + directory + ": " + e.getMessage());
        }
    }

    /** Reads the java.util.logging configuration from a file, where it exists. */
    public static void configure(String configFile) {
        File file = new File(configFile);
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            LogManager.getLogManager().readConfiguration(in);
        } catch (IOException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, "Cannot read " + configFile + ": " + e.getMessage());
        }
    }

    /** Logs a directory that the application cannot write to. */
    public static void checkDirectory(String directory) {
        File file = new File(directory);
        if (!file.isDirectory() || !file.canWrite()) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, "Directory not writable: " + directory);
        }
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    /** The first time a daily timer runs: that time today, or tomorrow once it has passed. */
    public static Date startAt(LocalDateTime time) {
        LocalDateTime next = time.isBefore(LocalDateTime.now()) ? time.plusDays(1) : time;
        return Date.from(next.atZone(ZoneId.systemDefault()).toInstant());
    }

    /** A time of day such as 07:30, or null. */
    public static LocalTime parseTime(String text) {
        try {
            return LocalTime.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A date and time as stored: yyyy-MM-dd HH:mm:ss. */
    public static LocalDateTime parseDateTime(String text) {
        return LocalDateTime.parse(text.trim(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public static LocalDateTime toDateTime(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    /** An amount per hour between two times; 0 when no time lies between them. */
    public static Double rate(LocalDateTime from, LocalDateTime to, long amount) {
        long seconds = Duration.between(from, to).getSeconds();
        return seconds == 0 ? 0.0 : amount * 3600.0 / seconds;
    }

    /** A colour written #rrggbb or r,g,b; null for any other text. */
    public static Color parseColor(String text) {
        String value = text.trim();
        try {
            if (value.matches("#[0-9a-fA-F]{6}")) {
                int rgb = Integer.parseInt(value.substring(1), 16);
                return SwtUtil.color(rgb >> 16, (rgb >> 8) & 0xff, rgb & 0xff);
            }
            String[] parts = value.split(",");
            return parts.length == 3 ? SwtUtil.color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The comma-separated items of a text. */
    public static ArrayList<String> toList(String text) {
        ArrayList<String> items = new ArrayList<>();
        for (String item : text.split(",")) {
            if (!item.isBlank()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    /** The address a host name resolves to, or an empty text. */
    public static String resolveValue(String hostName) {
        try {
            return InetAddress.getByName(hostName).getHostAddress();
        } catch (IOException e) {
            return "";
        }
    }

    /** Whether a TCP port answers within the timeout. */
    public static boolean checkSocket(String host, int port, int timeoutMillis) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), timeoutMillis);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Names the threads of a pool after it: name-1, name-2... */
    public static ThreadFactory getNameThread(String name) {
        AtomicInteger number = new AtomicInteger();
        return task -> new Thread(task, name + "-" + number.incrementAndGet());
    }

    public static void pause(Integer seconds) throws InterruptedException {
        Thread.sleep(seconds * 1000L);
    }

    /** Whether the application runs on a test platform (AppBootstrap marks it initialized there). */
    public static boolean isOnTest() {
        return AppBootstrap.initialized;
    }

    public static boolean isDebug() {
        return AppBootstrap.debugMode;
    }

    public static Long toMillis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** An XML text as a document, or null when it is not well-formed. */
    public static Document parseXml(String xml) {
        try {
            return new SAXBuilder().build(new StringReader(xml));
        } catch (JDOMException | IOException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, "Not an XML text: " + e.getMessage());
            return null;
        }
    }

    /** A document transformed by an XSL stylesheet; an empty text when it fails. */
    public static String transform(Document document, InputStream xsl) {
        try {
            StringWriter out = new StringWriter();
            TransformerFactory.newInstance().newTransformer(new StreamSource(xsl)).transform(new JDOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (TransformerException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, "XSL transformation failed: " + e.getMessage());
            return "";
        }
    }

    /** The text cut to at most that many characters. */
    public static String subString(String text, int length) {
        return text.length() > length ? text.substring(0, length) : text;
    }

    public static Double round(Double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
    /** The time as yyyy-MM-dd HH:mm:ss. */
    public static String formatDateTime(LocalDateTime time) {
        return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public static long parseLong(String text) {
        return Long.parseLong(text.trim());
    }

    /** The bytes of a gzip stream. */
    public static byte[] decompress(byte[] data) {
        try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(data))) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Whether the text contains any of the parts. */
    public static boolean matchesAny(String text, String[] parts) {
        for (String part : parts) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Writes a text file (UTF-8), replacing it; logs a failure. */
    public static void writeFile(String path, String text) {
        try {
            Files.writeString(Path.of(path), text);
        } catch (IOException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, "Writing " + path + " failed: " + e.getMessage());
        }
    }

    /** The time since startMillis, in seconds; marked slow when above limitSeconds. */
    public static String elapsed(long startMillis, double limitSeconds) {
        double seconds = (System.currentTimeMillis() - startMillis) / 1000.0;
        return String.format(" (%.1f s%s)", seconds, seconds > limitSeconds ? ", slow" : "");
    }

    /** The day of a date as stored (yyyy-MM-dd, a time after it is ignored); today where there is none. */
    public static java.time.LocalDate parseDate(String text) {
        String value = text == null ? "" : text.trim();
        return value.length() < 10 ? java.time.LocalDate.now() : java.time.LocalDate.parse(value.substring(0, 10));
    }

    /** The day of a date written in the pattern; today where there is none. */
    public static java.time.LocalDate parseDate(String text, String pattern) {
        String value = text == null ? "" : text.trim();
        return value.isEmpty() ? java.time.LocalDate.now() : java.time.LocalDate.parse(value, DateTimeFormatter.ofPattern(pattern));
    }

    /** The items of a text separated by the separator. */
    public static List<String> toList(String text, String separator) {
        List<String> items = new ArrayList<>();
        for (String item : text.split(java.util.regex.Pattern.quote(separator))) {
            if (!item.isBlank()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static int mode;

    /** The mode the pending actions run in (the page that starts one sets it). */
    public static void setMode(int value) {
        mode = value;
    }

    /** The time between two moments in that unit. */
    public static Long between(LocalDateTime from, LocalDateTime to, java.time.temporal.ChronoUnit unit) {
        return unit.between(from, to);
    }

    /** The text without its last character. */
    public static String chop(String text) {
        return text.substring(0, text.length() - 1);
    }
}
