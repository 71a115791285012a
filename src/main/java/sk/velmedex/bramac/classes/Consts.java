package sk.velmedex.bramac.classes;

/**
 * Holds app-wide constants; the private constructor throws so the class can never be instantiated,
 * even via reflection.
 */
public final class Consts {
    public static final String APP_TAG = "WB";

    // The system property "bramac.api.url" points the app at another content service.
    private static final String API_URL = System.getProperty("bramac.api.url", "https://content-service.example/");
    public static final String DATABASE_URL = API_URL + "current-database/";
    public static final String VERSION_URL = API_URL + "version-check/";

    private Consts() {
        throw new AssertionError();
    }

    /**
     * API url getter
     * @return API service url
     */
    public static String getApiUrl() {
        return API_URL;
    }
}
