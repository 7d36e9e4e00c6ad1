package unnamed;

import shop.Ui;

import tobject.TObject;

/** Asks before one pending result is checked again. */
class ObjectCheck2 {
    private final TObject row;

    ObjectCheck2(TObject row) {
        this.row = row;
    }

    boolean confirm() {
        return Ui.confirm("Check " + row.get("NAME") + " again?");
    }
}
