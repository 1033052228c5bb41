/*
 * Drives the screens that read from the back end that Backend starts over its copy of the data
 * files: the disease list and page, the better-management list, the FAQ and a thumbnail list. Each
 * test builds an activity, then waits with Backend.await until Volley's worker threads and the
 * main looper have delivered. It then checks text, HTML given to web views, background colours and
 * image widths. The widths tell which image file arrived.
 */
package com.lorlatix.health.tnjfufisheries;

import static com.lorlatix.health.tnjfufisheries.Backend.IMAGES;
import static com.lorlatix.health.tnjfufisheries.Backend.image;
import static com.lorlatix.health.tnjfufisheries.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest extends Backend {

    static String html(View view, int id) {
        // getLastLoadData returns what the web view last got through loadData, so this reads an
        // HTML string rather than a URL.
        return shadowOf((WebView) view.findViewById(id)).getLastLoadData().data;
    }

    @Test
    public void diseaseListShowsEachDiseaseAndATapOpensItsPage() throws Exception {
        DiseaselistActivity list = Robolectric.buildActivity(DiseaselistActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview1);
        // Waits for both rows and for the second row's bitmap, because the titles bind before the
        // image download finishes.
        Backend.await(() -> rows.getChildCount() == 2 && image(rows.getChildAt(1), R.id.VollyNetworkImageView1) != null);
        assertEquals("White spot syndrome", text(rows.getChildAt(0), R.id.ImageNameTextView));
        assertEquals("Epizootic ulcerative syndrome", text(rows.getChildAt(1), R.id.ImageNameTextView));
        assertEquals(12, image(rows.getChildAt(1), R.id.VollyNetworkImageView1).getWidth());  // ulcer.png

        View row = rows.getChildAt(1);
        // Aims at the middle of the second row in RecyclerView coordinates; x is half the row's
        // width because the rows start at the left edge.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A down and an up 10 ms apart are far inside the long-press timeout, so together they
        // form a single tap.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The tap must start the item page, carrying the row's name, image URL and HTML sections
        // as extras.
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(DiseaseitemActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Epizootic ulcerative syndrome", page.getStringExtra("itemname"));
        assertEquals(IMAGES + "ulcer.png", page.getStringExtra("IMAGE_URL"));
        assertEquals("<p>A fungal disease of freshwater fish (EUS).</p>", page.getStringExtra("D_INTRO"));
        assertEquals("<p>Lime the pond after rain and remove sick fish.</p>", page.getStringExtra("D_PREV"));
    }

    @Test
    public void diseasePageShowsTheNameTheFiveSectionsAndTheImage() throws Exception {
        // Builds the intent the list would send, so the page is tested on its own; only its image
        // comes from the back end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiseaseitemActivity.class)
                .putExtra("itemname", "White spot syndrome").putExtra("IMAGE_URL", IMAGES + "whitespot.png")
                .putExtra("D_INTRO", "<p>intro</p>").putExtra("D_SYM", "<p>signs</p>").putExtra("D_DIA", "<p>test</p>")
                .putExtra("D_TRANS", "<p>spread</p>").putExtra("D_PREV", "<p>prevent</p>");
        Activity page = Robolectric.buildActivity(DiseaseitemActivity.class, intent).setup().get();
        View screen = page.getWindow().getDecorView();
        assertEquals("White spot syndrome", text(screen, R.id.textName));
        // The five sections go into web views as HTML data, not as plain text.
        assertEquals("<p>intro</p>", html(screen, R.id.textIntro));
        assertEquals("<p>signs</p>", html(screen, R.id.textSymp));
        assertEquals("<p>test</p>", html(screen, R.id.textDiagno));
        assertEquals("<p>spread</p>", html(screen, R.id.textTrans));
        assertEquals("<p>prevent</p>", html(screen, R.id.textPrevent));
        Backend.await(() -> image(screen, R.id.VollyNetworkImageView2) != null);
        assertEquals(20, image(screen, R.id.VollyNetworkImageView2).getWidth());  // whitespot.png
    }

    @Test
    public void betterManagementListsTheItemsInAlternatingColoursAndCachesTheirImages() throws Exception {
        Activity screen = Robolectric.buildActivity(BettermgtActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.listView);
        // Waits for all three rows and for the images of rows 1 and 2; the image of row 0 is not
        // awaited.
        Backend.await(() -> rows.getChildCount() == 3 && image(rows.getChildAt(2), R.id.gameImage) != null
                && image(rows.getChildAt(1), R.id.gameImage) != null);
        assertEquals("<b>Feeding</b>: feed in check trays and adjust to what the fish eat.", html(rows.getChildAt(1), R.id.tvtitle));
        // Rows 0 and 2 share one colour and row 1 has the other, so the colour alternates with
        // position.
        assertEquals(Color.parseColor("#005ce6"), ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
        assertEquals(Color.parseColor("#66a3ff"), ((ColorDrawable) rows.getChildAt(1).getBackground()).getColor());
        assertEquals(Color.parseColor("#005ce6"), ((ColorDrawable) rows.getChildAt(2).getBackground()).getColor());
        assertEquals(24, image(rows.getChildAt(1), R.id.gameImage).getWidth());  // feed.png

        // a row made again takes its image from the cache at once
        View again = rows.getAdapter().getView(1, null, rows);
        // assertSame shows that the bitmap object came from the memory cache, because a second
        // download would decode a new object.
        assertSame(image(rows.getChildAt(1), R.id.gameImage), image(again, R.id.gameImage));
    }

    @Test
    public void aReusedBetterManagementRowShowsOnlyTheImageOfItsItem() throws Exception {
        Activity screen = Robolectric.buildActivity(BettermgtActivity.class).setup().get();
        // A separate adapter over the same data file lets the test choose which position reuses
        // which view.
        GamesAdapter adapter = new GamesAdapter(screen,
                GamesJSONParser.parseData(new String(Files.readAllBytes(Backend.data.resolve("bettermgt.json")))));
        ListView parent = screen.findViewById(R.id.listView);
        View row = adapter.getView(1, null, parent);
        Backend.await(() -> image(row, R.id.gameImage) != null);
        adapter.getView(0, row, parent);   // pond.png is on its way
        // Rebinding the view to position 0 must clear the old picture at once, so item 1's image
        // is never shown while item 0's loads.
        assertNull(image(row, R.id.gameImage));
        adapter.getView(1, row, parent);   // feed.png, from the cache
        // Waiting for position 0's image through a fresh view gives any late delivery for the
        // reused row time to land before the check.
        Backend.await(() -> image(adapter.getView(0, null, parent), R.id.gameImage) != null);
        assertEquals(24, image(row, R.id.gameImage).getWidth());  // still feed.png
    }

    @Test
    public void betterManagementSaysSoWhenTheBackEndCannotBeReached() throws Exception {
        // With plain HTTP pointed at port 1 the fetch fails; the screen is built inside the job,
        // so its request goes out while HTTP is cut.
        Activity screen = Backend.withPlainHttpCut(() -> {
            Activity shown = Robolectric.buildActivity(BettermgtActivity.class).setup().get();
            Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
            return shown;
        });
        assertEquals("Slow or no internet connection. Please check your internet settings", ShadowToast.getTextOfLatestToast());
        // No adapter is set after the failure, so the list stays empty.
        assertNull(((ListView) screen.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void faqFetchesTheQuestionsAndListsEachAnswerUnderItsQuestion() throws Exception {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        ExpandableListView list = faq.findViewById(R.id.expandableListView);
        // The adapter is set only once the FAQ reply has arrived.
        Backend.await(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The data file holds two questions, and position 1 is the second.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("What do I do when fish stop eating?", text(adapter.getGroupView(1, false, null, list), R.id.listTitle));
        assertEquals(1, adapter.getChildrenCount(1));
        assertEquals("Stop feeding for a day, check the water and send a sample for testing.",
                text(adapter.getChildView(1, 0, true, null, list), R.id.expandedListItem));
        // The screen also keeps the raw reply in its own preferences file, and it must equal
        // faq.json read as UTF-8 text.
        String kept = faq.getSharedPreferences(Config.SHARED_FAQ_PREF_NAME, Context.MODE_PRIVATE).getString(Config.TNAME_SHARED_PREF, "");
        assertEquals(new String(Files.readAllBytes(Backend.data.resolve("faq.json")), "UTF-8"), kept);
    }

    @Test
    public void heroListLoadsEachImageUrlIntoItsThumbnail() throws Exception {
        // A plain Activity hosts the list, so only the adapter and the image loading are under
        // test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new ListViewAdapter(Arrays.asList(new Hero(IMAGES + "pond.png"), new Hero(IMAGES + "water.png")), activity));
        activity.setContentView(list);
        // Passes only when both rows exist and each thumbnail holds a bitmap.
        Backend.await(() -> list.getChildCount() == 2 && image(list.getChildAt(0), R.id.thumbnail) != null
                && image(list.getChildAt(1), R.id.thumbnail) != null);
    }
}
