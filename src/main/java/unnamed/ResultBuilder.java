package unnamed;

import shop.BasePanel;

import tobject.TObject;

/** The summary row of a panel's rows: the server and how many rows the panel holds. */
public class ResultBuilder {
    private final DataSource dataSource;
    private final BasePanel panel;

    public ResultBuilder(DataSource dataSource, BasePanel panel) {
        this.dataSource = dataSource;
        this.panel = panel;
    }

    public TObject build() {
        return new TObject().put("NAME", dataSource.getName()).put("ROWS", panel.getResult().stream().count());
    }
}
