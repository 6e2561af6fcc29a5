/*
 * Drives the feedback chat screen end to end against the in-process backend from TestApp. It
 * covers text sending with a local echo, picture upload, the reward icon, and link handling. Each
 * test opens the chat the way callers do, through goActChat from a LaunchActivity, then builds
 * ActChat from the started intent. The controller is kept so the activity can be destroyed at the
 * end of the test. Rows are read off the RecyclerView after a forced measure and layout, either
 * after running queued main-looper work or straight away, so both the pending state and the
 * server-confirmed state can be checked.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import org.telegram.messenger.R;
import org.telegram.ours.okhttp.constant.UrlConfig;
import org.telegram.ours.web.ActServerWeb;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class ActChatTest {
    /**
     * Shared with TestApp; tests seed service replies and settings in it and read back what the
     * chat sent.
     */
    private BackendServer backend;
    /**
     * Set by open() so each test can destroy the activity it opened.
     */
    private ActivityController<ActChat> controller;

    @Before
    public void setUp() {
        // Login must come before the backend is fetched and before any activity is built.
        TestApp.logIn();
        backend = TestApp.backend();
    }

    private ActChat open() {
        // goActChat needs an activity to start from; the launcher's shadow records the started
        // intent instead of launching it.
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The same "1" later keys the conversation on the backend, and the title is read back from
        // the title bar.
        ActChat.goActChat(launcher, "Self-help feedback", "1");
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        controller = Robolectric.buildActivity(ActChat.class, intent).setup();
        return controller.get();
    }

    // What each row shows once the answers so far are in: its text, or "[img]", and "..." while
    // it is still sending.
    private static List<String> rows(ActChat chat) {
        // Running queued main-looper tasks first lets finished network callbacks replace the
        // pending rows.
        ShadowLooper.idleMainLooper();
        return rowsNow(chat);
    }

    // What the rows show now, laid out without running anything queued.
    private static List<String> rowsNow(ActChat chat) {
        RecyclerView list = chat.findViewById(R.id.chat_listview);
        // Measuring and laying out at the current size makes the RecyclerView bind rows for
        // adapter changes that have not been laid out yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.chat_item_content_text);
            // A row whose text view is hidden holds a picture, shown as [img]; a visible progress
            // view adds ... to mark a message still sending.
            String shown = text.getVisibility() == View.VISIBLE ? text.getText().toString() : "[img]";
            rows.add(row.findViewById(R.id.chat_item_progress).getVisibility() == View.VISIBLE ? shown + "..." : shown);
        }
        return rows;
    }

    private static void type(ActChat chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
    }

    @Test
    public void sentTextsShowAtOnceAndComeBackFromTheServer() {
        ActChat chat = open();
        assertEquals("Self-help feedback", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

        type(chat, "Hello");
        // Right after the click, before the looper runs, the message already shows with its
        // sending marker.
        assertEquals(Arrays.asList("Hello..."), rowsNow(chat));
        // Waiting until the backend holds the first text fixes the order of the two messages.
        TestApp.waitFor(() -> backend.conversationTexts(TestApp.SELF_ID, "1").size() == 1);
        type(chat, "My transfer is late");
        List<String> shown = rowsNow(chat);
        // Only the last row is checked, because the first may already be confirmed by now.
        assertEquals("My transfer is late...", shown.get(shown.size() - 1));

        TestApp.waitFor(() -> rows(chat).equals(Arrays.asList("Hello", "My transfer is late")));
        assertEquals(Arrays.asList("Hello", "My transfer is late"), backend.conversationTexts(TestApp.SELF_ID, "1"));

        // The 10 s refresh picks up what the service wrote meanwhile.
        backend.serviceReply(TestApp.SELF_ID, "1", "We are checking it");
        // The longer wait bound of 30 leaves room for the periodic refresh to run at least once.
        TestApp.waitFor(() -> rows(chat).size() == 3, 30);
        assertEquals("We are checking it", rows(chat).get(2));
        // Your own messages sit on the right, the service's on the left.
        RecyclerView list = chat.findViewById(R.id.chat_listview);
        // Sides are set through layout direction: row 0 is the user's first message and row 2 is
        // the service reply.
        assertEquals(View.LAYOUT_DIRECTION_RTL, list.getChildAt(0).getLayoutDirection());
        assertEquals(View.LAYOUT_DIRECTION_LTR, list.getChildAt(2).getLayoutDirection());
        controller.destroy();
    }

    @Test
    public void pickedPictureIsUploadedAndShownFromTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 64x48 PNG is written to the cache, so the chat has a decodable file to compress
        // and upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActChat chat = open();
        // The add button opens the tool panel, and its picture tool asks for content through a
        // started-for-result intent.
        chat.findViewById(R.id.chat_add).performClick();
        chat.findViewById(R.id.chat_tool_picture).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // Feeding the picker result back with a file URI plays the user's choice of picture.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture row appears at once, still sending.
        assertEquals(Arrays.asList("[img]..."), rowsNow(chat));

        TestApp.waitFor(() -> rows(chat).equals(Arrays.asList("[img]")));
        // The backend keeps a picture message as "[img] " followed by a stored-file key; cutting
        // off the prefix gives that key.
        String stored = backend.conversationTexts(TestApp.SELF_ID, "1").get(0).substring("[img] ".length());
        // The chat writes its compressed copy to the cache under a compressed_ prefix; the
        // uploaded bytes must equal that copy, not the original PNG.
        File[] compressed = chat.getCacheDir().listFiles((dir, name) -> name.startsWith("compressed_"));
        assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), backend.storedFile(stored));
        controller.destroy();
    }

    @Test
    public void rewardIconFollowsTheFirstMessage() {
        // A service message gives the chat a first message; with default settings the reward icon
        // stays invisible.
        backend.serviceReply(TestApp.SELF_ID, "1", "Welcome");
        ActChat chat = open();
        TestApp.waitFor(() -> rows(chat).size() == 1);
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.rl_right).getVisibility());
        controller.destroy();

        // Turning on the feedback awardFlag setting makes the next opened chat show the reward
        // icon, and tapping it opens ActServerWeb at URL_H5_VIP with chatSever.html appended.
        backend.settings().getAsJsonObject("feedback").addProperty("awardFlag", true);
        ActChat rewarded = open();
        TestApp.waitFor(() -> rewarded.findViewById(R.id.rl_right).getVisibility() == View.VISIBLE);
        rewarded.findViewById(R.id.rl_right).performClick();
        Intent web = shadowOf(rewarded).getNextStartedActivity();
        assertEquals(ActServerWeb.class.getName(), web.getComponent().getClassName());
        assertEquals(UrlConfig.URL_H5_VIP + "chatSever.html", web.getStringExtra("url"));
        controller.destroy();
    }

    private static void tapLink(TextView text) {
        // An ACTION_UP one pixel inside the padding lands on the first character, which lies
        // inside the span because each message here is a link or a tag from its first character.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, text.getTotalPaddingLeft() + 1, text.getTotalPaddingTop() + 1, 0);
        // Calling the movement method directly runs the span's click without a preceding
        // ACTION_DOWN.
        text.getMovementMethod().onTouchEvent(text, (Spannable) text.getText(), up);
    }

    @Test
    public void linksInMessages() {
        backend.serviceReply(TestApp.SELF_ID, "1", "https://t.me/ExampleGroup");
        backend.serviceReply(TestApp.SELF_ID, "1", "https://example.com/help");
        ActChat chat = open();
        TestApp.waitFor(() -> rows(chat).size() == 2);
        RecyclerView list = chat.findViewById(R.id.chat_listview);

        tapLink(list.getChildAt(0).findViewById(R.id.chat_item_content_text));
        // The first message's link is routed inside the app to LaunchActivity, started from the
        // chat itself.
        Intent inApp = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, inApp.getAction());
        assertEquals(LaunchActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("https://t.me/ExampleGroup", inApp.getDataString());

        tapLink(list.getChildAt(1).findViewById(R.id.chat_item_content_text));
        // Other links go out as an implicit ACTION_VIEW with no component, started through the
        // application context, so they are read from the application's shadow rather than the
        // activity's.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertNull(browser.getComponent());
        assertEquals("https://example.com/help", browser.getDataString());

        // A span of another kind runs its own click.
        TextView first = list.getChildAt(0).findViewById(R.id.chat_item_content_text);
        AtomicBoolean clicked = new AtomicBoolean();
        SpannableString tag = new SpannableString("#help");
        tag.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicked.set(true);
            }
        }, 0, tag.length(), 0);
        first.setText(tag);
        // Lays the list out again so the replaced text is measured before the tap.
        rowsNow(chat);
        tapLink(first);
        assertTrue(clicked.get());
        controller.destroy();
    }
}
