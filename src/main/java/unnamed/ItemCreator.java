package unnamed;

import shop.Ui;

/** Checks a volume into the server's first library as a scratch volume. */
class ItemCreator {
    private final DataSource service;
    private final String volume;

    ItemCreator(DataSource service, String volume) {
        this.service = service;
        this.volume = volume;
    }

    void run() {
        try {
            String library = service.runCommand("select library_name from libraries").first().get("LIBRARY_NAME");
            service.runCommand("checkin libvolume " + library + " " + volume + " status=scratch checklabel=yes");
        } catch (ConfigException e) {
            Ui.showError(e.getMessage());
        }
    }
}
