/*
 * Checks under Robolectric that an intent with the Firebase messaging action, limited to the app's
 * own package, resolves to exactly one service, MyFirebaseMessagingService. It also checks that an
 * instance built from that intent handles a data message without throwing.
 */
package com.zallalin.aplication.template.customComponents;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messagingEventReachesTheServiceWhichTakesAMessage() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Flag 0 applies no filtering to the resolved list; a count other than one means the
        // service is not declared for this action or another service in the package also is.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, found.size());
        assertEquals(MyFirebaseMessagingService.class.getName(), found.get(0).serviceInfo.name);

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, event).create().get();
        // The test passes only if onMessageReceived returns normally; it asserts nothing about
        // what the service does with the title data.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("title", "hello").build());
    }
}
