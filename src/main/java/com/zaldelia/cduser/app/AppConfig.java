/*
 * Chooses the backend base URL once, when the class loads, from the build type constant and an
 * optional system property.
 */
package com.zaldelia.cduser.app;

public class AppConfig {
    private static final String BASE_URL_RELEASE = "http://203.0.113.10/cd/";
    private static final String BASE_URL_DEBUG = "http://203.0.113.10/cd/";

    public static final int RELEASE = 1024;
    public static final int DEBUG = 1025;
    /**
     * TYPE is a compile-time constant set to RELEASE, so the switch below always takes its first
     * branch.
     */
    public static final int TYPE = RELEASE;
    public static String BASE_URL;

    static {
        switch (TYPE) {
            case RELEASE:
                BASE_URL = BASE_URL_RELEASE;
                break;
            case DEBUG:
                BASE_URL = BASE_URL_DEBUG;
                break;
            default:
                BASE_URL = BASE_URL_RELEASE;
                break;
        }
        // The system property cduser.base_url points runs and tests at another backend.
        BASE_URL = System.getProperty("cduser.base_url", BASE_URL);
    }
}
