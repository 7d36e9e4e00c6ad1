package unnamed;

import shop.MenuNode;

/** The Data folder's search entry: the search form over the menu's data source. */
class SearchNode extends MenuNode {
    SearchNode(MenuPanel menu, String text, String id) {
        super(menu, text, id);
        setBuilder(parent -> new QueryContext(menu.context).build(parent));
    }
}
