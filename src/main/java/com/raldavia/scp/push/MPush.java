/*
 * Keeps one shared push client behind the enum constant I. Callers store a context with checkInit,
 * which also prepares Notifications, then set a ClientConfig before startPush reads it. stopPush,
 * unbindAccount and ack act on the current client and do nothing before the first start.
 */
package com.raldavia.scp.push;

import android.content.Context;

import com.mpush.api.Logger;
import com.mpush.client.ClientConfig;
import com.mpush.client.PushClient;

/**
 * 推送客户端入口
 */
public enum MPush {
    I;

    private Context ctx;
    private ClientConfig clientConfig;
    private PushClient client;
    private boolean login;
    private final Logger logger = new MPushLog();

    /**
     * Keeps the application context and hands it to Notifications.
     */
    public MPush checkInit(Context context) {
        // The application context is stored rather than the one passed in, so this long-lived
        // singleton does not hold on to an Activity.
        ctx = context.getApplicationContext();
        Notifications.I.init(ctx);
        return this;
    }

    public boolean hasInit() {
        return ctx != null;
    }

    public void setClientConfig(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    /**
     * Starts a client on the current config; a logged-in user is bound to it.
     */
    public synchronized void startPush() {
        // Each start replaces the client, and the previous one is stopped first so two clients are
        // not left running.
        if (client != null) {
            client.stop();
        }
        client = new PushClient(clientConfig, logger);
        client.start();
        // login is read only here, so setLogin(true) after startPush binds nobody until the next
        // start.
        if (login) {
            client.bindUser(clientConfig.getUserId());
        }
    }

    public synchronized void stopPush() {
        if (client != null) {
            client.stop();
        }
    }

    public synchronized void unbindAccount() {
        if (client != null) {
            client.unbindUser();
        }
    }

    /**
     * 消息回执
     */
    public synchronized void ack(int messageId) {
        if (client != null) {
            client.ack(messageId);
        }
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
