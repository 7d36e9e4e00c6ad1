package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import rest.RestSPClient;

import shop.BasePanel;
import shop.Filter;
import shop.Fonts;
import shop.Images;
import shop.TableFlags;
import shop.Ui;
import shop.UiUtils;
import shop.Widgets;

import tobject.TObject;
import tobject.TResult;

public class ObjectTabs 
{
    private static int[] sharedState;
    private static final String[] STRINGS;

    static {
        String[] strings = new String[64];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        setSharedState(null);
        int segmentLength = 9;
        int position = -1;
        int key = 109;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            // Every segment is decoded at least once
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 22;
                        break;
                    default:
                        mask = 124;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Continue with the second encoded block
            encoded = "";
            encodedLength = encoded.length();
            segmentLength = 16;
            position = -1;
            key = 56;
            lastPart = true;
        }
        STRINGS = strings;
    }

    /** A reference to the RestSPClient. */
    final RestSPClient restClient;
    /** Local items in file system store. */
    TResult localItems;
    /** Backup items in file system store. */
    TResult backupResults;
    /** Archive items in file system store. */
    TResult archiveItems;
    TResult fsResults;
    TResult localMatches;
    TResult backupMatches;
    TResult archiveMatches;
    /** Counter changed on each item change. */
    int depth = 0;
    /** Path separator. */
    private String separator = "";
    Filter archiveFilter;
    Filter backupFilter;
    Filter localFilter;
    BasePanel localTable;
    private BasePanel backupTable;
    String sortKey = "";
    String filterText = "";
    String valueText = "";
    String currentId = "";
    /** Results of the shared table. */
    TResult currentResult;
    /** Results of the backup table. */
    TResult backupSet;
    boolean enabled = true;
    private final String title = STRINGS[11];
    String name = "";
    TabItem searchTab;
    TabItem archiveTab;
    TabItem localTab;
    TabItem cacheTab;
    String description;
    String lastValue;
    String mode;
    String caption;
    String query = "";
    String prefix = "";
    /** Poll service timeout. */
    private final Integer timeoutMillis = 15000;
    /** The number of rows to display. */
    private final int pageSize = 250;

    /**
     * C'tor.
     *
     * @param restClient The REST Client
     */
    public ObjectTabs(RestSPClient restClient) 
    {
        this.restClient = restClient;
        refresh();
    }

    /** Reload the items from the file system stores. */
    final void refresh() 
    {
        localItems = restClient.getFSLocal().getResult(STRINGS[63]);
        localItems.filter(r -> {
            return r.get(STRINGS[47]).toUpperCase().contains(STRINGS[39]);
        });
        localItems.sort(STRINGS[30]);
        // Reload the map from the file system backup store
        backupResults = restClient.getFSBackup().getResult(STRINGS[20]);
        backupResults.sort(STRINGS[33]);
        // Reload the map from the file system archive store
        archiveItems = restClient.getFSArchive().getResult(STRINGS[40]);
        archiveItems.sort(STRINGS[9]);
        // Take the separator from the first local item
        if (!localItems.isEmpty()) {
            separator = localItems.get(0).get(STRINGS[56]);
        }
    }

    /**
     * Populate a filter bar.
     *
     * @param p Parent composite
     * @param t The filter bar
     */
    private void layoutFilter(Composite p, Filter t) {
        UiUtils.setColumns(p, 2);
        // Span the text control
        t.setSpan(2);
    }

    /**
     * Layout a composite in two columns.
     *
     * @param composite The composite
     */
    private void layoutComposite(Composite composite) {
        UiUtils.setColumns(composite, 2);
    }

    /**
     * Build the tab folder.
     *
     * @param parent The parent composite
     * @return The composite holding the tab folder
     */
    public Composite buildTabs(Composite parent) {
        final Composite composite = Widgets.createGrid(parent, 1);
        TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tabFolder.setLayoutData(gridData);
        tabFolder.setFont(Fonts.TITLE2.font());
        // Main tab
        TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
        tabItem.setText(STRINGS[28]);
        tabItem.setControl(createFallbackTab(tabFolder));
        tabItem.setImage(Images.get(STRINGS[7]));
        // Shared tab
        localTab = new TabItem(tabFolder, SWT.NONE);
        localTab.setText(STRINGS[49]);
        localTab.setControl(createSharedTab(tabFolder));
        localTab.setImage(Images.get(STRINGS[44]));
        // Archive tab
        tabItem = new TabItem(tabFolder, SWT.NONE);
        tabItem.setText(STRINGS[51]);
        tabItem.setControl(createArchiveTab(tabFolder));
        tabItem.setImage(Images.get(STRINGS[48]));
        // Store tab
        searchTab = new TabItem(tabFolder, SWT.NONE);
        searchTab.setText(STRINGS[6]);
        searchTab.setControl(createStoreTab(tabFolder));
        searchTab.setImage(Images.get(STRINGS[15]));
        // Search tab
        tabItem = new TabItem(tabFolder, SWT.NONE);
        tabItem.setText(STRINGS[58]);
        tabItem.setControl(createSearchTab(tabFolder));
        tabItem.setImage(Images.get(STRINGS[35]));
        // Recent tab
        archiveTab = new TabItem(tabFolder, SWT.NONE);
        archiveTab.setText(STRINGS[23]);
        archiveTab.setControl(createRecentTab(tabFolder));
        archiveTab.setImage(Images.get(STRINGS[36]));
        // Local tab
        cacheTab = new TabItem(tabFolder, SWT.NONE);
        cacheTab.setText(STRINGS[32]);
        cacheTab.setControl(createLocalTab(tabFolder));
        cacheTab.setImage(Images.get(STRINGS[62]));
        return composite;
    }

    /**
     * Return the top level part of the Id. Strips off the last path component.
     *
     * @param id The fully qualified namespace
     * @return The top level namespace
     */
    private String trimToSeparator(String id) {
        if (id.length() < 3) {
            return id;
        }
        return id.substring(0, id.lastIndexOf(separator));
    }

    /**
     * Return an image.
     *
     * @return One of two images, chosen by the flag
     */
    private Image iconFor(boolean a) {
        return Images.get(a ? STRINGS[2] : STRINGS[53]);
    }

    /**
     * Find an object in a result set by its Id.
     *
     * @param containing The not null result that might contain the original
     * @param original The object
     * @return True if the object should not be added
     */
    private boolean isDuplicate(TResult containing, TObject original) {
        int[] s = getSharedState();
        TResult results = containing;
        TObject obj = original;
        final String message = STRINGS[27];
        if (results.contains(obj, STRINGS[60], STRINGS[19])) {
            return !Ui.confirm(message);
        }
        for (TObject object : results) {
            if (object.getBool(STRINGS[8]) || object.getBool(STRINGS[25])) {
                if ((object.get(STRINGS[60]) + object.get(STRINGS[19])).equalsIgnoreCase(obj.get(STRINGS[60]))) {
                    return !Ui.confirm(message);
                }
            }
            if (s != null) {
                break;
            }
        }
        return false;
    }

    /** Start polling via a background thread. */
    private void startPolling() {
        // Poll the service each second
        new PollingThread(this, STRINGS[12], timeoutMillis, 1000).start();
    }

    /**
     * Create the local file system tab.
     *
     * @param composite Containing composite
     * @return The composite
     */
    protected Composite createLocalTab(Composite composite) {
        composite = Widgets.createGrid(composite, 1);
        String[] captions = {
            STRINGS[34],
            STRINGS[46],
            STRINGS[21],
            STRINGS[18],
            STRINGS[31],
            STRINGS[10],
            STRINGS[16]
        };
        final EnumSet md5 = EnumSet.of(TableFlags.T_NOREFRESHICON, TableFlags.MD5);
        // Create local table
        localTable = new LocalTreeView(this, composite, captions,
                md5);
        // Start background polling thread
        startPolling();
        return composite;
    }

    /**
     * Edit an item.
     *
     * @param selection The item to edit
     */
    private void openEditor(TObject selection) {
        new DetailsTask(this, selection).open();
    }

    /**
     * Add an item to the shared table.
     *
     * @param item The current item
     */
    public void addItem(TObject item) {
        currentResult = sharedTable.getResult();
        if (isDuplicate(currentResult, item)) {
            return;
        }
        currentResult.add(item);
        sharedTable.refresh(true);
    }

    final ObjectTabs self() {
        return this;
    }

    /**
     * Create the main tab.
     *
     * @param composite Containing composite
     * @return The composite
     */
    protected Composite createFallbackTab(Composite composite) {
        composite = Widgets.createGrid(composite, 1);
        new FallbackTableView(this, composite,
                new String[]{
                    STRINGS[0],
                    STRINGS[41],
                    STRINGS[55],
                    STRINGS[61]
                }, EnumSet.of(TableFlags.T_NOMENU, TableFlags.T_NOREFRESHICON, TableFlags.NO_DETAILS, TableFlags.T_MARKUP_ENABLED));
        return composite;
    }

    /** A reference to the shared table. */
    private BasePanel sharedTable;

    /**
     * Create the shared tab.
     *
     * @param composite Containing composite
     * @return The composite
     */
    protected Composite createSharedTab(Composite composite) {
        composite = Widgets.createGrid(composite, 1);
        sharedTable = new SharedTableView(this, composite,
                new String[]{
                    STRINGS[59],
                    STRINGS[54],
                    STRINGS[50],
                    STRINGS[42]
                }, EnumSet.of(TableFlags.T_NOMENU, TableFlags.T_NOREFRESHICON,
                        TableFlags.NO_DETAILS));
        return composite;
    }

    public void archiveObject(TObject object) 
    {
        archiveResult = archiveTable.getResult();
        if (archiveResult.contains(object, STRINGS[45], STRINGS[43])) {
            Ui.confirm(STRINGS[52]);
        } else {
            // Locate the item being archived
            TObject other = restClient.getBackupObject(object.put(STRINGS[13], valueText)).getResult(STRINGS[1]).first();
            archiveResult.add(other.put(STRINGS[38], valueText));
            archiveTable.refresh(true);
        }
    }

    /**
     * Open an information dialog.
     *
     * @param object The selected object
     */
    private void showDialog(TObject object) {
        new DialogTask(this, object).open();
    }

    /** Results of the archive table. */
    TResult archiveResult;

    /**
     * Create the archive file system tab.
     *
     * @param composite Containing composite
     * @return The composite
     */
    protected Composite createArchiveTab(Composite composite) {
        composite = Widgets.createGrid(composite, 1);
        new ArchiveTableView(this, composite, new String[]{
            STRINGS[0],
            STRINGS[29],
            STRINGS[14]
        }, EnumSet.of(
                TableFlags.T_NOMENU,
                TableFlags.T_NOREFRESHICON,
                TableFlags.T_MARKUP_ENABLED
        ));
        return composite;
    }

    /**
     * Show the details of the current item.
     *
     * @param composite The containing composite
     * @param object The selected object
     */
    private void openViewer(Composite composite, TObject object) {
        new ItemViewer(this, composite, new String[]{
            STRINGS[22],
            STRINGS[17],
            STRINGS[24],
            STRINGS[4]
        }, EnumSet.of(
                TableFlags.T_NOMENU,
                TableFlags.NO_HEADER,
                TableFlags.NO_DETAILS
        ), object);
    }

    /** A reference to the archive table. */
    BasePanel archiveTable;

    /**
     * Create the store tab.
     *
     * @param composite Containing composite
     * @return The composite
     */
    protected Composite createStoreTab(Composite composite) {
        composite = Widgets.createGrid(composite, 1);
        archiveTable = new ArchiveTreeView(this, composite, new String[]{
            STRINGS[26],
            STRINGS[3],
            STRINGS[37],
            STRINGS[61]
        }, EnumSet.of(
                TableFlags.T_NOMENU,
                TableFlags.T_NOREFRESHICON,
                TableFlags.NO_DETAILS
        ));
        return composite;
    }

    public void backupObject(TObject object) {
        backupSet = backupTable.getResult();
        if (isDuplicate(backupSet, object)) {
            return;
        }
        backupSet.add(object.put(STRINGS[38], currentId));
        backupTable.refresh(true);
    }

    /**
     * Handle a selection by showing the selected items details.
     *
     * @param object The selected object
     */
    private void onItemChanged(TObject object) {
        int[] s = getSharedState();
        if (object.containsKey(STRINGS[57])) {
            depth--;
            if (s != null) {
                depth++;
            }
        } else {
            depth++;
        }
        if (depth == 0) {
            showList(object);
            if (s == null) {
                return;
            }
        }
        showSummary(object);
    }

    /**
     * Show a list of items.
     *
     * @param selection The selected object
     */
    private void showList(TObject selection) {
        new SharedStore(this, selection).open();
    }

    /**
     * Display a summary.
     *
     * @param selection The selected object
     */
    private void showSummary(TObject selection) {
        new Repository(this, selection).open();
    }

    /**
     * Create the search tab.
     *
     * @param composite Containing composite
     * @return The composite
     */
    protected Composite createSearchTab(Composite composite) {
        composite = Widgets.createGrid(composite, 1);
        new SearchTableView(this, composite, new String[]{
            STRINGS[0],
            STRINGS[29],
            STRINGS[5]
        }, EnumSet.of(
                TableFlags.T_NOMENU,
                TableFlags.T_NOREFRESHICON,
                TableFlags.T_MARKUP_ENABLED
        ));
        return composite;
    }

    protected Composite createRecentTab(Composite composite) {
        composite = Widgets.createGrid(composite, 1);
        backupTable = new RecentTableView(this, composite, new String[]{
            STRINGS[26],
            STRINGS[3],
            STRINGS[55],
            STRINGS[61]
        }, EnumSet.of(
                TableFlags.T_NOMENU,
                TableFlags.T_NOREFRESHICON,
                TableFlags.NO_DETAILS
        ));
        return composite;
    }

    public static void setSharedState(int[] s) {
        ObjectTabs.sharedState = s;
    }

    public static int[] getSharedState() {
        return ObjectTabs.sharedState;
    }
}
