package unnamed;

import shop.BasePanel;

import tobject.TResult;

/** The owner of the report list and the sent-messages list: the known addresses, the preview list and the list refreshed after a change. */
class StringTable {
    private static String[] flags;

    final TResult items;
    HtmlPreview previewPanel;
    BasePanel linkedPanel;

    StringTable(TResult items) {
        this.items = items;
    }

    /** The flag table that the code only tests to leave a loop early: none is set, so every loop runs to its end. */
    static String[] getFlags() {
        return flags;
    }
}
