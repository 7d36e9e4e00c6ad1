package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;

import shop.ComboField;
import shop.Field;
import shop.Filter;
import shop.LabelField;
import shop.TableFlags;

import tobject.FieldValue;
import tobject.TObject;
import tobject.TResult;

/** The statistics page of one server: the nodes active over a chosen number of days, filtered by policy domain. */
public class PageState {
    ComboField dateCombo;
    Filter filter;
    Field leftField;
    Field rightField;
    TResult result = new TResult();
    final Renderer renderer;

    /** The server, the domains the filter offers and the drawing of a row's details. */
    static class Renderer {
        final DataSource owner;
        final ArrayList<String> source = new ArrayList<>();

        Renderer(DataSource owner) throws ConfigException {
            this.owner = owner;
            source.addAll(owner.getSettings(false).getValues("DOMAIN_NAME"));
        }

        /** Each value of the row under its caption. */
        void render(Composite parent, TObject row) {
            for (Map.Entry<String, FieldValue> entry : row) {
                new LabelField(parent, FieldValue.display(entry.getKey()), row.get(entry.getKey()));
            }
        }
    }

    public PageState(DataSource dataSource) throws ConfigException {
        renderer = new Renderer(dataSource);
    }

    public void build(Composite parent) {
        new StatsPanel2(this, parent, new String[] {"NODE_NAME", "DOMAIN_NAME", "PLATFORM_NAME", "LASTACC_TIME", "REG_TIME"},
                EnumSet.noneOf(TableFlags.class));
    }
}
