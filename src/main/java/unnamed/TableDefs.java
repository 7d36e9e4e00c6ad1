package unnamed;

/** The titles of the tables the forms build. */
class TableDefs {
    /** The title of a form's table of options. */
    static final String standard = "Options";
}
