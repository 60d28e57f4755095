package com.zentedor.secureftp.bean;

/**
 * Tells the style of the server's LIST output from its greeting or its
 * SYST reply: 0 unknown, 1 UNIX, 2 DOS.
 *
 */
public class FTPServerInfo {
    public static int lookupListStyleByBanner(String banner) {
        return lookupListStyle(banner);
    }

    public static int lookupListStyleBySyst(String syst) {
        return lookupListStyle(syst);
    }

    private static int lookupListStyle(String text) {
        String upper = (null == text) ? "" : text.toUpperCase();

        if (upper.indexOf("UNIX") >= 0) {
            return 1;
        } else if (upper.indexOf("WINDOWS") >= 0 || upper.indexOf("MICROSOFT") >= 0) {
            return 2;
        }
        return 0;
    }
}
