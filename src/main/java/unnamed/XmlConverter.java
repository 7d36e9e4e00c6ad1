/*
 * Maps a TObject record to and from XML with JDOM2. newDefaults builds a record with fixed
 * entries, parseXml overlays it with one or two attributes from each root child, and toXml writes
 * eleven named elements and a list element under a new root. parseResults turns the children of
 * one section into a TResult, storing each text both raw and formatted for a user. The static
 * stringTable is shared state: a null value stops the parse loops after their first element and
 * makes toXml increment Counter.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Objects;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import shop.Counter;
import shop.DateFormats;
import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class XmlConverter {

    /**
     * Created empty by the static initialiser, and no code here adds entries.
     */
    public static final LinkedHashMap<String, String> valueMap;
    private static final String[] strings;

    /**
     * Set to a five-element array during class initialisation; newDefaults replaces it with a
     * one-element array whenever Counter is non-zero.
     */
    private static String[] stringTable;

    // decodes the string table: two blocks, each a run of length-prefixed chunks with its own key
    static {
        String[] t = new String[59];
        int ti = 0;
        String[] flags = new String[5];
        String dc = "";
        int l = dc.length();
        int i2 = 37;

        setStringTable(flags);
        int i1 = -1;
        int key = 17;
        boolean secondPart = false;
        while (true) {
            i1++;
            String s = dc.substring(i1, i1 + i2);
            char[] ss = s.toCharArray();
            int j = 0;
            do {

                ss[j] = (char) (key ^ (int) ss[j] ^ (j % 7 == 0 ? 97 :
                                              j % 7 == 1 ? 55 :
                                              j % 7 == 2 ? 27 :
                                              j % 7 == 3 ? 23 :
                                              j % 7 == 4 ? 36 :
                                              j % 7 == 5 ? 68 :
                                              87));
                j += 1;
            } while (j < ss.length);

            t[ti++] = new String(ss).intern();
            i1 += i2;
            if (i1 < l) {
                i2 = dc.charAt(i1);
                continue;
            }
            if (secondPart) break;
            dc = "";
            l = dc.length();
            i2 = 11;
            i1 = -1;
            key = 113;
            secondPart = true;
        }

        strings = t;

        valueMap = new LinkedHashMap<>();


    }
    /**
     * Adds thirteen entries, each given as a key, a value and a third argument; several of the
     * values are empty strings.
     */
    public static TObject newDefaults() {
        TObject od = new TObject();
        od.putValue(strings[25], strings[40], strings[44]);
        od.putValue(strings[52], strings[45], strings[46]);
        od.putValue(strings[47], "", strings[3]);
        od.putValue(strings[19], "", strings[55]);
        od.putValue(strings[54], strings[5], strings[24]);
        od.putValue(strings[29], "", strings[9]
        );
        String[] st = getStringTable();

        od.putValue(strings[36],
                "", strings[15]);
        od.putValue(strings[41], "", strings[53]);

        od.putValue(strings[56], "", strings[0]);

        od.putValue(
                strings[49], strings[34], strings[22]);

        od.putValue(
                strings[7], "",
                strings[30]);
        od.putValue(
                strings[2],
                "", strings[39]);

        od.putValue(
                strings[4], "", strings[38]
        );
        // Replacing the table with a one-element array keeps it non-null, so the parse loops still
        // process every element.
        if (Counter.get() != 0) setStringTable(new String[1]);
        return od;
    }
    /**
     * Each matching element's text is stored twice: unchanged, and passed through
     * DateFormats.format with this user id.
     */
    public static TResult parseResults(int userId, String xml) {
        Document d = MyShop.parseXml(xml);
        String[] st = getStringTable();
        TResult tr = new TResult();
        // Objects.requireNonNull throws a NullPointerException here if MyShop.parseXml returned
        // null.
        for (Element e : Objects.requireNonNull(d).getRootElement().getChild(strings[28]).getChildren(strings[32])) {

            TObject to = new TObject();
            String v =
            e.getValue();
            to.putValue(strings[51],
                    v, strings[12]);
            to.putValue(strings[6],
                    DateFormats.format(userId, v), strings[16]);

            tr.add(to);
            // The table is read once before the loop, so changing it part-way through a parse has
            // no effect on that parse.
            if (st == null) break;
        }
        return tr;
    }
    public static TObject parseXml(
            String xml) {
        Document d = MyShop.parseXml(xml);
        String[] st = getStringTable();
        // Starting from the defaults keeps every default entry that the XML does not overwrite.
        TObject record = newDefaults();

        Element root = Objects.
                requireNonNull(d, strings[42])
                .getRootElement();
        for (Element e : root.getChildren()) {

            // The key joins a fixed prefix with the child's tag name, so a repeated tag name
            // overwrites the earlier entry.
            record.put(strings[11] + e.getName(), e.getAttributeValue(strings[14]));
            // The second attribute is stored only when present, so a key missing here keeps
            // whatever value the defaults gave it.
            if (e.getAttributeValue(strings[1]) != null) {
                record.put(strings[58] + e.getName(), e.getAttributeValue(strings[1]));
            }
            if (st == null) break;
        }
        return record;
    }
    /**
     * The element name and the first attribute value are lower-cased; the second attribute is
     * added only when isEmptyValue reports a non-empty entry.
     */
    private static Element toElement(String key, TObject to) {
        Element elem = new Element(key.toLowerCase());

        elem.setAttribute(new Attribute(strings[50],

                to.get(strings[27] + key).toLowerCase()));

        if (!to.isEmptyValue(strings[43] + key)) {

            elem.setAttribute(new Attribute(strings[10], to.get(strings[58] + key)));
        }

        return elem;
    }

    /**
     * Children are written in a fixed order, and the list element always comes last.
     */
    static String toXml(TObject orig) {

        Document doc = new Document();

        doc.setRootElement(new Element(strings[33]));
        Element sc =
                doc.getRootElement();

        sc.addContent(toElement(strings[18], orig));
        sc.addContent(toElement(strings[31],
                orig));

        sc.addContent(toElement(strings[48], orig));
        sc.addContent(toElement(strings[23], orig));

        sc.addContent(toElement(strings[20], orig));
        sc.addContent(toElement(strings[26], orig));

        sc.addContent(toElement(strings[13], orig));
        sc.addContent(toElement(strings[17], orig));

        sc.addContent(toElement(strings[37], orig));
        sc.addContent(toElement(strings[21], orig));

        sc.addContent(toElement(strings[35], orig));

        Element listElement = toElement(strings[56], orig);
        // Each item from MyShop.toList becomes one child element holding that item's text.
        MyShop.toList(orig.get(strings[57]))
                .forEach(txt -> listElement.addContent(new Element(strings[8]).setText(txt)));

        String[] st = getStringTable();

        sc.addContent(listElement);
        String r =
                new XMLOutputter(Format.getCompactFormat()).outputString(doc);
        // A null table increments the shared Counter, which makes the next newDefaults call
        // replace the table.
        if (st == null) Counter.set(Counter.get() + 1);
        return r;
    }

    public static void setStringTable(String[] table) {
        XmlConverter.stringTable = table;
    }

    public static String[] getStringTable() {
        return stringTable;
    }
}
