package unnamed;

/** Explains the pending results page: what its rows and actions are. */
class HelpDialog2 extends HelpDialog {

    HelpDialog2() {
        super("The list shows the pending results of this session. Select a row to see its details; "
                + "administrators can run the checks again or remove a result from the toolbar.");
    }
}
