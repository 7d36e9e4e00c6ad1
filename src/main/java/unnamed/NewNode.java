package unnamed;

import org.eclipse.swt.graphics.Image;

import shop.Logger;
import shop.MenuNode;
import tobject.TObject;

/** The menu's new-item entry: the properties form of a new item of the menu's data source. */
class NewNode extends MenuNode {
    NewNode(MenuPanel menu, String text, String id, Image image) {
        super(menu, text, id, image);
        setBuilder(parent -> {
            try {
                new ItemPropertiesPanel(menu.context, new TObject()).open();
            } catch (ConfigException e) {
                Logger.error(e.getMessage());
            }
        });
    }
}
