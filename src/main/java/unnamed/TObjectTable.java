package unnamed;

import app.AppBootstrap;

import tobject.TObject;

/** New rows for the tables of the application database. */
public class TObjectTable {
    /** A new row holding each column of the table, empty. */
    public static TObject create(String table) {
        TObject row = new TObject();
        AppBootstrap.appState.getColumns(table).forEach(column -> row.put(column, ""));
        return row;
    }
}
