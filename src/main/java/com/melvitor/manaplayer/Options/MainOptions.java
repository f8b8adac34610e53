/*
 * Builds an options screen with three parts: a left drawer of navigation entries, a sliding-up
 * panel holding a grid of TV channels and a grid of radio stations, and a row of text links to
 * document screens. onCreate computes the screen's diagonal in inches once and keeps it. That
 * value decides whether the activity is locked to portrait and how tall each grid container grows
 * when expanded. The drawer and the panel are opened and closed from several listeners, and
 * onBackPressed closes them in a fixed order before leaving. A TV tile starts StreamChat with a
 * bundle of stream details, and the radio tile runs a StationFetcher task.
 */
package com.melvitor.manaplayer.Options;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvitor.manaplayer.Channel.ChannelInformation;
import com.melvitor.manaplayer.Documents.KuriakosKids;
import com.melvitor.manaplayer.Documents.KuriakosMusic;
import com.melvitor.manaplayer.Documents.PrivacyPolitics;
import com.melvitor.manaplayer.Documents.RightsUse;
import com.melvitor.manaplayer.Documents.TermsConditions;
import com.melvitor.manaplayer.Documents.kktv;
import com.melvitor.manaplayer.Documents.tvmbrasil;
import com.melvitor.manaplayer.Functions.Adapters.AdapterMenuChannels;
import com.melvitor.manaplayer.Functions.Adapters.ModelMenuChannels;
import com.melvitor.manaplayer.Functions.Animations.Animations;
import com.melvitor.manaplayer.Functions.ExpandableHeightGridView;
import com.melvitor.manaplayer.MainPage.MainActivity;
import com.melvitor.manaplayer.Program.Choose_program;
import com.melvitor.manaplayer.Program.Programming;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Radio.helpers.StationFetcher;
import com.melvitor.manaplayer.Radio.helpers.StorageHelper;
import com.melvitor.manaplayer.StreamChannel.StreamChat;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting the drawer, the sliding panel and the menu links, all wired up in onCreate.
 */
public class MainOptions extends Activity {

    //drawer menu
    private DrawerLayout mDrawerLayout;
    /**
     * Left drawer entries in display order; an entry's index here is the position the drawer's
     * click listener switches on.
     */
    private final ArrayList<NavItem> mNavItemsLeft = new ArrayList<>();
    /**
     * Declared like the left list but never filled or bound to any view.
     */
    private final ArrayList<NavItem> mNavItemsRight = new ArrayList<>();
    /**
     * Only assigned once the left menu button is tapped, so it stays null until then.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Content view that onDrawerSlide moves sideways so it follows the opening drawer.
     */
    private RelativeLayout mMainDisplay;

    //SlidingPanell element
    private SlidingUpPanelLayout mSlideMenuPainel;
    /**
     * Scrolled back to the top whenever the panel is opened from a menu, so the TV grid is the
     * first thing shown.
     */
    private ScrollView mScrollMenuContainer;

    /**
     * Tappable headers and the grid containers they fold and unfold. A container's current height
     * (zero or positive) is the only state the toggles check.
     */
    private LinearLayout mGridMenuTvButtonTextMenu;
    private LinearLayout mGridMenuTvButtonGridContainerMenu;
    private LinearLayout mGridMenuRadioButtonTextMenu;
    private LinearLayout mGridMenuRadioButtonGridContainerMenu;

    //chatname
    SharedPreferences pref;

