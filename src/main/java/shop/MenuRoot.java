package shop;

/** The invisible root of a menu tree: its children are the top-level entries. */
public class MenuRoot extends MenuNode {
    public MenuRoot(BaseMenu menu) {
        super(menu, "", "");
    }
}
