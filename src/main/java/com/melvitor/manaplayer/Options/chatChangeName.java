/*
 * Shows a screen for changing the chat username and also hosts a sliding-up channel menu with a TV
 * grid and a radio grid. Everything is wired in onCreate: the screen diagonal is computed first
 * and read later by the menu section toggles, the two grids are filled and given click handlers
 * that either start StreamChat with a Bundle of extras or run a StationFetcher, and the username
 * is read from and written to the "chatdetails" preferences under "chat_username". A name can be
 * saved by the keyboard's Enter/Done action or by the save button, and both paths share one
 * editor. Back presses close the menu panel before they close the screen.
 */
package com.melvitor.manaplayer.Options;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitor.manaplayer.Functions.Adapters.AdapterMenuChannels;
import com.melvitor.manaplayer.Functions.Adapters.ModelMenuChannels;
import com.melvitor.manaplayer.Functions.Animations.Animations;
import com.melvitor.manaplayer.Functions.ExpandableHeightGridView;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Radio.helpers.StationFetcher;
import com.melvitor.manaplayer.Radio.helpers.StorageHelper;
import com.melvitor.manaplayer.StreamChannel.StreamChat;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

public class chatChangeName extends Activity{

    // Declare Variables todo: Menu
    private ScrollView mScrollMenuContainer;
    /**
     * The menu panel is shared by the menu button, both grid click handlers and onBackPressed, and
     * each of them collapses or expands it.
     */
    private SlidingUpPanelLayout mSlideMenuPainel;

    /**
     * The TV grid's item positions follow the order in which listMenuChannelsTvs is filled, and
     * the click handler relies on that order.
     */
    private ExpandableHeightGridView gridViewMenuChannelsTvs;
    /**
     * This is the same list object the adapter was given, so items added after setAdapter appear
     * once notifyDataSetChanged is called.
     */
    private List<ModelMenuChannels> listMenuChannelsTvs;
    private AdapterMenuChannels mAdapterMenuChannelsTvs;

    private ExpandableHeightGridView gridViewMenuChannelsRadios;
    private List<ModelMenuChannels> listMenuChannelsRadios;
    private AdapterMenuChannels mAdapterMenuChannelsRadios;

    /**
     * These are two header/container pairs: tapping a header opens or closes the LinearLayout
     * holding the grid below it.
     */
    private LinearLayout mGridMenuTvButtonTextMenu, mGridMenuRadioButtonTextMenu, mGridMenuTvButtonGridContainerMenu, mGridMenuRadioButtonGridContainerMenu;

    /**
     * Screen diagonal in inches, set once in onCreate. The 6.5 and 9.0 thresholds here split
     * phones, mid-size tablets and large tablets.
     */
    private double screenDiagonal;

