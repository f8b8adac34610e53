/*
 * Robolectric tests of the video screen StreamChat and its full-screen twin StreamFull. They cover
 * the HLS source, pause on touch, and the full-screen round trip that carries the extras both
 * ways. They also cover player release and resume position, the pager pages per channel, on-air
 * marking in the schedule, the tablet detail panel and share, and empty or unreadable schedules.
 * channel() builds the launch intent, and player() takes the ExoPlayer out of the PlayerView.
 * schedule() waits until a ProgrammingList page has its adapter, and onAir() renders one row to
 * read its on-air marker.
 */
package com.melvitor.manaplayer.StreamChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melvitor.manaplayer.Functions.FragmentAdapterPager;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Wait;

import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StreamChatTest {
    private static final String URL = "http://127.0.0.1:8090/streams/mana1_hd.m3u8";

    /**
     * play "1" makes the player start at once. Passing "0" gives a paused player, as the
     * full-screen check shows.
     */
    private static Intent channel(String channel, int menuChannel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamChat.class);
        intent.putExtra("url", URL);
        intent.putExtra("channel", channel);
        intent.putExtra("menuChannel", menuChannel);
        intent.putExtra("play", "1");
        intent.putExtra("chatroom", "tvmana1");
        return intent;
    }

    private static SimpleExoPlayer player(android.app.Activity activity) {
        return (SimpleExoPlayer) ((PlayerView) activity.findViewById(R.id.playerView)).getPlayer();
    }

    private static void touch(View view) {
        // A lone ACTION_DOWN is enough to toggle playback.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void playsTheStreamPausesOnTouchAndGoesFullScreenAndBack() {
        StreamChat activity = Robolectric.buildActivity(StreamChat.class, channel("2", 1)).setup().get();
        SimpleExoPlayer player = player(activity);
        assertEquals(URL, ((HlsMediaSource) player.getMediaSource()).getUri().toString());
        assertTrue(player.getPlayWhenReady());

        // The touch must flip playWhenReady from true to false.
        touch(activity.findViewById(R.id.video_frame));
        assertFalse(player.getPlayWhenReady());

        activity.findViewById(R.id.videoFullscreen).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamFull.class.getName(), full.getComponent().getClassName());
        // Playback was paused when the button was pressed, so full screen must open paused with
        // play "0".
        assertEquals("0", full.getStringExtra("play"));
        // The chat screen finishes rather than waiting underneath, so returning from full screen
        // must rebuild it from a new intent.
        assertTrue(activity.isFinishing());

        StreamFull fullScreen = Robolectric.buildActivity(StreamFull.class, full).setup().get();
        SimpleExoPlayer fullPlayer = player(fullScreen);
        assertEquals(URL, ((HlsMediaSource) fullPlayer.getMediaSource()).getUri().toString());
        assertFalse(fullPlayer.getPlayWhenReady());
        touch(fullScreen.findViewById(R.id.video_frame));
        // The touch in full screen resumes playback.
        assertTrue(fullPlayer.getPlayWhenReady());

        fullScreen.onBackPressed();
        Intent back = shadowOf(fullScreen).getNextStartedActivity();
        assertEquals(StreamChat.class.getName(), back.getComponent().getClassName());
        assertEquals(URL, back.getStringExtra("url"));
        assertEquals("2", back.getStringExtra("channel"));
        assertEquals(1, back.getIntExtra("menuChannel", -1));
        assertEquals("tvmana1", back.getStringExtra("chatroom"));
        // Every original extra must come back. play is "1" here, matching the playing state after
        // the touch.
        assertEquals("1", back.getStringExtra("play"));
        assertTrue(fullScreen.isFinishing());
    }

    @Test
    public void thePlayerReleasedOnPauseResumesWhereItWas() {
        ActivityController<StreamChat> controller = Robolectric.buildActivity(StreamChat.class, channel("1", 0)).setup();
        SimpleExoPlayer first = player(controller.get());
        // Seeks window 0 to 42000 ms, a position that onPause must keep.
        first.seekTo(0, 42000);

        controller.pause();
        // Pausing releases the player instead of just stopping it.
        assertTrue(first.isReleased());
        controller.resume();

        SimpleExoPlayer second = player(controller.get());
        // Resume builds a new player and seeks it to the saved 42000 ms.
        assertNotSame(first, second);
        assertEquals(42000, second.getCurrentPosition());
    }

    @Test
    public void leavingWhileTheScheduleLoadsTakesTheLoadAndItsDialogAlong() {
        List<Runnable> background = new ArrayList<>();
        // Tasks are held so that the activity is destroyed before the schedule load runs. The
        // dialog must already be dismissed, and running the held tasks afterwards must not throw.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Robolectric.buildActivity(StreamChat.class, channel("1", 0)).setup().pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void channelsWithoutChatShowOnlyTheProgramming() {
        StreamChat withChat = Robolectric.buildActivity(StreamChat.class, channel("1", 0)).setup().get();
        FragmentAdapterPager pages = (FragmentAdapterPager) ((ViewPager) withChat.findViewById(R.id.viewpager)).getAdapter();
        // Channel 1 has two pages, with the chat first.
        assertEquals(2, pages.getCount());
        assertTrue(pages.getItem(0) instanceof Chat);

        // These channel ids get only the programming page, and the tab buttons are hidden.
        for (String channel : new String[]{"2", "9", "10", "11"}) {
            StreamChat withoutChat = Robolectric.buildActivity(StreamChat.class, channel(channel, 1)).setup().get();
            ViewPager pager = withoutChat.findViewById(R.id.viewpager);
            assertEquals(1, pager.getAdapter().getCount());
            assertTrue(((FragmentAdapterPager) pager.getAdapter()).getItem(0) instanceof ProgrammingList);
            assertEquals(View.GONE, withoutChat.findViewById(R.id.viewPagerButtonsContainer).getVisibility());
        }
    }

    /**
     * The page index holding the schedule depends on whether the channel has a chat page.
     */
    private static ListView schedule(StreamChat activity, int page) {
        ProgrammingList schedule = (ProgrammingList) ((FragmentAdapterPager) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(page);
        Wait.until(() -> schedule.getListView().getAdapter() != null);
        return schedule.getListView();
    }

    private static boolean onAir(ListView list, int row) {
        // Passing null as convertView inflates a fresh row, so each call reflects only that row's
        // data.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.program_now).getVisibility() == View.VISIBLE;
    }

    @Test
    public void todaysScheduleMarksTheProgrammeOnAirInTheChannelsTime() {
        StreamChat activity = Robolectric.buildActivity(StreamChat.class, channel("2", 1)).setup().get();
        ListView list = schedule(activity, 0);

        // Expected start times for this channel. Row i is on air when the time in the
        // Africa/Maputo zone is in [start i, start i+1). So seven rows are listed and 23:59 only
        // closes the last one. At 10:30 only row 2 (09:00 to 12:00) is on air. At 23:59:30 no row
        // is.
        String[] starts = {"00:00", "06:00", "09:00", "12:00", "15:00", "18:00", "21:00", "23:59"};
        LocalTime maputo = LocalTime.now(ZoneId.of("Africa/Maputo")).withNano(0);
        assertEquals(starts.length - 1, list.getAdapter().getCount());
        for (int row = 0; row + 1 < starts.length; row++) {
            boolean onAir = !maputo.isBefore(LocalTime.parse(starts[row])) && maputo.isBefore(LocalTime.parse(starts[row + 1]));
            assertEquals("row " + row, onAir, onAir(list, row));
        }
    }

    @Test
    public void aChannelWithoutAKnownTimeZoneListsItsDayWithNothingOnAir() {
        StreamChat activity = Robolectric.buildActivity(StreamChat.class, channel("1", 12)).setup().get();
        ListView list = schedule(activity, 1);
        // This channel has no known time zone, so all eight rows must be unmarked.
        assertEquals(8, list.getAdapter().getCount());
        for (int row = 0; row < 8; row++) {
            assertFalse("row " + row, onAir(list, row));
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletEachProgrammesDetailsShowWhatItHasAndShareAsAnImage() {
        StreamChat activity = Robolectric.buildActivity(StreamChat.class, channel("1", 0)).setup().get();
        ListView list = schedule(activity, 1);
        list.performItemClick(null, 2, 0);
        // Row 2 first fills every field, so selecting row 0 proves its missing presenter is hidden
        // again.
        list.performItemClick(null, 0, 0);
        assertEquals("Noite Maná", ((TextView) activity.findViewById(R.id.program_extra_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.program_extra_presenter).getVisibility());

        activity.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNull(share.getStringExtra(Intent.EXTRA_TEXT));

        list.performItemClick(null, 2, 0);
        for (int id : new int[]{R.id.program_extra_description, R.id.presenter, R.id.program_extra_presenter, R.id.schedule,
                R.id.program_extra_schedule, R.id.duration, R.id.program_extra_duration, R.id.phone, R.id.program_extra_phone,
                R.id.email, R.id.program_extra_email}) {
            assertEquals(activity.getResources().getResourceEntryName(id), View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletTheOnAirPanelOfAnEmptyDayOpensNothing() {
        // Channel 10 has an empty day. Clicking the on-air panel must not open the popup.
        StreamChat activity = Robolectric.buildActivity(StreamChat.class, channel("10", 0)).setup().get();
        View empty = activity.findViewById(R.id.noItemList);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.onair_container).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.popup_container).getVisibility());
    }

    @Test
    public void anUnreadableScheduleShowsTheEmptyMessage() {
        // Channel 15's schedule cannot be read, so the screen must fall back to the empty-list
        // message.
        StreamChat activity = Robolectric.buildActivity(StreamChat.class, channel("15", 0)).setup().get();
        View empty = activity.findViewById(R.id.noItemList);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
    }
}
