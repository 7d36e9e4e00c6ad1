package unnamed;

import org.eclipse.swt.graphics.Image;

import shop.MenuNode;

/** The menu's Options folder: its entries are the help, view, layout and about items of the menu. */
class OptionsNode extends MenuNode {
    OptionsNode(MenuPanel menu, String text, String id, Image image) {
        super(menu, text, id, image);
        menu.addHelpItem(this);
        menu.addViewItem(this);
        menu.addLayoutItem(this);
        menu.addAboutItem(this);
    }
}
