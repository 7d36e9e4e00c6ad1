package unnamed;

import shop.BasePanel;

/** Loads a panel's rows again and lays out the panel that shows them. */
class RefreshTask2 {
    final BasePanel panel;
    final BasePanel source;

    RefreshTask2(BasePanel panel, BasePanel source) {
        this.panel = panel;
        this.source = source;
    }

    void execute() {
        source.refresh(true);
        panel.layout(true, true);
    }
}
