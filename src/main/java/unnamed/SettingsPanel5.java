package unnamed;

import java.io.Serializable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

import shop.BasePanel;
import shop.CheckField;
import shop.ColorPalette;
import shop.Field;
import shop.OptionFormatter;
import shop.func.BoolFormatter;
import shop.func.MyShop;
import shop.func.ValueFormatter;

import tobject.TObject;
import tobject.TResult;

class SettingsPanel5
    extends
    BasePanel
{
    final ReportMonitorPanel model;

    SettingsPanel5(
        final ReportMonitorPanel owner,
        final Composite parent,
        final OptionFormatter formatter)
    {
        // set before super(), which may already build the controls
        model = owner;
        super(parent, formatter);
    }

    @Override
    protected void init()
    {
        this.initLayout();

        model.filterC = new Field(
                shellHolder.content,
                strings[30],
                "").create();

        model.filterD = new Field(
                shellHolder.content,
                strings[25],
                "").create();

        model.filterA = new Field(
                shellHolder.content,
                strings[1],
                "").create();

        model.filterB = new Field(
                shellHolder.content,
                strings[32],
                "").create();

        model.session = new Field(
                shellHolder.content,
                strings[12],
                "").create();

        model.filterC.setWidth(
                35);
        model.filterD.setWidth(
                30);
        model.filterA.setWidth(
                90);
        model.filterB.setWidth(
                90);

        model.summary = new CheckField(shellHolder.options, strings[11], false);
        model.summary.addListener(
                SWT.Selection,
                ( Listener & Serializable ) event ->
                {
                    refresh();
                });

        model.monitor = new CheckField(shellHolder.options, strings[13], true);
        model.monitor.addListener(
                SWT.Selection,
                ( Listener & Serializable ) event ->
                {
                    model.autoRefresh = model.monitor.isChecked();
                });
    }

    @Override
    protected synchronized TResult loadResult()
    {
        return model.results;
    }

    @Override
    protected void updateSummary()
    {
        model.filterC.setValue(
                String.valueOf(
                        model.matchCount));
        model.filterD.setValue(
                String.valueOf(
                        model.activeCount));
        model.filterA.setValue(
                MyShop.round(
                        model.totalCount,
                        1) + strings[7]);
        model.filterB.setValue(
                MyShop.round(
                        model.totalAmount,
                        1) + strings[36]);
        model.session.setValue(
                model.status);
        model.session.label().setForeground(
                shop.SwtUtil.systemColor(
                        model.isActive() && model.isIdle()
                                ? SWT.COLOR_DARK_GREEN
                                : SWT.COLOR_RED));

        shellHolder.content.layout();
    }

    @Override
    protected TObject getItem()
    {
        return TObjectTable.create(
                strings[14]);
    }

    @Override
    protected boolean isValid(
        final TObject obj)
    {
        if (!model.summary.isChecked()
                && obj.equalsAny(
                        strings[27],
                        new String[] { strings[10] }))
        {
            return false;
        }

        if (obj.isEmptyValue(
                strings[39])
                && obj.isEmptyValue(
                        strings[31])
                && obj.equalsAny(
                        strings[27],
                        new String[] { strings[2] }))
        {
            return false;
        }

        return matchesSearch(
                obj,
                new String[] {
                        strings[37],
                        strings[33],
                        strings[23],
                        strings[18] });
    }

    @Override
    protected void openDialog()
    {
        new LoadTask(this, model.dataSource).start();
    }

    @Override
    public void onShow()
    {
    }

    @Override
    public void onSelect(
        final TObject obj)
    {
    }

    @Override
    public void onDelete(
        final TObject obj)
    {
    }

    @Override
    protected void fillDetails(
        final Composite comp,
        final TObject obj)
    {
    }

    @Override
    protected org.eclipse.swt.graphics.Color getColor(
        final TObject obj,
        final String colName)
    {
        if (obj.equalsAny(
                strings[35],
                new String[] { strings[40] }))
        {
            return shop.SwtUtil.systemColor(
                    SWT.COLOR_INFO_BACKGROUND);
        }
        return null;
    }

    private boolean exceedsSizeDiff(
        final TObject obj,
        final String col,
        final String otherCol)
    {
        if (obj.isEmptyValue(
                col)
                || obj.isEmptyValue(
                        otherCol))
        {
            return true;
        }

        final long diff = obj.getLong(
                col)
                - obj.getLong(
                        otherCol);

        return diff >= 100 * 1024;
    }

    @Override
    protected Font getFont(
        final TObject obj,
        final String colName)
    {
        if (colName.equalsIgnoreCase(
                strings[22]))
        {
            if (exceedsSizeDiff(
                    obj,
                    colName,
                    strings[17]))
            {
                return super.highlightFont;
            }
            return null;
        }
        if (colName.equalsIgnoreCase(
                strings[17]))
        {
            if (exceedsSizeDiff(
                    obj,
                    colName,
                    strings[22]))
            {
                return super.highlightFont;
            }
            return null;
        }
        if (colName.equalsIgnoreCase(
                strings[42])
                && obj.get(
                        colName).length() > 10)
        {
            return super.highlightFont;
        }
        return null;
    }

    @Override
    protected org.eclipse.swt.graphics.Color getBackground(
        final TObject obj,
        final String colName)
    {
        if (colName.equalsIgnoreCase(
                strings[29]))
        {
            if (obj.get(
                    colName).length() > 10)
            {
                return ColorPalette.TAG_ORANGE.toColor();
            }
            return null;
        }

        if (colName.equalsIgnoreCase(
                strings[34])
                && obj.equalsAny(
                        strings[27],
                        new String[] { strings[44] }))
        {
            if (exceedsSizeDiff(
                    obj,
                    colName,
                    strings[8]))
            {
                return model.colorRed;
            }
            return null;
        }

        if (colName.equalsIgnoreCase(
                strings[17])
                && obj.equalsAny(
                        strings[27],
                        new String[] { strings[44] }))
        {
            if (exceedsSizeDiff(
                    obj,
                    colName,
                    strings[22]))
            {
                return model.colorBlue;
            }
            return null;
        }

        if (colName.equalsIgnoreCase(
                strings[22])
                && obj.equalsAny(
                        strings[27],
                        new String[] { strings[41] }))
        {
            if (exceedsSizeDiff(
                    obj,
                    colName,
                    strings[17]))
            {
                return model.colorGreen;
            }
            return null;
        }

        if (colName.equalsIgnoreCase(
                strings[17])
                && obj.equalsAny(
                        strings[27],
                        new String[] { strings[19] }))
        {
            if (exceedsSizeDiff(
                    obj,
                    colName,
                    strings[22]))
            {
                return model.colorOrange;
            }
            return null;
        }

        return null;
    }

    @Override
    public String formatValue(
        final TObject obj,
        final String colName)
    {
        if (colName.matches(
                strings[43]))
        {
            return BoolFormatter.format(
                    obj.get(
                            colName),
                    BoolFormatter.DEFAULT_FORMAT);
        }

        if (colName.matches(
                strings[9]))
        {
            if (!obj.isEmptyValue(
                    colName))
            {
                return obj.get(
                        colName)
                        + strings[36];
            }
        }

        if (colName.equalsIgnoreCase(
                strings[24]))
        {
            return ValueFormatter.format(
                    obj.get(
                            colName));
        }

        if (colName.matches(
                strings[16]))
        {
            return app.login.UserSession.translate(
                    obj.get(
                            colName).toUpperCase());
        }

        return super.formatValue(
                obj,
                colName);
    }

    private static final String[] strings;

    static
    {
        final String[] decoded = new String[45];
        int stringsIndex = 0;
        stringsIndex = decodeInto(
                decoded,
                stringsIndex,
                "",
                '\u000b',
                110);
        decodeInto(
                decoded,
                stringsIndex,
                "",
                '\u0019',
                123);
        strings = decoded;
    }

    /**
     * Decodes a run of length-prefixed entries into the target array. The first entry's
     * length is given; each following length is the character right after the previous entry.
     */
    private static int decodeInto(
        final String[] target,
        int index,
        final String encoded,
        final char firstLength,
        final int key)
    {
        final int length = encoded.length();
        int entryLength = firstLength;
        int position = -1;
        while ( true )
        {
            ++position;
            final char[] chars = encoded.substring(
                    position,
                    position
                            + entryLength).toCharArray();
            int n = 0;
            do
            {
                final int mask;
                switch (n % 7)
                {
                    case 0: {
                        mask = 93;
                        break;
                    }
                    case 1: {
                        mask = 35;
                        break;
                    }
                    case 2: {
                        mask = 73;
                        break;
                    }
                    case 3: {
                        mask = 48;
                        break;
                    }
                    case 4: {
                        mask = 102;
                        break;
                    }
                    case 5: {
                        mask = 125;
                        break;
                    }
                    default: {
                        mask = 74;
                        break;
                    }
                }
                chars[n] = (char) ( chars[n] ^ ( key ^ mask ) );
                ++n;
            }
            while ( n < chars.length );
            target[index++] = new String(chars).intern();
            position += entryLength;
            if (position >= length)
            {
                return index;
            }
            entryLength = encoded.charAt(
                    position);
        }
    }
}
