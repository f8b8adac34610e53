/*
 * Plays a radio stream and surrounds it with a chat and programming pager, a left navigation
 * drawer and a sliding-up channel menu whose grids launch TV or radio channels. onCreate copies
 * the launching intent's extras into fields, measures the screen diagonal to choose phone or
 * tablet behaviour, builds both menus, and only when a network is available wires the playback
 * image, the pager and the chat popup. Playback is driven by intents to PlayerService: onResume
 * sends a play action with the station, while navigating away, going back or destroying the screen
 * sends a stop action. mPlaybackState is shared between the image's touch listener and
 * handlePlaybackButtonClick. The static videoFrameSize is captured after the first layout and
 * later read by expand.
 */
package com.melvitor.manaplayer.Radio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitor.manaplayer.Channel.ChannelInformation;
import com.melvitor.manaplayer.Functions.Adapters.AdapterMenuChannels;
import com.melvitor.manaplayer.Functions.Adapters.ModelMenuChannels;
import com.melvitor.manaplayer.Functions.Animations.Animations;
import com.melvitor.manaplayer.Functions.ExpandableHeightGridView;
import com.melvitor.manaplayer.Functions.FragmentAdapterPager;
import com.melvitor.manaplayer.MainPage.MainActivity;
import com.melvitor.manaplayer.Options.MainOptions;
import com.melvitor.manaplayer.Program.Choose_program;
import com.melvitor.manaplayer.Program.Programming;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Radio.core.Station;
import com.melvitor.manaplayer.Radio.helpers.StationFetcher;
import com.melvitor.manaplayer.Radio.helpers.StorageHelper;
import com.melvitor.manaplayer.Radio.helpers.TransistorKeys;
import com.melvitor.manaplayer.StreamChannel.Chat;
import com.melvitor.manaplayer.StreamChannel.StreamChat;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one radio stream; most of its state is set once in onCreate and read by listeners
 * that fire later, so fields must be assigned before the views that use them can be touched.
 */
public class StreamRadioChat extends FragmentActivity implements TransistorKeys {
    private static final String TAG = "PlayerActivity";
    /**
     * The stream_* fields are copied from the launching intent's extras in onCreate;
     * stream_channel alone decides in initPaging whether a chat page exists.
     */
    private String stream_link;
    private String stream_status;
    private String stream_channel;
    private String stream_chatroom;
    /**
     * Index of the entry chosen in the channel grid, as sent under the "menuChannel" key.
     */
    private int stream_selected;
    private String stream_orientation;
    /**
     * Station read from the "ArgStation" parcel; it supplies the starting playback state and is
     * handed to PlayerService with every play request.
     */
    private Station stream_radio_station;
    private int stream_menu_position;
    private int stream_menu_section;
    private Boolean stream_radio_playback;
    /**
     * Value 3 makes handlePlaybackButtonClick start the stream and any other value stops it; the
     * touch listener flips it between 3 and 2 before calling, so from the default 3 the first
     * touch stops and the second starts again.
     */
    private int mPlaybackState;
    /**
     * Only ever dismissed and cleared in onPause, so a dialog never outlives the visible screen.
     */
    private ProgressDialog pDialog;

    /**
     * Preferences file shared by the app; onCreate writes the chat keys through editor before
     * anything else runs.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /* Menu elements */
    private List<ModelMenuChannels> listMenuChannelsTvs;
    /**
     * Each grid pairs a list, an adapter built over that list, and the grid view; items are added
     * to the list after setAdapter and then announced with notifyDataSetChanged.
     */
    private AdapterMenuChannels mAdapterMenuChannelsTvs;
    private ExpandableHeightGridView gridViewMenuChannelsTvs;
    private List<ModelMenuChannels> listMenuChannelsRadios;
    private AdapterMenuChannels mAdapterMenuChannelsRadios;
    private ExpandableHeightGridView gridViewMenuChannelsRadios;
    /**
     * The two text rows act as headers that expand or collapse the matching grid container below
     * them.
     */
    private LinearLayout mGridMenuTvButtonTextMenu;
    private LinearLayout mGridMenuRadioButtonTextMenu;
    private LinearLayout mGridMenuTvButtonGridContainerMenu;
    private LinearLayout mGridMenuRadioButtonGridContainerMenu;
    /**
     * Drawer gestures are locked closed, so the left drawer opens only through the menu button.
     */
    private DrawerLayout mDrawerLayout;
    // Responsive menu elements
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Item order here must match the position checks in the drawer click listener: index 0 to 5
     * map to main page, channel info, program choice, programming, the channel menu and options.
     */
    private final ArrayList<NavItem> mNavItemsLeft = new ArrayList<>();
    /**
     * Shifted horizontally by the drawer toggle so the content slides along with the drawer.
     */
    private RelativeLayout mMainDisplay;
    /**
     * Scrolled to the top each time the sliding menu is expanded, so the menu always opens at its
     * first section.
     */
    private ScrollView mScrollMenuContainer;
    // Responsive menu
    private SlidingUpPanelLayout mSlideMenuPainel;

