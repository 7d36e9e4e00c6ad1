package shop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/** Helpers for colours, fonts, groups and sizes of controls. */
public class SwtUtil {
    public static Color color(int red, int green, int blue) {
        return new Color(Display.getCurrent(), red, green, blue);
    }

    /** One of SWT's system colours (SWT.COLOR_*). */
    public static Color systemColor(int id) {
        return Display.getCurrent().getSystemColor(id);
    }

    /** Gives the control its font in that style (SWT.BOLD, SWT.ITALIC). */
    public static void setFontStyle(Control control, int style) {
        FontData data = control.getFont().getFontData()[0];
        control.setFont(new Font(control.getDisplay(), data.getName(), data.getHeight(), style));
    }

    /** A titled group with a grid of that many columns. */
    public static Composite createGroup(Composite parent, String title, int columns) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(title);
        group.setLayout(Layouts.gridLayout(columns, 5, 5));
        group.setLayoutData(new GridData(GridData.FILL_BOTH));
        return group;
    }

    public static void setWidth(Control control, int width) {
        GridData data = control.getLayoutData() instanceof GridData ? (GridData) control.getLayoutData() : new GridData();
        data.widthHint = width;
        control.setLayoutData(data);
    }

    /** An empty row of that height. */
    public static void addSpacer(Composite parent, int height) {
        Label spacer = new Label(parent, SWT.NONE);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.heightHint = height;
        spacer.setLayoutData(data);
    }

    /** An empty cell spanning that many columns of the grid. */
    public static void fillRow(Composite parent, int columns) {
        Label filler = new Label(parent, SWT.NONE);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = columns;
        filler.setLayoutData(data);
    }

    /** Shows a count on a label. */
    public static void showCount(Label label, int count) {
        label.setText(String.valueOf(count));
        label.getParent().layout(true);
    }

    /** An empty row of that height, spanning that many columns of the grid. */
    public static void addSpacer(Composite parent, int columns, int height) {
        Label spacer = new Label(parent, SWT.NONE);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = columns;
        data.heightHint = height;
        spacer.setLayoutData(data);
    }
}
