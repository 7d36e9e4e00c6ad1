package shop;

import org.eclipse.swt.layout.GridData;

/** Layout data. */
public class R {
    public static GridData fillHorizontal() {
        return new GridData(GridData.FILL_HORIZONTAL);
    }
}
