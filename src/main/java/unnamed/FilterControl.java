package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.func.MyShop;

import tobject.TObject;

/** The saved filters (setting "filters", comma-separated) in a filter area; choosing one filters the panel's rows by it. */
class FilterControl {
    FilterControl(BasePanel panel, Composite parent, TObject settings) {
        new Label(parent, SWT.NONE).setText("Saved filters");
        Combo combo = new Combo(parent, SWT.READ_ONLY);
        combo.add("");
        MyShop.toList(settings.get("filters")).forEach(combo::add);
        combo.select(0);
        combo.addListener(SWT.Selection, (Listener & Serializable) event -> panel.setFilterText(combo.getText()));
    }
}
