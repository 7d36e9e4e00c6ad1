package shop;

import org.eclipse.swt.layout.GridData;

/** Layout data. */
public class R {
    public static GridData fillHorizontal() {
        return new GridData(GridData.FILL_HORIZONTAL);
    }

    /** Shows a short text (a count) on a tab; an empty text shows none. */
    public static void setBadge(org.eclipse.swt.widgets.TabItem item, String text) {
        item.setData(org.eclipse.rap.rwt.RWT.BADGE, text);
    }
}
