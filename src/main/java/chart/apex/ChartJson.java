package chart.apex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Color;

/** The options of an ApexCharts chart, built up by the chart's users and written as JSON. */
public class ChartJson {
    public static final List<String> PALLETE1 = List.of("#008FFB", "#00E396", "#FEB019", "#FF4560", "#775DD0");
    public static final List<String> PALLETE6 = List.of("#4ECDC4", "#C7F464", "#81D4FA", "#546E7A", "#FD6A6A");
    static final int DEFAULT_HEIGHT = 300;

    private final String type;
    private final List<String> series = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    private final List<String> bars = new ArrayList<>();
    private final List<String> colors = new ArrayList<>();
    private String title = "";
    private String subtitle = "";
    private boolean stacked;
    private boolean autoHeight;
    private boolean dataLabels;
    private boolean total;
    private String totalLabel = "";
    private int rows;
    private final Set<String> names = new HashSet<>();

    ChartJson(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    public void setColor(List<String> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public void setColor(String... colors) {
        setColor(Arrays.asList(colors));
    }

    /** Sizes the chart to its number of bars or items instead of a fixed height. */
    public void setAutoHeight() {
        autoHeight = true;
    }

    /** Shows each value on its bar or slice. */
    public void showLabel(boolean show) {
        dataLabels = show;
    }

    /** Shows the sum of a donut's items in its middle, under the label. */
    public void setTotal(boolean show, String label) {
        total = show;
        totalLabel = label;
    }

    /** A series of (time in epoch milliseconds or a date text, value) points. */
    public void addTimeSeries(String name, Map<?, ?> points) {
        StringBuilder data = new StringBuilder();
        points.forEach((x, y) -> data.append(data.isEmpty() ? "" : ",").append('[').append(value(x)).append(',').append(value(y)).append(']'));
        series.add("{\"name\":" + quote(name) + ",\"data\":[" + data + "]}");
    }

    /** A series of (category, value) points. */
    public void addSeries(String name, Map<String, Double> points) {
        rows = Math.max(rows, points.size());
        StringBuilder data = new StringBuilder();
        points.forEach((x, y) -> data.append(data.isEmpty() ? "" : ",").append("{\"x\":").append(quote(x)).append(",\"y\":").append(value(y)).append('}'));
        series.add("{\"name\":" + quote(name) + ",\"data\":[" + data + "]}");
    }

    /** A donut slice, in the colour given (none: the palette's). */
    public void addItem(String label, double value, String color) {
        labels.add(quote(label));
        values.add(value(value));
        if (color != null) {
            colors.add(color);
        }
    }

    /** A timeline bar from start to end (epoch milliseconds). */
    public void addItem(String name, long start, long end, String color) {
        names.add(name);
        bars.add("{\"x\":" + quote(name) + ",\"y\":[" + start + "," + end + "],\"fillColor\":" + quote(color) + "}");
    }

    public void addItem(String name, long start, long end, Color color) {
        addItem(name, start, end, String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()));
    }

    /** The height in pixels: with auto height, enough for each bar row. */
    int getHeight() {
        return autoHeight ? Math.max(DEFAULT_HEIGHT, 80 + 28 * Math.max(rows, names.size())) : DEFAULT_HEIGHT;
    }

    /** The options as ApexCharts reads them. */
    public String toJson() {
        boolean donut = type.equals("donut");
        boolean timeline = type.equals("timeline");
        boolean horizontal = timeline || type.equals("horizontal");
        StringBuilder json = new StringBuilder("{\"chart\":{\"type\":");
        json.append(quote(donut ? "donut" : timeline ? "rangeBar" : horizontal ? "bar" : type))
                .append(",\"height\":").append(getHeight() - 10)
                .append(",\"stacked\":").append(stacked)
                .append(",\"animations\":{\"enabled\":false}}");
        json.append(",\"title\":{\"text\":").append(quote(title)).append("},\"subtitle\":{\"text\":").append(quote(subtitle)).append('}');
        json.append(",\"dataLabels\":{\"enabled\":").append(dataLabels).append('}');
        if (!colors.isEmpty()) {
            json.append(",\"colors\":[").append(String.join(",", colors.stream().map(ChartJson::quote).toList())).append(']');
        }
        if (donut) {
            json.append(",\"labels\":[").append(String.join(",", labels)).append("],\"series\":[").append(String.join(",", values)).append(']');
            json.append(",\"plotOptions\":{\"pie\":{\"donut\":{\"labels\":{\"show\":").append(total)
                    .append(",\"total\":{\"show\":").append(total).append(",\"label\":").append(quote(totalLabel)).append("}}}}}");
        } else if (timeline) {
            json.append(",\"series\":[{\"data\":[").append(String.join(",", bars)).append("]}]");
            json.append(",\"plotOptions\":{\"bar\":{\"horizontal\":true}},\"xaxis\":{\"type\":\"datetime\"}");
        } else {
            json.append(",\"series\":[").append(String.join(",", series)).append(']');
            json.append(",\"plotOptions\":{\"bar\":{\"horizontal\":").append(horizontal).append("}}");
            if (!horizontal) {
                json.append(",\"xaxis\":{\"type\":\"datetime\"}");
            }
        }
        return json.append('}').toString();
    }

    private static String value(Object value) {
        if (value instanceof Number number) {
            double d = number.doubleValue();
            return Double.isFinite(d) ? (d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d)) : "null";
        }
        return quote(String.valueOf(value));
    }

    private static String quote(String text) {
        if (text == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"' -> out.append("\\\"");
                case '\\' -> out.append("\\\\");
                case '<' -> out.append("\\u003c");
                default -> out.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return out.append('"').toString();
    }
}
