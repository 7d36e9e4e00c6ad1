package unnamed;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.LabelField;
import shop.Widgets;
import tobject.FieldValue;
import tobject.TObject;

/** Loads an object by its name from a source and shows its values. */
class LoadFromSourceDialog extends BaseDialog {
    private final DataSource source;
    private final String name;

    LoadFromSourceDialog(DataSource source, String name) {
        super(name, 500, 400);
        this.source = source;
        this.name = name;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = Widgets.createGrid(parent, 2);
        TObject object = source.find(name);
        if (object == null) {
            new LabelField(area, name, "not found");
            return area;
        }
        for (Map.Entry<String, FieldValue> entry : object) {
            new LabelField(area, object.getDisplay(entry.getKey()), object.get(entry.getKey()));
        }
        return area;
    }
}
