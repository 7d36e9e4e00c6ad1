package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.widgets.Composite;

import shop.BasePanel;
import shop.TableFlags;
import shop.Ui;

import tobject.TObject;
import tobject.TResult;

/** The members of one server group, below the group list of a ServerGroupPage. */
class ServerGroupDetailPage extends BasePanel {
    final ServerGroupPage owner;
    final TObject group;

    ServerGroupDetailPage(ServerGroupPage owner, Composite parent, String[] columns, EnumSet<TableFlags> flags, TObject group) {
        this.owner = owner;
        this.group = group;
        super(parent, columns, flags);
    }

    @Override
    protected TResult loadResult() {
        try {
            return owner.groupModel.service.getServerGroupMembers(group.get("GROUP_NAME"));
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
            return new TResult();
        }
    }
}
