/*
 * Robolectric test for the mnemonic backup screen. The screen first shows the server's words, then
 * a verify step in which the user taps the same twelve words in order. words() reads every card in
 * the FlowLayout in display order, and tap() clicks every card whose text matches, so both steps
 * are driven through one layout. The test checks that going back and forward keeps the words, then
 * enters a wrong order and a right one and expects the password screen to be started next.
 */
package org.telegram.ours.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.telegram.messenger.R;
import org.telegram.ours.widget.FlowLayout;
import org.telegram.ui.TestApp;

@RunWith(RobolectricTestRunner.class)
public class MnemonicActivityTest {

    private static List<String> words(MnemonicActivity activity) {
        FlowLayout flow = activity.findViewById(R.id.flowLayout);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            words.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /**
     * If two cards carry the same word, both are clicked.
     */
    private static void tap(MnemonicActivity activity, String word) {
        ViewGroup flow = activity.findViewById(R.id.flowLayout);
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (((TextView) flow.getChildAt(i)).getText().toString().equals(word)) {
                flow.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void backupShowsTheWordsAndVerifiesTheirOrder() {
        TestApp.logIn();
        MnemonicActivity activity = Robolectric.buildActivity(MnemonicActivity.class, new Intent().putExtra("OPERATION", 0).putExtra("currentAccount", 0)).setup().get();
        // The word list is fetched straight from the backend and split on commas, giving a
        // reference that does not depend on the screen.
        List<String> serverWords = Arrays.asList(TestApp.call("wallet/mnemonic").getAsJsonObject("data").get("words").getAsString().split(","));
        TestApp.waitFor(() -> words(activity).equals(serverWords));

        activity.findViewById(R.id.next).performClick();
        // The verify step is recognised by the verify view existing and twelve cards being shown.
        TestApp.waitFor(() -> activity.findViewById(R.id.verify) != null && words(activity).size() == 12);
        // Back to the words and on again: the same twelve.
        activity.onBackPressed();
        TestApp.waitFor(() -> activity.findViewById(R.id.verify) == null && words(activity).equals(serverWords));
        activity.findViewById(R.id.next).performClick();
        TestApp.waitFor(() -> activity.findViewById(R.id.verify) != null && words(activity).size() == 12);
        // Compared as sets, because the verify step may order the cards differently; only which
        // words appear is checked.
        assertEquals(new java.util.HashSet<>(serverWords), new java.util.HashSet<>(words(activity)));

        // Wrong order: the server's message, and the choice starts again.
        for (int i = serverWords.size() - 1; i >= 0; i--) {
            tap(activity, serverWords.get(i));
        }
        // Each tap adds its word to mnemonicResult, so the result text is not empty after twelve
        // taps.
        assertNotEquals("", ((TextView) activity.findViewById(R.id.mnemonicResult)).getText().toString());
        activity.findViewById(R.id.verify).performClick();
        TestApp.waitFor(() -> "The mnemonic words or their order are wrong".equals(TestApp.lastToast()));

        // Every card is free again: tap in order.
        assertEquals("", ((TextView) activity.findViewById(R.id.mnemonicResult)).getText().toString());
        for (String word : serverWords) {
            tap(activity, word);
        }
        // Each chosen word is preceded by two spaces, so the words a and b give "  a  b".
        assertEquals("  " + String.join("  ", serverWords), ((TextView) activity.findViewById(R.id.mnemonicResult)).getText().toString());
        activity.findViewById(R.id.verify).performClick();
        // The next screen is started once the server accepts the order, so the test waits for the
        // started intent before reading it.
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("FRAGMENT", -1));
    }
}
