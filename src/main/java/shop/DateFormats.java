package shop;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.swt.graphics.Color;

/** Formats and decodes stored values. */
public class DateFormats {
    /** A stored date and time (yyyy-MM-dd HH:mm:ss) to the minute; any other text as it is. */
    public static String format(String value) {
        if (value == null) {
            return "";
        }
        return value.matches("\\d{4}-\\d{2}-\\d{2}[ T]\\d{2}:\\d{2}.*") ? value.substring(0, 16).replace('T', ' ') : value;
    }

    /** The colour of an event status (an EventType's title), or null. */
    public static Color toColor(String status) {
        for (EventType type : EventType.values()) {
            if (type.getTitle().equalsIgnoreCase(status.trim())) {
                return type.color.toColor();
            }
        }
        return null;
    }

    /** A stored password, kept in Base64. */
    public static String decode(String value) {
        return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    /** Runs a command over an SSH session and returns its output, waiting at most timeoutMillis. */
    public static String execute(com.jcraft.jsch.Session session, String command, int timeoutMillis) throws com.jcraft.jsch.JSchException {
        com.jcraft.jsch.ChannelExec channel = (com.jcraft.jsch.ChannelExec) session.openChannel("exec");
        channel.setCommand(command);
        java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
        channel.setOutputStream(output);
        channel.setErrStream(output);
        channel.connect(timeoutMillis);
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!channel.isClosed() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        channel.disconnect();
        return output.toString(StandardCharsets.UTF_8);
    }

    /** A detail row with a stored date and time of the server, to the minute. */
    public static void addField(unnamed.DataSource source, org.eclipse.swt.widgets.Composite parent, String value) {
        new LabelField(parent, source.getName(), format(value));
    }
}
