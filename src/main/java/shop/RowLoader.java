package shop;

/** A job that fills rows: fillRows does the work, release frees what it held. */
public abstract class RowLoader {
    protected RowLoader() {
    }

    protected abstract void fillRows();

    protected abstract void release();

    public void run() {
        try {
            fillRows();
        } finally {
            release();
        }
    }
}
