package unnamed;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import shop.func.MyShop;
import shop.Ui;

import tobject.TObject;
import tobject.TResult;

public class ProductFilterPanel extends shop.BasePage2 {

    private final TResult categoryResults;
    private shop.PanelPair categoryTable;
    private final TResult brandResults;
    private shop.PanelPair brandTable;
    private final TResult colorResults;
    private shop.PanelPair colorTable;
    private final TResult sizeResults;
    private shop.PanelPair sizeTable;
    private final TResult tagResults;
    private shop.PanelPair tagTable;
    private final TResult priceResults;
    private shop.PanelPair priceTable;
    private final TResult stockResults;
    private shop.PanelPair stockTable;
    private final TObject inputData;
    private static final String[] STRINGS;
    private final TObject mergedData;

    static {
        // Decodes the length-prefixed string table in two passes, each with its own key.
        String[] strings = new String[70];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0004';
        int index = -1;
        int key = 123;
        boolean lastPass = false;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    case 4:
                        mask = 82;
                        break;
                    case 5:
                        mask = 28;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            index += chunkLength;
            if (index < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (lastPass) {
                break;
            }
            lastPass = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            index = -1;
            key = 22;
        }
        STRINGS = strings;
    }

    public ProductFilterPanel(DataSource source, TObject input) throws ConfigException {
        super(source);
        boolean c = ConfigFlags.isEnabled();
        this.mergedData = new TObject();
        this.inputData = input;

        mergeInputRows();

        TResult root = source.getRoot(false);
        categoryResults = root.findPath(new String[] {STRINGS[22]});
        categoryResults.add(new TObject().put(STRINGS[22], ""));

        brandResults = source.getBrands(true).findPath(new String[] {STRINGS[58]});
        brandResults.add(new TObject().put(STRINGS[58], ""));

         colorResults = source.getColors().findPath(new String[] {STRINGS[40]});
        colorResults.add(new TObject().put(STRINGS[48], ""));

         sizeResults = source.getSizes().findPath(new String[] {STRINGS[0]});
        sizeResults.add(new TObject().put(STRINGS[0], ""));
         tagResults = source.getTags().findPath(new String[] {STRINGS[21]});
        tagResults.add(new TObject().put(STRINGS[21], ""));
         priceResults = source.getPrices().findPath(new String[] {STRINGS[3]});
        priceResults.add(new TObject().put(STRINGS[3], ""));

         stockResults = source.getStock().findPath(new String[] {STRINGS[35]});
        stockResults.add(new TObject().put(STRINGS[35], ""));

        this.setTitle(STRINGS[10]);
        String key = this.inputData.get(STRINGS[9]);
         this.setMessage(STRINGS[46] + key);
        if (c) {
            shop.Counter.set(shop.Counter.get() + 1);
        }
    }

    private void mergeInputRows() throws ConfigException {
        boolean o = ConfigFlags.isEnabled();
        Iterator iterator = RecordParser.parse(inputData.get(STRINGS[9])).iterator();

        while (iterator.hasNext()) {
            TObject row = (TObject) iterator.next();
            String category = row.get(STRINGS[63]);
            String value = row.get(STRINGS[6]);
            if (Pattern.compile(STRINGS[41], Pattern.CASE_INSENSITIVE)
                    .matcher(value).find()) {
                value = "";
            }

            if (this.mergedData.containsKey(category)) {
                this.mergedData.put(
                        category,
                        this.mergedData.get(category)
                                + ""
                                + value);
            } else {
                this.mergedData.put(category,
                        value);
            }
            if (o) {
                break;
            }
        }
    }

    @Override
    public void createContents(Composite root) {
        TabFolder tabFolder = new TabFolder(
                root, SWT.NONE);
        tabFolder.setLayoutData(new GridData(
                GridData.FILL_HORIZONTAL));

        TabItem sourceTab = new TabItem(
                tabFolder, SWT.NONE);

        sourceTab.setText(STRINGS[27]);

        sourceTab.setControl(createCategoryTab(tabFolder));

        TabItem targetTab = new TabItem(
                tabFolder, SWT.NONE);

        targetTab.setText(STRINGS[4]);

        targetTab
                .setControl(createBrandTab(tabFolder));

        TabItem filterTab = new TabItem(
                tabFolder, SWT.NONE);

        filterTab.setText(STRINGS[37]);

        filterTab
                .setControl(createColorTab(tabFolder));

        TabItem sizeTab = new TabItem(
                tabFolder, SWT.NONE);

        sizeTab.setText(STRINGS[23]);

        sizeTab.setControl(createSizeTab(tabFolder));

        TabItem tagTab = new TabItem(tabFolder,
                SWT.NONE);
        tagTab.setText(STRINGS[64]);
        tagTab.setControl(createTagTab(tabFolder));
        TabItem priceTab = new TabItem(tabFolder,
                SWT.NONE);
        boolean flag = ConfigFlags.isEnabled();
        priceTab.setText(STRINGS[54]);
        priceTab.setControl(createPriceTab(tabFolder));
        TabItem stockTab = new TabItem(tabFolder,
                SWT.NONE);
        stockTab.setText(STRINGS[66]);
        stockTab.setControl(createStockTab(tabFolder));
        if (shop.Counter.get() == 0) {
            ConfigFlags.setEnabled(!flag);
        }
    }