    /**
     * playImage is found only when a network is present; onDestroy uses it being non-null as the
     * sign that playback views exist.
     */
    private ImageView pauseImage;
    private ImageView playImage;
    /**
     * Loaded once and reused by startPlayback and stopPlayback for the play and pause images.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    ImageView radioMainImage;

    RelativeLayout videoContainerLayout;

    /**
     * Present only on phones; rotated 180 degrees while the radio image is collapsed.
     */
    AppCompatImageView arrowUpDown;
    /**
     * True while the radio image is collapsed by the arrow, false while it is shown.
     */
    boolean isClicked;
    /**
     * Static so the static expand method can read it; it holds the radio image's height from its
     * first layout pass and is overwritten by each new screen instance.
     */
    static int videoFrameSize;

    /**
     * Looked up only when the diagonal is above 6.5 inches; onBackPressed reads it under that same
     * condition.
     */
    private RelativeLayout popup;
    FragmentAdapterPager pagerAdapter;
    /**
     * Pages come from initPaging: chat at 0 and programming at 1, or only programming at 0 for
     * channels without chat.
     */
    ViewPager viewPager;
    LinearLayout viewPagerButtonsContainer;
    Button chatButton;
    Button programminglistButton;

    /* Chat popup */
    RelativeLayout chat_popup_container;
    /**
     * Hides the chat popup container; the container itself swallows clicks so they don't reach
     * views behind it.
     */
    ImageView chat_close_popup;

    /* Screen size */
    private double screenDiagonal;

    /**
     * Setup runs in a fixed order: window flags, preferences, intent extras, screen size, menus,
     * then the network-dependent playback and pager views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stream_radio_main);

        /* Keep screen active */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pan mode moves the window above the soft keyboard instead of resizing it, so typing in
        // the chat does not squeeze the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        /* Load shared preferences */
        pref = getApplicationContext().getSharedPreferences("ManaPlayerPreferences", 0);
        // Clearing these keys on every start means a chat page opened here begins with no stored
        // user name or user count.
        editor = pref.edit();

        /* Reset Chat username and num of users */
        editor.putString("chat_username", "");
        editor.putString("chat_numusers", "");
        // apply writes asynchronously; later reads through the same preferences object already see
        // the empty values.
        editor.apply();

        /* Get extras from intent */
        Bundle extras = this.getIntent().getExtras();
        // The launching intent must carry extras; every field below is read from that bundle, and
        // missing int and boolean keys come back as 0 and false.
        this.stream_link = extras.getString("url");
        this.stream_channel = extras.getString("channel");
        this.stream_status = extras.getString("play");
        this.stream_chatroom = extras.getString("chatroom");
        this.stream_selected = extras.getInt("menuChannel"); // item selected from the menu channels grid
        this.stream_orientation = extras.getString("orientation");
        // getParcelable returns null when no station was passed; the playback state then falls
        // back to 3 further down.
        this.stream_radio_station = extras.getParcelable("ArgStation");
        this.stream_radio_playback = extras.getBoolean("ArgPlayback");
        this.stream_menu_section = extras.getInt("section");
        this.stream_menu_position = extras.getInt("position");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The value held in screenDiagonal is the screen diagonal in inches. For
        // example, 1080x1920 px at 420 dpi gives 2.57 in and 4.57 in, so sqrt(6.61 + 20.90) ≈
        // 5.24.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        this.screenDiagonal = Math.sqrt(x + y);
        // Screens under 6.5 inches are treated as phones and locked to portrait; the same
        // threshold selects phone or tablet branches throughout the class.
        if (this.screenDiagonal < 6.5) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /* Menu elements */

