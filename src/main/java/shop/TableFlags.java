package shop;

/** Options of a BasePanel's table. */
public enum TableFlags {
    NO_TOOLBAR, NO_HEADER, NO_DETAILS, T_NOREFRESHICON, T_NOBTNCHECKALL, T_NOMENU, T_NOMENUICON, T_MARKUP_ENABLED, MD5,
    // added for OrderFilterPanel (issue 15, as issue 8 has it)
    T_CFG
}
