package shop;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** A menu tree beside a content area: choosing an entry builds its page into the content area. */
public abstract class BaseMenu {
    protected final MenuRoot root = new MenuRoot(this);
    private final Tree tree;
    private final Composite panel;
    private MenuNode input;
    private MenuNode current;

    protected BaseMenu(Composite parent, Composite panel, int width) {
        this.panel = panel;
        tree = new Tree(parent, SWT.SINGLE | SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.FILL, false, true);
        data.widthHint = width;
        tree.setLayoutData(data);
        tree.addListener(SWT.Selection, (Listener & Serializable) event -> show((MenuNode) event.item.getData()));
    }

    public Tree getTree() {
        return tree;
    }

    /** Sets the entry whose children the tree shows. */
    public void setInput(MenuNode input) {
        this.input = input;
    }

    /** Fills the tree with the entries, each folder expanded or collapsed as it was set. */
    public void load() {
        tree.removeAll();
        for (MenuNode child : input.children) {
            fill(new TreeItem(tree, SWT.NONE), child);
        }
    }

    private void fill(TreeItem item, MenuNode node) {
        item.setText(node.text);
        item.setImage(node.image);
        item.setData(node);
        for (MenuNode child : node.children) {
            fill(new TreeItem(item, SWT.NONE), child);
        }
        item.setExpanded(node.expanded);
    }

    /** Expands the folder with that id or text. */
    public void showFolder(String key) {
        TreeItem item = find(tree.getItems(), key, Integer.MAX_VALUE);
        if (item != null) {
            item.setExpanded(true);
        }
    }

    /** Selects the folder with that id or text and shows its page. */
    public void selectFolder(String key) {
        select(find(tree.getItems(), key, Integer.MAX_VALUE));
    }

    /** Selects the entry with that id or text, looked for down to the given depth, and shows its page. */
    public void selectItem(String key, int depth) {
        select(find(tree.getItems(), key, depth));
    }

    /** Selects the entry with that id or text and shows its page. */
    public void open(String key) {
        select(find(tree.getItems(), key, Integer.MAX_VALUE));
    }

    /** Builds the page shown again. */
    public void refresh() {
        if (current != null) {
            show(current);
        }
    }

    private void select(TreeItem item) {
        if (item != null) {
            tree.setSelection(item);
            show((MenuNode) item.getData());
        }
    }

    private void show(MenuNode node) {
        current = node;
        Widgets.clear(panel);
        if (node.hasPage()) {
            node.build(panel);
        }
        panel.layout(true, true);
    }

    private static TreeItem find(TreeItem[] items, String key, int depth) {
        if (depth <= 0) {
            return null;
        }
        for (TreeItem item : items) {
            MenuNode node = (MenuNode) item.getData();
            if (key.equals(node.id) || key.equals(node.text)) {
                return item;
            }
            TreeItem found = find(item.getItems(), key, depth - 1);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Keeps a page's state with the entry shown, as its data. */
    public void send(tobject.TObject state) {
        if (current != null) {
            current.setData(state);
        }
    }
}