        // Populate the Navigtion Drawer with options Left
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu1)));
        // Titles come from string resources so the drawer follows the device language.
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu2)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu3)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu4)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu11)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu8)));

        // Assert reference to the Navigation Drawer and associated ListView (Left)
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // --------------------------
        // Disabling drawer gestures
        // --------------------------
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Assert reference to the main display
        mMainDisplay = (RelativeLayout) findViewById(R.id.main_display);

        // Assert reference to the ListView (for left drawer)
        ListView mDrawerList = (ListView) findViewById(R.id.navListLeft);

        // Set the adapter for the LEFT list view
        mDrawerList.setAdapter(new DrawerListAdapterLeft(this, mNavItemsLeft));

        // Assert reference to the left and right menu buttons
        ImageButton menuLeftButton = (ImageButton) findViewById(R.id.menu_left);
        // menuRightButton toggles the sliding channel menu rather than a second drawer.
        ImageButton menuRightButton = (ImageButton) findViewById(R.id.menu_right);

        // Open the drawer
        menuLeftButton.setOnClickListener(new View.OnClickListener() {

            // A new toggle is built on each open and replaces the previous listener, so only one
            // slide handler is active at a time.
            @Override
            public void onClick(View v) {

                // Click the button that open the drawer
                mDrawerLayout.openDrawer(Gravity.LEFT);

                // Set up the drawer toggle that moves the main display with the drawer
                mDrawerToggle = new ActionBarDrawerToggle(StreamRadioChat.this, mDrawerLayout, R.string.app_name,
                        R.string.app_name) {
                    // Called while the drawer slides
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        // The main display moves by offset times drawer width; for example an
                        // offset of 0.5 on a 600 px drawer shifts it 300 px.
                        super.onDrawerSlide(drawerView, slideOffset);

                        // Translate the main display along with the drawer
                        mMainDisplay.setTranslationX(slideOffset * drawerView.getWidth());
                        // Bringing the drawer to the front and requesting layout keeps it drawn
                        // above the translated main display.
                        mDrawerLayout.bringChildToFront(drawerView);
                        mDrawerLayout.requestLayout();
                    }

                }; // ActionBarDrawerToggle ends

                // Registering after openDrawer still catches the slide because the open animation
                // runs on later frames.
                mDrawerLayout.setDrawerListener(mDrawerToggle);

            }
        });

        // Menu left behavior
        mDrawerList.setOnItemClickListener((parent, view, position, id) -> {

            // Positions 0 to 3 and 5 open another screen and finish this one; position 4 stays
            // here and expands the channel menu.
            if (position == 0) {
                startActivity(new Intent(StreamRadioChat.this, MainActivity.class));
                finish();
            } else if (position == 1) {
                startActivity(new Intent(StreamRadioChat.this, ChannelInformation.class));
                finish();
            } else if (position == 2) {
                startActivity(new Intent(StreamRadioChat.this, Choose_program.class));
                finish();
            } else if (position == 3) {
                startActivity(new Intent(StreamRadioChat.this, Programming.class));
                finish();
            } else if (position == 4) {
                // Expanding and scrolling to the top shows the menu from its first grid, the same
                // as the right menu button does.
                mSlideMenuPainel.setPanelState(PanelState.EXPANDED);
                mScrollMenuContainer.smoothScrollTo(0, 0);
            } else if (position == 5) {
                Intent intent = new Intent(StreamRadioChat.this, MainOptions.class);
                startActivity(intent);
                finish();
            }

            // Runs for every position, so the drawer closes and playback is told to stop even when
            // the user only opened the channel menu.
            mDrawerLayout.closeDrawers();

            /* Stop playback */
            stopPlayback();
        });

        // Assert reference to the ScrollView
        mScrollMenuContainer = (ScrollView) findViewById(R.id.scrollMenuContainer);

        // Assert reference to the SlidingUpPanelLayout
        mSlideMenuPainel = (SlidingUpPanelLayout) findViewById(R.id.slideMenuPainel);

        // Menu right behavior
        menuRightButton.setOnClickListener(v -> {

            // Expanded or anchored counts as open and collapses the panel; any other state closes
            // the drawer first and expands the panel.
            if (mSlideMenuPainel != null && ((mSlideMenuPainel.getPanelState() == PanelState.EXPANDED)
                    || (mSlideMenuPainel.getPanelState() == PanelState.ANCHORED))) {

                mSlideMenuPainel.setPanelState(PanelState.COLLAPSED);

            } else {

                mDrawerLayout.closeDrawers();

                mSlideMenuPainel.setPanelState(PanelState.EXPANDED);
                mScrollMenuContainer.smoothScrollTo(0, 0);

            }

        });

        // Define the opening and closing for the menu buttons
        mGridMenuTvButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuTvsButtonTextMenu);
        mGridMenuRadioButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuRadioButtonTextMenu);
        mGridMenuTvButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewChannelsTvsGridContainerMenu);
        mGridMenuRadioButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewRadioTvsGridContainerMenu);

        // Grid views listeners when clicking the menu buttons

        mGridMenuTvButtonTextMenu.setOnClickListener(view -> {

            // A non-zero current height means the grid is open, so the click collapses it over 500
            // ms.
            if (mGridMenuTvButtonGridContainerMenu.getHeight() > 0) {

                // Collapse the TVs menu grid view
                Animations.collapseHeight(mGridMenuTvButtonGridContainerMenu, 500, 0, 0);

            } else {

                // Measuring at the current width with an unspecified height gives the content's
                // natural height even while the container is collapsed to zero.
                mGridMenuTvButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuTvButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // This natural height is the base target; bigger screens add a fixed extra in dp
                // on top of it.
                int viewHeight = mGridMenuTvButtonGridContainerMenu.getMeasuredHeight();

                // View Heights: Mobile And Tablets
                if (screenDiagonal < 6.5) {

                    // Phones expand to exactly the measured height; on a 7 inch tablet the target
                    // becomes viewHeight plus dpToPx(280), for example 560 px more at density 2.
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, viewHeight, 0);

                } else if (screenDiagonal < 9) { // 7inch tab 6.5 inc >diagonal size

                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, viewHeight + dpToPx(280), 0);

                } else { // 10inch tab 9.7inc >diagonal size

                    // Landscape mode
                    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        // Large tablets add 340 dp in landscape and 400 dp in portrait, so the
                        // taller portrait grid gets more room.
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, viewHeight + dpToPx(340), 0);

                    } else { // Portrait Mode

                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, viewHeight + dpToPx(400), 0);

                    }

                } // End expand view

            }
        });

        mGridMenuRadioButtonTextMenu.setOnClickListener(view -> {

            // Same open and closed test as the TV grid, applied to the radio grid container.
            if (mGridMenuRadioButtonGridContainerMenu.getHeight() > 0) {

                // Collapse the radios menu grid view
                Animations.collapseHeight(mGridMenuRadioButtonGridContainerMenu, 500, 0, 0);

            } else {

                // Natural height at the current width, used as the base for the extra dp added per
                // screen class.
                mGridMenuRadioButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuRadioButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int viewHeight = mGridMenuRadioButtonGridContainerMenu.getMeasuredHeight();

                if (screenDiagonal < 6.5) {

                    // Mobile
                    Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, viewHeight, 0);

                } else if (screenDiagonal < 9) {

                    // 7inch tab 6.5 inc >diagonal size

                    // Landscape mode
                    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        // On 7 inch tablets landscape adds 110 dp and portrait 70 dp to the
                        // measured height.
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, viewHeight + dpToPx(110),
                                0);

                    } else { // Portrait Mode

                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, viewHeight + dpToPx(70), 0);

                    }

                } else { // 10inch tab 9.7inc >diagonal size

                    // Landscape mode
                    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        // Large tablets add 110 dp in landscape and 100 dp in portrait.
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, viewHeight + dpToPx(110),
                                0);

                    } else { // Portrait Mode

                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, viewHeight + dpToPx(100),
                                0);

                    }

                } // End expand view

            }
        });

        /* Menu elements - TVs menu grid*/
        this.gridViewMenuChannelsTvs = (ExpandableHeightGridView) findViewById(R.id.gridMenuTvs);
        // The adapter is built over this same list, so the items added below reach the grid once
        // notifyDataSetChanged runs.
        this.listMenuChannelsTvs = new ArrayList<>();
        this.mAdapterMenuChannelsTvs = new AdapterMenuChannels(this, this.listMenuChannelsTvs);
        this.gridViewMenuChannelsTvs.setAdapter(this.mAdapterMenuChannelsTvs);
        // Grid channels items
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Maná 1").image(R.drawable.tv_mana1).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Maná Maputo").image(R.drawable.tv_mocambique).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Maná Brasil").image(R.drawable.tv_mana_brasil).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Kuriakos TV").image(R.drawable.kuriakos_tv).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("KK TV").image(R.drawable.kktv).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Kuriakos Kids").image(R.drawable.kuriakos_kids).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Kuriakos Music").image(R.drawable.kuriakos_music).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online PT").image(R.drawable.igreja_online_pt).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online ES").image(R.drawable.igreja_online_es).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online UK").image(R.drawable.igreja_online_en).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online FR").image(R.drawable.igreja_online_fr).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online RU").image(R.drawable.igreja_online_ru).build());
        this.listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online SK").image(R.drawable.igreja_online_sk).build());
        // One notification after all thirteen adds redraws the grid once instead of per item.
        this.mAdapterMenuChannelsTvs.notifyDataSetChanged();
        this.gridViewMenuChannelsTvs.setExpanded(true);

        /* Menu - Select tv channel */
        this.gridViewMenuChannelsTvs.setOnItemClickListener((parent, view, position, id) -> {

            // Each branch fills the keys this activity itself reads in onCreate: url, channel,
            // menuChannel, play and chatroom.
            Intent intent = new Intent(StreamRadioChat.this, StreamChat.class);
            Bundle bundle = new Bundle();

            // Grid position, channel value and menuChannel index don't line up; for example
            // position 2 sends channel "14" with menuChannel 12, and position 3 sends "9" with 2.
            if (position == 0) {
                bundle.putString("url", getResources().getString(R.string.streamMana1HD));
                bundle.putString("channel", "1");
                bundle.putInt("menuChannel", 0);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatMana1));
            } else if (position == 1) {
                bundle.putString("url", getResources().getString(R.string.streamMaputoHD));
                bundle.putString("channel", "2");
                bundle.putInt("menuChannel", 1);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatMaputo));
            } else if (position == 2) {
                bundle.putString("url", getResources().getString(R.string.streamTVManaBrasil));
                bundle.putString("channel", "14");
                bundle.putInt("menuChannel", 12);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatTVManaBrasil));
            } else if (position == 3) {
                bundle.putString("url", getResources().getString(R.string.streamKuriakostv));
                bundle.putString("channel", "9");
                bundle.putInt("menuChannel", 2);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatKuriakos));
            } else if (position == 4) {
                bundle.putString("url", getResources().getString(R.string.streamKKtv));
                bundle.putString("channel", "13");
                bundle.putInt("menuChannel", 11);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatKK));
            } else if (position == 5) {
                bundle.putString("url", getResources().getString(R.string.streamKuriakosKids));
                bundle.putString("channel", "10");
                bundle.putInt("menuChannel", 9);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatKuriakosKids));
            } else if (position == 6) {
                bundle.putString("url", getResources().getString(R.string.streamKuriakosMusic));
                bundle.putString("channel", "11");
                bundle.putInt("menuChannel", 10);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatKuriakosMusic));
            } else if (position == 7) {
                bundle.putString("url", getResources().getString(R.string.streamIOpt));
                bundle.putString("channel", "3");
                bundle.putInt("menuChannel", 3);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatIOpt));
            } else if (position == 8) {
                bundle.putString("url", getResources().getString(R.string.streamIOes));
                bundle.putString("channel", "4");
                bundle.putInt("menuChannel", 4);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatIOes));
            } else if (position == 9) {
                bundle.putString("url", getResources().getString(R.string.streamIOuk));
                bundle.putString("channel", "5");
                bundle.putInt("menuChannel", 5);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatIOuk));
            } else if (position == 10) {
                bundle.putString("url", getResources().getString(R.string.streamIOfr));
                bundle.putString("channel", "6");
                bundle.putInt("menuChannel", 6);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatIOfr));
            } else if (position == 11) {
                bundle.putString("url", getResources().getString(R.string.streamIOru));
                bundle.putString("channel", "7");
                bundle.putInt("menuChannel", 7);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatIOru));
            } else if (position == 12) {
                bundle.putString("url", getResources().getString(R.string.streamIOsk));
                bundle.putString("channel", "8");
                bundle.putInt("menuChannel", 8);
                bundle.putString("play", "1");
                bundle.putString("chatroom", getResources().getString(R.string.chatIOsk));
            }

            // A position outside 0 to 12 would start the channel screen with an empty bundle.
            intent.putExtras(bundle);
            startActivity(intent);

            // The new screen is started without finishing this one; the panel collapses so it is
            // closed if the user returns.
            mSlideMenuPainel.setPanelState(PanelState.COLLAPSED);

            // Stop playback
            stopPlayback();
        });

        /* Menu elements - Radios menu grid*/
        this.gridViewMenuChannelsRadios = (ExpandableHeightGridView) findViewById(R.id.gridMenuRadio);
        this.listMenuChannelsRadios = new ArrayList<>();
        this.mAdapterMenuChannelsRadios = new AdapterMenuChannels(this, this.listMenuChannelsRadios);
        this.gridViewMenuChannelsRadios.setAdapter(this.mAdapterMenuChannelsRadios);
        // Grid radio items
        this.listMenuChannelsRadios.add(new ModelMenuChannels.Builder().name("Rádio Kuriakos Music").image(R.drawable.radio_kuriakos_music).build());
        this.mAdapterMenuChannelsRadios.notifyDataSetChanged();
        this.gridViewMenuChannelsRadios.setExpanded(true);

        /* Menu - Select radio channel */
        this.gridViewMenuChannelsRadios.setOnItemClickListener((parent, view, position, id) -> {

            // Storage helper built per click to supply the collection directory for the station
            // fetch.
            StorageHelper storageHelper = new StorageHelper(StreamRadioChat.this);
            StationFetcher stationFetcher = null;

            // The radio grid holds one item, so only position 0 sets up a fetcher; it passes
            // channel "12", menu index 11 and a chatroom string resource.
            if (position == 0) {

                // The stream address is trimmed before parsing so stray whitespace in the resource
                // does not end up in the Uri.
                stationFetcher = new StationFetcher(StreamRadioChat.this, storageHelper.getCollectionDirectory(),
                        Uri.parse(getResources().getString(R.string.streamKuriakosMusicRadio).trim()),
                        getApplicationContext(), "12", 11, getResources().getString(R.string.chatMana1));

            }

            stationFetcher.execute();

            // The panel closes right after the fetch starts, without waiting for its result.
            mSlideMenuPainel.setPanelState(PanelState.COLLAPSED);

        });

        /* Check network connection */
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the next line treats
        // as disconnected.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {

            // Only tablets honour the requested orientation: "1" asks for sensor portrait, "2" for
            // sensor landscape, and any other value leaves the default.
            if (this.stream_orientation != null && this.screenDiagonal > 6.5) {
                if ("1".equals(this.stream_orientation)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else if ("2".equals(this.stream_orientation)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

            if (this.stream_radio_station != null) {
                // With a station, its own playback state seeds the toggle; without one, 3 is used.
                mPlaybackState = this.stream_radio_station.getPlaybackState();
            } else {
                mPlaybackState = 3;
            }

            // Set contrl stream of activity
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // Found only in this branch; startPlayback and stopPlayback animate these images, so
            // they depend on this setup having run.
            this.playImage = (ImageView) this.findViewById(R.id.playImage);
            this.pauseImage = (ImageView) this.findViewById(R.id.pauseImage);

            this.fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            this.fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

            // Set image button
            this.radioMainImage = (ImageView) findViewById(R.id.radioMainImage);
            // Each touch event flips mPlaybackState before acting: 3 becomes 2 and leads to stop,
            // any other value becomes 3 and leads to start.
            radioMainImage.setOnTouchListener((v, event) -> {

                // Toggle the playback state
                if (mPlaybackState == 3) {
                    mPlaybackState = 2;
                } else {
                    mPlaybackState = 3;
                }
                handlePlaybackButtonClick();
                // Returning false leaves the event unconsumed by this listener.
                return false;
            });

            /* Active popup and Dialog Fragments */
            if (this.screenDiagonal > 6.5) { // Tablets Layout
                // Phones have no popup lookup, which is why onBackPressed checks the popup only on
                // tablets.
                this.popup = findViewById(R.id.popup_container);
            }

            /* Define view pagers to ProgrammingList and Chat */
            this.viewPager = findViewById(R.id.viewpager);
            this.viewPagerButtonsContainer = findViewById(R.id.viewPagerButtonsContainer);
            // viewPager and viewPagerButtonsContainer must be assigned before initPaging, which
            // sets the adapter and may hide the buttons.
            this.viewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
            initPaging();
            this.viewPager.setCurrentItem(0);
            // A limit of 5 exceeds the two pages, so both fragments stay alive when the user
            // switches between them.
            this.viewPager.setOffscreenPageLimit(5);
            this.chatButton = findViewById(R.id.chat_button);
            this.programminglistButton = findViewById(R.id.programming_button);

            /* Set paging buttons text */
            chatButton.setText(R.string.chatButton);
            programminglistButton.setText(R.string.programmingListButton);

            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The selected page's button gets the red border and the other the black one;
                    // page 0 is chat and page 1 the programming list.
                    switch (position) {
                        case 0:
                            chatButton.setBackgroundResource(R.drawable.border_button_red);
                            programminglistButton.setBackgroundResource(R.drawable.border_button_black);
                            break;
                        case 1:
                            chatButton.setBackgroundResource(R.drawable.border_button_black);
                            programminglistButton.setBackgroundResource(R.drawable.border_button_red);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Buttons select pages directly; the page change listener then updates their borders.
            chatButton.setOnClickListener(view -> viewPager.setCurrentItem(0));

            programminglistButton.setOnClickListener(view -> viewPager.setCurrentItem(1));

            /* Container with the radio image and chat */
            this.videoContainerLayout = (RelativeLayout) findViewById(R.id.videoContainerLayout);
            // This is read once the first layout pass has measured the image. The static value is
            // later the height that expand() grows the image back to.
            this.radioMainImage.post(() -> videoFrameSize = this.radioMainImage.getMeasuredHeight());

            /* Default to show chat container popup */
            this.chat_popup_container = findViewById(R.id.chat_popup_container);
            this.chat_close_popup = findViewById(R.id.chat_close_popup);
            // An empty listener still consumes clicks, so taps on the popup background don't fall
            // through to views beneath it.
            this.chat_popup_container.setOnClickListener(view -> {
                // Consume clicks on the background
            });
            this.chat_close_popup.setOnClickListener(view -> {
                chat_popup_container.setVisibility(View.GONE);
            });

            /* Hide viewpager buttons - chat and programming by default */
            this.viewPagerButtonsContainer.setVisibility(View.GONE);

            /* Arrow to show or hide radioMainImage on mobile devices - min UI */
            if (this.screenDiagonal < 6.5) {
                // Phone-only arrow for hiding the radio image; it starts hidden and with isClicked
                // false, meaning the image is shown.
                this.isClicked = false;
                arrowUpDown = findViewById(R.id.video_arrow);
                arrowUpDown.setVisibility(View.GONE);
                arrowUpDown.setOnClickListener(v -> {
                    // When collapsed, expand restores the image to videoFrameSize and shows the
                    // container; otherwise both collapse and the arrow turns 180 degrees.
                    if (isClicked) {
                        isClicked = false;
                        arrowUpDown.setRotation(0);
                        expand(radioMainImage);
                        videoContainerLayout.setVisibility(View.VISIBLE);
                    } else {
                        isClicked = true;
                        arrowUpDown.setRotation(180);
                        collapse(radioMainImage);
                        videoContainerLayout.setVisibility(View.GONE);
                    }
                });
            }

        } else {
            /* Close the stream page */
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.networkUnavailable), Toast.LENGTH_LONG).show();
            // Without a network the screen closes after the message, so none of the playback views
            // above are set.
            finish();
        }

    }

    /**
     * Sets up the paging adapter
     */
    private void initPaging() {

        /* Fragments container */
        this.pagerAdapter = new FragmentAdapterPager(this.getSupportFragmentManager());

        /* Add chat fragments to viewpager */
        if (!this.stream_channel.equals("2") && !this.stream_channel.equals("9") && !this.stream_channel.equals("10")
                && !this.stream_channel.equals("11") && !this.stream_channel.equals("12")) {

            // Channels "2", "9", "10", "11" and "12" get no chat page, so the programming list
            // becomes page 0; any other value, such as "1", gives chat at 0 and programming at 1.
            Chat mChat = new Chat();
            pagerAdapter.addFragment(mChat);

        } else {

            /* Hide navigation buttons for channels without chat */
            this.viewPagerButtonsContainer.setVisibility(View.GONE);

        }

        /* Add channel programming list */
        ProgrammingList mProgrammingChannelList = new ProgrammingList();
        // The programming list is always added, so the pager never ends up empty.
        pagerAdapter.addFragment(mProgrammingChannelList);

        /* Notify pager adapter */
        this.viewPager.setAdapter(pagerAdapter);
        // Notifying after setAdapter makes the pager read the fragment count just filled.
        this.pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Every resume sends a play request, so returning from another screen or the background
     * restarts the stream.
     */
    @Override
    public void onResume() {
        super.onResume();

        /* Start playing radio */
        startPlayback();
    }

    @Override
    public void onPause() {
        // Dismissing while paused and dropping the reference keeps a showing dialog from leaking
        // past this screen's visible life.
        super.onPause();
        if (this.pDialog != null && this.pDialog.isShowing()) {
            this.pDialog.dismiss();
        }
        this.pDialog = null;
    }

    @Override
    public void onDestroy() {
        // The playImage check mirrors the network branch of onCreate: without it, stopPlayback
        // would touch views that were never found.
        super.onDestroy();
        /* Stop playing radio, unless the screen closed before its views were set */
        if (playImage != null) stopPlayback();
    }

    /**
     * Grows the view from 1 px to the height it measures at its current width with an exact height
     * of videoFrameSize, then leaves it at WRAP_CONTENT.
     */
    public static void expand(final View v) {
        // Measuring with videoFrameSize gives a target equal to the image's first-layout height,
        // because collapse left its layout height near zero.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(videoFrameSize, View.MeasureSpec.EXACTLY));
        final int targetHeight = v.getMeasuredHeight();

        // Starting at 1 px and visible lets the animation grow the view from almost nothing on the
        // next frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At interpolated time 1 the height switches to WRAP_CONTENT; before that it grows
                // linearly, for example 300 px of a 600 px target at time 0.5.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? WindowManager.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Reporting bound changes makes the framework re-lay out the view on each
                // animation frame.
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Starts from the last measured height and shrinks it to zero; at the end the view is set
        // GONE while its layout height stays at the last small value.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height drops linearly; with an initial 600 px, time 0.25 gives 600 minus
                    // 150, that is 450 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    // Close left menu or go back with back button
    @Override
    public void onBackPressed() {

        // Back closes the most recent layer first: an open drawer, then an open channel panel,
        // then on tablets a visible popup, and only then leaves the screen.
        if (this.screenDiagonal > 6.5) {
            if (!mDrawerLayout.isDrawerOpen(Gravity.START) && !mDrawerLayout.isDrawerOpen(Gravity.END)) {

                if (mSlideMenuPainel != null && ((mSlideMenuPainel.getPanelState() == PanelState.EXPANDED)
                        || (mSlideMenuPainel.getPanelState() == PanelState.ANCHORED))) {

                    mSlideMenuPainel.setPanelState(PanelState.COLLAPSED);

                } else {

                    // Tablet popups are hidden with INVISIBLE, so the next back press finds them
                    // not visible and exits.
                    if (this.popup.getVisibility() == View.VISIBLE) {
                        this.popup.setVisibility(View.INVISIBLE);
                    } else {
                        finish();
                        // The keep-screen-on flag added in onCreate is cleared and playback
                        // stopped as the screen leaves.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        stopPlayback();
                    }

                }
            } else {
                mDrawerLayout.closeDrawers();
            }
        } else {
            // Phones follow the same order without the popup step.
            if (!mDrawerLayout.isDrawerOpen(Gravity.START) && !mDrawerLayout.isDrawerOpen(Gravity.END)) {

                if (mSlideMenuPainel != null && ((mSlideMenuPainel.getPanelState() == PanelState.EXPANDED)
                        || (mSlideMenuPainel.getPanelState() == PanelState.ANCHORED))) {

                    mSlideMenuPainel.setPanelState(PanelState.COLLAPSED);

                } else {
                    finish();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    stopPlayback();

                }
            } else {
                mDrawerLayout.closeDrawers();
            }
        }
    }

    /**
     * Relies on playImage, pauseImage and both fade animations from the connected branch of
     * onCreate; it then asks PlayerService to play the station read from the intent.
     */
    private void startPlayback() {
        // animate play and pause image
        this.playImage.clearAnimation();
        pauseImage.startAnimation(fadeInAnimation);
        pauseImage.startAnimation(fadeOutAnimation);

        // update playback state - tell PlayService to play stream
        Intent playIntent = new Intent(StreamRadioChat.this, PlayerService.class);
        // The play request carries the station under "STATION", which may be null when the intent
        // had none.
        playIntent.setAction("org.y20k.transistor.action.PLAY");
        playIntent.putExtra("STATION", stream_radio_station);
        startService(playIntent);

    }

    /**
     * Mirror of startPlayback with the images swapped; the stop request carries no station.
     */
    private void stopPlayback() {
        // animate play and pause image
        this.pauseImage.clearAnimation();
        this.playImage.startAnimation(fadeInAnimation);
        this.playImage.startAnimation(fadeOutAnimation);

        // update playback state - tell PlayService to stop stream
        Intent playIntent = new Intent(StreamRadioChat.this, PlayerService.class);
        playIntent.setAction("org.y20k.transistor.action.STOP");
        startService(playIntent);

    }

    private void handlePlaybackButtonClick() {
        // 3 starts the stream, any other state stops it; the touch listener sets the state before
        // this runs.
        if (mPlaybackState == 3) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    // Left menu behavior adapter
    class DrawerListAdapterLeft extends BaseAdapter {

        /**
         * Adapter over the drawer's title list; the list is held by reference, so adding items
         * later would need a data change notification.
         */
        final Context mContext;
        final ArrayList<NavItem> mNavItems;

        public DrawerListAdapterLeft(Context context, ArrayList<NavItem> navItems) {
            mContext = context;
            this.mNavItems = navItems;
        }

        @Override
        public int getCount() {
            // The count is the size of the shared list, six entries as filled in onCreate.
            return mNavItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mNavItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0; the drawer click handling relies on position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row view is reused and only inflated when none is offered.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the row ignores its root layout parameters
                // and takes defaults from the list.
                convertView = inflater.inflate(R.layout.menu_main_left_row, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.title);
            title.setText(mNavItems.get(position).mTitle);
            // Row 0, the main page entry, is drawn with a grey background and bold text.
            if (position == 0) {
                title.setBackgroundColor(Color.parseColor("#d8d8d8"));
                title.setTypeface(null, Typeface.BOLD);
            }
            return convertView;
        }

    }

    // Navigation drawer item
    class NavItem {
        /**
         * Title text shown in a drawer row; it is set once in the constructor.
         */
        final String mTitle;

        public NavItem(String title) {
            mTitle = title;
        }
    }

    /* Convert dimensions from dp to px */
    private int dpToPx(int dp) {
        // Converts density-independent pixels to pixels with the current display metrics and
        // rounds; for example 280 dp at density 2.0 gives 560 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

}