    // Declare Variables
    SharedPreferences pref;
    /**
     * Obtained once from pref and reused by both save paths, so each save writes through the same
     * editor.
     */
    SharedPreferences.Editor editor;
    /**
     * Read only once, at creation, and used as the field's initial hint.
     */
    String mUsername;
    EditText newUserName;
    TextView saveUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.options_change_username);
        final ImageButton menuRightButton = findViewById(R.id.menu_right);

        // todo: Habilitar função para ter layout diferente nos tablets de tamanhos variados
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics with the display's pixel size and its physical dpi on each axis.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Dividing pixels by dots per inch on each axis gives the physical width and height in
        // inches.
        float wi=(float)width/(float)metrics.xdpi;
        float hi=(float)height/(float)metrics.ydpi;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);
        // screenDiagonal is the screen diagonal in inches. For example, 1080x1920 px
        // at 420 dpi gives 2.57 x 4.57 in, so sqrt(6.61 + 20.90) ≈ 5.24.
        screenDiagonal = Math.sqrt(x+y);
        // Screens under 6.5 inches are locked to portrait. The section toggles use the same 6.5
        // threshold to pick the phone layout.
        if(screenDiagonal < 6.5){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // todo: Menu
        mScrollMenuContainer = (ScrollView) findViewById(R.id.scrollMenuContainer);
        mSlideMenuPainel = (SlidingUpPanelLayout) findViewById(R.id.slideMenuPainel);
        // Toggles the menu: an expanded or anchored panel collapses, and any other state expands
        // it.
        menuRightButton.setOnClickListener(view -> {
            if (mSlideMenuPainel != null && (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                // Expanding also scrolls the menu container back to the top so the menu opens at
                // its first entry.
                mScrollMenuContainer.smoothScrollTo(0, 0);
            }
        });

        /** TVS */
        gridViewMenuChannelsTvs = (ExpandableHeightGridView) findViewById(R.id.gridMenuTvs);
        listMenuChannelsTvs = new ArrayList<>();
        // The adapter is built over the still-empty list and filled below.
        mAdapterMenuChannelsTvs = new AdapterMenuChannels(chatChangeName.this, listMenuChannelsTvs);
        gridViewMenuChannelsTvs.setAdapter(mAdapterMenuChannelsTvs);

        // Add order sets each item's grid position: 0 is Tv Maná 1, 1 Maputo, 2 Brasil, 3 Kuriakos
        // TV, 4 KK TV, 5 Kids, 6 Music, and 7 to 12 are the Igreja Online PT, ES, UK, FR, RU and
        // SK entries. Inserting or reordering here shifts every branch in the click handler.
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Tv Maná 1")
                .image(R.drawable.tv_mana1).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Tv Maná Maputo")
                .image(R.drawable.tv_mocambique).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Tv Maná Brasil")
                .image(R.drawable.tv_mana_brasil).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Kuriakos TV")
                .image(R.drawable.kuriakos_tv).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("KK TV")
                .image(R.drawable.kktv).build());

        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Kuriakos Kids")
                .image(R.drawable.kuriakos_kids).build());

        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Kuriakos Music")
                .image(R.drawable.kuriakos_music).build());

        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Igreja Online PT")
                .image(R.drawable.igreja_online_pt).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Igreja Online ES")
                .image(R.drawable.igreja_online_es).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Igreja Online UK")
                .image(R.drawable.igreja_online_en).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Igreja Online FR")
                .image(R.drawable.igreja_online_fr).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Igreja Online RU")
                .image(R.drawable.igreja_online_ru).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder()
                .name("Igreja Online SK")
                .image(R.drawable.igreja_online_sk).build());
        // Needed because the items were added after setAdapter, so the grid redraws with all 13
        // entries.
        mAdapterMenuChannelsTvs.notifyDataSetChanged();
        gridViewMenuChannelsTvs.setExpanded(true);

        // Maps the tapped position to the extras StreamChat receives: stream url, channel id,
        // menuChannel index, play flag and chatroom. The channel and menuChannel values do not
        // follow the position; for example, position 2 (Tv Maná Brasil) sends channel "14" and
        // menuChannel 12. The list holds 13 entries, so positions 0–12 each have a branch.
        gridViewMenuChannelsTvs.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(chatChangeName.this, StreamChat.class);
            Bundle optionsChatFunction = new Bundle();
            if (position == 0) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamMana1HD));
                optionsChatFunction.putString("channel", "1");
                optionsChatFunction.putInt("menuChannel", 0);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatMana1));
            } else if (position == 1) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamMaputoHD));
                optionsChatFunction.putString("channel", "2");
                optionsChatFunction.putInt("menuChannel", 1);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatMaputo));
            } else if (position == 2) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamTVManaBrasil));
                optionsChatFunction.putString("channel", "14");
                optionsChatFunction.putInt("menuChannel", 12);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatTVManaBrasil));
            } else if (position == 3) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamKuriakostv));
                optionsChatFunction.putString("channel", "9");
                optionsChatFunction.putInt("menuChannel", 2);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatKuriakos));
            } else if (position == 4) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamKKtv));
                optionsChatFunction.putString("channel", "13");
                optionsChatFunction.putInt("menuChannel", 11);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatKK));
            } else if (position == 5) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamKuriakosKids));
                optionsChatFunction.putString("channel", "10");
                optionsChatFunction.putInt("menuChannel", 9);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatKuriakosKids));
            } else if (position == 6) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamKuriakosMusic));
                optionsChatFunction.putString("channel", "11");
                optionsChatFunction.putInt("menuChannel", 10);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatKuriakosMusic));
            } else if (position == 7) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamIOpt));
                optionsChatFunction.putString("channel", "3");
                optionsChatFunction.putInt("menuChannel", 3);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatIOpt));
            } else if (position == 8) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamIOes));
                optionsChatFunction.putString("channel", "4");
                optionsChatFunction.putInt("menuChannel", 4);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatIOes));
            } else if (position == 9) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamIOuk));
                optionsChatFunction.putString("channel", "5");
                optionsChatFunction.putInt("menuChannel", 5);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatIOuk));
            } else if (position == 10) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamIOfr));
                optionsChatFunction.putString("channel", "6");
                optionsChatFunction.putInt("menuChannel", 6);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatIOfr));
            } else if (position == 11) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamIOru));
                optionsChatFunction.putString("channel", "7");
                optionsChatFunction.putInt("menuChannel", 7);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatIOru));
            } else if (position == 12) {
                optionsChatFunction.putString("url", getResources().getString(R.string.streamIOsk));
                optionsChatFunction.putString("channel", "8");
                optionsChatFunction.putInt("menuChannel", 8);
                optionsChatFunction.putString("play", "1");
                optionsChatFunction.putString("chatroom", getResources().getString(R.string.chatIOsk));
            }
            // All five extras are attached at once from the bundle built in the matching branch.
            intent.putExtras(optionsChatFunction);
            startActivity(intent);
            // The panel is collapsed after launching so the menu is closed when the user comes
            // back to this screen.
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        });


        /** RADIOS */
        gridViewMenuChannelsRadios = (ExpandableHeightGridView) findViewById(R.id.gridMenuRadio);
        listMenuChannelsRadios = new ArrayList<>();
        // The radio grid uses its own list and adapter, built the same way as the TV grid.
        mAdapterMenuChannelsRadios = new AdapterMenuChannels(chatChangeName.this, listMenuChannelsRadios);
        gridViewMenuChannelsRadios.setAdapter(mAdapterMenuChannelsRadios);

        // This is the only radio entry, so it sits at position 0.
        listMenuChannelsRadios.add(new ModelMenuChannels.Builder()
                .name("Rádio Kuriakos Music")
                .image(R.drawable.radio_kuriakos_music).build());

        mAdapterMenuChannelsRadios.notifyDataSetChanged();

        gridViewMenuChannelsRadios.setExpanded(true);

        // Builds a StationFetcher from the app's collection directory, the trimmed radio stream
        // URI, channel "12", 11 and the chatMana1 chatroom string. With one entry in the list, the
        // tap is always position 0, so stationFetcher is set before execute is called.
        gridViewMenuChannelsRadios.setOnItemClickListener((parent, view, position, id) -> {
            StorageHelper storageHelper = new StorageHelper(chatChangeName.this);
            StationFetcher stationFetcher = null;

            if (position == 0) {
                stationFetcher = new StationFetcher(chatChangeName.this,
                        storageHelper.getCollectionDirectory(),
                        Uri.parse(getResources().getString(R.string.streamKuriakosMusicRadio).trim()),
                        getApplicationContext(),
                        "12",
                        11,
                        getResources().getString(R.string.chatMana1));
            }

            stationFetcher.execute();

            // Closes the menu after starting the fetch, in the same way as the TV handler.
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        });

        /** LIDO TODO: Essas funções tem o objetivo de abrir cada sessão do menu lateral **/
        mGridMenuTvButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuTvsButtonTextMenu);
        mGridMenuRadioButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuRadioButtonTextMenu);
        mGridMenuTvButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewChannelsTvsGridContainerMenu);
        mGridMenuRadioButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewRadioTvsGridContainerMenu);

        // A container with height above 0 counts as open and is animated down to 0. Otherwise it
        // is measured at its current width with unspecified height to get its natural content
        // height, and extra space that depends on the screen class is added. For example, at
        // density 2.625, dpToPx(280) gives 735 px on top of the measured height for a 6.5–9 inch
        // screen.
        mGridMenuTvButtonTextMenu.setOnClickListener(view -> {
            if (mGridMenuTvButtonGridContainerMenu.getHeight() > 0) {
                Animations.collapseHeight(mGridMenuTvButtonGridContainerMenu, 500, 0, 0);
            } else {
                // EXACTLY on width with UNSPECIFIED on height lets the content report its full
                // height, even while the container is collapsed to 0.
                mGridMenuTvButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuTvButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int value = mGridMenuTvButtonGridContainerMenu.getMeasuredHeight();
                if (screenDiagonal < 6.5) {
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, value, 0);
                } else if (screenDiagonal < 9.0) {
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, value + (int)(dpToPx(280)), 0);
                } else {
                    // Large screens of 9 inches or more add 340 dp in landscape and 400 dp in
                    // portrait.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, value + (int)(dpToPx(340)), 0);
                    } else {
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, value + (int)(dpToPx(400)), 0);
                    }
                }
            }
        });
        // Same toggle for the radio section with smaller extras: none under 6.5 inches; 110 dp
        // landscape or 70 dp portrait up to 9 inches; 110 dp landscape or 100 dp portrait beyond
        // that.
        mGridMenuRadioButtonTextMenu.setOnClickListener(view -> {
            if (mGridMenuRadioButtonGridContainerMenu.getHeight() > 0) {
                Animations.collapseHeight(mGridMenuRadioButtonGridContainerMenu, 500, 0, 0);
            } else {
                mGridMenuRadioButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuRadioButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int value = mGridMenuRadioButtonGridContainerMenu.getMeasuredHeight();
                if (screenDiagonal < 6.5) {
                    Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, value, 0);
                } else if (screenDiagonal < 9.0) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, value + (int)(dpToPx(110)), 0);
                    } else {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, value + (int)(dpToPx(70)), 0);
                    }

                } else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, value + (int)(dpToPx(110)), 0);
                    } else {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, value + (int)(dpToPx(100)), 0);
                    }
                }
            }
        });

        // Create Shared Preferences
        pref = getSharedPreferences("chatdetails", MODE_PRIVATE);
        editor = pref.edit();

        // Get UserName
        mUsername = pref.getString("chat_username", "Guest");

        // Chek User Name
        Log.d("mUsername", ">" + mUsername);


        // Set Username
        newUserName = (EditText) findViewById(R.id.newUsernameEdit);
        saveUsername = (TextView) findViewById(R.id.saveUsername);
        // The current name is shown as a hint rather than as text, so the field starts empty and
        // the length check below ignores saves made without typing.
        newUserName.setHint(mUsername);

        // Back button

        ImageButton back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(view -> finish());



        /**
         * Here, we are going to Save New Username by first pressing  Enter
         * Then by clicking save Button {@link saveUsername}
         * */

        // Check for keyEvent
        newUserName.setOnEditorActionListener((v, actionId, event) -> {

            // event is null when the action comes from the soft keyboard's action button, so the
            // check falls back to actionId; a hardware Enter key arrives with a non-null event.
            if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    || (actionId == EditorInfo.IME_ACTION_DONE)){
                // Empty input is skipped; any non-empty text, including spaces only, is stored as
                // typed.
                if (newUserName.getText().length()>0) {
                    editor.putString("chat_username", newUserName.getText().toString());
                    // commit writes synchronously, so the new name is stored before the toast
                    // appears.
                    editor.commit(); // commit changes
                    Toast.makeText(chatChangeName.this, "Nome alterado com sucesso.",
                            Toast.LENGTH_LONG).show();
                    // The hint is updated to the new name, and the typed text stays in the field.
                    newUserName.setHint(newUserName.getText().toString());
                }
            }
            // Returning false leaves the action unconsumed, so the system still handles it, for
            // example by closing the keyboard on Done.
            return false;
        });

        // Same save as the editor action, with the same empty check, but it also hides the
        // keyboard because a button tap does not close it.
        saveUsername.setOnClickListener(view -> {
            if (newUserName.getText().length()>0) {
                editor.putString("chat_username", newUserName.getText().toString());
                editor.commit(); // commit changes
                Toast.makeText(chatChangeName.this,
                        "Nome alterado com sucesso.", Toast.LENGTH_LONG).show();
                newUserName.setHint(newUserName.getText().toString());
                // Close Keyboard
                closeKeyboard(chatChangeName.this, newUserName.getWindowToken());
            }
        });

    }

    /**
     * Converts density-independent pixels to whole pixels by scaling with the display density and
     * rounding; 70 dp at density 2.0 gives 140 px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    // Method to Close Keyboard
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Back first closes an expanded or anchored menu, and only a back press with the menu already
     * closed finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mSlideMenuPainel != null &&
                (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }else{
            finish();
        }
    }
}
