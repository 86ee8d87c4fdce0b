/*
 * Checks the two Firebase services under Robolectric. A message built with only a data map posts
 * no notification, while one whose third constructor argument is text posts a notification that
 * shows that text and whose tap intent targets HomeActivity. A token refresh writes one log line
 * under the service's tag, and creating SplashActivity afterwards leaves Util.TokenID equal to the
 * token that FirebaseInstanceId reports.
 */
package com.norvemex.chiranjeevpeeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.norvemex.chiranjeevpeeth.Activity.HomeActivity;
import com.norvemex.chiranjeevpeeth.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void notificationBodyBecomesANotificationThatOpensHome() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("kind", "audio"), null));
        // This empty check matters for the next step: getNotification(0) reads the first posted
        // notification, so that notification must come from the second message.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(new RemoteMessage("sender", Collections.<String, String>emptyMap(), "नवीन ध्वनीवाणी"));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("नवीन ध्वनीवाणी", shadowOf(notification).getContentText().toString());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void refreshedTokenIsLoggedAndIsTheOneTheAppSends() {
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
        // Reading get(0) requires this line to be the first log under the tag, and the assertion
        // pins its exact text.
        assertEquals("New Token :received", ShadowLog.getLogsForTag("MyFirebaseInsIdService").get(0).msg);

        Robolectric.buildActivity(SplashActivity.class).create();
        // The test compares against whatever FirebaseInstanceId hands out here, so it holds
        // whatever that token is.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Util.TokenID);
    }
}