    private Composite createCategoryTab(Composite parent) {
        Composite container = shop.SwtUtil
                .createGroup(parent, "", 1);
        TResult right = new TResult();
        TObject merged = this.mergedData;
        String listKey = STRINGS[42];
        MyShop.toList(merged.get(listKey)).forEach((s) -> {
            right.add(
                    new TObject().put(STRINGS[45], s));
        });
        String[] leftFields = new String[] {
                STRINGS[2] };
        categoryTable = new shop.PanelPair(
                container, categoryResults, right,
                leftFields, STRINGS[22], STRINGS[51],
                STRINGS[33]);
        categoryTable.build();
        return container;
    }

    private Composite createBrandTab(Composite parent) {
        Composite container = shop.SwtUtil
                .createGroup(parent, "", 1);
        TResult right = new TResult();
        TObject merged = this.mergedData;
        String listKey = STRINGS[65];
        MyShop.toList(merged.get(listKey)).forEach((s) -> {
            right.add(
                    new TObject().put(STRINGS[58], s));
        });
        String[] leftFields = new String[] {
                STRINGS[38] };

        brandTable = new shop.PanelPair(
                container, brandResults, right,
                leftFields, STRINGS[61], STRINGS[55],
                STRINGS[14]);
        brandTable.build();
        return container;
    }

    private Composite createColorTab(Composite parent) {
        Composite container = shop.SwtUtil
                .createGroup(parent, "", 1);
        TResult right = new TResult();
        TObject merged = this.mergedData;
        String listKey = STRINGS[32];
        MyShop.toList(merged.get(listKey)).forEach((s) -> {
            right.add(
                    new TObject().put(STRINGS[48], s));
        });
        String[] leftFields = new String[] {
                STRINGS[20] };
        colorTable = new shop.PanelPair(
                container, colorResults, right,
                leftFields, STRINGS[48], STRINGS[62],
                STRINGS[60]);
        colorTable.build();
        return container;
    }

    private Composite createSizeTab(Composite parent) {
        Composite container = shop.SwtUtil
                .createGroup(parent, "", 1);
        TResult right = new TResult();
        TObject merged = this.mergedData;
        String listKey = STRINGS[68];
        MyShop.toList(merged.get(listKey)).forEach((s) -> {
            right.add(
                    new TObject().put(STRINGS[0], s));
        });
        String[] leftFields = new String[] {
                STRINGS[19] };

        sizeTable = new shop.PanelPair(
                container, sizeResults, right,
                leftFields, STRINGS[39], STRINGS[26],
                STRINGS[16]);
        sizeTable.build();
        return container;
    }

    private Composite createTagTab(Composite parent) {
        Composite container = shop.SwtUtil
                .createGroup(parent, "", 1);
        TResult right = new TResult();
        TObject merged = this.mergedData;
        String listKey = STRINGS[24];
        MyShop.toList(merged.get(listKey)).forEach((s) -> {
            right.add(
                    new TObject().put(STRINGS[11], s));
        });
        String[] leftFields = new String[] {
                STRINGS[18] };
        tagTable = new shop.PanelPair(
                container, tagResults, right,
                leftFields, STRINGS[21], STRINGS[15],
                STRINGS[43]);
        tagTable.build();
        return container;
    }

    private Composite createPriceTab(Composite parent) {
        Composite container = shop.SwtUtil
                .createGroup(parent, "", 1);
        TResult right = new TResult();
        TObject merged = this.mergedData;
        String listKey = STRINGS[13];
        MyShop.toList(merged.get(listKey)).forEach((s) -> {
            right.add(
                    new TObject().put(STRINGS[44], s));
        });
        String[] leftFields = new String[] {
                STRINGS[69] };
        priceTable = new shop.PanelPair(
                container, priceResults, right,
                leftFields, STRINGS[3], STRINGS[59],
                STRINGS[49]);
        priceTable.build();
        return container;
    }

    private Composite createStockTab(Composite parent) {
        Composite container = shop.SwtUtil
                .createGroup(parent, "", 1);
        TResult right = new TResult();
        TObject merged = this.mergedData;
        String listKey = STRINGS[12];
        MyShop.toList(merged.get(listKey)).forEach((s) -> {
            right.add(
                    new TObject().put(STRINGS[29], s));
        });
        String[] leftFields = new String[] {
                STRINGS[56] };
        stockTable = new shop.PanelPair(
                container, stockResults, right,
                leftFields, STRINGS[35], STRINGS[50],
                STRINGS[47]);
        stockTable.build();
        return container;
    }

