package unnamed;

import shop.Ui;

/** Asks before all pending results are checked again. */
class ValidationCheck {

    boolean confirm() {
        return Ui.confirm("Check all pending results again?");
    }
}
