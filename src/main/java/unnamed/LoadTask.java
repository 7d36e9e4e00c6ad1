package unnamed;

/** Loads a report list's rows again in the background and shows them. */
class LoadTask extends Thread {
    private final ReportView view;

    LoadTask(ReportView view) {
        this.view = view;
        setDaemon(true);
    }

    @Override
    public void run() {
        view.getDisplay().asyncExec(() -> {
            if (!view.isDisposed()) {
                view.refresh();
            }
        });
    }
}
