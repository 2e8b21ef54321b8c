package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the base address on a host for the key the app was signed with.
 */
public class UrlBuilder {

    /**
     * The host followed by the URL-encoded signature hash; an empty hash gives host + "/".
     */
    public static String build(String signatureHash, String host) throws UnsupportedEncodingException {
        // Encoding keeps the hash one path segment even if it holds "/" or "+", e.g. "a/b+"
        // becomes "a%2Fb%2B".
        return host + "/" + URLEncoder.encode(signatureHash, "UTF-8");
    }
}
