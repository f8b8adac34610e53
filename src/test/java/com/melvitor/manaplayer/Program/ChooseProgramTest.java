/*
 * Exercises the programme chooser. Its grid lists a channel's programmes once the load ends, and
 * channel buttons and horizontal swipes replace the list. A failed switch leaves the list empty,
 * and leaving mid-load leaves no dialog showing. Singular_program is built here from the intent
 * the chooser started, so one test follows the data across both screens.
 */
package com.melvitor.manaplayer.Program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Unreachable;
import com.melvitor.manaplayer.Wait;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ChooseProgramTest {

    /**
     * Item 0 of the adapter is a Choose_program.Model, and its name shows which channel's list is
     * on screen.
     */
    private static String firstProgramme(GridView grid) {
        return ((Choose_program.Model) grid.getAdapter().getItem(0)).getName();
    }

    @Test
    public void listsTheChannelsProgrammesAndATapShowsOne() {
        Choose_program activity = Robolectric.buildActivity(Choose_program.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        Wait.until(() -> grid.getAdapter() != null);
        // The first channel has five programmes, starting with "Manhã Maná".
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("Manhã Maná", firstProgramme(grid));

        // Tapping position 1 starts Singular_program. Building that screen from the same intent
        // shows the second programme's name and both its categories.
        grid.performItemClick(null, 1, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Singular_program.class.getName(), details.getComponent().getClassName());

        Singular_program programme = Robolectric.buildActivity(Singular_program.class, details).setup().get();
        assertEquals("Palavra Viva", ((TextView) programme.findViewById(R.id.program_name)).getText().toString());
        assertEquals("Religioso", ((TextView) programme.findViewById(R.id.categoryFirst)).getText().toString());
        assertEquals("Estudo", ((TextView) programme.findViewById(R.id.categorySecond)).getText().toString());
    }

    @Test
    public void theButtonsAndTheSwipesSwitchChannel() {
        Choose_program activity = Robolectric.buildActivity(Choose_program.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        // The switch starts only after the first channel's list of five is in place, so the next
        // wait cannot be met early.
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);

        activity.findViewById(R.id.tvmanamaputo_button).performClick();
        // The other channel lists three programmes, starting with "Bom Dia Maputo". Both the count
        // and the first name are checked.
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3 && firstProgramme(grid).equals("Bom Dia Maputo"));

        // A 300-pixel left-to-right drag on the grid, over 50 ms, goes back to the first channel
        // and its five programmes.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 400, 100, 0));
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5 && firstProgramme(grid).equals("Manhã Maná"));
    }

    @Test
    public void aSwitchThatFailsShowsNoStaleProgrammesAndAnItemWithoutAnImageStillShows() {
        Choose_program activity = Robolectric.buildActivity(Choose_program.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        Wait.until(() -> grid.getAdapter() != null);
        // The switch's load runs while an Unreachable is open. Once its dialog closes, the grid
        // must hold no items rather than the first channel's five.
        try (Unreachable offline = new Unreachable()) {
            activity.findViewById(R.id.tvmanamaputo_button).performClick();
            Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(0, grid.getCount());

        // Model and Adapter are inner classes, so they are created through the activity instance.
        // An empty image URL must not stop the row from showing its name.
        Choose_program.Model programme = activity.new Model();
        programme.setName("Sem Imagem");
        programme.setImageUrl("");
        View item = activity.new Adapter(activity, Collections.singletonList(programme)).getView(0, null, grid);
        assertEquals("Sem Imagem", ((TextView) item.findViewById(R.id.program_name)).getText().toString());
    }

    @Test
    public void leavingDuringALoadTakesItsDialogAlong() {
        // Background work goes to a list that never runs, so the load is still pending when the
        // activity is destroyed. Its dialog must not be left showing.
        ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
        Robolectric.buildActivity(Choose_program.class).setup().pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
