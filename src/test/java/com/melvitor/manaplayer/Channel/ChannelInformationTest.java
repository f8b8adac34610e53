/*
 * Drives the channel information screen under Robolectric with its buttons and horizontal swipes,
 * and checks the description, language and contents texts it shows. Each test runs open(), or
 * builds the activity itself, before using the activity and description fields that showsAfterLoad
 * and swipe rely on. showsAfterLoad polls until the description matches, since some texts arrive
 * only after a load.
 */
package com.melvitor.manaplayer.Channel;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Unreachable;
import com.melvitor.manaplayer.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelInformationTest {
    private static final String TV_MANA_1 = "O canal da Igreja Maná em Portugal, com programas para toda a família.";

    /**
     * Set by open() or by the test itself; swipe and the assertions read it.
     */
    private ChannelInformation activity;
    private TextView description;

    private void open() {
        activity = Robolectric.buildActivity(ChannelInformation.class).setup().get();
        description = activity.findViewById(R.id.channelDescription);
        // Waiting for the first channel's text makes every test start after the initial load has
        // finished.
        showsAfterLoad(TV_MANA_1);
    }

    private void showsAfterLoad(String text) {
        Wait.until(() -> description.getText().toString().equals(text));
    }

    /**
     * Sends a down at fromX and an up at toX 50 ms later, both at height 400. When fromX is
     * greater than toX this is a right-to-left swipe, which moves forward through the channels in
     * the tests below.
     */
    private void swipe(float fromX, float toX) {
        View layout = activity.findViewById(R.id.drawer_layout);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void showsTheChannelThatAButtonChooses() {
        open();
        assertEquals("Português", ((TextView) activity.findViewById(R.id.channelLanguage)).getText().toString());
        assertEquals("Generalista", ((TextView) activity.findViewById(R.id.channelContents)).getText().toString());

        activity.findViewById(R.id.kuriakostv_button).performClick();
        showsAfterLoad("O canal dos jovens, com música e debates.");
        assertEquals("Juventude", ((TextView) activity.findViewById(R.id.channelContents)).getText().toString());
    }

    @Test
    public void swipesStepThroughTheChannelsInTheirOrderAndTheLocalOnesNeedNoServer() {
        open();
        // Forward order after the first channel. The last three texts come from string resources,
        // and the first three are waited for like the initial load.
        String[] forward = {
                "O canal da Igreja Maná em Moçambique.",
                "O canal dos jovens, com música e debates.",
                "Os cultos da Igreja Maná em direto, em espanhol.",
                activity.getString(R.string.kuriakoskids_description),
                activity.getString(R.string.kuriakosmusic_description),
                activity.getString(R.string.kuriakosmusicradio_description)};
        for (String next : forward) {
            swipe(400, 100);
            showsAfterLoad(next);
        }
        assertEquals(activity.getString(R.string.kuriakosmusicradio_language),
                ((TextView) activity.findViewById(R.id.channelLanguage)).getText().toString());

        // One more forward swipe on the last channel keeps it. The text is read at once, with no
        // wait, so it must be set during the swipe itself.
        swipe(400, 100);
        assertEquals(activity.getString(R.string.kuriakosmusicradio_description), description.getText().toString());

        swipe(100, 400);
        assertEquals(activity.getString(R.string.kuriakosmusic_description), description.getText().toString());
        // A 100-pixel drag (100 to 200) leaves the channel unchanged, while the 300-pixel drags do
        // change it.
        swipe(100, 200);
        assertEquals(activity.getString(R.string.kuriakosmusic_description), description.getText().toString());
        // Two more backward swipes go from music to kids to the Spanish channel, whose literal
        // text is waited for again.
        swipe(100, 400);
        swipe(100, 400);
        showsAfterLoad("Os cultos da Igreja Maná em direto, em espanhol.");
    }

    @Test
    public void aLoadThatFailsLeavesTheButtonsWorking() {
        // The initial load runs while an Unreachable is open, and the test waits only until the
        // load's dialog is no longer showing.
        try (Unreachable offline = new Unreachable()) {
            activity = Robolectric.buildActivity(ChannelInformation.class).setup().get();
            Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // Outside that block, the button must still bring up the second channel's text.
        description = activity.findViewById(R.id.channelDescription);
        activity.findViewById(R.id.kuriakostv_button).performClick();
        showsAfterLoad("O canal dos jovens, com música e debates.");
    }
}
