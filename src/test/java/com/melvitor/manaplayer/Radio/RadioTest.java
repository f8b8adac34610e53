/*
 * End-to-end Robolectric tests of the radio. They cover opening the radio from the main menu grid
 * and how StationFetcher turns an address into a Station and starts StreamRadioChat. They also
 * cover the PLAY and STOP intents sent to PlayerService and the schedule and detail views of
 * StreamRadioChat. Fetching and schedule loading finish off the test thread, so tests poll with
 * Wait.until. fetched() is the shared poll that waits for the next started activity. radio()
 * builds a StreamRadioChat intent directly, skipping the fetch, for tests that only need the
 * screen.
 */
package com.melvitor.manaplayer.Radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitor.manaplayer.Functions.FragmentAdapterPager;
import com.melvitor.manaplayer.MainPage.MainActivity;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Radio.core.Station;
import com.melvitor.manaplayer.Radio.helpers.StationFetcher;
import com.melvitor.manaplayer.Radio.helpers.StorageHelper;
import com.melvitor.manaplayer.Wait;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    /**
     * A fetched playlist is expected to contain this stream address, and a fetcher given this
     * address directly must pass it on unchanged.
     */
    private static final String STREAM = "http://127.0.0.1:8090/radio/kuriakosmusic.mp3";

    /**
     * A one-element array lets the lambda store the intent it found, since a lambda cannot assign
     * a local variable. The poll is needed because the fetch finishes in the background and starts
     * the activity later.
     */
    private static Intent fetched(Activity activity) {
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theRadioOpensFromThePanelAndPlaysTheStreamOfItsPlaylist() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.gridMenuRadio)).performItemClick(null, 0, 0);
        Intent radio = fetched(home);
        assertEquals(StreamRadioChat.class.getName(), radio.getComponent().getClassName());
        assertEquals("12", radio.getStringExtra("channel"));
        assertEquals(11, radio.getIntExtra("menuChannel", -1));
        Station station = radio.getParcelableExtra("ArgStation");
        assertEquals(STREAM, station.getStreamUri().toString());
        // The fetched playlist is expected to be saved as an .m3u file in the collection
        // directory, and its text must hold the stream address.
        File saved = new File(new StorageHelper(home).getCollectionDirectory(), "kuriakosmusic.m3u");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains(STREAM));

        StreamRadioChat screen = Robolectric.buildActivity(StreamRadioChat.class, radio).setup().get();
        // For this channel the pager must hold a single page.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Opening the screen alone must send PLAY to the service.
        Intent play = shadowOf(screen).getNextStartedService();
        assertEquals("org.y20k.transistor.action.PLAY", play.getAction());

        // Registers a 60000 ms duration with no preparation delay for this source. The shadow
        // media player needs this registration before it can play the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Delivers the PLAY intent with flags 0 and start id 1.
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1);
        // The player is read by reflection from the service's private field mMediaPlayer, so
        // renaming that field breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "mMediaPlayer");
        // Playback starts asynchronously after prepare, so the test polls for the STARTED state.
        Wait.until(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(STREAM), shadowOf(player).getDataSource());

        // STOP with start id 2 must release the player, leaving it in END, and the service must
        // stop itself.
        service.withIntent(new Intent("org.y20k.transistor.action.STOP")).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        TextView empty = screen.findViewById(R.id.noItemList);
        // The empty-list text is filled once the schedule load finishes, so the test polls for it.
        Wait.until(() -> empty.getText().toString().startsWith("Música 24h/dia"));
    }

    @Test
    public void anAddressThatIsAStreamIsPlayedAsItIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new StationFetcher(activity, new StorageHelper(activity).getCollectionDirectory(), Uri.parse(STREAM),
                activity.getApplicationContext(), "12", 11, "radio").execute();
        Station station = fetched(activity).getParcelableExtra("ArgStation");
        assertEquals(STREAM, station.getStreamUri().toString());
    }

    @Test
    public void anAddressThatCantBeFetchedIsToldAndOpensNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This address is expected to be unreachable, so the fetch fails.
        StationFetcher fetcher = new StationFetcher(activity, new StorageHelper(activity).getCollectionDirectory(),
                Uri.parse("http://127.0.0.1:9/radio.pls"), activity.getApplicationContext(), "12", 11, "radio");
        fetcher.execute();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.radio_unavailable), ShadowToast.getTextOfLatestToast());
        // After the failure toast, no activity may have started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Intent radio(String channel, int menuChannel) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.melvitor.manaplayer", StreamRadioChat.class.getName());
        intent.putExtra("url", STREAM);
        intent.putExtra("channel", channel);
        intent.putExtra("menuChannel", menuChannel);
        // The Station is built in place with a name, the stream Uri and a number, so
        // StreamRadioChat gets everything the fetch would have supplied.
        intent.putExtra("ArgStation", new Station("kuriakosmusic", Uri.parse(STREAM), 3));
        return intent;
    }

    @Test
    public void aTouchOnTheRadioStopsAndPlaysInTurn() {
        StreamRadioChat screen = Robolectric.buildActivity(StreamRadioChat.class, radio("12", 11)).setup().get();
        assertEquals("org.y20k.transistor.action.PLAY", shadowOf(screen).getNextStartedService().getAction());

        // Each touch toggles playback. The screen starts playing, so successive touches must send
        // STOP, PLAY and STOP.
        String[] expected = {"org.y20k.transistor.action.STOP", "org.y20k.transistor.action.PLAY", "org.y20k.transistor.action.STOP"};
        for (String action : expected) {
            // A single ACTION_DOWN must be enough to toggle, with no matching ACTION_UP.
            screen.findViewById(R.id.radioMainImage).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertEquals(action, shadowOf(screen).getNextStartedService().getAction());
        }
    }

    @Test
    public void withoutANetworkTheRadioScreenSaysSoAndCloses() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network means no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A screen that finishes in onCreate goes straight to onDestroy.
        StreamRadioChat screen = Robolectric.buildActivity(StreamRadioChat.class, radio("12", 11)).create().destroy().get();
        assertEquals(screen.getString(R.string.networkUnavailable), ShadowToast.getTextOfLatestToast());
        // The toast alone is not enough; the activity must also have called finish().
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingWhileTheScheduleLoadsTakesTheLoadAndItsDialogAlong() {
        List<Runnable> background = new ArrayList<>();
        // Background tasks are collected instead of run, so the schedule load is still pending
        // when the activity is destroyed. Its progress dialog must already be dismissed by then.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Robolectric.buildActivity(StreamRadioChat.class, radio("12", 11)).setup().pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The held tasks run only after destruction. The main looper is then idled so that any
        // post-execute callbacks reach the destroyed screen. The test passes if nothing throws.
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aScheduleWithoutAKnownTimeZoneIsListedWithNothingOnAir() {
        StreamRadioChat screen = Robolectric.buildActivity(StreamRadioChat.class, radio("1", 11)).setup().get();
        // Page 1 of the pager holds the schedule for this channel.
        ProgrammingList schedule = (ProgrammingList) ((FragmentAdapterPager) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        // The list adapter is set only when the load completes, so the test polls for it first.
        Wait.until(() -> schedule.getListView().getAdapter() != null);
        ListView list = schedule.getListView();
        // This channel lists eight programmes, and none of them may be marked on air.
        assertEquals(8, list.getAdapter().getCount());
        for (int row = 0; row < 8; row++) {
            assertEquals(View.GONE, list.getAdapter().getView(row, null, list).findViewById(R.id.program_now).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onATabletEachProgrammesDetailsShowWhatItHasAndShareAsAnImage() {
        StreamRadioChat screen = Robolectric.buildActivity(StreamRadioChat.class, radio("1", 0)).setup().get();
        ProgrammingList schedule = (ProgrammingList) ((FragmentAdapterPager) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        Wait.until(() -> schedule.getListView().getAdapter() != null);
        ListView list = schedule.getListView();
        // Selecting row 2 first fills every detail field. Selecting row 0 next then checks that
        // fields row 0 lacks are hidden again and not left over from the earlier row.
        list.performItemClick(null, 2, 0);
        list.performItemClick(null, 0, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.program_extra_presenter).getVisibility());

        screen.findViewById(R.id.share).performClick();
        // The share intent is wrapped in a chooser. The inner intent must be an image with no
        // text.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNull(share.getStringExtra(Intent.EXTRA_TEXT));

        list.performItemClick(null, 2, 0);
        for (int id : new int[]{R.id.program_extra_description, R.id.presenter, R.id.program_extra_presenter, R.id.schedule,
                R.id.program_extra_schedule, R.id.duration, R.id.program_extra_duration, R.id.phone, R.id.program_extra_phone,
                R.id.email, R.id.program_extra_email}) {
            // The resource entry name is used as the assertion message, so a failure names the
            // view that stayed hidden.
            assertEquals(screen.getResources().getResourceEntryName(id), View.VISIBLE, screen.findViewById(id).getVisibility());
        }
    }
}
