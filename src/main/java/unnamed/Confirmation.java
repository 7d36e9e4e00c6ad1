package unnamed;

import shop.Ui;

/** Asks the user before a report runs on a server. */
public class Confirmation {
    final DataSource source;

    public Confirmation(DataSource source) {
        this.source = source;
    }

    public boolean open() {
        return Ui.confirm("Run the report on " + source.getName() + "?");
    }

    /** The same question, asked for a panel of the server. */
    public Confirmation(DataSource source, shop.BasePanel panel) {
        this(source);
    }
}
