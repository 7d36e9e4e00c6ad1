package unnamed;

import shop.Ui;

import tobject.TResult;

/** Loads the entries of ResultsTabPanel's object under a path of a file space into the panel's results. */
class RecordLoader {
    private final ResultsTabPanel owner;
    private final StringBuilder path;
    private final String fileSpace;

    RecordLoader(ResultsTabPanel owner, StringBuilder path, String fileSpace) {
        this.owner = owner;
        this.path = path;
        this.fileSpace = fileSpace;
    }

    /** The panel's results become the entries under the path, and its label the path; none when the server fails. */
    void load() {
        try {
            owner.results = owner.parent.getEntries(owner.objectKey, fileSpace, path.toString());
        } catch (ConfigException e) {
            owner.results = new TResult();
            Ui.showError(e.getMessage());
        }
        owner.label = path.toString();
    }
}
