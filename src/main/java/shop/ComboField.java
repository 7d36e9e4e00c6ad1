package shop;

import java.util.ArrayList;

import tobject.TObject;
import tobject.TResult;

/** A drop-down list with its label. */
public class ComboField {
    public static int defaultWidth = 200;

    /** The items as rows, each under the key VALUE. */
    public static TResult toResult(ArrayList<String> items) {
        TResult rows = new TResult();
        items.forEach(item -> rows.add(new TObject().put("VALUE", item)));
        return rows;
    }
}
