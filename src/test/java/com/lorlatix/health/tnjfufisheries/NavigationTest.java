/*
 * Checks screen-to-screen navigation under Robolectric without the network: which local page each
 * web view loads and which activity each button starts. The helpers read the shadow's queue of
 * started intents. Each opens call takes exactly one intent off that queue, so the assertions must
 * follow the order of the clicks.
 */
package com.lorlatix.health.tnjfufisheries;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    // clicks the button and returns the screen that it started
    static String opens(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // getNextStartedActivity removes the intent it returns; if the click started nothing, it
        // returns null and getComponent throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static String page(Activity activity, int webViewId) {
        // getLastLoadedUrl reports the last loadUrl call, so this fits screens that load an asset
        // page by URL.
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void mainShowsTheIndexAndEnrols() {
        // Robolectric gives each test a fresh application, so the logged-in flag written in the
        // next test never reaches this one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("file:///android_asset/defaultindex.html", page(main, R.id.webviewabout));
        // Without the flag, the main screen starts nothing by itself and waits for its button.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(EnrollActivity.class.getName(), opens(main, R.id.buttonhome));
    }

    @Test
    public void mainOpensTheMenuOnceLoggedIn() {
        // Writes the same flag that a successful enrolment sets, before the activity is built, so
        // MainActivity already sees it during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(Config.LOGGEDIN_SHARED_PREF, true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the flag set, setup alone starts the menu, with no click.
        assertEquals(MenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOpensEveryScreen() {
        // All seven menu buttons are clicked in turn, and each must start exactly one screen.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(DiseaselistActivity.class.getName(), opens(menu, R.id.buttondisease));
        assertEquals(BettermgtActivity.class.getName(), opens(menu, R.id.buttonbettermgt));
        assertEquals(FaqActivity.class.getName(), opens(menu, R.id.buttonfaq));
        assertEquals(SampletestActivity.class.getName(), opens(menu, R.id.buttonsample));
        assertEquals(FeedbackActivity.class.getName(), opens(menu, R.id.buttonfeedback));
        assertEquals(MyprofileActivity.class.getName(), opens(menu, R.id.buttonprofile));
        assertEquals(ContactActivity.class.getName(), opens(menu, R.id.buttoncontact));
    }

    @Test
    public void contactShowsItsPageAndGoesHomeOrToTheMenu() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // The contact page comes from the app's assets, and its two buttons lead back to the main
        // screen and to the menu.
        assertEquals("file:///android_asset/contactus.html", page(contact, R.id.webviewcontact));
        assertEquals(MainActivity.class.getName(), opens(contact, R.id.buttonindex));
        assertEquals(MenuActivity.class.getName(), opens(contact, R.id.buttonmenu));
    }
}