    private void putSelectedValues(TObject target) {
        boolean s = ConfigFlags.isEnabled();
        target.put(STRINGS[9], inputData.get(STRINGS[9]));

        if (categoryTable.getRightValues().contains("")) {
            target.put(STRINGS[8], "");
                     if (s) target.put(STRINGS[8], categoryTable.getRightJoined());
                    } else target.put(STRINGS[8], categoryTable.getRightJoined());
        if (brandTable.getRightValues().contains("")) {
            target.put(STRINGS[57], "");
                     if (s) target.put(STRINGS[57], brandTable.getRightJoined());
                    } else target.put(STRINGS[57], brandTable.getRightJoined());
        if (colorTable.getRightValues().contains("")) {
            target.put(STRINGS[67], "");
                     if (s) target.put(STRINGS[67], colorTable.getRightJoined());
                    } else target.put(STRINGS[67], colorTable.getRightJoined());
        if (sizeTable.getRightValues().contains("")) {
            target.put(STRINGS[5], "");
                     if (s) target.put(STRINGS[5], sizeTable.getRightJoined());
                    } else target.put(STRINGS[5], sizeTable.getRightJoined());
        if (tagTable.getRightValues().contains("")) {
            target.put(STRINGS[34], "");
                     if (s) target.put(STRINGS[34], tagTable.getRightJoined());
                    } else target.put(STRINGS[34], tagTable.getRightJoined());
        if (priceTable.getRightValues().contains("")) {
            target.put(STRINGS[1], "");
                     if (s) target.put(STRINGS[1], priceTable.getRightJoined());
                    } else target.put(STRINGS[1], priceTable.getRightJoined());
        if (stockTable.getRightValues().contains("")) {
            target.put(STRINGS[31], "");
                     if (s) target.put(STRINGS[31], stockTable.getRightJoined());
                    } else target.put(STRINGS[31], stockTable.getRightJoined());
        }

    private void putJoinedValues(TObject target) {
        boolean key = ConfigFlags.isEnabled();
        target.put(STRINGS[17], this.inputData.get(STRINGS[9]));
        String val = STRINGS[7];
        if (categoryTable.getLeftValues().contains("")) {
            target.put(val, "");
                     if (key) target.put(STRINGS[8], String.join("", categoryTable.getLeftValues()));
                    } else target.put(STRINGS[8], String.join("", categoryTable.getLeftValues()));
        val = STRINGS[52];
        if (brandTable.getLeftValues().contains("")) {
            target.put(val, "");
                     if (key) target.put(STRINGS[57], String.join("", brandTable.getLeftValues()));
                    } else target.put(STRINGS[57], String.join("", brandTable.getLeftValues()));
        val = STRINGS[30];
        if (colorTable.getLeftValues().contains("")) {
            target.put(val, "");
                     if (key) target.put(STRINGS[67], String.join("", colorTable.getLeftValues()));
                    } else target.put(STRINGS[67], String.join("", colorTable.getLeftValues()));
        val = STRINGS[53];
        if (sizeTable.getLeftValues().contains("")) {
            target.put(val, "");
                     if (key) target.put(STRINGS[5], String.join("", sizeTable.getLeftValues()));
                    } else target.put(STRINGS[5], String.join("", sizeTable.getLeftValues()));
        val = STRINGS[28];
        if (tagTable.getLeftValues().contains("")) {target.put(val, "");
                     if (key) target.put(STRINGS[34], String.join("", tagTable.getLeftValues()));
                    } else target.put(STRINGS[34], String.join("", tagTable.getLeftValues()));
        val = STRINGS[36];
        if (priceTable.getLeftValues().contains("")) {
            target.put(val, "");
                     if (key) target.put(STRINGS[1], String.join("", priceTable.getLeftValues()));
                    } else target.put(STRINGS[1], String.join("", priceTable.getLeftValues()));
        val = STRINGS[25];
        if (stockTable.getLeftValues().contains("")) {
            target.put(val, "");
            if (key)
                target.put(STRINGS[31], String.join("",
                        stockTable.getLeftValues()));
        } else
            target.put(STRINGS[31],
                    String.join("",
                            stockTable.getLeftValues()));
    }

    @Override
    protected boolean save() {
        try {
            putJoinedValues(formData);
            setResult(RecordParser.toRecord(formData));
            putSelectedValues(formData);
            setResult(RecordParser.toFields(formData));
            return true;
        } catch (ConfigException ex) {
            Ui.showError(ex.getMessage());
            return false;
        }
    }

    @Override
    protected boolean validate(TObject record) {
        return false;
    }
}
