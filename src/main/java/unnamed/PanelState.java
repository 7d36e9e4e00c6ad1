package unnamed;

import java.util.ArrayList;

import shop.ComboField;

/** The owner of AlertExclusionPage: the status filter and the statuses it offers. */
class PanelState {
    ComboField filterCombo;
    final Source source = new Source();

    /** Where the exclusions come from, and the statuses they have. */
    static class Source {
        final Options options = new Options();
    }

    static class Options {
        final ArrayList<String> choices = new ArrayList<>();
    }
}
