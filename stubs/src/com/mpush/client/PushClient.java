package com.mpush.client;

import com.mpush.api.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MPush push client (a push server's client). It connects nowhere (the allot
 * server is never called) and only keeps its state: started, bound user, acknowledged message ids.
 * A run reads the client last created through {@link #last()}.
 */
public final class PushClient {

    private static volatile PushClient last;

    private final ClientConfig config;
    private final Logger logger;
    private boolean started;
    private String boundUser;
    private final List<Integer> ackedIds = new ArrayList<>();

    public PushClient(ClientConfig config, Logger logger) {
        this.config = config;
        this.logger = logger;
        last = this;
    }

    public static PushClient last() {
        return last;
    }

    public synchronized void start() {
        started = true;
        logger.i("client started, device %s", config.getDeviceId());
    }

    public synchronized void stop() {
        started = false;
        logger.i("client stopped");
    }

    public synchronized void bindUser(String userId) {
        boundUser = userId;
        logger.i("user bound: %s", userId);
    }

    public synchronized void unbindUser() {
        logger.i("user unbound: %s", boundUser);
        boundUser = null;
    }

    public synchronized void ack(int messageId) {
        ackedIds.add(messageId);
        logger.d("ack %d", messageId);
    }

    public ClientConfig getConfig() {
        return config;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized String getBoundUser() {
        return boundUser;
    }

    public synchronized List<Integer> getAckedIds() {
        return new ArrayList<>(ackedIds);
    }
}
