package chart.apex;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;

import org.eclipse.swt.widgets.Composite;

/** A column chart over time: one column per day and series. */
public class ApexColumn extends ApexChart {

    public ApexColumn(Composite parent) {
        this(parent, "");
    }

    public ApexColumn(Composite parent, String title) {
        super(parent, "bar", title);
    }

    /** The days from start to end (epoch milliseconds of each day's start), each with 0. */
    public LinkedHashMap<Long, Double> getMapDates(LocalDateTime start, LocalDateTime end) {
        LinkedHashMap<Long, Double> days = new LinkedHashMap<>();
        for (LocalDateTime day = start.toLocalDate().atStartOfDay(); !day.isAfter(end); day = day.plusDays(1)) {
            days.put(day.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), 0.0);
        }
        return days;
    }
}
