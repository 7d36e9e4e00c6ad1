package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/** The fonts of the program. */
public enum Fonts {
    CONSOLE2("Courier New", 10, SWT.NORMAL), LOGIN("Arial", 14, SWT.NORMAL), TITLE2("Arial", 16, SWT.BOLD),
    TITLESTART("Arial", 24, SWT.BOLD), TAG("Arial", 9, SWT.BOLD);

    private final String name;
    private final int height;
    private final int style;

    Fonts(String name, int height, int style) {
        this.name = name;
        this.height = height;
        this.style = style;
    }

    public Font font() {
        return new Font(Display.getCurrent(), name, height, style);
    }
}
