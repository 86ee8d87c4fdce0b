/*
 * Registers users through the app's own ApiInterface, then drives RegisteredUserListActivity to
 * check paging and the row actions. With twelve users the list first shows ten rows and a visible
 * "more" link, and clicking it brings the count to twelve. With one user the link is invisible.
 * Confirming the dialog on a mobile number starts an ACTION_CALL intent only after CALL_PHONE is
 * granted. Tapping an email starts a chooser that wraps a mail intent addressed to that user, with
 * a fixed CC.
 */
package com.norvemex.chiranjeevpeeth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.norvemex.chiranjeevpeeth.Activity.RegisteredUserListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisteredUserListTest extends AppTestBase {

    /**
     * Each user gets a distinct name, number and email, and every registration must answer "true".
     * User i's number is "98765000" followed by 10+i, so user 1 gets 9876500011 and user 12 gets
     * 9876500022, which the row checks below rely on.
     */
    private void registerUsers(int count) throws Exception {
        ApiInterface api = new Retrofit.Builder().baseUrl(ApiInterface.BASEURL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
        for (int i = 1; i <= count; i++) {
            assertEquals("true", api.user_registration("User " + i, "98765000" + (10 + i), "user" + i + "@mail.example",
                    "17 Dec 2026, 10:00 AM", "token").execute().body().getSuccess());
        }
    }

    private RegisteredUserListActivity launchList() {
        // setup() takes the activity through create, start and resume. waitForAnswers then runs
        // before any caller reads a row.
        RegisteredUserListActivity list = Robolectric.buildActivity(RegisteredUserListActivity.class).setup().get();
        waitForAnswers();
        return list;
    }

    @Test
    public void firstPageOfTenAndMoreAppendsTheNext() throws Exception {
        registerUsers(12);
        RegisteredUserListActivity list = launchList();
        // Only ten of the twelve registered users appear at first, so the first page holds ten
        // rows.
        assertEquals(10, count(list, R.id.rv_RULA_user_list));
        View first = row(list, R.id.rv_RULA_user_list, 0);
        assertEquals("User 1", text(first, R.id.tv_CRU_name));
        assertEquals("9876500011", text(first, R.id.tv_CRU_mobile_no));

        View more = list.findViewById(R.id.tv_RULA_user_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The extra rows arrive after the click rather than at once, so the test polls until the
        // count reaches twelve. Row index 11 is then user 12.
        waitFor(() -> count(list, R.id.rv_RULA_user_list) == 12);
        assertEquals("User 12", text(row(list, R.id.rv_RULA_user_list, 11), R.id.tv_CRU_name));
    }

    @Test
    public void numberCallsWhenAllowedAndEmailOpensTheMailChooser() throws Exception {
        registerUsers(1);
        RegisteredUserListActivity list = launchList();
        // With a single user the more link is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.tv_RULA_user_more).getVisibility());
        View user = row(list, R.id.rv_RULA_user_list, 0);

        user.findViewById(R.id.ll_CRU_mobile_no).performClick();
        shownMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Without CALL_PHONE granted, confirming the dialog starts no activity.
        assertNull(nextStarted(list));
        // After the grant, the same click-and-confirm sequence must now start the call to user 1's
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        user.findViewById(R.id.ll_CRU_mobile_no).performClick();
        shownMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent call = nextStarted(list);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500011", call.getDataString());

        user.findViewById(R.id.ll_CRU_email_id).performClick();
        Intent chooser = nextStarted(list);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped inside the chooser as EXTRA_INTENT, so it is read from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"user1@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The CC address is the same fixed address whatever user is tapped.
        assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
    }
}
