package unnamed;

import org.eclipse.swt.widgets.Composite;

import shop.CheckField;

/** The typed mail records of a data source (EditorPage), with three type filters, the second and third preset. */
public class EditorModel {
    final Session session;
    final boolean secondFilterDefault;
    final boolean thirdFilterDefault;
    CheckField firstFilter;
    CheckField secondFilter;
    CheckField thirdFilter;

    public EditorModel(DataSource service, boolean secondFilterDefault, boolean thirdFilterDefault) {
        this.session = new Session(service);
        this.secondFilterDefault = secondFilterDefault;
        this.thirdFilterDefault = thirdFilterDefault;
    }

    public void build(Composite parent) {
        new EditorPage(this, parent, new String[] {"MAILTYPE", "SENDER", "SUBJECT", "DATE_TIME", "SIZE"});
    }

    /** The page that opened the editor: it holds the service the records come from. */
    static class Session {
        final DataSource service;

        Session(DataSource service) {
            this.service = service;
        }
    }
}
