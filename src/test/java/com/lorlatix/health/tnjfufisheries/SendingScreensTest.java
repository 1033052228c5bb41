/*
 * Robolectric tests that drive the enrolment, feedback, profile, profile-edit and sample-test
 * screens through their widgets. Each test then checks the next started activity or toast, the
 * app's SharedPreferences, and the records the server keeps under Backend.data:
 * farmers/<name>.properties, feedback.txt, samples.txt and uploads/<name>/. Most screens read the
 * user from the saved profile, so tests either enrol first or seed it with savedProfile before
 * building the screen. Replies arrive asynchronously, so results are polled with Backend.await
 * rather than read right after a click.
 */
package com.lorlatix.health.tnjfufisheries;

import static com.lorlatix.health.tnjfufisheries.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class SendingScreensTest extends Backend {

    /**
     * Opens the app's preferences through Robolectric's application context, so it reads the same
     * stores the activities write.
     */
    static SharedPreferences saved(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The next activity is started only after the server replies, so this polls with peek, which
     * leaves it queued, and then takes it with get, which removes it; a second call waits for a
     * later start.
     */
    static Intent awaitStarted(Activity activity) throws Exception {
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The cast fails with ClassCastException if the id names a widget that is not an EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Loads the record the server saved for this name; if there is none it returns an empty
     * Properties, so getProperty gives null instead of throwing.
     */
    static Properties farmer(String name) throws Exception {
        Properties record = new Properties();
        File file = Backend.data.resolve("farmers/" + name + ".properties").toFile();
        if (file.exists()) record.load(new FileReader(file));
        return record;
    }

    // fills the enrol form and sends it
    static EnrollActivity enrol(String name, String farm) {
        // setup() takes the activity through create, start and resume so its views exist before
        // typing.
        EnrollActivity enroll = Robolectric.buildActivity(EnrollActivity.class).setup().get();
        type(enroll, R.id.editTextName, name);
        type(enroll, R.id.editTextFName, farm);
        type(enroll, R.id.editTextEmail, name.toLowerCase() + "@farm.example");
        type(enroll, R.id.editTextPhone, "0431 200300");
        type(enroll, R.id.editTextMobile, "98400 12345");
        type(enroll, R.id.editTextPlace, "Thanjavur");
        type(enroll, R.id.editTextDistrict, "Thanjavur");
        type(enroll, R.id.editTextAddress, "1 Pond Street");
        // The click only starts the send; callers wait for its outcome.
        enroll.findViewById(R.id.buttonEnroll).performClick();
        return enroll;
    }

    @Test
    public void enrolmentIsStoredSavedAndOpensTheMenu() throws Exception {
        EnrollActivity enroll = enrol("Ravi", "Ravi Fish Farm");
        assertEquals(MenuActivity.class.getName(), awaitStarted(enroll).getComponent().getClassName());
        assertEquals("Ravi Fish Farm", farmer("Ravi").getProperty("farmname"));
        assertEquals("98400 12345", farmer("Ravi").getProperty("mobile"));
        SharedPreferences profile = saved(Config.SHARED_PREF_NAME);
        assertTrue(profile.getBoolean(Config.LOGGEDIN_SHARED_PREF, false));
        // The name, not the address, is expected under Config.EMAIL_SHARED_PREF; the address is
        // under Config.SHARED_PREF_EMAIL.
        assertEquals("Ravi", profile.getString(Config.EMAIL_SHARED_PREF, null));
        assertEquals("ravi@farm.example", profile.getString(Config.SHARED_PREF_EMAIL, null));
        assertEquals("Thanjavur", profile.getString(Config.DIST_SHARED_PREF, null));
    }

    @Test
    public void refusedEnrolmentSavesNothing() throws Exception {
        // The server treats a blank username as missing and answers "Name and mobile are needed",
        // which the screen shows as a toast.
        EnrollActivity enroll = enrol("", "Nameless Farm");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Name and mobile are needed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(enroll).getNextStartedActivity());
        assertFalse(saved(Config.SHARED_PREF_NAME).contains(Config.LOGGEDIN_SHARED_PREF));
        // With an empty name the record path would be farmers/.properties, so its absence shows
        // nothing was stored.
        assertFalse(Files.exists(Backend.data.resolve("farmers/.properties")));
    }

    /**
     * Writes the profile straight into preferences without a server record, so an update for this
     * name is refused later. commit() is synchronous, so a screen built afterwards sees the
     * values.
     */
    static void savedProfile(String name) {
        saved(Config.SHARED_PREF_NAME).edit().putString("username", name).putString("farmname", name + " Farm")
                .putString("email", "x@farm.example").putString("phone", "0431 1").putString("mobile", "98400 1")
                .putString("place", "Kumbakonam").putString("dist", "Thanjavur").putString("address", "2 Canal Road").commit();
    }

    @Test
    public void feedbackGoesWithTheSavedProfileAndIsKept() throws Exception {
        savedProfile("Mala");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.editTextFeedback, "The disease pages helped");
        Intent next = Backend.withPlainHttpCut(() -> {   // the farmer's name, phone and email go over HTTPS
            feedback.findViewById(R.id.buttonSubmit).performClick();
            return awaitStarted(feedback);
        });
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        // The server appends one tab-separated line per feedback: name, phone, email, then the
        // text.
        assertEquals("Mala\t0431 1\tx@farm.example\tThe disease pages helped\n",
                new String(Files.readAllBytes(Backend.data.resolve("feedback.txt")), StandardCharsets.UTF_8));
        assertEquals("The disease pages helped", saved(Config.SHARED_PREF_FEEDNAME).getString(FeedbackActivity.KEY_FEEDBACK, null));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        savedProfile("Mala");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.buttonSubmit).performClick();
        // Waits for this exact toast, not just any toast, because other toasts could appear first.
        Backend.await(() -> "Feedback Not submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(feedback).getNextStartedActivity());
        assertFalse(saved(Config.SHARED_PREF_FEEDNAME).contains(FeedbackActivity.KEY_FEEDBACK));
    }

    @Test
    public void profileShowsTheSavedValuesAndOpensTheEditor() {
        savedProfile("Mala");
        MyprofileActivity profile = Robolectric.buildActivity(MyprofileActivity.class).setup().get();
        View screen = profile.getWindow().getDecorView();
        assertEquals("Mala", text(screen, R.id.textName));
        // The profile screen prefixes every field except the name with ":  ".
        assertEquals(":  Mala Farm", text(screen, R.id.textFName));
        assertEquals(":  Thanjavur", text(screen, R.id.textDistrict));
        assertEquals(":  2 Canal Road", text(screen, R.id.textAddress));
        assertEquals(MyprofileeditActivity.class.getName(), NavigationTest.opens(profile, R.id.buttonedit));
    }

    @Test
    public void editedProfileIsStoredSavedAndShown() throws Exception {
        // Waiting for the menu to open makes sure the farmer record and the saved profile exist
        // before the editor reads them.
        awaitStarted(enrol("Kumar", "Kumar Farm"));
        MyprofileeditActivity edit = Robolectric.buildActivity(MyprofileeditActivity.class).setup().get();
        // The editor is prefilled from the saved profile without the ":  " prefix.
        assertEquals("Kumar Farm", text(edit.getWindow().getDecorView(), R.id.textFName));
        type(edit, R.id.textFName, "Kumar Shrimp Farm");
        type(edit, R.id.textDistrict, "Nagapattinam");
        Intent shown = Backend.withPlainHttpCut(() -> {   // the profile goes over HTTPS
            edit.findViewById(R.id.buttonupdate).performClick();
            return awaitStarted(edit);
        });
        assertEquals("Kumar Shrimp Farm", farmer("Kumar").getProperty("farmname"));
        assertEquals("Nagapattinam", farmer("Kumar").getProperty("district"));
        // Builds the profile screen from the intent the editor started, so it shows the values
        // just saved.
        View profile = Robolectric.buildActivity(MyprofileActivity.class, shown).setup().get().getWindow().getDecorView();
        assertEquals(":  Kumar Shrimp Farm", text(profile, R.id.textFName));
        assertEquals(":  Nagapattinam", text(profile, R.id.textDistrict));
    }

    @Test
    public void refusedProfileUpdateChangesNothingSaved() throws Exception {
        // "Unknown" has a saved profile but no farmers/Unknown.properties, so the server answers
        // "Farmer is not enrolled".
        savedProfile("Unknown");
        MyprofileeditActivity edit = Robolectric.buildActivity(MyprofileeditActivity.class).setup().get();
        type(edit, R.id.textFName, "Other Farm");
        edit.findViewById(R.id.buttonupdate).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Farmer is not enrolled", ShadowToast.getTextOfLatestToast());
        // The saved farm name stays the "Unknown Farm" that savedProfile wrote.
        assertEquals("Unknown Farm", saved(Config.SHARED_PREF_NAME).getString("farmname", null));
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void sampleTestWithoutStoragePermissionOpensTheAppSettings() {
        // No storage permission is granted here, so the screen finishes and opens the details
        // settings of its own package.
        SampletestActivity sample = Robolectric.buildActivity(SampletestActivity.class).setup().get();
        assertTrue(sample.isFinishing());
        Intent settings = shadowOf(sample).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + sample.getPackageName()), settings.getData());
    }

    static SampletestActivity sampleScreen() {
        // The permission is granted before the screen is built, so the screen does not finish and
        // open the settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        savedProfile("Selvi");
        return Robolectric.buildActivity(SampletestActivity.class).setup().get();
    }

    // taps a test in the checklist and returns its check box
    static CheckBox tap(ExpandableListView list, int group, int child) {
        // A child has a flat position only while its group is expanded.
        list.expandGroup(group);
        // The flat index counts headers and visible children. For group 1, child 3 with group 0
        // collapsed, it is header 0 at 0, header 1 at 1 and children 0 to 3 at 2 to 5, giving 5.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.setSelection(flat);
        // Running the main looper lets the list lay out the rows after the scroll, so getChildAt
        // can find the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt counts from the first visible row, not from the top of the list.
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        list.performItemClick(row, flat, 0);
        return row.findViewById(R.id.lstcheckBox);
    }

    @Test
    public void sampleTestsAreTickedSentKeptAndThePickerOpens() throws Exception {
        SampletestActivity sample = sampleScreen();
        ExpandableListView list = sample.findViewById(R.id.lvExp);
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        assertEquals("SHRIMP", list.getExpandableListAdapter().getGroup(1));
        // Tapping the same child again unticks it and hides its box, so it is left out of what is
        // sent.
        CheckBox ems = tap(list, 1, 3);
        assertTrue(ems.isChecked());
        assertEquals(View.VISIBLE, ems.getVisibility());
        tap(list, 1, 3);
        assertFalse(ems.isChecked());
        assertEquals(View.INVISIBLE, ems.getVisibility());
        tap(list, 1, 0);
        tap(list, 3, 0);
        // The button starts an image pick for result and also sends the ticked tests.
        sample.findViewById(R.id.button).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(sample).getNextStartedActivityForResult().intent.getAction());
        Backend.await(() -> saved(Config.SHARED_PREF_SAMPLE).contains(Config.SHARED_sampletestdata));
        // The saved list holds the group and test of each ticked child, in the order they were
        // tapped here.
        assertEquals("[SHRIMP : WSSV, FISH : Disease Diagnosis]", saved(Config.SHARED_PREF_SAMPLE).getString(Config.SHARED_sampletestdata, null));
        // samples.txt gets one line per send: the username, a tab, then the list text.
        assertEquals("Selvi\t[SHRIMP : WSSV, FISH : Disease Diagnosis]\n",
                new String(Files.readAllBytes(Backend.data.resolve("samples.txt")), StandardCharsets.UTF_8));
    }

    @Test
    public void pickedSamplePictureIsShownAndStoredUnderTheFarmersName() throws Exception {
        SampletestActivity sample = sampleScreen();
        sample.findViewById(R.id.buttonUploadImage).performClick();
        Intent pick = shadowOf(sample).getNextStartedActivityForResult().intent;
        // The picker is asked for images from external storage.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Registers the bytes of images/pond.png under a content URI, so the screen can read them
        // through its ContentResolver.
        shadowOf(sample.getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(Files.readAllBytes(Backend.data.resolve("images/pond.png"))));
        // Hands the URI back as a successful pick result.
        shadowOf(sample).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertNotNull(Backend.image(sample.getWindow().getDecorView(), R.id.imageView));
        File folder = Backend.data.resolve("uploads/Selvi").toFile();
        // The upload runs asynchronously, and the server stores it under uploads/<username>/ by
        // its posted file name, so this waits for exactly one file.
        Backend.await(() -> folder.list() != null && folder.list().length == 1);
        assertTrue(folder.listFiles()[0].getName().endsWith(".png"));
        assertTrue(folder.listFiles()[0].length() > 0);
    }
}
