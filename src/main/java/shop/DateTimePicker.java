package shop;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;

/** A captioned date or time field; the time reads as today at that time, the date as that day at midnight. */
public class DateTimePicker extends Composite {
    private final DateTime picker;
    private final boolean timeOnly;

    public DateTimePicker(Composite parent, String caption, LocalDate date) {
        this(parent, caption, false);
        picker.setDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    }

    public DateTimePicker(Composite parent, String caption, LocalTime time) {
        this(parent, caption, true);
        picker.setTime(time.getHour(), time.getMinute(), time.getSecond());
    }

    public DateTimePicker(Composite parent, LocalDate date) {
        this(parent, "", date);
    }

    private DateTimePicker(Composite parent, String caption, boolean timeOnly) {
        super(parent, SWT.NONE);
        this.timeOnly = timeOnly;
        setLayout(Layouts.gridLayout(caption.isEmpty() ? 1 : 2, 0, 0));
        if (!caption.isEmpty()) {
            new Label(this, SWT.NONE).setText(caption);
        }
        picker = new DateTime(this, (timeOnly ? SWT.TIME : SWT.DATE | SWT.DROP_DOWN) | SWT.BORDER);
    }

    /** The value: the picked day at midnight, or today at the picked time. */
    public LocalDateTime getTime() {
        LocalDate date = timeOnly ? LocalDate.now() : LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDay());
        LocalTime time = timeOnly ? LocalTime.of(picker.getHours(), picker.getMinutes(), picker.getSeconds()) : LocalTime.MIDNIGHT;
        return date.atTime(time);
    }

    /** The start of the picked day. */
    public LocalDateTime getStartTime() {
        return startOfDay(getTime());
    }

    /** The end of the picked day. */
    public LocalDateTime getEndTime() {
        return endOfDay(getTime());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        picker.setEnabled(enabled);
    }

    /** The day of the date field at the time of the time field. */
    public static LocalDateTime combine(DateTimePicker date, DateTimePicker time) {
        return date.getTime().toLocalDate().atTime(time.getTime().toLocalTime());
    }

    public static LocalDateTime startOfDay(LocalDateTime time) {
        return time.toLocalDate().atStartOfDay();
    }

    public static LocalDateTime endOfDay(LocalDateTime time) {
        return time.toLocalDate().atTime(LocalTime.MAX);
    }
}
