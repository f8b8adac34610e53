/*
 * Feeds a pinned-header sectioned list with a fixed channel menu. The constructor builds two
 * section titles and a JSONObject that maps each section index, as a string ("0", "1"), to a
 * JSONArray of channel names read from string resources. getSectionCount, getCountForSection and
 * both view methods look up these structures by section index. The row at the section and position
 * passed to the constructor is drawn in bold to mark the current choice. No method here changes
 * this data after construction.
 */
package com.melvitor.manaplayer.Functions;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitor.manaplayer.Animation.PinnedHeaderListView.SectionedBaseAdapter;
import com.melvitor.manaplayer.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListviewMultipleHeader extends SectionedBaseAdapter {
    Context context;
    /**
     * Section and row of the selected channel; they are meaningful only when mMenuClicked is true.
     */
    int mMenuPosition, mMenuSection;
    boolean mMenuClicked = false;
    JSONArray listViewHeader = null;
    JSONObject listViewFields = null;

    public ListviewMultipleHeader(Context context, String menuSection, String menuPosition) {
        this.context = context;
        // A selection is kept only when both strings are non-empty; for example, ("0","2") bolds
        // the third TV row. A non-numeric value makes parseInt throw NumberFormatException, and a
        // null string throws on equals.
        if (!menuSection.equals("") && !menuPosition.equals("")){
            this.mMenuSection = Integer.parseInt(menuSection);
            this.mMenuPosition = Integer.parseInt(menuPosition);
            mMenuClicked = true;
        } else {
            mMenuClicked = false;
        }
        // The header order fixes the section numbers: index 0 is the TV list and 1 the radio list,
        // matching the keys "0" and "1" used below.
        listViewHeader = new JSONArray();
        listViewHeader.put("Canais de TV em Direto");
        listViewHeader.put("Canais de Rádio em Direto");

        // Rows appear in the order they are put here, which is not the numeric order of the
        // resource names.
        JSONArray listViewTVChannels = new JSONArray();
        listViewTVChannels.put(context.getResources().getString(R.string.channel1));
        listViewTVChannels.put(context.getResources().getString(R.string.channel3));
        listViewTVChannels.put(context.getResources().getString(R.string.channel11));
        listViewTVChannels.put(context.getResources().getString(R.string.channel10));
        listViewTVChannels.put(context.getResources().getString(R.string.channel5));
        listViewTVChannels.put(context.getResources().getString(R.string.channel6));
        listViewTVChannels.put(context.getResources().getString(R.string.channel7));
        listViewTVChannels.put(context.getResources().getString(R.string.channel8));
        listViewTVChannels.put(context.getResources().getString(R.string.channel9));
        listViewTVChannels.put(context.getResources().getString(R.string.channel12));
        listViewTVChannels.put(context.getResources().getString(R.string.channel13));
        JSONArray listViewRadioChannels = new JSONArray();
        listViewRadioChannels.put(context.getResources().getString(R.string.channel14));
        try {
            // The keys are the section indexes as strings, so getCountForSection and getItemView
            // can find a list with String.valueOf(section).
            listViewFields = new JSONObject();
            listViewFields.put("0", listViewTVChannels);
            listViewFields.put("1", listViewRadioChannels);
        } catch (JSONException e) { e.printStackTrace();}
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return listViewHeader.length();
    }

    @Override
    public int getCountForSection(int section) {
        int result = 0;
        try {
            // If there is no array under the key, get throws JSONException and the count stays 0,
            // so the section shows no rows instead of crashing.
            result = ((JSONArray) listViewFields.get(String.valueOf(section))).length();
        } catch (JSONException e) { e.printStackTrace();}
        return result;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        LinearLayout layout = null;

        // A recycled row is reused as it is; only its title text and typeface are rewritten below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflater.inflate(R.layout.menu_main_right_row, null);
        } else {
            layout = (LinearLayout) convertView;
        }

        try {
            // The name is read from the array stored under the section's key. A position past its
            // end throws JSONException, which is logged, and the title keeps its previous text.
            String itemListName = listViewFields.getJSONArray(String.valueOf(section)).get(position).toString();
            ((TextView) layout.findViewById(R.id.title)).setText(itemListName);
            // Bold applies only when section and position both match the values parsed in the
            // constructor; any other row is set back to normal, as its view may be a reused one.
            if (mMenuClicked && section == mMenuSection && position == mMenuPosition){
                ((TextView) layout.findViewById(R.id.title)).setTypeface(null, Typeface.BOLD);
            } else {
                ((TextView) layout.findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflater.inflate(R.layout.pinned_list_header_channel_menu, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        // Any failure, such as a section outside the header list, is logged, and the row is
        // returned with its previous title.
        try {
            ((TextView) layout.findViewById(R.id.titleHeader)).setText(listViewHeader.get(section).toString());
        } catch (Exception e) { e.printStackTrace(); }
        return layout;
    }
}
