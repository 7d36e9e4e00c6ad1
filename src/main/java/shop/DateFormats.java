package shop;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Formats and decodes stored values. */
public class DateFormats {
    /** A stored password, kept in Base64. */
    public static String decode(String value) {
        return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
