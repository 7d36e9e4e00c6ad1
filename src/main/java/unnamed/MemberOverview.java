package unnamed;

import tobject.TResult;

/**
 * The rows of every backup server of the session, each with its server's name: the model of DetailPanel,
 * filled by a ResultExporter. Its static guards are only tested to leave loops early; null lets every loop run to its end.
 */
class MemberOverview {
    private static String flag;
    private static String token;

    /** The rows the last load gave. */
    TResult result = new TResult();
    /** The rows the exporter is filling. */
    final TResult output = new TResult();

    static String getFlag() {
        return flag;
    }

    static String token() {
        return token;
    }

    /** Loads the rows of all servers into result. */
    void loadResult() {
        output.reset();
        new ResultExporter(this).run();
        result = output.clone();
    }
}
