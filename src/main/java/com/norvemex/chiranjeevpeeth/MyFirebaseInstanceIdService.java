/*
 * Reacts to Firebase registration token refreshes by fetching the current token and logging only
 * whether it arrived; the token itself is neither logged nor stored here.
 */
package com.norvemex.chiranjeevpeeth;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInsIdService";

    @Override
    public void onTokenRefresh() {

        String token = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "New Token :" + (token != null ? "received" : "null"));

    }
}
