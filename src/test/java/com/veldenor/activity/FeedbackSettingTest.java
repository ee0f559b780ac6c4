/*
 * Drives the feedback and settings screens end to end. Each test opens one of them from a drawer
 * row of the home screen, row 14 for feedback and row 15 for settings, acts on its views and
 * checks the result. Sent feedback is read back from the directory the server writes to: the
 * directory is listed before and after a send, and the one new fb-<n>.json file names any uploaded
 * image files beside it. Settings tests follow the restart intent into a new MainActivity and
 * check the language or night mode, or they check the disclaimer dialog.
 */
package com.veldenor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.StubServer;
import com.veldenor.Util.DatesLists;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackSettingTest {

    /**
     * Image bytes written to the files the picker returns; the test compares the server's stored
     * copies against them byte for byte.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * After its first run, start only re-points the settings, so each test begins against the same
     * server even if an earlier test switched them elsewhere.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Builds the screen from the intent that MainActivityTest.tapDrawer gives for the drawer row
     * on the home screen that startHome opens; setup carries it through to a visible activity.
     */
    static <T extends Activity> T open(Class<T> screen, int row) throws Exception {
        return Robolectric.buildActivity(screen, MainActivityTest.tapDrawer(MainActivityTest.startHome(), row)).setup().get();
    }

    /**
     * The property is set only when StubServer.start launched the server itself; when it is unset,
     * new File(null) throws NullPointerException.
     */
    static File feedbackDir() {
        return new File(System.getProperty(StubServer.FEEDBACK_DIR));
    }

    static List<String> stored() {
        // The pattern keeps the image files in the same directory out of the listing; list returns
        // null when the directory can't be read, and that becomes an empty list.
        String[] names = feedbackDir().list((dir, name) -> name.matches("fb-\\d+\\.json"));
        return names == null ? List.of() : Arrays.asList(names);
    }

    /** Fills the form, sends it and gives back the toast it answered with. */
    static String send(FeedbackActivity activity, String message) throws Exception {
        // Values and ids pair by index, so the message always goes into the fourth field.
        String[] values = {"Ram", "ram@example.org", "9800000000", message};
        int[] ids = {R.id.feedback_name, R.id.feedback_email, R.id.feedback_phone, R.id.feedback_message};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.send).performClick();
        // The wait ends at any toast already shown in the test, so each test sends only once.
        StubServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The one feedback stored since `before`. */
    static JsonObject storedSince(List<String> before) throws Exception {
        // Copied because stored() returns a fixed-size or immutable list, which removeAll could
        // not shrink.
        List<String> now = new java.util.ArrayList<>(stored());
        now.removeAll(before);
        // Exactly one new file must appear, or the assertion fails before any parsing.
        assertEquals(1, now.size());
        return JsonParser.parseString(Files.readString(new File(feedbackDir(), now.get(0)).toPath())).getAsJsonObject();
    }

    static void assertFields(JsonObject fb, String message) {
        assertEquals("Ram", fb.get("name").getAsString());
        assertEquals("ram@example.org", fb.get("email").getAsString());
        // The stored JSON keeps the phone under phone_number.
        assertEquals("9800000000", fb.get("phone_number").getAsString());
        assertEquals(message, fb.get("message").getAsString());
    }

    @Test
    public void feedbackIsStoredThankedAndCleared() throws Exception {
        FeedbackActivity activity = open(FeedbackActivity.class, 14);
        List<String> before = stored();
        assertEquals("Thank you for your feedback", send(activity, "Nice app"));
        JsonObject fb = storedSince(before);
        assertFields(fb, "Nice app");
        // With no picked images, the images key is still present, as an empty array.
        assertEquals(0, fb.getAsJsonArray("images").size());
        // A successful send clears every field of the form.
        for (int id : new int[]{R.id.feedback_name, R.id.feedback_email, R.id.feedback_phone, R.id.feedback_message}) {
            assertEquals("", ((EditText) activity.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void pickedImagesArePreviewedAndSentWithTheFields() throws Exception {
        FeedbackActivity activity = open(FeedbackActivity.class, 14);
        // copyOf pads the copy with three zero bytes, so the two files differ and the checks below
        // can tell which one was stored first.
        byte[] second = Arrays.copyOf(PNG, PNG.length + 3);
        File one = new File(activity.getFilesDir(), "one.png"), two = new File(activity.getFilesDir(), "two.png");
        Files.write(one.toPath(), PNG);
        Files.write(two.toPath(), second);
        activity.findViewById(R.id.pick_images).performClick();
        // Clicking pick must start a chooser, and its intent is needed again to deliver the
        // result.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The two file URIs travel in ClipData; receiveResult hands them to the activity as if the
        // chooser had answered OK.
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(one));
        clip.addItem(new ClipData.Item(Uri.fromFile(two)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);

        RecyclerView preview = activity.findViewById(R.id.image_recy);
        // An explicit measure and layout at 1080 by 400 pixels make the RecyclerView bind its
        // items, so the child count shows that both previews were created and not only counted by
        // the adapter.
        preview.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        preview.layout(0, 0, 1080, 400);
        assertEquals(2, preview.getAdapter().getItemCount());
        assertEquals(2, preview.getChildCount());

        List<String> before = stored();
        assertEquals("Thank you for your feedback", send(activity, "With pictures"));
        JsonObject fb = storedSince(before);
        assertFields(fb, "With pictures");
        assertEquals(2, fb.getAsJsonArray("images").size());
        // The images array names files in the feedback directory in pick order: first the unpadded
        // bytes, then the padded ones.
        assertArrayEquals(PNG, Files.readAllBytes(new File(feedbackDir(), fb.getAsJsonArray("images").get(0).getAsString()).toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(feedbackDir(), fb.getAsJsonArray("images").get(1).getAsString()).toPath()));
        // A successful send also empties the list of picked images.
        assertEquals(0, preview.getAdapter().getItemCount());
    }

    @Test
    public void emptyMessageIsRefused() throws Exception {
        FeedbackActivity activity = open(FeedbackActivity.class, 14);
        List<String> before = stored();
        // A message that is only a space gets the error toast, and no file is stored.
        assertEquals("Something went wrong", send(activity, " "));
        assertEquals(before, stored());
    }

    @Test
    public void nepaliSwitchRestartsTheAppInNepali() throws Exception {
        SettingActivity setting = open(SettingActivity.class, 15);
        setting.findViewById(R.id.nepali_switch).performClick();
        // The switch stores the new language before any restart activity is built.
        assertEquals(LocaleManager.NEPALI, new LocaleManager(setting).getLanguage());
        Intent restart = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK is tested as one bit, because other flags may be set as well.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        MainActivity home = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        ListView drawer = home.findViewById(R.id.drawer_list);
        // Waits until the drawer has an adapter before reading its rows.
        StubServer.idleUntil(() -> drawer.getAdapter() != null);
        // The title, drawer rows 0 and 14, and the forex screen opened from row 11 must all come
        // out in Nepali.
        assertEquals("\u0910\u092d\u0930\u0947\u0937\u094d\u091f \u092a\u093e\u0924\u094d\u0930\u094b", home.getTitle().toString());
        assertEquals("ताजा समाचार", rowText(drawer, 0));
        assertEquals("प्रतिक्रिया", rowText(drawer, 14));
        ForexActivity forex = Robolectric.buildActivity(ForexActivity.class, MainActivityTest.tapDrawer(home, 11)).setup().get();
        assertEquals("विदेशी मुद्रा", forex.getTitle().toString());
    }

    /**
     * Builds a fresh row view through the adapter with no view to reuse, so it works even for rows
     * the ListView never laid out, such as row 14.
     */
    static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void nightSwitchRestartsTheAppInNightMode() throws Exception {
        SettingActivity setting = open(SettingActivity.class, 15);
        setting.findViewById(R.id.night_switch).performClick();
        Intent restart = shadowOf(setting).getNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        MainActivity home = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // Night mode is checked at three levels: the activity's own flag, the delegate's local
        // mode and the night bit of the applied configuration's uiMode.
        assertTrue(home.isNightModeEnabled());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, home.getDelegate().getLocalNightMode());
        assertTrue((home.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_YES) != 0);
    }

    @Test
    public void disclaimerShowsTheNotice() throws Exception {
        SettingActivity setting = open(SettingActivity.class, 15);
        setting.findViewById(R.id.disclaimer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
        // Matches the first 40 characters of DatesLists.licencse within the data passed to
        // loadDataWithBaseURL; substring needs that text to be at least 40 characters long.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(DatesLists.licencse.substring(0, 40)));
    }

    /**
     * Searches depth first and pre-order, and returns the first view of the type (the given view
     * itself included) or null. The instanceof test in the loop condition stops it at leaf views
     * before any cast.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
