package shop;

/** A question the user answers yes or no. */
public class OptionDialog {
    private final String message;

    public OptionDialog(String message) {
        this.message = message;
    }

    /** Asks; true when the user agrees. */
    public boolean open() {
        return Ui.confirm(message);
    }
}
