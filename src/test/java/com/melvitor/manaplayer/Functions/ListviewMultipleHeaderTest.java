/*
 * Builds the sectioned channel list adapter on a bare activity and checks its layout. The list has
 * a TV header at position 0, eleven TV rows, a radio header at 12 and one radio row at 13. With
 * the arguments "1" and "0", row 13 is bold and row 1 is not.
 */
package com.melvitor.manaplayer.Functions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import com.melvitor.manaplayer.Animation.PinnedHeaderListView.PinnedHeaderListView;
import com.melvitor.manaplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListviewMultipleHeaderTest {

    /**
     * Builds a fresh row with no view to recycle and returns its child with the given id.
     */
    private static TextView row(PinnedHeaderListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void listsTheTvAndRadioChannelsUnderTheirHeadersWithTheChosenOneInBold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PinnedHeaderListView list = new PinnedHeaderListView(activity, null);
        activity.setContentView(list);
        list.setAdapter(new ListviewMultipleHeader(activity, "1", "0"));

        assertEquals(11 + 1 + 1 + 1, list.getAdapter().getCount());
        assertEquals("Canais de TV em Direto", row(list, 0, R.id.titleHeader).getText().toString());
        assertEquals(activity.getString(R.string.channel1), row(list, 1, R.id.title).getText().toString());
        assertEquals("Canais de Rádio em Direto", row(list, 12, R.id.titleHeader).getText().toString());
        assertEquals(activity.getString(R.string.channel14), row(list, 13, R.id.title).getText().toString());

        assertEquals(Typeface.BOLD, row(list, 13, R.id.title).getTypeface().getStyle());
        // A null typeface counts as not bold.
        assertEquals(false, row(list, 1, R.id.title).getTypeface() != null && row(list, 1, R.id.title).getTypeface().isBold());

        // Passes row 13's bold view in as the recycled view for row 1. The adapter must reset the
        // style rather than keep the bold from the reused view.
        TextView reused = list.getAdapter().getView(1, list.getAdapter().getView(13, null, list), list).findViewById(R.id.title);
        assertEquals(false, reused.getTypeface() != null && reused.getTypeface().getStyle() == Typeface.BOLD);
    }
}
