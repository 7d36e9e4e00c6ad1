package unnamed;

import java.util.EnumSet;
import java.util.logging.Level;

import org.eclipse.swt.widgets.Composite;

import app.AppLogger;
import shop.TableFlags;
import tobject.TResult;

/** The rows of a data source's current table, shown in detail by DetailsPanel2. */
public class DetailSource {
    private final DataSource source;
    TResult result = new TResult();

    public DetailSource(DataSource source) {
        this.source = source;
    }

    public void build(Composite parent) {
        new DetailsPanel2(this, parent, new String[] {"NODE_NAME", "LOCKED"}, EnumSet.noneOf(TableFlags.class));
    }

    /** Loads the rows again; none when the server fails (logged). */
    void reload() {
        try {
            result = source.loadResult();
        } catch (ConfigException e) {
            AppLogger.LOGGER_MAIN.write(Level.WARNING, e.getMessage());
            result = new TResult();
        }
    }
}
