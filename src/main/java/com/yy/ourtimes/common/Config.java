package com.yy.ourtimes.common;

/**
 * Environment of the app: where the backend is, the channel, and the guest ("anonymous") flag.
 * Host and port come from one setting, the system property {@code ourtimes.server} ("host:port"),
 * so runs and tests point the app at this machine; without it the app talks to 127.0.0.1:8080.
 */
public enum Config {
    INSTANCE;

    public static final String SERVER_PROPERTY = "ourtimes.server";
    private static final String DEFAULT_SERVER = "127.0.0.1:8080";

    /** Guest mode: requests off the white list are skipped and marked X-Anonymous-User. */
    private volatile boolean anonymous;

    private String server() {
        String value = System.getProperty(SERVER_PROPERTY);
        return value == null || value.trim().isEmpty() ? DEFAULT_SERVER : value.trim();
    }

    /**
     * The host with ":port" when the setting names one: the clients send to this host with port 80,
     * and RequestInfo.getUrl keeps a port that the host names.
     */
    public String getHost() {
        return server();
    }

    private String hostName() {
        String server = server();
        int colon = server.lastIndexOf(':');
        return colon < 0 ? server : server.substring(0, colon);
    }

    public int getPort() {
        String server = server();
        int colon = server.lastIndexOf(':');
        return colon < 0 ? 80 : Integer.parseInt(server.substring(colon + 1));
    }

    /** http://host[:port], the port left out when it is 80 (as request URLs spell it). */
    public String getBaseUrl() {
        int port = getPort();
        return "http://" + hostName() + (port == 80 ? "" : ":" + port);
    }

    /** The revenue/"me" service; served by the same backend. */
    public String getMeHttpsUrl() {
        return getBaseUrl();
    }

    /** Push server. */
    public String getWsUrl() {
        return "ws://" + server() + "/push";
    }

    public String getIncomeUrl() {
        return getBaseUrl() + "/h5/income";
    }

    /** Format with the anchor's uid (%d). */
    public String getAnchorUrlFormat() {
        return getBaseUrl() + "/h5/anchor?uid=%d";
    }

    public String getChannel() {
        return "official";
    }

    public int getPlatformId() {
        return 1;
    }

    public String getEnvName() {
        return "local " + server();
    }

    /** Asset path of the bundled gift list. */
    public String getDefaultGiftFile() {
        return "default_gift_list.json";
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isMoreApiError() {
        return false;
    }

    /** A channel whose login screen offers guest mode: the setting ourtimes.specialChannel=true. */
    public boolean isSpecialChannel() {
        return Boolean.getBoolean("ourtimes.specialChannel");
    }

    public boolean isUseH5HomePage() {
        return false;
    }
}
