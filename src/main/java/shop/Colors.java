package shop;

import org.eclipse.swt.graphics.Color;

/** The colour that marks a row for attention. */
public class Colors {
    public static final Color highlight = ColorPalette.YELLOW2.toColor();
}
