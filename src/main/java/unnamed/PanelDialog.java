package unnamed;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import shop.LabelField;

import tobject.FieldValue;
import tobject.TObject;

/** A dialog with the row selected in a rules panel, field by field, titled with its server. */
class PanelDialog extends BaseDialog {
    private final InfoPage panel;

    PanelDialog(InfoPage panel, DataSource service) {
        super("Rule - " + service.getContext(), 600, 400);
        this.panel = panel;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new org.eclipse.swt.layout.GridLayout(2, false));
        TObject row = panel.getSelected();
        if (row != null) {
            for (Map.Entry<String, FieldValue> entry : row) {
                new LabelField(area, FieldValue.display(entry.getKey()), entry.getValue().value);
            }
        }
        return area;
    }
}
