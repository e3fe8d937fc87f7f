/*
 * Covers the static pages list and the testimonials screen against the stub server. filledList
 * waits until a list's adapter holds a given count and then lays the list out in a fixed 1080 by
 * 400 window, so scrolling by 5000 pixels runs past the last row and asks for the next page.
 * testimonialRequests counts the gettestimonials requests the server received, and an unchanged
 * count after a scroll shows that paging has stopped. The web view test opens the loaded URL
 * itself to check the page's text.
 */
package com.solrerix.bistrostays.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solrerix.bistrostays.AppTestBase;
import com.solrerix.bistrostays.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The static pages (list, then the page in the web view) and the testimonials (paged list, add). */
public class PagesTest extends AppTestBase {

    /** The list once the server's reply has filled it, laid out in a short window so it can scroll. */
    private static RecyclerView filledList(Activity activity, int id, int count) {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        RecyclerView list = activity.findViewById(id);
        // EXACTLY specs fix the size whatever the list's layout params say.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list;
    }

    private static long testimonialRequests() {
        // Counts only gettestimonials requests, so other calls the screen makes do not disturb the
        // paging check.
        return server.received().stream().filter(r -> r.get("action").equals("gettestimonials")).count();
    }

    @Test
    public void aStaticPageOpensInTheWebViewFromTheServersPage() throws Exception {
        StaticPagesActivity pages = AccountTest.open(StaticPagesActivity.class, null);
        RecyclerView list = filledList(pages, R.id.static_pages_recyclerview, 3);
        // The list's children are TextViews themselves; child 1 is the second page's title.
        assertEquals("Terms of use", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(0).performClick();
        // The page is started only after a reply, so the test waits until an intent is queued.
        waitFor(() -> shadowOf(pages).peekNextStartedActivity() != null);
        Intent intent = shadowOf(pages).getNextStartedActivity();
        assertEquals("About us", intent.getStringExtra("webview_title"));
        WebViewActivity web = AccountTest.open(WebViewActivity.class, intent);

        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(intent.getStringExtra("webview_url"), url);
        // Reads the page from the same URL the web view loaded and checks its text.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("BistroStays brings guests and hosts together."));
        }
    }

    @Test
    public void aGuestPagesThroughTheTestimonialsToTheEndWithoutAnAddButton() throws Exception {
        // Five added rows make the total exceed the first page of five, so the list shows five
        // rows first and all of them after scrolling.
        for (int i = 0; i < 5; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", "2");
            row.addProperty("text", "Stay " + i);
            row.addProperty("date", "2026-01-0" + (i + 1) + " 10:00:00");
            server.store().insert("testimonials", row);
        }
        int total = server.store().table("testimonials").size();
        TestimonialsActivity screen = AccountTest.open(TestimonialsActivity.class, null);
        RecyclerView list = filledList(screen, R.id.fst_recyclerview, 5);
        assertEquals(View.GONE, screen.findViewById(R.id.fst_add_testimonial).getVisibility());

        list.scrollBy(0, 5000);
        list = filledList(screen, R.id.fst_recyclerview, total);
        long requests = testimonialRequests();
        list.scrollBy(0, 5000);
        // A fixed 300 ms pause, after which the request count must be unchanged.
        Thread.sleep(300);
        assertEquals(requests, testimonialRequests());
    }

    @Test
    public void aSignedInUserAddsATestimonialThatThenShowsFirst() {
        signInAs("guest@bistrostays.test");
        int before = server.store().table("testimonials").size();
        TestimonialsActivity screen = AccountTest.open(TestimonialsActivity.class, null);
        // The first page holds at most five rows, hence min(before, 5).
        filledList(screen, R.id.fst_recyclerview, Math.min(before, 5));

        screen.findViewById(R.id.fst_add_testimonial).performClick();
        waitFor(() -> screen.findViewById(R.id.fat_edittext) != null);
        // Submitting an empty form puts the enter_testimonial error on the text field.
        screen.findViewById(R.id.fat_submit).performClick();
        assertEquals(screen.getString(R.string.enter_testimonial), ((EditText) screen.findViewById(R.id.fat_edittext)).getError().toString());
        AccountTest.type(screen, R.id.fat_edittext, "Lovely hosts and a quiet flat.");
        screen.findViewById(R.id.fat_submit).performClick();

        RecyclerView list = filledList(screen, R.id.fst_recyclerview, Math.min(before + 1, 5));
        // The new testimonial is shown first, in quotes, under the author's name, and the table
        // has grown by one.
        assertEquals("\"Lovely hosts and a quiet flat.\"",
                ((TextView) list.getChildAt(0).findViewById(R.id.catl_user_comment)).getText().toString());
        assertEquals("Grace Guest", ((TextView) list.getChildAt(0).findViewById(R.id.catl_user_name)).getText().toString());
        assertEquals(before + 1, server.store().table("testimonials").size());

        // Back to the form, then back to the first list: it reloads without doubling its rows.
        screen.onBackPressed();
        screen.onBackPressed();
        filledList(screen, R.id.fst_recyclerview, Math.min(before + 1, 5));
    }
}
