package shop;

import tobject.TObject;

/** How a source object's results are shown: with a header line, as icons, and whether names match ignoring case. */
public class ViewSettings {
    public final boolean showHeader;
    public final boolean iconMode;
    public final boolean ignoreCase;

    public ViewSettings(TObject object) {
        showHeader = object.getBool("SHOW_HEADER");
        iconMode = object.getBool("ICON_MODE");
        ignoreCase = object.getBool("IGNORE_CASE");
    }
}
