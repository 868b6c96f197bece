package com.melsatro.yugai.pingxingweike.util;

/**
 * Every server address is built on one base address: the System property "api.base",
 * by default http://127.0.0.1:8080; setBase changes it.
 */
public class ApiConfig {

    public static String BASE = trim(System.getProperty("api.base", "http://127.0.0.1:8080"));

    public static void setBase(String base) {
        BASE = trim(base);
    }

    private static String trim(String base) {
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /**
     * "index/x" and "/index/x" give the same address.
     */
    public static String Url(String path) {
        return BASE + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String getUrl(String name) {
        return BASE + "/app/" + name;
    }

    public static String getUrl_W(String name) {
        return BASE + "/wallet/" + name;
    }
}
