package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.TableFlags;
import tobject.TObject;
import tobject.TResult;

/** The items of a shop view (ItemEditorPanel), each with a button that opens it in the view's item controller. */
public class ShopView {
    /** Every item of the shop, which the editors filter by. */
    final TResult source;
    /** The items the view lists. */
    final TResult result;
    final ItemController itemController;

    public ShopView(TResult source, TResult result, ItemController itemController) {
        this.source = source;
        this.result = result;
        this.itemController = itemController;
    }

    public void build(Composite parent) {
        new ItemEditorPanel(this, parent, new String[] {"NAME", "TYPE", "SIZE", "CHANGED"}, EnumSet.noneOf(TableFlags.class));
    }

    /** Opens an item of the view. */
    public interface ItemController {
        void open(TObject item);
    }
}
