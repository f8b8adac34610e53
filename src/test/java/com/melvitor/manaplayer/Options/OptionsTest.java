/*
 * Checks the options screens: each MainOptions entry starts its screen, and the update entry's
 * visibility follows "appVersion" in the "chatdetails" preferences. The chat name screen saves the
 * name there, and a document screen shows its resource texts and closes. The helpers read that
 * preference store through the application, so name() sees what chatChangeName writes.
 */
package com.melvitor.manaplayer.Options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitor.manaplayer.Documents.KuriakosKids;
import com.melvitor.manaplayer.Documents.KuriakosMusic;
import com.melvitor.manaplayer.Documents.PrivacyPolitics;
import com.melvitor.manaplayer.Documents.RightsUse;
import com.melvitor.manaplayer.Documents.TermsConditions;
import com.melvitor.manaplayer.Documents.kktv;
import com.melvitor.manaplayer.Documents.tvmbrasil;
import com.melvitor.manaplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    private static SharedPreferences chatdetails() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("chatdetails", Context.MODE_PRIVATE);
    }

    private static String name() {
        // Falls back to "Guest" when no name is stored, the same text the name screen shows as its
        // hint before any save.
        return chatdetails().getString("chat_username", "Guest");
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainOptions options = Robolectric.buildActivity(MainOptions.class).setup().get();
        // entries and screens are parallel arrays: the id at index i must start the class at the
        // same index, so both change together.
        int[] entries = {R.id.usernameChangeButton, R.id.termsConditionsButton, R.id.politicsPrivacyButton, R.id.authorRightsButton,
                R.id.kuriakoskids, R.id.kuriakosmusic, R.id.kktv, R.id.tvmanabrasil};
        Class<?>[] screens = {chatChangeName.class, TermsConditions.class, PrivacyPolitics.class, RightsUse.class,
                KuriakosKids.class, KuriakosMusic.class, kktv.class, tvmbrasil.class};
        for (int i = 0; i < entries.length; i++) {
            options.findViewById(entries[i]).performClick();
            // Reads, and removes, the intent each click started.
            assertEquals(screens[i].getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theUpdateEntryShowsOnlyForAnotherStoredVersion() {
        // With no stored version the entry is gone. commit() writes synchronously, so the activity
        // built next reads the new value.
        assertEquals(View.GONE, Robolectric.buildActivity(MainOptions.class).setup().get().findViewById(R.id.updateApplication).getVisibility());
        chatdetails().edit().putString("appVersion", "2.5.16").commit();
        // A stored "2.5.16" still keeps it gone. "2.6.0" shows it, and a click sends ACTION_VIEW
        // to the store page for the app's package.
        assertEquals(View.GONE, Robolectric.buildActivity(MainOptions.class).setup().get().findViewById(R.id.updateApplication).getVisibility());

        chatdetails().edit().putString("appVersion", "2.6.0").commit();
        MainOptions options = Robolectric.buildActivity(MainOptions.class).setup().get();
        View update = options.findViewById(R.id.updateApplication);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        Intent store = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.melvitor.manaplayer"), store.getData());
    }

    @Test
    public void theChatNameIsSavedByTheButtonAndByDoneButNeverEmpty() {
        chatChangeName screen = Robolectric.buildActivity(chatChangeName.class).setup().get();
        EditText field = screen.findViewById(R.id.newUsernameEdit);
        // The hint shows the saved name, here the default.
        assertEquals("Guest", field.getHint().toString());

        field.setText("Pedro");
        screen.findViewById(R.id.saveUsername).performClick();
        assertEquals("Pedro", name());
        // After a save, the hint follows the new name.
        assertEquals("Pedro", field.getHint().toString());

        field.setText("Joana");
        // The Done editor action saves as well, without the button.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Joana", name());

        // Empty text is ignored by both the button and Done, so the stored name stays "Joana".
        field.setText("");
        screen.findViewById(R.id.saveUsername).performClick();
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Joana", name());
    }

    @Test
    public void aDocumentShowsItsTitleAndTextAndGoesBack() {
        TermsConditions document = Robolectric.buildActivity(TermsConditions.class).setup().get();
        // The title and body come from string resources, and the back button finishes the
        // activity.
        assertEquals(document.getString(R.string.options_terms), ((TextView) document.findViewById(R.id.title)).getText().toString());
        assertEquals(document.getString(R.string.doc_terms), ((TextView) document.findViewById(R.id.document_text)).getText().toString());
        document.findViewById(R.id.back_button).performClick();
        assertTrue(document.isFinishing());
    }
}
