package shop;

import org.eclipse.swt.widgets.TabItem;

/** Marks a tab whose content needs attention. */
public class UiElement {
    private static final String MARK = "* ";

    /** Puts a mark before the tab's text, or takes it away. */
    public static void highlightTab(TabItem item, boolean highlight) {
        String text = item.getText().startsWith(MARK) ? item.getText().substring(MARK.length()) : item.getText();
        item.setText(highlight ? MARK + text : text);
    }
}
