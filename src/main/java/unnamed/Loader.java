package unnamed;

import org.eclipse.swt.widgets.Display;

import app.AppBootstrap;

import tobject.TResult;

/** Loads AlertExclusionPage's exclusions in the background and shows them when done. */
class Loader extends Thread {
    final AlertExclusionPage page;
    private final Display display;

    Loader(AlertExclusionPage page) {
        super("exclusion loader");
        this.page = page;
        this.display = page.getDisplay();
    }

    @Override
    public void run() {
        TResult rows = AppBootstrap.appState.getExclusions();
        display.asyncExec(() -> {
            if (!page.isDisposed()) {
                page.applyItem(rows);
            }
        });
    }
}
