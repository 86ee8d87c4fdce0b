/*
 * Drives the registration, user login and admin login screens through Robolectric against the
 * local API server that AppTestBase starts fresh before each test, with Util.UserID reset to "0".
 * The helpers type into the EditTexts, click the submit view and wait for the toast that follows,
 * so most assertions compare the toast text, whether it comes from a local check or from the
 * server's answer. The tests cover server outcomes (duplicate mobile or email, unknown number,
 * saved user, next screen), local checks that must stop before any request, and the retry popup
 * when the server is stopped.
 */
package com.norvemex.chiranjeevpeeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norvemex.chiranjeevpeeth.Activity.AdminLoginActivity;
import com.norvemex.chiranjeevpeeth.Activity.LoginActivity;
import com.norvemex.chiranjeevpeeth.Activity.RegisteredUserListActivity;
import com.norvemex.chiranjeevpeeth.Activity.RegistrationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Registration, login and admin login, with the checks they make before asking the server. */
public class AccountTest extends AppTestBase {

    /**
     * Login, admin login and registration all expect exactly this text for a malformed mobile
     * number.
     */
    private static final String WRONG_MOBILE = "कृपया योग्य मोबाइल नंबर टाका..";

    /**
     * A new RegistrationActivity is built on each call, so no field value carries over from an
     * earlier call.
     */
    private static String register(String name, String mobile, String email) {
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(screen, R.id.et_RA_full_name, name);
        type(screen, R.id.et_RA_mobile_number, mobile);
        type(screen, R.id.et_RA_email_id, email);
        return toastAfter(() -> screen.findViewById(R.id.tv_RA_register).performClick());
    }

    /**
     * The given screen is reused, so anything typed earlier stays set, such as the admin password.
     * Only the mobile field is overwritten.
     */
    private static String login(Activity screen, int mobileId, String mobile, int loginId) {
        type(screen, mobileId, mobile);
        return toastAfter(() -> screen.findViewById(loginId).performClick());
    }

    @Test
    public void registrationStoresTheUserAndRefusesATakenMobileOrEmail() {
        // The second call repeats only the mobile and the third repeats only the email, so each
        // duplicate check is reached on its own.
        assertEquals("नोंदणी यशस्वीरित्या पूर्ण झाली आहे.", register("सीता", "9876500001", "sita@mail.example"));
        assertEquals("मोबाइल नंबर आधीपासून अस्तित्वात आहे.", register("राम", "9876500001", "ram@mail.example"));
        assertEquals("ईमेल-आयडी आधीच अस्तित्वात आहे.", register("राम", "9876500002", "sita@mail.example"));
    }

    @Test
    public void loginSavesTheUserAndRefusesAnUnknownNumber() {
        register("सीता", "9876500001", "sita@mail.example");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The unknown number is tried first on the same screen, which has to stay open for the
        // successful attempt that follows.
        assertEquals("माफ करा, आपला मोबाइल नंबर नोंदणीकृत नाही.",
                login(screen, R.id.et_LA_mobile_number, "9000000000", R.id.tv_LA_login));
        assertEquals("लॉग इन यशस्वीरित्या झाले आहे.",
                login(screen, R.id.et_LA_mobile_number, "9876500001", R.id.tv_LA_login));
        // A successful login closes the login screen.
        assertTrue(screen.isFinishing());

        // The login stores the user's four fields in the default shared preferences under the same
        // keys as the JSON answer.
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("1", saved.getString("user_id", null));
        assertEquals("सीता", saved.getString("name", null));
        assertEquals("9876500001", saved.getString("mobile_no", null));
        assertEquals("sita@mail.example", saved.getString("email_id", null));
        // The base set Util.UserID to "0", so "1" here shows that creating a LoginActivity loads
        // the saved id.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("1", Util.UserID);

        screen.findViewById(R.id.tv_LA_new_registration).performClick();
        assertEquals(RegistrationActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void adminLoginOpensTheRegisteredUserList() {
        AdminLoginActivity screen = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        // A wrong password with a valid mobile is expected to give the same toast as an
        // unregistered mobile.
        type(screen, R.id.et_ALA_password, "wrong");
        assertEquals("माफ करा, आपला मोबाइल नंबर नोंदणीकृत नाही.",
                login(screen, R.id.et_ALA_mobile_number, "9876543210", R.id.tv_ALA_login));
        type(screen, R.id.et_ALA_password, "admin123");
        // The toast is ignored here. The check is which activity the successful login starts.
        login(screen, R.id.et_ALA_mobile_number, "9876543210", R.id.tv_ALA_login);
        assertEquals(RegisteredUserListActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mobileNumberAndEmailChecksStopBadInputBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Whitespace-only input counts as empty, just like an empty field.
        assertEquals("कृपया आपला मोबाइल नंबर टाका.", login(login, R.id.et_LA_mobile_number, "", R.id.tv_LA_login));
        assertEquals("कृपया आपला मोबाइल नंबर टाका.", login(login, R.id.et_LA_mobile_number, "   ", R.id.tv_LA_login));
        // The cases are 9 digits, 11 digits, a leading 6, a leading 0 and a +91 prefix. Passing
        // bad as the assertion message names the input that failed.
        for (String bad : new String[]{"987654321", "98765432100", "6876543210", "0876543210", "+919876543"}) {
            assertEquals(bad, WRONG_MOBILE, login(login, R.id.et_LA_mobile_number, bad, R.id.tv_LA_login));
        }

        AdminLoginActivity admin = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        // With no password typed, a valid mobile still gets the password message.
        assertEquals("कृपया आपला पासवर्ड टाका.",
                login(admin, R.id.et_ALA_mobile_number, "9876543210", R.id.tv_ALA_login));
        type(admin, R.id.et_ALA_password, "admin123");
        assertEquals(WRONG_MOBILE, login(admin, R.id.et_ALA_mobile_number, "1876543210", R.id.tv_ALA_login));
        assertEquals("कृपया आपला मोबाइल नंबर टाका.", login(admin, R.id.et_ALA_mobile_number, "   ", R.id.tv_ALA_login));

        assertEquals("कृपया आपले पूर्ण नाव टाका.", register("", "9876500001", "sita@mail.example"));
        assertEquals("कृपया आपला मोबाइल नंबर टाका.", register("सीता", "   ", "sita@mail.example"));
        assertEquals("कृपया तुमचा ईमेल-आयडी टाका.", register("सीता", "9876500001", ""));
        assertEquals("कृपया योग्य ईमेल-आयडी टाका.", register("सीता", "9876500001", "sita@mail"));
        // An upper-case letter in the domain is rejected, as is a domain with no dot (line above).
        assertEquals("कृपया योग्य ईमेल-आयडी टाका.", register("सीता", "9876500001", "sita@Mail.example"));
        // A mobile with a leading 5 is refused even when name and email are valid.
        assertEquals(WRONG_MOBILE, register("सीता", "5876500001", "sita@mail.example"));
        // Every app request shows a progress dialog, so no dialog at all means none of the inputs
        // above reached the server.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unreachableServerOffersARetryOfTheLogin() {
        // A stopped server makes the request fail to connect. That failure leads to the retry
        // popup rather than a toast, and retry is expected to restart the same screen.
        server.stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_LA_mobile_number, "9876500001");
        login.findViewById(R.id.tv_LA_login).performClick();
        retryPopupRestarts(login);

        AdminLoginActivity admin = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        type(admin, R.id.et_ALA_mobile_number, "9876543210");
        type(admin, R.id.et_ALA_password, "admin123");
        admin.findViewById(R.id.tv_ALA_login).performClick();
        retryPopupRestarts(admin);
    }
}
