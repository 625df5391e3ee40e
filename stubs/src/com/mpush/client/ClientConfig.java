package com.mpush.client;

/**
 * Stand-in for the MPush client configuration: the fluent setters the app calls, and getters.
 */
public final class ClientConfig {

    private String publicKey;
    private String allotServer;
    private String deviceId;
    private String clientVersion;
    private boolean enableHttpProxy;
    private String userId;

    public static ClientConfig build() {
        return new ClientConfig();
    }

    public ClientConfig setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public ClientConfig setAllotServer(String allotServer) {
        this.allotServer = allotServer;
        return this;
    }

    public ClientConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ClientConfig setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public ClientConfig setEnableHttpProxy(boolean enableHttpProxy) {
        this.enableHttpProxy = enableHttpProxy;
        return this;
    }

    public ClientConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getAllotServer() {
        return allotServer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public boolean isEnableHttpProxy() {
        return enableHttpProxy;
    }

    public String getUserId() {
        return userId;
    }
}
