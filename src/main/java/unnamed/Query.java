package unnamed;

import app.AppBootstrap;
import tobject.TObject;
import tobject.TResult;

/** Reads the alert exclusions, and puts their statuses into the source's choices. */
class Query {
    final PanelState.Source source;

    Query(PanelState.Source source) {
        this.source = source;
    }

    TResult execute() {
        TResult rows = AppBootstrap.appState.getExclusions();
        source.options.choices.clear();
        for (TObject row : rows) {
            if (!source.options.choices.contains(row.get("STATUS"))) {
                source.options.choices.add(row.get("STATUS"));
            }
        }
        return rows;
    }
}
