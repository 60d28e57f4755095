/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.model.pt;

/**
 * Formats angles after a pattern: a run of D, M or S is the degrees, minutes or seconds with at
 * least that many digits; "." and a run of the same letter in lower case gives the decimals of the
 * field before it; anything else is copied. A latitude or longitude is written unsigned with its
 * hemisphere letter at the end. The last field of the pattern holds the remaining fraction.
 */
public class AngleFormat {
    private final String pattern;

    public AngleFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(Angle angle) {
        double value = angle.degrees();
        String suffix = "";
        if (angle instanceof Latitude) {
            suffix = (value < 0) ? "S" : "N";
            value = Math.abs(value);
        } else if (angle instanceof Longitude) {
            suffix = (value < 0) ? "W" : "E";
            value = Math.abs(value);
        }
        String last = pattern.indexOf('S') >= 0 ? "S" : pattern.indexOf('M') >= 0 ? "M" : "D";
        int decimals = 0;
        int dot = pattern.indexOf('.' + last.toLowerCase());
        if (dot >= 0) {
            while (dot + 1 + decimals < pattern.length() && pattern.charAt(dot + 1 + decimals) == last.toLowerCase().charAt(0)) decimals++;
        }
        double scale = last.equals("S") ? 3600 : last.equals("M") ? 60 : 1;
        double units = Math.round(Math.abs(value) * scale * Math.pow(10, decimals)) / Math.pow(10, decimals);
        double[] fields = new double[3];
        fields[0] = Math.floor(units / scale);
        double rest = units - fields[0] * scale;
        if (scale == 3600) {
            fields[1] = Math.floor(rest / 60);
            fields[2] = rest - fields[1] * 60;
        } else if (scale == 60) {
            fields[1] = rest;
        }
        StringBuffer out = new StringBuffer(value < 0 ? "-" : "");
        for (int i = 0; i < pattern.length();) {
            char c = pattern.charAt(i);
            int f = "DMS".indexOf(c);
            if (f < 0) {
                if (c == '.' && i + 1 < pattern.length() && "dms".indexOf(pattern.charAt(i + 1)) >= 0) {
                    while (++i < pattern.length() && "dms".indexOf(pattern.charAt(i)) >= 0) ;
                    continue;
                }
                out.append(c);
                i++;
                continue;
            }
            int width = 0;
            while (i < pattern.length() && pattern.charAt(i) == c) { width++; i++; }
            String number;
            if (String.valueOf(c).equals(last) && decimals > 0) {
                number = String.format("%0" + (width + decimals + 1) + "." + decimals + "f", fields[f]);
            } else {
                number = String.format("%0" + width + "d", (long) fields[f]);
            }
            out.append(number);
        }
        return out.append(suffix).toString();
    }
}
