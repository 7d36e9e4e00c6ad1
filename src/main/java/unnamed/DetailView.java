package unnamed;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.LabelField;
import shop.Widgets;

import tobject.FieldValue;
import tobject.TObject;

/** The rules page of a server: its rules (InfoPage), and for the selected rule its members (ToolbarPage2) and its record in full. */
class DetailView {
    private static final String[] RULE_COLUMNS = { "RULE_NAME", "STATE", "TARGET_SERVER", "PRIORITY" };
    private static final String[] MEMBER_COLUMNS = { "RULE_NAME", "NODE_NAME", "FILESPACE_NAME", "STATE" };

    /** The server the page reads and changes. */
    final DataSource service;
    /** The selected rule's members tab and record tab. */
    TabItem secondTab;
    TabItem thirdTab;

    DetailView(DataSource service) {
        this.service = service;
    }

    /** The page's panel. */
    Composite build(Composite parent) {
        return new InfoPage(this, parent, RULE_COLUMNS);
    }

    /** The members of the rule. */
    Control createSecondTab(TabFolder folder, TObject rule) {
        Composite tab = Widgets.createGrid(folder, 1);
        new ToolbarPage2(this, tab, MEMBER_COLUMNS, rule);
        return tab;
    }

    /** The rule's record, field by field. */
    Control createThirdTab(TabFolder folder, TObject rule) {
        Composite tab = Widgets.createGrid(folder, 2);
        rule.forEach(entry -> new LabelField(tab, FieldValue.display(entry.getKey()), entry.getValue().value));
        return tab;
    }
}
