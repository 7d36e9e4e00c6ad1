package unnamed;

import tobject.TObject;

/** The details of an object of the object browser, opened for the selected item. */
public class DetailsTask extends Repository {
    public DetailsTask(ObjectTabs owner, TObject object) {
        super("Details", owner, object);
    }
}
