package unnamed;

/** A dialog with the script output now shown, every column. */
class DetailDialog2 {
    private final AppContext3 context;

    DetailDialog2(AppContext3 context) {
        this.context = context;
    }

    void open() {
        DeviceClassTable.showRows("Details", context.results);
    }
}
