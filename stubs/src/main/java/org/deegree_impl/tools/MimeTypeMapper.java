/* Stand-in for deegree 1 (not served by any registry): only the members the project calls. */
package org.deegree_impl.tools;

import java.net.URLConnection;

/** The MIME type of a file from its extension. */
public class MimeTypeMapper {
    public static String toMimeType(String fileName) {
        return URLConnection.guessContentTypeFromName(fileName);
    }
}
