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


    /** The main window's view of the alert exclusions. */
    void build(org.eclipse.swt.widgets.Composite parent) {
        new AlertExclusionPage(this, parent, new String[] {"SOURCE", "NODE", "STATUS", "COLOR", "REASON", "CREATED"});
    }
}
