/*
 * Turns percent escapes back into characters, reading the escaped bytes as UTF-8; a "+" becomes a
 * space.
 */
package codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Percent-decoding of URL-encoded text (UTF-8). */
public class UrlDecoder {
    public String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only rethrows a checked
            // exception that cannot occur.
            throw new IllegalStateException(e);
        }
    }
}
