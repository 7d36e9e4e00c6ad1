package shop;

import org.eclipse.swt.widgets.TabItem;

/** UI helpers that have no twin in Ui, Widgets, Layouts or SwtUtil. */
public class UiSupport {

    /** Shows a count after the tab's title, in brackets. */
    public static void setTabCount(TabItem tab, int count) {
        String text = tab.getText();
        int bracket = text.lastIndexOf(" (");
        tab.setText((bracket < 0 ? text : text.substring(0, bracket)) + " (" + count + ")");
    }
}
