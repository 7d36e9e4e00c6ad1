package unnamed;

import tobject.TResult;

/** The rows of every backup server of the session, each with its server's name: the model of DetailPanel, filled by a ResultExporter. */
class MemberOverview {
    /** The rows the last load gave. */
    TResult result = new TResult();
    /** The rows the exporter is filling. */
    final TResult output = new TResult();

    /** Loads the rows of all servers into result. */
    void loadResult() {
        output.reset();
        new ResultExporter(this).run();
        result = output.clone();
    }
}
