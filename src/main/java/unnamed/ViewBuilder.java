package unnamed;

import shop.ActionRunner;
import shop.BasePanel;

/** Shows the selected rows of a device library's panel, field by field. */
public class ViewBuilder {
    private final OptionsPanel owner;
    private final BasePanel panel;

    public ViewBuilder(OptionsPanel owner, BasePanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    public void build() {
        new ActionRunner(panel, owner.store.getName()).run();
    }
}
