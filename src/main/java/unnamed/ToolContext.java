package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import shop.Widgets;

import tobject.TObject;

/** The items of one object of a server: a ToolbarPage3, a status line, and tabs for the views its action opens. */
class ToolContext {
    final DataSource backend;
    final TObject subject;
    final Views views = new Views();
    Label statusBar;

    ToolContext(DataSource backend, TObject subject) {
        this.backend = backend;
        this.subject = subject;
    }

    /** Creates the page: the object's panel, its status line and the tabs of its views. */
    void build(Composite parent) {
        Composite page = Widgets.createGrid(parent, 1);
        page.setLayoutData(new GridData(GridData.FILL_BOTH));
        statusBar = new Label(page, SWT.NONE);
        statusBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        views.folder = new CTabFolder(page, SWT.BORDER);
        views.folder.setLayoutData(new GridData(GridData.FILL_BOTH));
        CTabItem main = new CTabItem(views.folder, SWT.NONE);
        main.setText(subject.get("NAME"));
        Composite content = Widgets.createGrid(views.folder, 1);
        new ToolbarPage3(this, content, new String[] {"NAME", "VALUE"}, subject);
        main.setControl(content);
        views.folder.setSelection(main);
    }

    /** The tabs of the views opened from the page. */
    class Views {
        CTabFolder folder;

        /** Opens the objects of a tag in a new tab. */
        void open(SearchContext search) {
            search.context = ToolContext.this;
            CTabItem tab = new CTabItem(folder, SWT.CLOSE);
            tab.setText(search.searchValue);
            Composite content = Widgets.createGrid(folder, 1);
            new TagDetailPage(search, content, new String[] {"id", "type"});
            tab.setControl(content);
            folder.setSelection(tab);
        }
    }
}
