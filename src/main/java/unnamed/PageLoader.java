package unnamed;

import tobject.TObject;

/** Opens the library actions of the selected volume. */
class PageLoader {
    private final AppContext4 model;
    private final VolumesPage page;

    PageLoader(AppContext4 model, VolumesPage page, DataSource service) {
        this.model = model;
        this.page = page;
    }

    void load() {
        TObject volume = page.getSelected();
        if (volume != null) {
            new ToolbarDialog(model, volume).open();
        }
    }
}
