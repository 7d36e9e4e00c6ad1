package shop;

/** Options of a BasePanel's table. */
public enum TableFlags {
    NO_TOOLBAR, NO_HEADER, NO_DETAILS, T_NOREFRESHICON, T_NOBTNCHECKALL, T_NOMENU, T_NOMENUICON, T_MARKUP_ENABLED, MD5, T_CFG
}
