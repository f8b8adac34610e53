/*
 * Robolectric tests that start Singular_program with a map of programme details under the
 * "program_details" extra, then check its views and the intents it starts. programme() builds a
 * full map that each test copies and changes. open() wraps that map in an intent and runs the
 * activity through setup(). visibility() reads the visibility of one view by id. The tests cover
 * rows hidden for blank values, splitting of the category text, the social link, the on-air link
 * to the live stream, and the share button.
 */
package com.melvitor.manaplayer.Program;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.StreamChannel.StreamChat;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SingularProgramTest {

    /**
     * A new map is built on each call, so a test can overwrite keys without touching other tests.
     * Every key is filled, so the baseline shows every optional row.
     */
    private static HashMap<String, String> programme() {
        HashMap<String, String> map = new HashMap<>();
        map.put("channelName", "TV Maná Maputo");
        map.put("programName", "Culto de Maputo");
        map.put("programImageLarge", "http://127.0.0.1:8090/images/culto_maputo_large_mdpi.png");
        map.put("programDescription", "O culto da Igreja Maná em Maputo.");
        map.put("programPivot", "Pastor Samuel");
        map.put("programDuration", "120 min");
        map.put("programPhone", "+258 21 000 002");
        map.put("programEmail", "culto@tvmanamaputo.example");
        map.put("programSchedule", "Domingo, 10:00");
        map.put("programCategory", "Ensino / Fé");
        map.put("programCategoryID", "3");
        map.put("programSocial", "https://www.facebook.com/cultomaputo");
        return map;
    }

    /**
     * setup() drives the activity through create, start and resume, so the views are laid out and
     * their listeners set before get() returns.
     */
    private static Singular_program open(HashMap<String, String> map) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Singular_program.class);
        intent.putExtra("program_details", map);
        return Robolectric.buildActivity(Singular_program.class, intent).setup().get();
    }

    private static int visibility(Singular_program activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void emptyAndNullValuesHideTheirRows() {
        // An empty string and the literal text "null" are both expected to count as a missing
        // value, and category ID "0" is expected to hide the category block.
        HashMap<String, String> map = programme();
        map.put("programPivot", "");
        map.put("programPhone", "null");
        map.put("programDescription", "null");
        map.put("programSocial", "");
        map.put("programCategoryID", "0");
        Singular_program activity = open(map);

        // Both the label view and the value view of the presenter row must go.
        assertEquals(View.GONE, visibility(activity, R.id.presenter));
        assertEquals(View.GONE, visibility(activity, R.id.program_presenter));
        assertEquals(View.GONE, visibility(activity, R.id.program_phone));
        assertEquals(View.GONE, visibility(activity, R.id.program_description));
        assertEquals(View.GONE, visibility(activity, R.id.facebook));
        assertEquals(View.GONE, visibility(activity, R.id.category));
        // Email still has a value, so this line proves that hiding happens row by row and not for
        // the whole screen.
        assertEquals(View.VISIBLE, visibility(activity, R.id.program_email));
        // Duration is shown as given, with no reformatting.
        assertEquals("120 min", ((TextView) activity.findViewById(R.id.program_duration)).getText().toString());
    }

    @Test
    public void theCategoryIsSplitAndTheFacebookRowOpensItsAddress() {
        Singular_program activity = open(programme());
        // The category text is split at the slash and the spaces around it are dropped, giving the
        // two labels. The icon must come from the ensino drawable.
        assertEquals("Ensino", ((TextView) activity.findViewById(R.id.categoryFirst)).getText().toString());
        assertEquals("Fé", ((TextView) activity.findViewById(R.id.categorySecond)).getText().toString());
        assertEquals(R.drawable.ensino, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.categoryImg)).getDrawable()).getCreatedFromResId());

        // performClick runs the listener at once, so the started intent is already queued when the
        // shadow is read.
        activity.findViewById(R.id.facebook).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://www.facebook.com/cultomaputo"), link.getData());
    }

    @Test
    public void theOnAirLabelOpensTheLiveStreamOfItsChannel() {
        HashMap<String, String> map = programme();
        // The on-air flag "1" makes the label visible, and channelID tells the activity which
        // stream to open.
        map.put("programOnAir", "1");
        map.put("channelID", "2");
        Singular_program activity = open(map);
        assertEquals(View.VISIBLE, visibility(activity, R.id.onair));

        activity.findViewById(R.id.onair).performClick();
        Intent stream = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamChat.class.getName(), stream.getComponent().getClassName());
        // The stream address comes from a string resource and not from the map, and the channel
        // and menu position must be passed on.
        assertEquals(activity.getString(R.string.streamMaputo), stream.getStringExtra("url"));
        assertEquals("2", stream.getStringExtra("channel"));
        assertEquals(1, stream.getIntExtra("menuChannel", -1));
    }

    @Test
    public void shareDoesNothingWhenTheGalleryRefusesTheImage() {
        Singular_program activity = open(programme());
        // The click must leave the started-activity queue empty. A share that cannot produce its
        // image is expected to stop quietly without starting any intent.
        activity.findViewById(R.id.share).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
