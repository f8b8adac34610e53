/*
 * Shows the details of one program, taken from a string map passed in the launching intent under
 * "program_details", and lets the user jump to live channels from there. onCreate does all the
 * work: it measures the screen diagonal, fills the detail views, hides each row whose value is
 * empty or the text "null", and registers every listener. The sliding panel menu holds a TV grid
 * and a radio grid, each with a header that expands or collapses its container. The diagonal
 * computed in onCreate is read later by those toggles and by the share action, and onBackPressed
 * shares the panel state with the menu button.
 */
package com.melvitor.manaplayer.Program;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvitor.manaplayer.Functions.Adapters.AdapterMenuChannels;
import com.melvitor.manaplayer.Functions.Adapters.ModelMenuChannels;
import com.melvitor.manaplayer.Functions.Animations.Animations;
import com.melvitor.manaplayer.Functions.ExpandableHeightGridView;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Radio.helpers.StationFetcher;
import com.melvitor.manaplayer.Radio.helpers.StorageHelper;
import com.melvitor.manaplayer.StreamChannel.StreamChat;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every field is assigned once in onCreate and read afterwards by the listeners registered there,
 * so none of them holds a value before onCreate has run.
 */
public class Singular_program extends Activity {
    // declare list
    private AdapterMenuChannels mAdapterMenuChannelsTvs;
    /**
     * The adapter is built on this same list object, so items added later show up after
     * notifyDataSetChanged. An item's position here is the index the grid click listener branches
     * on, so the order of the adds must match the order of those branches.
     */
    private List<ModelMenuChannels> listMenuChannelsTvs;
    private ExpandableHeightGridView gridViewMenuChannelsTvs;

    private AdapterMenuChannels mAdapterMenuChannelsRadios;
    /**
     * Holds a single radio entry, so the radio click listener only ever receives position 0.
     */
    private List<ModelMenuChannels> listMenuChannelsRadios;
    private ExpandableHeightGridView gridViewMenuChannelsRadios;

    /**
     * When the panel opens, this container is scrolled back to the top so the menu always starts
     * at its first row.
     */
    private ScrollView mScrollMenuContainer;
    /**
     * The menu button and onBackPressed both read this panel: an expanded or anchored panel counts
     * as open, and any other state counts as closed.
     */
    private SlidingUpPanelLayout mSlideMenuPainel;

    /**
     * Its scroll offset drives the translation of the program image in the scroll listener.
     */
    private ScrollView main_scroll;

    /**
     * The name and description views are kept as fields because the share listener reads their
     * current text for the subject, title and body of the share.
     */
    private TextView program_name;
    private ImageView program_img;
    private TextView program_description;

    /**
     * The two header rows act as toggles. The current height of the matching container decides
     * whether a tap expands it or collapses it.
     */
    private LinearLayout mGridMenuTvButtonTextMenu;
    private LinearLayout mGridMenuRadioButtonTextMenu;
    private LinearLayout mGridMenuTvButtonGridContainerMenu;
    private LinearLayout mGridMenuRadioButtonGridContainerMenu;

