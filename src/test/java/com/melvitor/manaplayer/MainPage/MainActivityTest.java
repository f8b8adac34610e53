/*
 * Runs the home screen under Robolectric and checks what it shows and which screens its taps
 * start. This covers the headline and programme grid after the load, the toast and close without a
 * network, the dialog after leaving mid-load, the left drawer rows, the right panel's TV grid and
 * its fold-out section. getNextStartedActivity removes each intent it returns, so every tap here
 * is followed by its own read. Where work runs on the looper's clock, the tests advance the main
 * looper by hand.
 */
package com.melvitor.manaplayer.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitor.manaplayer.Channel.ChannelInformation;
import com.melvitor.manaplayer.Options.MainOptions;
import com.melvitor.manaplayer.Program.Choose_program;
import com.melvitor.manaplayer.Program.Programming;
import com.melvitor.manaplayer.Program.Singular_program;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.StreamChannel.StreamChat;
import com.melvitor.manaplayer.Wait;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsTheHeadlineAndTheProgrammesAndOpensOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        // The grid gets its adapter only once the load has finished, so every check below waits
        // for it.
        Wait.until(() -> grid.getAdapter() != null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_homepage_container_portrait).getVisibility());
        assertEquals("Manhã Maná", ((TextView) activity.findViewById(R.id.program_name)).getText().toString());
        // The grid holds seven programmes, and the portrait headline container is visible.
        assertEquals(7, grid.getAdapter().getCount());

        // A null view with position 0 is enough to fire the grid's item click. The first programme
        // opens Singular_program, with its details as a HashMap under "program_details".
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Singular_program.class.getName(), next.getComponent().getClassName());
        assertEquals("Palavra Viva", ((HashMap<?, ?>) next.getSerializableExtra("program_details")).get("programName"));

        ((android.view.ViewGroup) activity.findViewById(R.id.header_homepage_container_portrait)).getChildAt(0).performClick();
        Intent headline = shadowOf(activity).getNextStartedActivity();
        assertEquals("Manhã Maná", ((HashMap<?, ?>) headline.getSerializableExtra("program_details")).get("programName"));

        // After the load the latest alert dialog is the update dialog, titled from the
        // update_title resource.
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.update_title), shadowOf(update).getTitle().toString());
    }

    @Test
    public void withoutANetworkTheHomeScreenSaysSoAndCloses() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info, setup shows the networkUnavailable toast and the activity
        // is finishing.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(activity.getString(R.string.networkUnavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheHeadlinesArriveLeavesNoDialogBehind() {
        List<Runnable> background = new ArrayList<>();
        // The background halves of AsyncTasks are held in the list instead of running, so the
        // activity is destroyed before any load completes.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Running them afterwards and idling the main looper delivers their results to a destroyed
        // activity. The latest dialog must then not be showing.
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLeftDrawerRowsStartTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu_left button opens the drawer, whose list holds six rows.
        activity.findViewById(R.id.menu_left).performClick();
        ListView rows = activity.findViewById(R.id.navListLeft);
        assertEquals(6, rows.getAdapter().getCount());

        // Expected screen for each row position. Row 0 is never clicked, and a row holding null
        // must start nothing, so the next started intent is null.
        Class<?>[] screens = {null, ChannelInformation.class, Choose_program.class, Programming.class, null, MainOptions.class};
        for (int position = 1; position < screens.length; position++) {
            rows.performItemClick(null, position, 0);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (screens[position] == null) {
                assertEquals(null, next);
            } else {
                assertEquals(screens[position].getName(), next.getComponent().getClassName());
            }
        }
        SlidingUpPanelLayout panel = activity.findViewById(R.id.slideMenuPainel);
        // 100 steps of 16 ms, about 1.6 s of looper time, give the slide time to reach EXPANDED.
        for (int frame = 0; frame < 100; frame++) {
            // Robolectric draws no frames: the panel's slide runs on computeScroll.
            panel.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
    }

    @Test
    public void aTvChannelInThePanelOpensItsStream() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.menu_right).performClick();
        GridView tvs = activity.findViewById(R.id.gridMenuTvs);
        // The panel lists thirteen TV channels, and position 2 opens StreamChat with the extras
        // checked below.
        assertEquals(13, tvs.getAdapter().getCount());

        tvs.performItemClick(null, 2, 0);

        Intent stream = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamChat.class.getName(), stream.getComponent().getClassName());
        // The URL and chat room come from string resources. The -1 default passed to getIntExtra
        // makes a missing menuChannel extra fail the check instead of reading as 0.
        assertEquals(activity.getString(R.string.streamTVManaBrasil), stream.getStringExtra("url"));
        assertEquals("14", stream.getStringExtra("channel"));
        assertEquals(12, stream.getIntExtra("menuChannel", -1));
        assertEquals("1", stream.getStringExtra("play"));
        assertEquals(activity.getString(R.string.chatTVManaBrasil), stream.getStringExtra("chatroom"));
    }

    @Test
    public void aFoldOutSectionUnfoldsAndFolds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.menu_right).performClick();
        View tvs = activity.findViewById(R.id.gridViewChannelsTvsGridContainerMenu);
        // The section container starts folded, at zero height.
        assertEquals(0, tvs.getHeight());

        activity.findViewById(R.id.gridMenuTvsButtonTextMenu).performClick();
        // One second of looper time lets the unfold finish before the height is read. The second
        // tap folds the container back to zero the same way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tvs.getHeight() > 0);

        activity.findViewById(R.id.gridMenuTvsButtonTextMenu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, tvs.getHeight());
    }
}
