package shop;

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
}
