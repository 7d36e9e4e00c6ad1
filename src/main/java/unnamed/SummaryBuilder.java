package unnamed;

import shop.BasePanel;
import shop.Ui;

/** Tells how many status rows a device library's panel shows. */
public class SummaryBuilder {
    private final OptionsPanel owner;
    private final BasePanel panel;

    public SummaryBuilder(OptionsPanel owner, BasePanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    public void build() {
        long count = panel.getResult().stream().count();
        Ui.showInfo(owner.store.getName() + ": " + count + " status rows");
    }
}
