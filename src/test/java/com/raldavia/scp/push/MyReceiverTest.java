/*
 * Feeds push messages to the app as "com.mpush.MESSAGE_RECEIVED" broadcasts. The receiver posts a
 * notification under the payload's nid, acks the message id on the push client and raises the
 * MsgCountDb count. A missing title falls back to "MPush", and a non-JSON message posts nothing.
 * Replaying the notification's intent as "com.mpush.NOTIFICATION_OPENED" cancels it and starts
 * MainActivity. setUp starts a client for user "u1" first, because the acks are read from that
 * client.
 */
package com.raldavia.scp.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mpush.client.ClientConfig;
import com.mpush.client.PushClient;
import com.raldavia.scp.MainActivity;
import com.raldavia.scp.db.MsgCountDb;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // As pushInit leaves it: client started for the user.
        MPush.I.checkInit(app).setClientConfig(ClientConfig.build().setUserId("u1"));
        MPush.I.startPush();
    }

    private void receive(String message, int messageId) {
        // The message travels as UTF-8 bytes in "push_message" with its id in "push_message_id";
        // idling the looper delivers the broadcast.
        app.sendBroadcast(new Intent("com.mpush.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("push_message", message.getBytes(StandardCharsets.UTF_8))
                .putExtra("push_message_id", messageId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(String title, int nid, String content) throws Exception {
        // The outer "content" is the payload as a string, and the payload's own "content" is again
        // a JSON string holding the text and mtype 1. For example, message("新运单", 7, "请查收") gives
        // notification 7 with that title and text.
        JSONObject payload = new JSONObject().put("nid", nid)
                .put("content", new JSONObject().put("content", content).put("mtype", 1).toString())
                .put("extras", new JSONObject().put("k", "v"));
        if (title != null) payload.put("title", title);
        return new JSONObject().put("content", payload.toString()).toString();
    }

    @Test
    public void messageIsNotifiedAckedCountedAndOpensApp() throws Exception {
        MsgCountDb count = MsgCountDb.getInstance(app);
        int before = count.getMsgCount();

        receive(message("新运单", 7, "请查收"), 41);
        Notification n = notifications.getNotification(7);
        assertEquals("新运单", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("请查收", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(PushClient.last().getAckedIds().contains(41));
        assertEquals(before + 1, count.getMsgCount());

        receive(message(null, 8, "无标题"), 42);
        assertEquals("MPush", notifications.getNotification(8).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        int posted = notifications.size();
        receive("not json", 43);
        assertEquals(posted, notifications.size());
        // Three broadcasts raised the count by only two, and the non-JSON message added no
        // notification.
        assertEquals(before + 2, count.getMsgCount());

        // Opening the notification: it is cleared and MainActivity starts.
        Intent content = shadowOf(n.contentIntent).getSavedIntent();
        // Earlier starts are cleared, so the next started activity is the one caused by opening
        // the notification.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("com.mpush.NOTIFICATION_OPENED").setPackage(app.getPackageName()).putExtras(content));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(7));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
