package com.live.edu.common;

/**
 * Server base URLs of the Retrofit APIs, and the one setting that points every server address at
 * another machine: the system property "edu.server" ("host:port").
 */
public class Config {

    /**
     * These constants are never rewritten; pass them through url() to follow "edu.server".
     */
    public static final String USERINFO_URL = "http://api.edu-platform.example:9002/api/userinfo/user";
    public static final String COLLECTION_URL = "http://api.edu-platform.example:9002/api/interact/inter";
    public static final String CLIENTPAGE_URL = "http://api.edu-platform.example:9002/api/buildmodel/build";
    public static final String PAY_URL = "http://api.edu-platform.example:9002/api/pay/pay";
    public static final String CARD_URL = "http://api.edu-platform.example:9002/api/card/card";

    private static String server() {
        String server = System.getProperty("edu.server");
        // A blank or whitespace-only value counts as unset, and a set value is trimmed.
        return server == null || server.trim().length() == 0 ? null : server.trim();
    }

    /**
     * Returns url unchanged unless "edu.server" is set; then scheme, host and port become
     * "http://" + that value and path and query are kept.
     */
    public static String url(String url) {
        String server = server();
        if (server == null || url == null) {
            return url;
        }
        // A url without "://" is taken to start at the host.
        int scheme = url.indexOf("://");
        String rest = scheme >= 0 ? url.substring(scheme + 3) : url;
        int end = rest.length();
        // Host and port end at the first '/', '?' or '#', whichever comes first.
        for (char c : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return "http://" + server + rest.substring(end);
    }

    /**
     * Host of "edu.server" for non-HTTP links, or null when it is not set.
     */
    public static String host() {
        String server = server();
        if (server == null) {
            return null;
        }
        // Only the last colon separates the port, so "devhost:8080" gives "devhost".
        int colon = server.lastIndexOf(':');
        return colon >= 0 ? server.substring(0, colon) : server;
    }

    /**
     * Port of "edu.server" for non-HTTP links, or -1 when it is not set or names no port.
     */
    public static int port() {
        String server = server();
        int colon = server == null ? -1 : server.lastIndexOf(':');
        if (colon < 0) {
            return -1;
        }
        try {
            // A port that is not a number, as in "devhost:abc", gives -1.
            return Integer.parseInt(server.substring(colon + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
