package unnamed;

import java.util.List;

/** Whether the summary can load again: it is still shown and has queries to read. */
class ValidityChecker {
    private final List<ActionIds> options;
    private final SummaryTab2 tab;

    ValidityChecker(List<ActionIds> options, SummaryTab2 tab) {
        this.options = options;
        this.tab = tab;
    }

    boolean isValid() {
        return !tab.isDisposed() && !options.isEmpty();
    }
}
