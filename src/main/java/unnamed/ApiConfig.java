package unnamed;

/**
 * Server addresses. The hosts point at the API of the stub server on this machine by default; a
 * launcher or test may point them elsewhere.
 */
public class ApiConfig {
    /**
     * TestServer.serve overwrites both hosts but never the paths, which must keep matching
     * StubServer's.
     */
    public static String appsHost = "http://localhost:8080/api";
    public static String appsPath = "/apps";
    public static String videoHost = "http://localhost:8080/api";
    public static String videoPath = "/videos";
}
