package shop;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

import shop.func.MyShop;
import unnamed.DataSource;

/** The day ranges a page offers (entry n spans the last n days) and the date rows of a node's details. */
public class DateField {
    public static final ArrayList<String> DEFAULT = new ArrayList<>();

    static {
        DEFAULT.add("Today");
        DEFAULT.add("1 day");
        for (int days = 2; days <= 31; days++) {
            DEFAULT.add(days + " days");
        }
    }

    /** The last contact of a node with the server, with its age in days. */
    public static void addPrimaryRow(DataSource source, Composite parent, String value) {
        new LabelField(parent, "Last access to " + source.getName(), withAge(value));
    }

    /** The registration of a node on the server, with its age in days. */
    public static void addSecondaryRow(DataSource source, Composite parent, String value) {
        new LabelField(parent, "Registered on " + source.getName(), withAge(value));
    }

    private static String withAge(String value) {
        if (value == null || !value.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.*")) {
            return DateFormats.format(value);
        }
        LocalDateTime time = MyShop.parseDateTime(value.substring(0, 19));
        return DateFormats.format(value) + " (" + ChronoUnit.DAYS.between(time, LocalDateTime.now()) + " days ago)";
    }
}
