package unnamed;

import java.util.List;

import shop.Ui;

/** Shows the rows of each of the summary's server queries, each in a dialog of its own. */
class DataBinder {
    private final SummaryTab2 tab;
    private final List<ActionIds> options;

    DataBinder(SummaryTab2 tab, List<ActionIds> options) {
        this.tab = tab;
        this.options = options;
    }

    void bind() {
        try {
            for (ActionIds option : options.stream().distinct().toList()) {
                DeviceClassTable.showRows(option.name(), tab.model.service.query(option));
            }
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
