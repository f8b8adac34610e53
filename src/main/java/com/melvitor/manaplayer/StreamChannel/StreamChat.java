/*
 * Plays a live HLS stream with ExoPlayer above a ViewPager that holds a chat page and a
 * programming list page, with a left navigation drawer and a sliding-up panel of TV and radio
 * channels around them. onCreate reads the stream URL, channel code, chatroom, menu index and
 * orientation hint from the launching Intent, and wires the views and listeners only when a
 * network is connected; otherwise it shows a toast and finishes. The player is built in onResume
 * by initializeVideo and released in onPause and onDestroy, where releasePlayer saves position,
 * window and play flag so the next build resumes from them. The screen diagonal, computed once in
 * inches, picks phone or tablet behaviour for orientation, menu heights, the video collapse arrow
 * and back handling. Tapping a TV channel starts this same activity again with a Bundle using the
 * same keys it reads.
 */
package com.melvitor.manaplayer.StreamChannel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.melvitor.manaplayer.Channel.ChannelInformation;
import com.melvitor.manaplayer.ExoPlayer.AspectRatioFrameLayout;
import com.melvitor.manaplayer.ExoPlayer.util.Util;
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
import com.melvitor.manaplayer.Radio.helpers.StationFetcher;
import com.melvitor.manaplayer.Radio.helpers.StorageHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields below are shared between onCreate's listeners, the player lifecycle methods and the
 * two inner adapters, so most are assigned in onCreate before any listener can read them.
 */
public class StreamChat extends FragmentActivity {
    /**
     * Created once per process in the static block, and set as the default CookieHandler in
     * onCreate when a different handler is installed.
     */
    private final static CookieManager defaultCookieManager;
    /**
     * Left drawer titles; their order must match the positions handled by the drawer item click
     * listener (0 to 5).
     */
    private final ArrayList<NavItem> mNavItemsLeft = new ArrayList<NavItem>();
    ViewPager viewPager;
    private String stream_link;
    /**
     * Read from the "orientation" extra: "1" asks for sensor portrait and "2" for sensor
     * landscape, only on screens over 6.5 inches; any other value leaves the orientation as it is.
     */
    private String stream_orientation;
    /**
     * Chatroom string from the launching Intent, forwarded unchanged to StreamFull by the
     * fullscreen button.
     */
    private String stream_chatroom;
    /**
     * Channel code compared in initPaging to decide whether a chat page exists, and forwarded to
     * StreamFull.
     */
    private String stream_channel;
    private String stream_status;
    private SimpleExoPlayer player;
    /**
     * Toggled by taps on the video frame, passed to each new player, sent to StreamFull as "1" or
     * "0", and refreshed from the player in releasePlayer.
     */
    private boolean playWhenReady = true;
    /**
     * Window index and position saved by releasePlayer and applied with seekTo in initializeVideo,
     * so playback resumes where it stopped after a pause.
     */
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private PlayerView playerView;
    private Uri contentUri;
    private AspectRatioFrameLayout videoFrame;
    private RelativeLayout popup;
    private ImageButton fullScreenMode;
    private ProgressDialog pDialog;
    /**
     * stream_selected comes from the "menuChannel" extra; it is forwarded to StreamFull and
     * compared against row positions in DrawerListAdapterRight.
     */
    private int stream_selected, stream_menu_section, stream_menu_position;
    private ImageView playImage, pauseImage;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout mMainDisplay;
    private ActionBarDrawerToggle mDrawerToggle;
    private ExpandableHeightGridView gridViewMenuChannelsTvs, gridViewMenuChannelsRadios;
    private List<ModelMenuChannels> listMenuChannelsTvs, listMenuChannelsRadios;
    private AdapterMenuChannels mAdapterMenuChannelsTvs, mAdapterMenuChannelsRadios;

