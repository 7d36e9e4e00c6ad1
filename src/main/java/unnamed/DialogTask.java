package unnamed;

import tobject.TObject;

/** The information on an object of the object browser. */
public class DialogTask extends Repository {
    public DialogTask(ObjectTabs owner, TObject object) {
        super("Information", owner, object);
    }
}
