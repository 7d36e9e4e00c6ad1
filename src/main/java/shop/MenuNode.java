package shop;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

import tobject.TObject;

/** An entry of a menu tree: its text, id, image, child entries and the builder of its page. */
public class MenuNode {
    public final BaseMenu menu;
    public final String text;
    public final String id;
    public final Image image;
    final List<MenuNode> children = new ArrayList<>();
    boolean expanded = true;
    private TObject data;
    private Consumer<Composite> builder;

    public MenuNode(BaseMenu menu, String text, String id, Image image) {
        this.menu = menu;
        this.text = text;
        this.id = id;
        this.image = image;
    }

    public MenuNode(BaseMenu menu, String text, String id) {
        this(menu, text, id, null);
    }

    /** Adds a child entry. */
    public void add(MenuNode child) {
        children.add(child);
    }

    /** Whether the folder starts expanded. */
    public MenuNode setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public void setData(TObject data) {
        this.data = data;
    }

    public TObject getData() {
        return data;
    }

    /** Sets what builds the entry's page into the content area. */
    public void setBuilder(Consumer<Composite> builder) {
        this.builder = builder;
    }

    /** Whether choosing the entry builds a page. */
    public boolean hasPage() {
        return builder != null;
    }

    /** Builds the entry's page into the parent. */
    public void build(Composite parent) {
        builder.accept(parent);
    }
}
