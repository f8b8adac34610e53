/*
 * Checks the weekly schedule screen, a sectioned list with one section per day: a header row, then
 * that day's programmes. Tests derive the expected on-air row from the Lisbon clock and tap rows
 * and headers. They also switch channel after a failed load and during a mid-load layout, and
 * check that nothing sets an adapter again after destroy. For channel 1 each day spans 9
 * positions; for the other channel each spans 8.
 */
package com.melvitor.manaplayer.Program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvitor.manaplayer.Animation.PinnedHeaderListView.PinnedHeaderListView;
import com.melvitor.manaplayer.Animation.PinnedHeaderListView.SectionedBaseAdapter;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Unreachable;
import com.melvitor.manaplayer.Wait;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ProgrammingTest {
    /** Channel 1's day in the backend stub's data: the start of each programme, the last ends at 23:59. */
    private static final String[] STARTS = {"00:00", "06:00", "09:00", "12:00", "14:00", "18:00", "20:00", "22:00", "23:59"};

    /** The row of today's section whose times hold Lisbon's time now, or -1. */
    private static int onAirRow() {
        // Nanoseconds are dropped before comparing. Each of the eight rows is a half-open range
        // from its start up to the next start. At 13:30 row 3 (12:00 to 14:00) is returned. From
        // 23:59 on, no range holds, so the result is -1 and no row should be marked.
        LocalTime now = LocalTime.now(ZoneId.of("Europe/Lisbon")).withNano(0);
        for (int row = 0; row + 1 < STARTS.length; row++) {
            if (!now.isBefore(LocalTime.parse(STARTS[row])) && now.isBefore(LocalTime.parse(STARTS[row + 1]))) {
                return row;
            }
        }
        return -1;
    }

    /**
     * True when a freshly built view for that position shows its program_now marker.
     */
    private static boolean marked(SectionedBaseAdapter adapter, PinnedHeaderListView list, int position) {
        return adapter.getView(position, null, list).findViewById(R.id.program_now).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theWeekIsListedByDayAndATapOpensAProgramme() {
        Programming activity = Robolectric.buildActivity(Programming.class).setup().get();
        PinnedHeaderListView list = activity.findViewById(R.id.pinnedListViewList);
        Wait.until(() -> list.getAdapter() != null);
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) list.getAdapter();
        // 63 positions: seven days of one header and eight programmes each.
        assertEquals(7 * 9, adapter.getCount());
        // Position 0 is today's header and position 9 is tomorrow's.
        assertEquals("Hoje", ((TextView) adapter.getView(0, null, list).findViewById(R.id.week)).getText().toString());
        assertEquals("Amanhã", ((TextView) adapter.getView(9, null, list).findViewById(R.id.week)).getText().toString());

        // Tapping a header starts nothing.
        list.performItemClick(null, 9, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Position 12 is tomorrow's in-section row 2, the 09:00 programme. Its details carry the
        // programme name, channel id and name, and programOnAir "0".
        list.performItemClick(null, 12, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Singular_program.class.getName(), details.getComponent().getClassName());
        HashMap<?, ?> map = (HashMap<?, ?>) details.getSerializableExtra("program_details");
        assertEquals("Manhã Maná", map.get("programName"));
        assertEquals("1", map.get("channelID"));
        assertEquals("TV Maná-1", map.get("channelName"));
        assertEquals("0", map.get("programOnAir"));
    }

    @Test
    public void onlyTodaysProgrammeOnAirIsMarked() {
        Programming activity = Robolectric.buildActivity(Programming.class).setup().get();
        PinnedHeaderListView list = activity.findViewById(R.id.pinnedListViewList);
        Wait.until(() -> list.getAdapter() != null);
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) list.getAdapter();
        int onAir = onAirRow();
        // Today's rows are positions 1 to 8 and tomorrow's are 10 to 17. Only the today row equal
        // to onAirRow may be marked, and none when it is -1.
        for (int row = 0; row < 8; row++) {
            assertEquals("today, row " + row, row == onAir, marked(adapter, list, 1 + row));
            assertEquals("tomorrow, row " + row, false, marked(adapter, list, 10 + row));
        }
        // A header position maps to its section and to in-section row -1.
        assertEquals(1, adapter.getSectionForPosition(9));
        assertEquals(-1, adapter.getPositionInSectionForPosition(9));
        assertEquals(2, adapter.getPositionInSectionForPosition(12));
    }

    @Test
    public void aLoadThatFailsLeavesTheButtonsWorking() {
        Programming activity;
        // The first load runs while an Unreachable is open. After its dialog closes, the channel
        // button, used outside the block, must still fill the list.
        try (Unreachable offline = new Unreachable()) {
            activity = Robolectric.buildActivity(Programming.class).setup().get();
            Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        PinnedHeaderListView list = activity.findViewById(R.id.pinnedListViewList);
        activity.findViewById(R.id.tvmanamaputo_button).performClick();
        Wait.until(() -> list.getAdapter() != null);
        // 56 positions: seven days of one header and seven programmes each for this channel.
        assertEquals(7 * 8, list.getAdapter().getCount());
    }

    @Test
    public void theListLaysOutWhileASwitchRefillsTheDays() {
        Programming activity = Robolectric.buildActivity(Programming.class).setup().get();
        PinnedHeaderListView list = activity.findViewById(R.id.pinnedListViewList);
        Wait.until(() -> list.getAdapter() != null);
        List<Runnable> background = new ArrayList<>();
        // From here on, background work is held and runs only when the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        activity.findViewById(R.id.tvmanamaputo_button).performClick();
        // The switch's background work runs first. A layout pass then happens before the main
        // looper delivers its result, and the one-pixel taller bounds make that layout see a
        // changed size.
        background.forEach(Runnable::run);
        list.layout(0, 0, list.getWidth(), list.getHeight() + 1);

        Wait.until(() -> list.getAdapter() != null);
        assertEquals(7 * 8, list.getAdapter().getCount());
    }

    @Test
    public void leavingStopsTheOnceASecondRefresh() {
        ActivityController<Programming> screen = Robolectric.buildActivity(Programming.class).setup();
        PinnedHeaderListView list = screen.get().findViewById(R.id.pinnedListViewList);
        Wait.until(() -> list.getAdapter() != null);
        screen.pause().stop().destroy();
        // After destroy the adapter is cleared and two seconds of main-looper time pass. Nothing
        // may set an adapter again in that time.
        list.setAdapter(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(list.getAdapter());
    }
}
