package unnamed;

import shop.Ui;

/** Asks before the action on all finished jobs runs. */
public class SaveConfirm {
    public boolean ask() {
        return Ui.confirm("Run this action for all finished jobs?");
    }
}
