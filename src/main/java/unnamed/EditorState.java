package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.Filter;
import shop.TableFlags;
import tobject.TObject;
import tobject.TResult;

/** The items of a shop view being edited (ItemEditor), with a filter over the main source and one over the view's source. */
public class EditorState {
    final ShopView owner;
    final TResult mainSource;
    final TResult result;
    Filter primaryFilter;
    Filter secondaryFilter;

    public EditorState(ShopView owner, TResult mainSource) {
        this.owner = owner;
        this.mainSource = mainSource;
        this.result = owner.result;
    }

    public void build(Composite parent) {
        new ItemEditor(this, parent, new String[] {"NAME", "TYPE", "SIZE", "CHANGED"}, EnumSet.noneOf(TableFlags.class));
    }

    /** Adds an empty item to the rows being edited. */
    void prepareNew() {
        result.add(new TObject());
    }
}
