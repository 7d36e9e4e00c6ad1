package unnamed;

import shop.Ui;

import tobject.TObject;

/** Asks the user to confirm a chosen row before it is applied. */
class ObjectCheck {
    private final TObject item;

    ObjectCheck(TObject item) {
        this.item = item;
    }

    /** Whether the user confirmed. */
    boolean execute() {
        return Ui.confirm("Apply " + item.get("NAME") + "?");
    }

    /** The confirmed row. */
    TObject getData() {
        return item;
    }
}
