package unnamed;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;

import shop.LabelField;
import shop.Widgets;

import tobject.FieldValue;
import tobject.TObject;

/** A search view: each field of the chosen object as a caption and its value. */
class ObjectDetailPanel {
    private final TObject object;

    ObjectDetailPanel(TObject object) {
        this.object = object;
    }

    Composite build(Composite parent) {
        Composite grid = Widgets.createGrid(parent, 2);
        for (Map.Entry<String, FieldValue> field : object) {
            new LabelField(grid, FieldValue.display(field.getKey()), object.get(field.getKey()));
        }
        return grid;
    }
}
