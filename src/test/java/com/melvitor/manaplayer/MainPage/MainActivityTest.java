package com.melvitor.manaplayer.MainPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melvitor.manaplayer.Program.Singular_program;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Wait;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsTheHeadlineAndTheProgrammesAndOpensOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        Wait.until(() -> grid.getAdapter() != null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_homepage_container_portrait).getVisibility());
        assertEquals("Manhã Maná", ((TextView) activity.findViewById(R.id.program_name)).getText().toString());
        assertEquals(7, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Singular_program.class.getName(), next.getComponent().getClassName());
        assertEquals("Palavra Viva", ((HashMap<?, ?>) next.getSerializableExtra("program_details")).get("programName"));

        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.update_title), shadowOf(update).getTitle().toString());
    }
}