    private LinearLayout mGridMenuTvButtonTextMenu, mGridMenuRadioButtonTextMenu;
    private SlidingUpPanelLayout mSlideMenuPainel;
    private LinearLayout mGridMenuTvButtonGridContainerMenu, mGridMenuRadioButtonGridContainerMenu;
    private ScrollView mScrollMenuContainer;
    /**
     * Diagonal in inches; below 6.5 the code takes phone paths, otherwise tablet paths.
     */
    private double screenDiagonal;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    AppCompatImageView arrowUpDown;
    boolean isClicked;
    RelativeLayout chat_popup_container;
    ImageView chat_close_popup;
    RelativeLayout videoContainerLayout;
    /**
     * Static, so every instance reads and writes the same value; assigned after the first layout
     * of the video frame and read by expand().
     */
    static int videoFrameSize;

    FragmentAdapterPager pagerAdapter;

    Button chatButton;
    Button programminglistButton;
    LinearLayout viewPagerButtonsContainer;

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stream_main);

        // Keeps the display awake while the stream is on screen; onBackPressed clears the flag
        // when it finishes the activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pans the window instead of resizing it when the soft keyboard opens, so a focused input
        // stays visible without re-laying out the video.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        pref = getApplicationContext().getSharedPreferences("ManaPlayerPreferences", 0);
        editor = pref.edit();

        // Both chat values are reset to empty strings every time this activity is created, before
        // any fragment reads them.
        editor.putString("chat_username", "");
        editor.putString("chat_numusers", "");
        editor.apply();


        // getExtras can return null, so this activity expects to be started with a Bundle carrying
        // these keys, as the channel grid listener below does.
        Bundle extras = getIntent().getExtras();

        // "url" is the stream address parsed into contentUri and used again by initializeVideo.
        stream_link = extras.getString("url");
        stream_channel = extras.getString("channel");
        stream_status = extras.getString("play");
        stream_chatroom = extras.getString("chatroom");
        stream_selected = extras.getInt("menuChannel");
        stream_orientation = extras.getString("orientation");
        stream_menu_section = extras.getInt("section");
        stream_menu_position = extras.getInt("position");

        DisplayMetrics dm = new DisplayMetrics();
        android.view.Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        // Screen width and height in pixels divided by the pixel density on each axis give inches,
        // so screenDiagonal is the diagonal in inches. For example, 1080x1920 px at
        // about 420 dpi gives 2.57 and 4.57 inches, and a diagonal of about 5.24.
        float x = dm.widthPixels / dm.xdpi;
        float y = dm.heightPixels / dm.ydpi;
        screenDiagonal = Math.sqrt(x * x + y * y);

        // Phones are held in portrait. Example: the 5.24 inch screen above is locked; a 10 inch
        // tablet is not and may use the orientation hint later.
        if (screenDiagonal < 6.5)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Six titles, giving drawer positions 0 to 5 in this order.
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu1)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu2)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu3)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu4)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu11)));
        mNavItemsLeft.add(new NavItem(getResources().getString((R.string.menu8))));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so the drawer cannot be swiped open; it opens only through openDrawer
        // from the left menu button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mMainDisplay = (RelativeLayout) findViewById(R.id.main_display);

        ListView mDrawerListLeft = (ListView) findViewById(R.id.navListLeft);

        DrawerListAdapterLeft mAdapter = new DrawerListAdapterLeft(this, mNavItemsLeft);

        mDrawerListLeft.setAdapter(mAdapter);

        ImageButton menuLeft = (ImageButton) findViewById(R.id.menu_left);
        ImageButton menuRight = (ImageButton) findViewById(R.id.menu_right);

        menuLeft.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
                // A new toggle is created and set as the drawer listener on each tap. Its
                // onDrawerSlide moves the main content by slide fraction times drawer width; a
                // drawer 300 px wide and half open shifts the content 150 px.
                mDrawerToggle = new ActionBarDrawerToggle(StreamChat.this,
                        mDrawerLayout, R.string.app_name, R.string.app_name) {
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        super.onDrawerSlide(drawerView, slideOffset);

                        mMainDisplay.setTranslationX(slideOffset * drawerView.getWidth());
                        mDrawerLayout.bringChildToFront(drawerView);
                        mDrawerLayout.requestLayout();
                    }

                };
                mDrawerLayout.setDrawerListener(mDrawerToggle);
            }
        });


        // Positions 0 to 3 and 5 open another activity and finish this one; position 4 stays here
        // and expands the channel panel scrolled to the top. The drawer is closed in every case.
        mDrawerListLeft.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                startActivity(new Intent(StreamChat.this, MainActivity.class));
                finish();
            } else if (position == 1) {
                startActivity(new Intent(StreamChat.this, ChannelInformation.class));
                finish();
            } else if (position == 2) {
                startActivity(new Intent(StreamChat.this, Choose_program.class));
                finish();
            } else if (position == 3) {
                startActivity(new Intent(StreamChat.this, Programming.class));
                finish();
            } else if (position == 4) {
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                mScrollMenuContainer.smoothScrollTo(0,0);
            } else if (position == 5) {
                startActivity(new Intent(StreamChat.this, MainOptions.class));
                finish();
            }
            mDrawerLayout.closeDrawers();
        });

        mScrollMenuContainer = findViewById(R.id.scrollMenuContainer);
        mSlideMenuPainel = findViewById(R.id.slideMenuPainel);
        // Toggles the channel panel: expanded or anchored collapses it, any other state closes the
        // drawers, expands the panel and scrolls its menu to the top.
        menuRight.setOnClickListener(v -> {
            if (mSlideMenuPainel != null && (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                mDrawerLayout.closeDrawers();
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                mScrollMenuContainer.smoothScrollTo(0,0);
            }
        });

        // The adapter wraps the same list that is filled below, so notifyDataSetChanged after the
        // adds is what makes the grid show the thirteen entries.
        gridViewMenuChannelsTvs = (ExpandableHeightGridView) findViewById(R.id.gridMenuTvs);
        listMenuChannelsTvs = new ArrayList<>();
        mAdapterMenuChannelsTvs = new AdapterMenuChannels(this, listMenuChannelsTvs);
        gridViewMenuChannelsTvs.setAdapter(mAdapterMenuChannelsTvs);

        // Grid positions follow the order of these adds; the click listener below maps each
        // position to a stream, so the two must be reordered together.
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Manã 1").image(R.drawable.tv_mana1).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Manã Maputo").image(R.drawable.tv_mocambique).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Manã Brasil").image(R.drawable.tv_mana_brasil).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Kuriakos TV").image(R.drawable.kuriakos_tv).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("KK TV").image(R.drawable.kktv).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Kuriakos Kids").image(R.drawable.kuriakos_kids).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Kuriakos Music").image(R.drawable.kuriakos_music).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online PT").image(R.drawable.igreja_online_pt).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online ES").image(R.drawable.igreja_online_es).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online UK").image(R.drawable.igreja_online_en).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online FR").image(R.drawable.igreja_online_fr).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online RU").image(R.drawable.igreja_online_ru).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Igreja Online SK").image(R.drawable.igreja_online_sk).build());

        mAdapterMenuChannelsTvs.notifyDataSetChanged();

        gridViewMenuChannelsTvs.setExpanded(true);

        // Each position fills the same keys onCreate reads. The "channel" code and "menuChannel"
        // index differ per entry, e.g. position 2 sends channel "14" with menuChannel 12, and
        // position 4 sends "13" with 11.
        gridViewMenuChannelsTvs.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, StreamChat.class);
            Bundle bundle = new Bundle();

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

            // A new instance of this activity is started; this one is not finished here, only its
            // panel is collapsed.
            intent.putExtras(bundle);
            startActivity(intent);
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        });

        mGridMenuTvButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuTvsButtonTextMenu);
        mGridMenuRadioButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuRadioButtonTextMenu);

        mGridMenuTvButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewChannelsTvsGridContainerMenu);
        mGridMenuRadioButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewRadioTvsGridContainerMenu);

        // A nonzero height means the TV grid is open, so it collapses to 0. Otherwise the content
        // height is measured and grown by extra space per screen class: none under 6.5 inches, 280
        // dp under 9 inches, then 340 dp in landscape or 400 dp in portrait.
        mGridMenuTvButtonTextMenu.setOnClickListener(view -> {
            if(mGridMenuTvButtonGridContainerMenu.getHeight() > 0) {
                Animations.collapseHeight(mGridMenuTvButtonGridContainerMenu, 500, 0, 0);
            } else {
                // EXACTLY on the current width with UNSPECIFIED height gives the full content
                // height even while the container itself is 0 high.
                mGridMenuTvButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuTvButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int targetHeight = mGridMenuTvButtonGridContainerMenu.getMeasuredHeight();

                if(screenDiagonal < 6.5) {
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, targetHeight, 0);
                } else  if(screenDiagonal < 9.0) {
                    // dpToPx turns the dp allowance into pixels; at density 2.0 the 280 dp becomes
                    // 560 px added to the measured height.
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, targetHeight + dpToPx(280), 0);
                } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, targetHeight + dpToPx(340), 0);
                } else {
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, targetHeight + dpToPx(400), 0);
                }
            }

        });

        // Same toggle as the TV grid, with smaller allowances: under 9 inches 110 dp in landscape
        // or 70 dp in portrait, larger screens 110 dp in landscape or 100 dp in portrait; none
        // under 6.5 inches.
        mGridMenuRadioButtonTextMenu.setOnClickListener(view -> {
            if(mGridMenuRadioButtonGridContainerMenu.getHeight() > 0) {
                Animations.collapseHeight(mGridMenuRadioButtonGridContainerMenu, 500, 0, 0);
            } else {
                mGridMenuRadioButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuRadioButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int targetHeight = mGridMenuRadioButtonGridContainerMenu.getMeasuredHeight();

                if(screenDiagonal < 6.5) {
                    Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, targetHeight, 0);
                } else if(screenDiagonal < 9.0) {
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, targetHeight + dpToPx(110), 0);
                    } else {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, targetHeight + dpToPx(70), 0);
                    }
                } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, targetHeight + dpToPx(110), 0);
                } else {
                    Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, targetHeight + dpToPx(100), 0);
                }
            }

        });

        gridViewMenuChannelsRadios = (ExpandableHeightGridView) findViewById(R.id.gridMenuRadio);
        listMenuChannelsRadios = new ArrayList<>();
        mAdapterMenuChannelsRadios = new AdapterMenuChannels(this, listMenuChannelsRadios);
        gridViewMenuChannelsRadios.setAdapter(mAdapterMenuChannelsRadios);

        // A single radio entry, so the radio grid has only position 0.
        listMenuChannelsRadios.add(new ModelMenuChannels.Builder().name("Rádio Kuriakos Music").image(R.drawable.radio_kuriakos_music).build());

        mAdapterMenuChannelsRadios.notifyDataSetChanged();

        gridViewMenuChannelsRadios.setExpanded(true);

        // Position 0 builds a StationFetcher from the trimmed radio stream URI, the storage
        // collection directory, code "12", index 11 and a chatroom string, then runs it with
        // execute and collapses the panel.
        gridViewMenuChannelsRadios.setOnItemClickListener((parent, view, position, id) -> {
            StorageHelper storageHelper = new StorageHelper(StreamChat.this);
            StationFetcher stationFetcher = null;

            if (position == 0) {
                stationFetcher = new StationFetcher(
                        StreamChat.this,
                        storageHelper.getCollectionDirectory(),
                        Uri.parse(getResources().getString(R.string.streamKuriakosMusicRadio).trim()),
                        getApplicationContext(),
                        "12",
                        11,
                        getResources().getString(R.string.chatMana1)
                );
            }

            stationFetcher.execute();
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        });

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Everything from here to the final else depends on an active, connected network; without
        // one the player views, tabs and listeners are never bound and the activity finishes.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            contentUri = Uri.parse(stream_link);

            // Phones were already locked to portrait above, so the Intent's hint is applied only
            // on larger screens.
            if (stream_orientation != null && screenDiagonal > 6.5) {
                if ("1".equals(stream_orientation)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else if ("2".equals(stream_orientation)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

            // Hardware volume keys then change the media stream volume while this activity is in
            // front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            fullScreenMode = findViewById(R.id.videoFullscreen);
            playImage = findViewById(R.id.playImage);
            pauseImage = findViewById(R.id.pauseImage);
            playerView = findViewById(R.id.playerView);
            videoFrame = findViewById(R.id.video_frame);

            fadeInAnimation = AnimationUtils.loadAnimation
                    (StreamChat.this, R.anim.fade_in);
            fadeOutAnimation = AnimationUtils.loadAnimation
                    (StreamChat.this, R.anim.fade_out);

            if (CookieHandler.getDefault() != defaultCookieManager) {
                CookieHandler.setDefault(defaultCookieManager);
            }
            fadeInAnimation = AnimationUtils.loadAnimation
                    (StreamChat.this, R.anim.fade_in);
            fadeOutAnimation = AnimationUtils.loadAnimation
                    (StreamChat.this, R.anim.fade_out);

            // Each touch flips playWhenReady and applies it to the player: pausing fades the play
            // icon, resuming fades the pause icon. Returning false leaves the event to the view's
            // own handling.
            videoFrame.setOnTouchListener((v, event) -> {
                if (playWhenReady) {
                    playWhenReady = false;
                    pauseImage.clearAnimation();
                    playImage.startAnimation(fadeInAnimation);
                    playImage.startAnimation(fadeOutAnimation);
                } else {
                    playWhenReady = true;
                    playImage.clearAnimation();
                    pauseImage.startAnimation(fadeInAnimation);
                    pauseImage.startAnimation(fadeOutAnimation);
                }
                player.setPlayWhenReady(playWhenReady);
                player.getPlaybackState();

                return false;
            });

            // Hands the current stream to StreamFull and finishes this activity. On screens over
            // 6.5 inches the hint is the current Configuration.orientation as text, and since
            // ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2, it matches the "1" and "2"
            // read in onCreate; phones send null.
            fullScreenMode.setOnClickListener(v -> {
                // This local shadows the field of the same name, so the field keeps the value from
                // the launching Intent.
                String stream_orientation = null;

                if (screenDiagonal > 6.5) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        stream_orientation = String.valueOf(getResources().getConfiguration().orientation);
                    } else {
                        stream_orientation = String.valueOf(getResources().getConfiguration().orientation);
                    }
                }

                Intent intent = new Intent(getApplicationContext(), StreamFull.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", contentUri.toString());
                bundle.putString("channel", stream_channel);
                bundle.putString("orientation", stream_orientation);
                bundle.putString("chatroom", stream_chatroom);
                bundle.putInt("menuChannel", stream_selected);

                // Carries the current play state so StreamFull starts playing or paused.
                if (playWhenReady) {
                    bundle.putString("play", "1");
                } else {
                    bundle.putString("play", "0");
                }

                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            });

            // The popup is looked up only on larger screens; onBackPressed reads it only on that
            // same branch.
            if (screenDiagonal > 6.5) {
                popup = (RelativeLayout) findViewById(R.id.popup_container);
            }

            viewPager = (ViewPager) findViewById(R.id.viewpager);
            viewPagerButtonsContainer = (LinearLayout) findViewById(R.id.viewPagerButtonsContainer);

            viewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Must run after viewPagerButtonsContainer is assigned, since initPaging may hide it.
            initPaging();
            viewPager.setCurrentItem(0);
            // Keeps up to five pages on each side alive; with at most two pages, the chat and
            // programming fragments both stay created while switching tabs.
            viewPager.setOffscreenPageLimit(5);

            chatButton = (Button) findViewById(R.id.chat_button);
            programminglistButton = (Button) findViewById(R.id.programming_button);
            chatButton.setText(R.string.chatButton);
            programminglistButton.setText(R.string.programmingListButton);

            // onPageSelected marks the active tab: page 0 makes the chat button red, page 1 the
            // programming button. Without a chat page the only page is the programming list at
            // index 0, and the buttons are hidden anyway.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int i) {
                    switch (i) {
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
                public void onPageScrollStateChanged(int i) {}
            });

            // Page indices follow the order initPaging adds fragments: chat at 0, programming list
            // at 1.
            chatButton.setOnClickListener(v -> {
                viewPager.setCurrentItem(0);
            });

            programminglistButton.setOnClickListener(v -> {
               viewPager.setCurrentItem(1);
            });

            videoContainerLayout = (RelativeLayout) findViewById(R.id.videoContainerLayout);

            // Static, so it is shared across instances. It is read once the first layout has
            // measured the frame, and used later by expand().
            videoFrame.post(() -> videoFrameSize = videoFrame.getMeasuredHeight());

            chat_popup_container = (RelativeLayout) findViewById(R.id.chat_popup_container);
            chat_close_popup = (ImageView) findViewById(R.id.chat_close_popup);

            // Swallows clicks so they do not reach the views behind the popup.
            chat_popup_container.setOnClickListener((v) -> {

            });

            chat_close_popup.setOnClickListener((v) -> {
                chat_popup_container.setVisibility(View.GONE);
            });

            // Phones only: the arrow hides or shows the video. isClicked true means collapsed,
            // shown by the arrow rotated 180 degrees.
            if (screenDiagonal < 6.5) {
                isClicked = false;
                arrowUpDown = (AppCompatImageView) findViewById(R.id.video_arrow);

                arrowUpDown.setOnClickListener(v -> {
                    if (isClicked == true) {
                        isClicked = false;

                        arrowUpDown.setRotation(0);
                        // expand() grows the frame back to the static videoFrameSize captured
                        // after the first layout.
                        expand(videoFrame);
                        videoContainerLayout.setVisibility(View.VISIBLE);
                    } else {
                        isClicked = true;

                        arrowUpDown.setRotation(180);
                        collapse(videoFrame);
                        videoContainerLayout.setVisibility(View.GONE);
                    }
                });
            }

        } else {
            // Without a connection the activity ends right after the toast.
            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.networkUnavailable), Toast.LENGTH_LONG);
            toast.show();
            finish();
        }
    }


    /**
     * Builds a new SimpleExoPlayer with adaptive track selection, attaches it to playerView, and
     * prepares an HLS source from stream_link. It is called from every onResume, so releasePlayer
     * in onPause must run first or a second player would be created alongside the first.
     */
    public void initializeVideo() {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(
                new DefaultBandwidthMeter()));
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector);

        playerView.setPlayer(player);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Util.getUserAgent builds the HTTP user agent from the app context and "Exo2".
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Exo2"),
                bandwidthMeter);
        Uri videoURL = Uri.parse(stream_link);

        // The Handler binds to the calling thread's looper, the main thread from onResume, for the
        // source's event callbacks; no listener is passed for them.
        Handler mainHandler = new Handler();
        MediaSource mediaSource = new HlsMediaSource(videoURL, dataSourceFactory, mainHandler, null);

        player.prepare(mediaSource);
        player.setPlayWhenReady(playWhenReady);

        // Every callback is empty; playback state and errors are not acted on here.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
        // Restores the saved window and position, then prepares again with resetPosition and
        // resetState false so that seek is kept. On first launch both are 0.
        player.seekTo(currentWindow, playbackPosition);
        player.prepare(mediaSource, false, false);
    }

    /**
     * Saves position, window and play flag before releasing so initializeVideo can resume from
     * them. The null check makes a second call, onPause followed by onDestroy, do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    // For hiding keyboard when focused input form leave.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only on ACTION_DOWN: if an EditText has focus and the touch falls outside its global
        // visible rectangle, focus is cleared and the keyboard hidden. The event is still passed
        // on in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pages are added in order, so chat, when present, is index 0 and the programming list
     * follows; the tab buttons and onPageSelected depend on that order.
     */
    private void initPaging() {
        pagerAdapter = new FragmentAdapterPager(getSupportFragmentManager());

        /*
         * Channels 2, 9, 10 and 11 have no chat: only the programming list is shown
         * and the tab buttons are hidden.
         */

        if (stream_channel.equals("2") || stream_channel.equals("9")
                || stream_channel.equals("10") || stream_channel.equals("11")) {
            viewPagerButtonsContainer.setVisibility(View.GONE);
        } else {
            Chat chat_frag = new Chat();
            pagerAdapter.addFragment(chat_frag);
        }

        ProgrammingList programmingList_frag = new ProgrammingList();
        pagerAdapter.addFragment(programmingList_frag);

        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        // A fresh player is built on each resume, since onPause released the previous one.
        super.onResume();

        initializeVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here saves the playback state for the next onResume.
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Does nothing if onPause already released the player.
        releasePlayer();
    }

    public static void expand(final View v) {
        // Measures against the static videoFrameSize captured after the first layout. That is the
        // height the frame grows back to.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(videoFrameSize, View.MeasureSpec.EXACTLY));
        final int targetHeight = v.getMeasuredHeight();

        // Starting at 1 px and then making the view visible lets the animation grow it from almost
        // nothing rather than showing it at full height first.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with the interpolated time, then becomes WRAP_CONTENT at
                // the end so the view sizes itself again after the animation.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Duration in milliseconds equals the target height in dp: 600 px at density 2.0 gives a
        // 300 ms animation.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its measured height to nothing and sets it GONE on the final frame.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // At interpolated time 0.5 a 400 px view is set to 400 - 200 = 200 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Same duration rule as expand: 450 px at density 3.0 gives 150 ms.
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    @Override
    public void onBackPressed() {
        // Back closes the first open layer in order: drawers, then the channel panel, then on
        // larger screens the popup; only when none is open does it finish and drop the
        // keep-screen-on flag.
        if (screenDiagonal > 6.5) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawers();
            } else {
                if (mSlideMenuPainel != null && (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    if (popup.getVisibility() == View.VISIBLE) {
                        popup.setVisibility(View.INVISIBLE);
                    } else {
                        finish();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        } else {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawers();
            } else {
                if (mSlideMenuPainel != null && (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    finish();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    /**
     * Rounds dp to whole pixels for the current density: 70 dp at density 1.5 gives 105 px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Holds one drawer title; used by both drawer adapters.
     */
    class NavItem {
        final String mTitle;

        public NavItem(String title) {
            mTitle = title;
        }
    }

    /**
     * Chooses the selected row layout for the position equal to stream_selected. The choice is
     * made only when a row is inflated; a recycled convertView keeps the layout it was built with.
     */
    private class DrawerListAdapterRight extends BaseAdapter {

        final Context mContext;
        final ArrayList<NavItem> mNavItems;

        public DrawerListAdapterRight(Context context, ArrayList<NavItem> navItems) {
            mContext = context;
            mNavItems = navItems;
        }

        public int getCount() {
            return mNavItems.size();
        }

        public Object getItem(int position) {
            return mNavItems.get(position);
        }

        /**
         * Every row reports id 0.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)
                        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (position == stream_selected) {
                    convertView = inflater.inflate(R.layout.menu_main_right_row_selected, null);
                } else {
                    convertView = inflater.inflate(R.layout.menu_main_right_row, null);
                }
            }

            TextView mTitleTextView = (TextView) convertView.findViewById(R.id.title);

            mTitleTextView.setText(mNavItems.get(position).mTitle);

            return convertView;
        }
    }

    /**
     * Backs the left drawer list set up in onCreate; each row shows its NavItem title.
     */
    class DrawerListAdapterLeft extends BaseAdapter {

        final Context mContext;
        final ArrayList<NavItem> mNavItems;

        public DrawerListAdapterLeft(Context context, ArrayList<NavItem> navItems) {
            mContext = context;
            mNavItems = navItems;
        }

        public int getCount() {
            return mNavItems.size();
        }

        public Object getItem(int position) {
            return mNavItems.get(position);
        }

        /**
         * Every row reports id 0.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)
                        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.menu_main_left_row, null);
            }

            TextView mTitleTextView = (TextView) convertView.findViewById(R.id.title);

            mTitleTextView.setText(mNavItems.get(position).mTitle);

            // Row 0 gets a grey background and bold text; other rows keep the inflated layout's
            // styling.
            if (position == 0) {
                mTitleTextView.setBackgroundColor(Color.parseColor("#d8d8d8"));
                mTitleTextView.setTypeface(null, Typeface.BOLD);
            }

            return convertView;
        }
    }

}
