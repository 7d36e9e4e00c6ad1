package shop;

import java.io.InputStream;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/** Images read from the class path. */
public class Images {
    /** The image at that class-path location, or null. */
    public static Image get(String path) {
        InputStream in = Images.class.getResourceAsStream(path);
        return in == null ? null : new Image(Display.getCurrent(), in);
    }
}
