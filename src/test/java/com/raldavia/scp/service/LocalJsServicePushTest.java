/*
 * pushInit takes a JSON string with userId and versionNum. It records the user, stores the version
 * as FileUploadUtil.versionCode and starts a push client bound to that user. pushDestroy unbinds
 * the user and stops the client. The service is built on a MainActivity set up by Robolectric.
 */
package com.raldavia.scp.service;

import android.os.Looper;

import com.mpush.client.PushClient;
import com.raldavia.scp.MainActivity;
import com.raldavia.scp.common.FileUploadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalJsServicePushTest {

    @Test
    public void pushInitStartsClientForUserAndPushDestroyStopsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalJsService service = new LocalJsService(main);

        service.pushInit("{\"userId\":\"u1\",\"versionNum\":\"3\"}");
        // Runs any main-thread work posted by pushInit before the client state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("u1", service.getUser());
        // The string "3" from versionNum becomes the integer 3.
        assertEquals(3, FileUploadUtil.versionCode);
        PushClient client = PushClient.last();
        assertTrue(client.isStarted());
        assertEquals("u1", client.getConfig().getUserId());
        assertEquals("u1", client.getBoundUser());

        service.pushDestroy();
        assertNull(client.getBoundUser());
        assertFalse(client.isStarted());
    }
}