    //check screen
    private double screenDiagonal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_options);

        //chat
        pref = getSharedPreferences("chatdetails", 0);

        //check screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Pixel size and physical dpi give the screen size in inches. Example: 1080x1920 pixels at
        // 440 dpi is about 2.45 x 4.36 inches, a diagonal near 5.0 inches.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width=displayMetrics.widthPixels;
        int height=displayMetrics.heightPixels;
        float widthDpi = displayMetrics.xdpi;
        float heightDpi = displayMetrics.ydpi;
        float widthInches = width / widthDpi;
        float heightInches = height / heightDpi;
        // The 6.5 and 9.0 limits used below are compared against this diagonal.
        screenDiagonal = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));

        // Screens under 6.5 inches are held in portrait, so the landscape branches in the expand
        // handlers only run on larger screens.
        if(screenDiagonal<6.5) setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /////////////////////DRAWER MENU/////////////////////
        //drawer items -- Left
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu1)));
        // These six entries fill positions 0 to 5, and the item click listener relies on that
        // order.
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu2)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu3)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu4)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu11)));
        mNavItemsLeft.add(new NavItem(getResources().getString(R.string.menu8)));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be opened by swiping from the edge, but openDrawer
        // calls from code still open it. The left menu button is therefore the only way in.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mMainDisplay = (RelativeLayout) findViewById(R.id.main_display);

        ListView navListLeft = (ListView) findViewById(R.id.navListLeft);
        DrawerListAdapterLeft adapterLeft = new DrawerListAdapterLeft(this, mNavItemsLeft);
        navListLeft.setAdapter(adapterLeft);

        // 1 - MENU -> Open LEFT drawer on button click
        ImageButton menuLeftButton = (ImageButton) findViewById(R.id.menu_left);
        ImageButton menuRightButton = (ImageButton) findViewById(R.id.menu_right);

        // Each tap opens the drawer, builds a new toggle and installs it as the drawer listener in
        // place of the one before.
        menuLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
                mDrawerToggle = new ActionBarDrawerToggle(MainOptions.this, mDrawerLayout, R.string.app_name, R.string.app_name) {
                    @Override
                    public void onDrawerSlide(View view, float slideOffset) {
                        super.onDrawerSlide(view, slideOffset);
                        // Shifts the content by the visible part of the drawer. Example: a 300 px
                        // drawer at slideOffset 0.5 moves mMainDisplay 150 px right.
                        float moveFactor = (view.getWidth() * slideOffset);
                        mMainDisplay.setTranslationX(moveFactor);
                        // Keeps the drawer drawn above the content as the content is translated
                        // beneath it.
                        mDrawerLayout.bringChildToFront(view);
                        mDrawerLayout.requestLayout();
                    }
                };
                mDrawerLayout.setDrawerListener(mDrawerToggle);
            }
        });

        //Selecting item left navigation
        navListLeft.setOnItemClickListener((parent, view, position, id) -> {
            // Positions 0 to 3 start another activity and finish this one, so pressing back from
            // there does not return to the options screen.
            if (position == 0) {
                startActivity(new Intent(MainOptions.this, MainActivity.class));
                finish();
            } else if (position == 1) {
                startActivity(new Intent(MainOptions.this, ChannelInformation.class));
                finish();
            } else if (position == 2) {
                startActivity(new Intent(MainOptions.this, Choose_program.class));
                finish();
            } else if (position == 3) {
                startActivity(new Intent(MainOptions.this, Programming.class));
                finish();
            } else if (position == 4) {
                //tv container items
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                // The panel and scroll fields are assigned further down in onCreate, but this
                // lambda only runs on a later click, so by then they are set.
                mScrollMenuContainer.smoothScrollTo(0, 0);
            } else if (position == 5) {
                mDrawerLayout.closeDrawers();
            }
            // Runs after every branch, so the drawer is closed whatever entry was picked.
            mDrawerLayout.closeDrawers();
        });

        // Bound after the drawer listener that uses them. The listeners read these fields when
        // clicked, not when registered.
        mScrollMenuContainer = (ScrollView) findViewById(R.id.scrollMenuContainer);
        mSlideMenuPainel = (SlidingUpPanelLayout) findViewById(R.id.slideMenuPainel);

        //OPTION MENU RIGHT
        menuRightButton.setOnClickListener(view -> {
            // A panel that is expanded or anchored is collapsed. Any other state closes the
            // drawers and expands the panel, scrolled back to the top.
            if (mSlideMenuPainel != null &&
                    (mSlideMenuPainel.getPanelState() == PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == PanelState.ANCHORED)) {
                mSlideMenuPainel.setPanelState(PanelState.COLLAPSED);
            } else {
                mDrawerLayout.closeDrawers();
                mSlideMenuPainel.setPanelState(PanelState.EXPANDED);
                mScrollMenuContainer.smoothScrollTo(0, 0);
            }
        });

        /////////////////////GRIDMENU IMAGE/////////////////////
        ExpandableHeightGridView gridTvsMenuView = (ExpandableHeightGridView) findViewById(R.id.gridMenuTvs);
        // The adapter holds this list, so filling it after setAdapter and then calling
        // notifyDataSetChanged puts the tiles on screen.
        List<ModelMenuChannels> modelTvsMenu= new ArrayList<>();
        AdapterMenuChannels adapterMenuTvs = new AdapterMenuChannels(MainOptions.this, modelTvsMenu);
        gridTvsMenuView.setAdapter(adapterMenuTvs);

        // Tile order here is the position order the TV click listener switches on. Adding or
        // moving a name means moving the matching image and click branch too.
        String[] nameTvs = {
                "Tv Maná 1",
                "Tv Maná Maputo",
                "Tv Maná Brasil",
                "Kuriakos TV",
                "KK TV",
                "Kuriakos Kids",
                "Kuriakos Music",
                "Igreja Online PT",
                "Igreja Online ES",
                "Igreja Online UK",
                "Igreja Online FR",
                "Igreja Online RU",
                "Igreja Online SK"
        };

        // Read by the same index as nameTvs, so it needs at least as many entries. A shorter array
        // throws ArrayIndexOutOfBoundsException in the loop below.
        int[] imageIdTvs = {
                R.drawable.tv_mana1,
                R.drawable.tv_mocambique,
                R.drawable.tv_mana_brasil,
                R.drawable.kuriakos_tv,
                R.drawable.kktv,
                R.drawable.kuriakos_kids,
                R.drawable.kuriakos_music,
                R.drawable.igreja_online_pt,
                R.drawable.igreja_online_es,
                R.drawable.igreja_online_en,
                R.drawable.igreja_online_fr,
                R.drawable.igreja_online_ru,
                R.drawable.igreja_online_sk
        };

        // One model per name, pairing each name with the drawable at the same index.
        for (int i = 0; i < nameTvs.length; i++) {
            ModelMenuChannels model= new ModelMenuChannels.Builder()
                    .name(nameTvs[i])
                    .image(imageIdTvs[i])
                    .build();
            modelTvsMenu.add(model);
        }

        adapterMenuTvs.notifyDataSetChanged();
        // Expanded mode lets the grid take its full height inside the scrolling panel rather than
        // scrolling on its own.
        gridTvsMenuView.setExpanded(true);

        //intent  navigation
        gridTvsMenuView.setOnItemClickListener((parent, view, position, id) -> {
            // Every branch fills the same five keys. "channel" and "menuChannel" are set literally
            // in each branch and do not follow the position. For example, position 2 sends channel
            // "14" with menuChannel 12.
            Intent gridMenuTvsIntent = new Intent(MainOptions.this, StreamChat.class);
            Bundle bundleMenuTvs = new Bundle();
            // A position with no branch here still starts StreamChat, just with an empty bundle.
            if(position==0)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamMana1HD));
                bundleMenuTvs.putString("channel", "1");
                bundleMenuTvs.putInt("menuChannel", 0);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatMana1));
            }
            else if(position==1)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamMaputoHD));
                bundleMenuTvs.putString("channel", "2");
                bundleMenuTvs.putInt("menuChannel", 1);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatMaputo));
            }
            else if(position==2)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamTVManaBrasil));
                bundleMenuTvs.putString("channel", "14");
                bundleMenuTvs.putInt("menuChannel", 12);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatTVManaBrasil));
            }
            else if(position==3)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamKuriakostv));
                bundleMenuTvs.putString("channel", "9");
                bundleMenuTvs.putInt("menuChannel", 2);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatKuriakos));
            }
            else if(position==4)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamKKtv));
                bundleMenuTvs.putString("channel", "13");
                bundleMenuTvs.putInt("menuChannel", 11);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatKK));
            }
            else if(position==5)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamKuriakosKids));
                bundleMenuTvs.putString("channel", "10");
                bundleMenuTvs.putInt("menuChannel", 9);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatKuriakosKids));
            }
            else if(position==6)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamKuriakosMusic));
                bundleMenuTvs.putString("channel", "11");
                bundleMenuTvs.putInt("menuChannel", 10);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatKuriakosMusic));
            }
            else if(position==7)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamIOpt));
                bundleMenuTvs.putString("channel", "3");
                bundleMenuTvs.putInt("menuChannel", 3);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatIOpt));
            }
            else if(position==8)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamIOes));
                bundleMenuTvs.putString("channel", "4");
                bundleMenuTvs.putInt("menuChannel", 4);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatIOes));
            }
            else if(position==9)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamIOuk));
                bundleMenuTvs.putString("channel", "5");
                bundleMenuTvs.putInt("menuChannel", 5);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatIOuk));
            }
            else if(position==10)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamIOfr));
                bundleMenuTvs.putString("channel", "6");
                bundleMenuTvs.putInt("menuChannel", 6);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatIOfr));
            }
            else if(position==11)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamIOru));
                bundleMenuTvs.putString("channel", "7");
                bundleMenuTvs.putInt("menuChannel", 7);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatIOru));
            }
            else if(position==12)
            {
                bundleMenuTvs.putString("url", getResources().getString(R.string.streamIOsk));
                bundleMenuTvs.putString("channel", "8");
                bundleMenuTvs.putInt("menuChannel", 8);
                bundleMenuTvs.putString("play", "1");
                bundleMenuTvs.putString("chatroom", getResources().getString(R.string.chatIOsk));
            }
            // After StreamChat is started the panel is collapsed, so it is closed when the user
            // comes back.
            gridMenuTvsIntent.putExtras(bundleMenuTvs);
            startActivity(gridMenuTvsIntent);
            // Collapsing here runs after startActivity, so this screen shows a closed panel on
            // return.
            mSlideMenuPainel.setPanelState(PanelState.COLLAPSED);
        });

        ExpandableHeightGridView gridRadioMenuView = (ExpandableHeightGridView) findViewById(R.id.gridMenuRadio);
        List<ModelMenuChannels> modelRadioMenu= new ArrayList<>();
        AdapterMenuChannels adapterMenuRadio = new AdapterMenuChannels(MainOptions.this, modelRadioMenu);
        gridRadioMenuView.setAdapter(adapterMenuRadio);

        // Only one station is listed, and the radio click listener has a branch for position 0
        // alone.
        String[] nameRadios = {
                "Rádio Kuriakos Music"
        };

        int[] imageIdRadios = {
                R.drawable.radio_kuriakos_music
        };

        // Pairs each radio name with the drawable at the same index, like the TV loop.
        for (int i = 0; i < nameRadios.length; i++) {
            ModelMenuChannels model= new ModelMenuChannels.Builder()
                    .name(nameRadios[i])
                    .image(imageIdRadios[i])
                    .build();
            modelRadioMenu.add(model);
        }

        adapterMenuRadio.notifyDataSetChanged();
        gridRadioMenuView.setExpanded(true);

        // fetch the selected radio station
        gridRadioMenuView.setOnItemClickListener((parent, view, position, id) -> {
            // The task stays null for any position without a branch, so nothing is fetched, though
            // the panel still collapses.
            StationFetcher task = null;
            StorageHelper storageHelper = new StorageHelper(MainOptions.this);
            if(position==0)
            {
                // The stream address comes from a string resource and is trimmed before parsing,
                // so stray whitespace in the resource does not end up in the Uri.
                task = new StationFetcher(
                        MainOptions.this,
                        storageHelper.getCollectionDirectory(),
                        Uri.parse(getResources().getString(R.string.streamKuriakosMusicRadio).trim()),
                        getApplicationContext(),
                        "12",
                        11,
                        getResources().getString(R.string.chatMana1)
                );
            }
            // Runs StationFetcher's work only when a branch above built a task.
            if (task != null) {
                task.execute();
            }
            // Collapses the panel whether or not a task was started.
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        });

        //////BTN MENU/////
        //showing button text menu ( with expand Menu ) //
        mGridMenuTvButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuTvsButtonTextMenu);
        mGridMenuRadioButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuRadioButtonTextMenu);

        //showing GridContainer to scroll
        mGridMenuTvButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewChannelsTvsGridContainerMenu);
        mGridMenuRadioButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewRadioTvsGridContainerMenu);

        //Button TEXT MENU EXTENSION TV WITH ANIMATION
        mGridMenuTvButtonTextMenu.setOnClickListener(view -> {
            // A container with positive height counts as open and is collapsed to zero. Height
            // zero counts as closed and takes the expand branch.
            if (mGridMenuTvButtonGridContainerMenu.getHeight() > 0){
                Animations.collapseHeight(mGridMenuTvButtonGridContainerMenu, 500, 0, 0);
            }
            else{
                // Measures with the current width fixed and no height limit, which gives the
                // natural content height even while the container is collapsed to zero.
                mGridMenuTvButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuTvButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int svHeight = mGridMenuTvButtonGridContainerMenu.getMeasuredHeight();
                // The extra padding on top of the measured height is chosen by diagonal and
                // orientation. Example: a 7-inch screen at density 2.0 gets svHeight plus
                // dpToPx(280) = svHeight + 560 px.
                if(screenDiagonal<6.5){
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, svHeight, 0);
                }
                else if(screenDiagonal<9.0){
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, svHeight+dpToPx(280), 0);
                }
                else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, svHeight+dpToPx(340), 0);
                }
                else {
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, svHeight + dpToPx(400), 0);
                }
            }
        });

        //Button TEXT MENU EXTENSION RADIO WITH ANIMATION
        mGridMenuRadioButtonTextMenu.setOnClickListener(view -> {
            // Same open/closed test as the TV header, using the radio container's height.
            if (mGridMenuRadioButtonGridContainerMenu.getHeight() > 0){
                Animations.collapseHeight(mGridMenuRadioButtonGridContainerMenu, 500, 0, 0);
            }
            else{
                // Same measuring step as the TV toggle, giving the natural height of the radio
                // grid.
                mGridMenuRadioButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuRadioButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int svHeight = mGridMenuRadioButtonGridContainerMenu.getMeasuredHeight();
                if(screenDiagonal<6.5){
                    Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, svHeight, 0);
                }
                else if(screenDiagonal<9.0){
                    // On mid-size screens the radio extra depends on orientation: 110 dp in
                    // landscape, 70 dp in portrait.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, svHeight+dpToPx(110), 0);
                    } else {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, svHeight+dpToPx(70), 0);
                    }
                }
                else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Screens of 9 inches or more add 110 dp in landscape and 100 dp in portrait.
                    Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, svHeight+dpToPx(110), 0);
                } else {
                    Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, svHeight+dpToPx(100), 0);
                }
            }
        });

        ///// MENU ITENS ////
        TextView usernameChangeButton = (TextView)findViewById(R.id.usernameChangeButton);
        TextView termsConditionsButton = (TextView)findViewById(R.id.termsConditionsButton);
        TextView politicsPrivacyButton = (TextView)findViewById(R.id.politicsPrivacyButton);
        TextView authorRightsButton = (TextView)findViewById(R.id.authorRightsButton);
        TextView kuriakoskids = (TextView)findViewById(R.id.kuriakoskids);
        TextView kuriakosmusic = (TextView)findViewById(R.id.kuriakosmusic);
        TextView kktv = (TextView)findViewById(R.id.kktv);
        TextView tvmanabrasil = (TextView)findViewById(R.id.tvmanabrasil);
        TextView updateApp = (TextView)findViewById(R.id.updateApplication);

        //version control
        String checkAppVersion = pref.getString("appVersion", null);
        // The update link shows only when a stored non-empty "appVersion" differs from the version
        // string written here. A missing or empty value hides it.
        if(checkAppVersion!=null&&!checkAppVersion.isEmpty()&&!checkAppVersion.equals("2.5.16"))
        {
            updateApp.setVisibility(View.VISIBLE);
        }
        else{
            updateApp.setVisibility(View.GONE);
        }

        // Each link below starts its screen on top of this one without finishing it, so back
        // returns here.
        usernameChangeButton.setOnClickListener(view -> {
            startActivity(new Intent(MainOptions.this, chatChangeName.class));
        });

        termsConditionsButton.setOnClickListener(view -> {
            startActivity(new Intent(MainOptions.this, TermsConditions.class));
        });

        politicsPrivacyButton.setOnClickListener(view -> {
            startActivity(new Intent(MainOptions.this, PrivacyPolitics.class));
        });

        authorRightsButton.setOnClickListener(view -> {
            startActivity(new Intent(MainOptions.this, RightsUse.class));
        });

        kuriakoskids.setOnClickListener(view -> {
            startActivity(new Intent(MainOptions.this, KuriakosKids.class));
        });

        kuriakosmusic.setOnClickListener(view -> {
            startActivity(new Intent(MainOptions.this, KuriakosMusic.class));
        });

        kktv.setOnClickListener(view -> {
            startActivity(new Intent(MainOptions.this, kktv.class));
        });

        tvmanabrasil.setOnClickListener(view -> {
            startActivity(new Intent(MainOptions.this, tvmbrasil.class));
        });

        //update app button link for playstore
        updateApp.setOnClickListener(view -> {
            // The market: scheme hands the app id to whichever store app handles that scheme. With
            // no store app the tap does nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melvitor.manaplayer"));
            // Launching the market: URI throws ActivityNotFoundException when no activity handles
            // it. The empty catch keeps that from crashing the screen.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back unwinds one layer per press: open drawers first, then an expanded or anchored
        // panel, and only after that the activity finishes.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)||mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
        {
            mDrawerLayout.closeDrawers(); // close all open drawers
            return;
        }else if(mSlideMenuPainel != null && (mSlideMenuPainel.getPanelState() == PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == PanelState.ANCHORED)) {
            // Collapses the panel and stays on this screen.
            mSlideMenuPainel.setPanelState(PanelState.COLLAPSED);
        }
        else
        {
            // With nothing left open, back finishes the activity.
            finish();
        }
    }

    // 9 - DRAWER ITEMS ( Prepara os itens mostrados no drawer) --
    class NavItem {
        /**
         * Text shown in a drawer row, filled in from a string resource when the entry is created.
         */
        final String mTitle;

        public NavItem(String title) {
            mTitle = title;
        }
    }

    // 10 - ADAPTER ( Adapter para preencher o menu com os itens) --
    class DrawerListAdapterLeft extends BaseAdapter
    {
        final Context mContext;
        final ArrayList<NavItem> mNavItems;

        /**
         * Keeps the list it is given rather than a copy, so changes made to mNavItemsLeft are what
         * the adapter reads.
         */
        public DrawerListAdapterLeft(Context context, ArrayList<NavItem> navItems) {
            mContext = context;
            mNavItems = navItems;
        }

        @Override
        public int getCount() {
            // Row count follows the list, six entries as onCreate fills it.
            return mNavItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mNavItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click listener has to go by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A recycled row is reused as it is, and only a missing one is inflated.
            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the layout params from the row's root element
                // are not applied.
                convertView = inflater.inflate(R.layout.menu_main_left_row, null);
            }

            // Title and highlight are set again on every call, whether the row was just inflated
            // or recycled.
            TextView titleView = (TextView) convertView.findViewById(R.id.title);

            titleView.setText( mNavItems.get(position).mTitle );

            //highlight the channels entry of the drawer menu
            if(position==4) {
                // Position 4 is the entry whose click opens the TV panel, and it is the one row
                // set to a grey background in bold.
                titleView.setBackgroundColor(Color.parseColor("#d8d8d8"));
                titleView.setTypeface(null, Typeface.BOLD);
            }
            return convertView;
        }
    }

    /**
     * Converts density-independent pixels to device pixels for the height padding in the expand
     * handlers.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Multiplies by the display density and rounds to the nearest pixel. Example: 280 dp at
        // density 2.75 gives 770 px, and 70 dp at density 1.5 gives 105 px.
        return Math.round((float) dp * density);
    }
}
