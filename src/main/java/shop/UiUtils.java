package shop;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/** Layout helpers the object browser calls. */
public class UiUtils {
    /** Gives a composite a grid layout of that many columns. */
    public static void setColumns(Composite composite, int columns) {
        composite.setLayout(new GridLayout(columns, false));
    }
}
