package shop;

import org.eclipse.swt.graphics.Color;

/** The colours of the program. */
public enum ColorPalette {
    BLACK(0, 0, 0), WHITE(255, 255, 255), RED(220, 53, 69), REALRED(255, 0, 0), YELLOW(255, 255, 0), YELLOW2(255, 193, 7),
    BLUE(0, 0, 255), BLUE_LIGHT(54, 163, 247), OCEAN(0, 105, 148), DARKGREEN(27, 135, 84), CLOVERGREEN(0, 153, 0),
    LIGHTGRAY(211, 211, 211), LIGHTBGR(245, 245, 245), LOGINBACKGROUND(240, 244, 248), HEADERBG(33, 37, 41),
    TAG_NONE(108, 117, 125), TAG_RED(220, 53, 69), TAG_ORANGE(253, 126, 20), TAG_GREEN(40, 167, 69), TAG_BLUE(0, 123, 255),
    TAG_PURPLE(111, 66, 193);

    private final int red;
    private final int green;
    private final int blue;

    ColorPalette(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public Color toColor() {
        return SwtUtil.color(red, green, blue);
    }
}