    /**
     * Measured in inches. The 6.5 and 9.0 thresholds split phones, mid-size screens and large
     * screens, both for the orientation lock and for the extra menu height.
     */
    private double screenDiagonal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.program_singular);

        DisplayMetrics dm = new DisplayMetrics();

        // xdpi and ydpi are the physical pixels per inch along each axis, so each pixel count
        // divided by its dpi gives inches. The example 1080 px / 440 gives 2.45.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float widthDpi = dm.xdpi;
        float heightDpi = dm.ydpi;
        float widthInches = widthPixels / widthDpi;
        float heightInches = heightPixels / heightDpi;
        // screenDiagonal is the screen diagonal in inches. For example, 1080x1920 px
        // at 440 dpi gives 2.45 x 4.36 in, which is a diagonal of about 5.0 in. That is under 6.5,
        // so portrait is locked. The same value picks the extra menu heights in the grid toggles
        // below.
        screenDiagonal = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));

        // lock portrait on smartphones
        if (screenDiagonal < 6.5) {
            // Only screens under 6.5 inches are locked. Larger ones may rotate, which is why the
            // toggles below check the current orientation on mid-size and large screens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The cast is unchecked. The code calls isEmpty() directly on the values for the
        // description, pivot, duration, phone, email, schedule, category ID, category and social
        // keys, so the map must contain all of them or onCreate throws NullPointerException.
        // channelID must also be present before the on-air label is tapped.
        final HashMap<String, String> programMap = (HashMap<String, String>) this.getIntent().getSerializableExtra("program_details");

        main_scroll = (ScrollView)findViewById(R.id.scrollView);
        TextView channelName = (TextView)findViewById(R.id.channel_name);
        program_name = (TextView)findViewById(R.id.program_name);
        program_img = (ImageView)findViewById(R.id.program_img);
        program_description = (TextView)findViewById(R.id.program_description);

        // Each optional field has a label view and a value view. When the value is missing, both
        // are hidden together so no bare label is left on screen.
        TextView presenter_description = (TextView)findViewById(R.id.presenter);
        TextView presenter = (TextView)findViewById(R.id.program_presenter);

        TextView schedule_description = (TextView)findViewById(R.id.schedule);
        TextView schedule = (TextView)findViewById(R.id.program_schedule);

        TextView duration_description = (TextView)findViewById(R.id.duration);
        TextView duration = (TextView)findViewById(R.id.program_duration);

        TextView phone_description = (TextView)findViewById(R.id.phone);
        TextView phone = (TextView)findViewById(R.id.program_phone);

        TextView email_description = (TextView)findViewById(R.id.email);
        TextView email = (TextView)findViewById(R.id.program_email);

        TextView onair = (TextView)findViewById(R.id.onair);

        RelativeLayout category_layout = (RelativeLayout)findViewById(R.id.category);
        ImageView category_img = (ImageView)findViewById(R.id.categoryImg);
        TextView category1 = (TextView)findViewById(R.id.categoryFirst);
        TextView category2 = (TextView)findViewById(R.id.categorySecond);

        RelativeLayout facebook_layout = (RelativeLayout)findViewById(R.id.facebook);
        TextView facebook = (TextView)findViewById(R.id.facebookUrl);

        RelativeLayout share_layout = (RelativeLayout)findViewById(R.id.share);

        // populate
        channelName.setText(programMap.get("channelName"));
        // The channel and program names are set with no check, unlike the fields below.
        program_name.setText(programMap.get("programName"));

        // programOnAir is the only key that is checked for absence. The value "1" shows the on-air
        // label and any other value hides it. If the key is missing, the visibility from the
        // layout stays.
        if (programMap.get("programOnAir") != null) {
            if (programMap.get("programOnAir").equals("1")) {
                onair.setVisibility(View.VISIBLE);
            }
            else {
                onair.setVisibility(View.GONE);
            }
        }

        // Picasso shows the placeholder until the large image arrives. fit() resizes the image to
        // the measured size of the image view, so the load waits until that view has been laid
        // out.
        Picasso.with(this).
                load(programMap.get("programImageLarge")).
                placeholder(R.drawable.manaplayer_default_thumb).
                fit().
                into(program_img);

        // A missing value arrives either as an empty string or as the literal text "null", and
        // both cases hide the row the same way.
        if (programMap.get("programDescription").isEmpty() || programMap.get("programDescription").equals("null")) {
            program_description.setVisibility(View.GONE);
        }
        else {
            program_description.setText(programMap.get("programDescription"));
        }

        if (programMap.get("programPivot").isEmpty() || programMap.get("programPivot").equals("null")) {
            presenter_description.setVisibility(View.GONE);
            presenter.setVisibility(View.GONE);
        }
        else {
            presenter.setText(programMap.get("programPivot"));
        }

        if (programMap.get("programDuration").isEmpty() || programMap.get("programDuration").equals("null")) {
            duration_description.setVisibility(View.GONE);
            duration.setVisibility(View.GONE);
        }
        else {
            duration.setText(programMap.get("programDuration"));
        }

        if (programMap.get("programPhone").isEmpty() || programMap.get("programPhone").equals("null")) {
            phone_description.setVisibility(View.GONE);
            phone.setVisibility(View.GONE);
        }
        else {
            phone.setText(programMap.get("programPhone"));
        }

        if (programMap.get("programEmail").isEmpty() || programMap.get("programEmail").equals("null")) {
            email_description.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
        }
        else {
            email.setText(programMap.get("programEmail"));
        }

        if (programMap.get("programSchedule").isEmpty() || programMap.get("programSchedule").equals("null")) {
            schedule.setVisibility(View.GONE);
            schedule_description.setVisibility(View.GONE);
        }
        else {
            schedule.setText(programMap.get("programSchedule"));
        }

        // The category block is hidden when the ID is empty, "0" or "null", or when the category
        // text is empty or "null". Otherwise IDs "1", "2" and "3" each choose an icon and force
        // the block visible. Any other ID keeps the icon and visibility from the layout but still
        // fills in the texts.
        if (programMap.get("programCategoryID").isEmpty() || programMap.get("programCategoryID").equals("0") || programMap.get("programCategory").isEmpty() ||
                programMap.get("programCategoryID").equals("null") || programMap.get("programCategory").equals("null")) {
            category_layout.setVisibility(View.GONE);
        }
        else {

            if (programMap.get("programCategoryID").equals("1")) {
                category_layout.setVisibility(View.VISIBLE);
                category_img.setImageResource(R.drawable.entertenimento);
            }
            if (programMap.get("programCategoryID").equals("2")) {
                category_layout.setVisibility(View.VISIBLE);
                category_img.setImageResource(R.drawable.religioso);
            }
            if (programMap.get("programCategoryID").equals("3")) {
                category_layout.setVisibility(View.VISIBLE);
                category_img.setImageResource(R.drawable.ensino);
            }

            // programCategory reads " / " with text on both sides, as in "A / B". Without the
            // separator the whole text is the first part.
            String [] sep_categories = programMap.get("programCategory").split(" / ");

            String first_category = sep_categories[0];
            // For example, "A / B" fills both texts with "A" and "B", and "A" alone leaves the
            // second text empty. With "A / B / C", the third part is never shown.
            String second_category = sep_categories.length > 1 ? sep_categories[1] : "";

            category1.setText(first_category);
            category2.setText(second_category);

        }
        // The same programSocial value is shown as text here and opened as a URI by the click
        // listener further down.
        if (programMap.get("programSocial").isEmpty() || programMap.get("programSocial").equals("null")) {
            facebook_layout.setVisibility(View.GONE);
        }
        else {
            facebook.setText(programMap.get("programSocial"));
        }

        // Tapping the on-air label opens StreamChat with play "1" and then finishes this screen,
        // so Back does not return here. Channel "1" maps to the first stream with menuChannel 0,
        // and "2" maps to the second with menuChannel 1. Any other ID adds no url or channel but
        // still starts StreamChat. A missing channelID makes the switch throw
        // NullPointerException. No chatroom extra is added on this path.
        onair.setOnClickListener(view -> {
            String channel = programMap.get("channelID");
            Log.d("channelName", "<"+channel);
            Intent intent = new Intent(Singular_program.this, StreamChat.class);
            final Bundle extras = new Bundle();
            switch (channel) {
                case "1":
                    extras.putString("url", getResources().getString(R.string.streamMana1));
                    extras.putString("channel", "1");
                    extras.putInt("menuChannel", 0);
                    break;
                case "2":
                    extras.putString("url", getResources().getString(R.string.streamMaputo));
                    extras.putString("channel", "2");
                    extras.putInt("menuChannel", 1);
                    break;
            }
            extras.putString("play", "1");
            intent.putExtras(extras);
            startActivity(intent);
            finish();
        });

        /*listen the scroll and decide what will scroll*/
        final ImageView coverOut = program_img;
        // Parallax effect: the image moves down by half the scroll distance, so a scroll of 400 px
        // gives a translation of 200 px. Negative offsets from overscroll are clamped to 0 so the
        // image never rises above its place.
        main_scroll.getViewTreeObserver().addOnScrollChangedListener(() -> {
            int scroll = (int) (main_scroll.getScrollY() * 0.5f);
            coverOut.setTranslationY(scroll < 0 ? 0 : scroll);
        });
        /*listen the scroll and decide what will scroll*/

        // back button
        ImageButton backButton = findViewById(R.id.back_button);
        // menu right button
        ImageButton menuRight = findViewById(R.id.menu_right);

        // Finishes directly, even when the menu is open, unlike onBackPressed, which closes the
        // menu first.
        backButton.setOnClickListener(view -> { finish(); });

        // a menu
        mScrollMenuContainer = (ScrollView) findViewById(R.id.scrollMenuContainer);
        mSlideMenuPainel = (SlidingUpPanelLayout) findViewById(R.id.slideMenuPainel);
        // Toggles the panel. Expanded or anchored collapses it. Any other state expands it and
        // scrolls the menu container to the top.
        menuRight.setOnClickListener(view -> {
            if (mSlideMenuPainel != null && (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
            else {
                mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                // scroll to top
                mScrollMenuContainer.smoothScrollTo(0, 0);
            }
        });

        // fill grid tvs
        gridViewMenuChannelsTvs = (ExpandableHeightGridView) findViewById(R.id.gridMenuTvs);
        listMenuChannelsTvs = new ArrayList<>();
        mAdapterMenuChannelsTvs = new AdapterMenuChannels(this, listMenuChannelsTvs);
        // The adapter gets the list before any items exist. The adds below are only shown because
        // notifyDataSetChanged runs after them.
        gridViewMenuChannelsTvs.setAdapter(mAdapterMenuChannelsTvs);

        // The thirteen entries take positions 0 to 12, in the same order as the branches of the
        // click listener below.
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Maná 1").image(R.drawable.tv_mana1).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Maná Maputo").image(R.drawable.tv_mocambique).build());
        listMenuChannelsTvs.add(new ModelMenuChannels.Builder().name("Tv Maná Brasil").image(R.drawable.tv_mana_brasil).build());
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
        // update list grid
        mAdapterMenuChannelsTvs.notifyDataSetChanged();
        // Called after the list is filled so the grid is sized with all thirteen entries.
        gridViewMenuChannelsTvs.setExpanded(true);

        // Each position adds url, channel, menuChannel, play "1" and chatroom. channel and
        // menuChannel do not follow the position: position 2 sends channel "14" with menuChannel
        // 12, and position 3 sends "9" with 2. A change to the list order must therefore keep each
        // branch matched to its entry. A position outside 0 to 12 starts StreamChat with no
        // extras.
        gridViewMenuChannelsTvs.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(Singular_program.this, StreamChat.class);
            final Bundle extras = new Bundle();
            if (i == 0) {
                extras.putString("url", getResources().getString(R.string.streamMana1HD));
                extras.putString("channel", "1");
                extras.putInt("menuChannel", 0);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatMana1));
            }
            else if (i == 1) {
                extras.putString("url", getResources().getString(R.string.streamMaputoHD));
                extras.putString("channel", "2");
                extras.putInt("menuChannel", 1);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatMaputo));
            }
            else if (i == 2) {
                extras.putString("url", getResources().getString(R.string.streamTVManaBrasil));
                extras.putString("channel", "14");
                extras.putInt("menuChannel", 12);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatTVManaBrasil));
            }
            else if (i == 3) {
                extras.putString("url", getResources().getString(R.string.streamKuriakostv));
                extras.putString("channel", "9");
                extras.putInt("menuChannel", 2);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatKuriakos));
            }
            else if (i == 4) {
                extras.putString("url", getResources().getString(R.string.streamKKtv));
                extras.putString("channel", "13");
                extras.putInt("menuChannel", 11);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatKK));
            }
            else if (i == 5) {
                extras.putString("url", getResources().getString(R.string.streamKuriakosKids));
                extras.putString("channel", "10");
                extras.putInt("menuChannel", 9);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatKuriakosKids));
            }
            else if (i == 6) {
                extras.putString("url", getResources().getString(R.string.streamKuriakosMusic));
                extras.putString("channel", "11");
                extras.putInt("menuChannel", 10);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatKuriakosMusic));
            } else if (i == 7) {
                extras.putString("url", getResources().getString(R.string.streamIOpt));
                extras.putString("channel", "3");
                extras.putInt("menuChannel", 3);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatIOpt));
            } else if (i == 8) {
                extras.putString("url", getResources().getString(R.string.streamIOes));
                extras.putString("channel", "4");
                extras.putInt("menuChannel", 4);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatIOes));
            } else if (i == 9) {
                extras.putString("url", getResources().getString(R.string.streamIOuk));
                extras.putString("channel", "5");
                extras.putInt("menuChannel", 5);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatIOuk));
            } else if (i == 10) {
                extras.putString("url", getResources().getString(R.string.streamIOfr));
                extras.putString("channel", "6");
                extras.putInt("menuChannel", 6);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatIOfr));
            } else if (i == 11) {
                extras.putString("url", getResources().getString(R.string.streamIOru));
                extras.putString("channel", "7");
                extras.putInt("menuChannel", 7);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatIOru));
            } else if (i == 12) {
                extras.putString("url", getResources().getString(R.string.streamIOsk));
                extras.putString("channel", "8");
                extras.putInt("menuChannel", 8);
                extras.putString("play", "1");
                extras.putString("chatroom", getResources().getString(R.string.chatIOsk));
            }
            intent.putExtras(extras);
            startActivity(intent);
            // Unlike the on-air path, this screen stays open, so the panel is collapsed now and
            // the details show again when the user comes back.
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        });

        mGridMenuTvButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuTvsButtonTextMenu);
        mGridMenuRadioButtonTextMenu = (LinearLayout) findViewById(R.id.gridMenuRadioButtonTextMenu);
        mGridMenuTvButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewChannelsTvsGridContainerMenu);
        mGridMenuRadioButtonGridContainerMenu = (LinearLayout) findViewById(R.id.gridViewRadioTvsGridContainerMenu);

        // Height above 0 means the container is open, so it collapses to 0. Otherwise the content
        // is measured and expanded. Screens of 6.5 to 9.0 inches add 280 dp in either orientation,
        // and screens of 9.0 inches or more add 340 dp in landscape or 400 dp in portrait. For
        // example, on an 8-inch screen with a measured height of 600 px at density 2, the target
        // is 600 + 560 = 1160 px.
        mGridMenuTvButtonTextMenu.setOnClickListener(v -> {

            if (mGridMenuTvButtonGridContainerMenu.getHeight() > 0) {
                //it is expanded
                Animations.collapseHeight(mGridMenuTvButtonGridContainerMenu, 500, 0, 0);
            }
            else {
                // The width is fixed to the current laid-out width and the height is left
                // UNSPECIFIED, so the content reports its full natural height even while the
                // container itself is 0 high.
                mGridMenuTvButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuTvButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int targetHeight = mGridMenuTvButtonGridContainerMenu.getMeasuredHeight();

                // Phones expand to exactly the measured height, with no extra space.
                if (screenDiagonal < 6.5) {
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, targetHeight, 0);
                }
                else if (screenDiagonal < 9.0) {
                    Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, targetHeight + dpToPx(280), 0);
                }
                else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, targetHeight + dpToPx(340), 0);
                    }
                    else {
                        Animations.expandHeight(mGridMenuTvButtonGridContainerMenu, 500, targetHeight + dpToPx(400), 0);
                    }
                }

            }


        });

        // Works the same way as the TV toggle but with smaller additions. Screens of 6.5 to 9.0
        // inches add 110 dp in landscape and 70 dp in portrait, and larger screens add 110 dp in
        // landscape and 100 dp in portrait.
        mGridMenuRadioButtonTextMenu.setOnClickListener(v -> {
            if (mGridMenuRadioButtonGridContainerMenu.getHeight() > 0) {
                //it is expanded
                Animations.collapseHeight(mGridMenuRadioButtonGridContainerMenu, 500, 0, 0);
            }
            else {
                mGridMenuRadioButtonGridContainerMenu.measure(View.MeasureSpec.makeMeasureSpec(mGridMenuRadioButtonGridContainerMenu.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int targetHeight = mGridMenuRadioButtonGridContainerMenu.getMeasuredHeight();

                if (screenDiagonal < 6.5) {
                    Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, targetHeight, 0);
                }
                else if (screenDiagonal < 9.0) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, targetHeight + dpToPx(110), 0);
                    }
                    else {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, targetHeight + dpToPx(70), 0);
                    }

                }
                else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, targetHeight + dpToPx(110), 0);
                    }
                    else {
                        Animations.expandHeight(mGridMenuRadioButtonGridContainerMenu, 500, targetHeight + dpToPx(100), 0);
                    }
                }
            }
        });

        gridViewMenuChannelsRadios = (ExpandableHeightGridView) findViewById(R.id.gridMenuRadio);
        listMenuChannelsRadios = new ArrayList<>();
        mAdapterMenuChannelsRadios = new AdapterMenuChannels(this, listMenuChannelsRadios);
        gridViewMenuChannelsRadios.setAdapter(mAdapterMenuChannelsRadios);

        // The only entry sits at position 0, which is the single case the click listener handles.
        listMenuChannelsRadios.add(new ModelMenuChannels.Builder().name("Rádio Kuriakos Music").image(R.drawable.radio_kuriakos_music).build());
        // update list grid
        mAdapterMenuChannelsRadios.notifyDataSetChanged();
        gridViewMenuChannelsRadios.setExpanded(true);

        // A new StorageHelper is made on each tap. For position 0, the fetcher receives the
        // collection directory, the radio stream URI (trimmed before parsing), the application
        // context, "12", 11 written as 12-1, and a chat string. It is then executed, and the panel
        // is collapsed.
        gridViewMenuChannelsRadios.setOnItemClickListener((adapterView, view, i, l) -> {
            StorageHelper localStorage = new StorageHelper(Singular_program.this);
            StationFetcher stationFetcher = null;
            if (i == 0) {
                stationFetcher = new StationFetcher(
                        Singular_program.this,
                        localStorage.getCollectionDirectory(),
                        Uri.parse(getResources().getString(R.string.streamKuriakosMusicRadio).trim()),
                        getApplicationContext(),
                        "12",
                        12-1,
                        getResources().getString(R.string.chatMana1)
                );
            }

            stationFetcher.execute();
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        });

        // Opens the programSocial value as a URI. If no app can handle it, or parsing fails, the
        // exception is caught and the tap does nothing.
        facebook_layout.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(programMap.get("programSocial")));

                startActivity(intent);
            }
            catch (Exception e) {
            }
        });

        share_layout.setOnClickListener(v -> {
            // The diagonal is compared to 600.0 here. With a 5.0-inch diagonal, as in the example
            // above, the MediaStore branch runs. The first branch instead writes a PNG file
            // through getLocalBitmapUri and shares that.
            if (screenDiagonal >= 600.0) {
                ImageView objectImage = (ImageView) findViewById(R.id.program_img);
                Uri bmpUri = getLocalBitmapUri(objectImage);
                // A null URI means the image view held no bitmap or the file write failed, and in
                // that case no share dialog opens.
                if (bmpUri != null) {
                    // Construct a ShareIntent with link to image
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    // The body and subject take whatever text the views show at tap time, which
                    // for a hidden description is the text from the layout.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, program_description.getText());
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, program_name.getText());
                    shareIntent.putExtra(Intent.EXTRA_TITLE, program_name.getText());
                    // Launch sharing dialog for image
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
            } else {
                ImageView objectImage = (ImageView) findViewById(R.id.program_img);
                // The image view must hold a BitmapDrawable here, or the cast throws
                // ClassCastException. This branch stores the bitmap in the MediaStore under the
                // title "mana image" and shares the returned content URI. Each share adds another
                // entry. When the store refuses the image there is nothing to share.
                BitmapDrawable drawable = (BitmapDrawable) objectImage.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "mana image", null);
                // insertImage returns the new content URI as a string, or null if the insert
                // fails.
                if (bitmapPath == null) return;
                Uri bitmapUri = Uri.parse(bitmapPath);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                intent.putExtra(Intent.EXTRA_TEXT, program_description.getText());
                intent.putExtra(Intent.EXTRA_SUBJECT, program_name.getText());
                intent.putExtra(Intent.EXTRA_TITLE, program_name.getText());
                startActivity(Intent.createChooser(intent, "Share image using"));
            }
        });
    }

    /**
     * Returns null unless the image view currently holds a BitmapDrawable. Each call writes a new
     * file named share_image_ plus the current milliseconds, with a .png extension, into the
     * public Downloads directory. mkdirs makes sure that directory exists first. PNG is lossless,
     * so the quality value 90 has no effect on the output. An IOException prints a stack trace and
     * returns null.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Uri bmpUri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bmp = bmpDrawable.getBitmap();

            try {
                File file =  new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                // The returned URI points straight at the written file path.
                bmpUri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmpUri;
    }

    /**
     * Back behaves like the menu button when the panel is open: it collapses the panel and keeps
     * the activity. Only a closed panel lets Back finish the screen.
     */
    @Override
    public void onBackPressed() {
        if (mSlideMenuPainel != null && (mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mSlideMenuPainel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            mSlideMenuPainel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        else {
            finish();
        }
    }

    /**
     * applyDimension multiplies the dp value by the display density, and the result is rounded to
     * the nearest pixel. For example, 70 dp at density 2.75 gives 192.5, which rounds to 193 px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

}
