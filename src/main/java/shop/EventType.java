package shop;

import org.eclipse.swt.graphics.Color;

/** The outcome of a scheduled event. */
public enum EventType {
    EVENT_FAILED("Failed", ColorPalette.RED), EVENT_MISSED("Missed", ColorPalette.YELLOW2),
    EVENT_COMPLETED("Completed", ColorPalette.DARKGREEN), EVENT_UNKNOWN("Unknown", ColorPalette.LIGHTGRAY);

    private final String title;
    final ColorPalette color;

    EventType(String title, ColorPalette color) {
        this.title = title;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    /** The colour of the type as CSS text (#rrggbb), as charts take it. */
    public String getLabel() {
        Color rgb = color.toColor();
        return String.format("#%02x%02x%02x", rgb.getRed(), rgb.getGreen(), rgb.getBlue());
    }
}
