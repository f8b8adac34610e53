/*
 * Renders a list of chat Message objects in a RecyclerView. RecyclerView asks getItemViewType for
 * each position, and that method returns the message's type. onCreateViewHolder turns that type
 * into one of three item layouts. onBindViewHolder fills the holder's text and calls setPastor to
 * decide which bubble is shown. The adapter keeps the list reference passed to its constructor and
 * reads counts and items from that same list on every call, so the caller's later changes to it
 * are what get displayed.
 */
package com.melvitor.manaplayer.StreamChannel.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitor.manaplayer.R;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<Message> mMessages;
    Message message;

    SharedPreferences pref;

    public MessageAdapter(Context context, List<Message> messages) {
        mMessages = messages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = -1;
        switch (viewType) {
            case Message.TYPE_MESSAGE:
                layout = R.layout.chat_item_message;
                break;
            case Message.TYPE_LOG:
                layout = R.layout.chat_item_log;
                break;
            case Message.TYPE_ACTION:
                layout = R.layout.chat_item_action;
                break;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

            // The message field is overwritten on every bind and ends up holding whichever item
            // was bound last.
            message = mMessages.get(position);
            viewHolder.setMessage(message.getMessage());
            viewHolder.setUsername(message.getUsername(), message.getDate());
            viewHolder.setPastor(message.getIspastor(), message.getUsername(), message.getDeviceId());

    }

    @Override
    public int getItemCount() {
        // The item count follows the current size of the shared list, read again on each call.
        return mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mMessages.get(position).getType();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each item layout may contain two bubbles. Container 0 and its views serve messages from
         * others and messages with ispastor 1 or 2. Container 1 is used only for the device's own
         * ordinary messages.
         */
        private LinearLayout mMessageContainer0;
        private TextView mUsernameView0;
        private TextView mMessageView0;

        private LinearLayout mMessageContainer1;
        private TextView mUsernameView1;
        private TextView mMessageView1;

        public ViewHolder(View itemView) {
            super(itemView);

            mMessageContainer0 = (LinearLayout) itemView.findViewById(R.id.messageContainer0);
            mUsernameView0 = (TextView) itemView.findViewById(R.id.usernameDate0);
            mMessageView0 = (TextView) itemView.findViewById(R.id.message0);

            mMessageContainer1 = (LinearLayout) itemView.findViewById(R.id.messageContainer1);
            mUsernameView1 = (TextView) itemView.findViewById(R.id.usernameDate1);
            mMessageView1 = (TextView) itemView.findViewById(R.id.message1);
        }

        /**
         * Both bubbles get the same line; for example, username "guest1" and date "10:30" give
         * "guest1 - 10:30". If a layout lacks either view, findViewById returned null for it and
         * nothing is set.
         */
        public void setUsername(String username, String date) {
            if (mUsernameView0 == null) return;
            if (mUsernameView1 == null) return;
            mUsernameView0.setText(username + " - " + date);
            mUsernameView1.setText(username + " - " + date);

        }

        public void setMessage(String message) {
            if (mMessageView0 == null) return;
            if (mMessageView1 == null) return;
            mMessageView0.setText(message);
            mMessageView1.setText(message);

        }

        public void setPastor(int ispastor, String user, String deviceid) {

            // The device's own id is read from the "chatdetails" preferences on each bind; if none
            // is stored, "Guest" is compared instead.
            pref = itemView.getContext().getSharedPreferences("chatdetails", 0);
            String personaldeviceid = pref.getString("deviceId", "Guest");

            // Values other than 0, 1 and 2 change nothing, so a recycled holder keeps the
            // visibility and colours from its previous item.
            switch (ispastor) {

                case 0:

                    if(deviceid.equals(personaldeviceid)) {
                        mMessageContainer0.setVisibility(View.GONE);
                        mMessageContainer1.setVisibility(View.VISIBLE);

                        mMessageContainer1.setBackground(itemView.getResources()
                                .getDrawable(R.drawable.border_radius_right_user_message));
                        mUsernameView1.setTextColor(Color.parseColor("#ffffff"));
                        mMessageView1.setTextColor(Color.parseColor("#ffffff"));

                    } else{

                        // Text colour is set in each branch because a recycled holder may still
                        // carry white text from an own message or an ispastor message.
                        mUsernameView0.setTextColor(Color.parseColor("#4d4d4d"));
                        mMessageView0.setTextColor(Color.parseColor("#4d4d4d"));

                        mMessageContainer0.setVisibility(View.VISIBLE);

                        mMessageContainer0.setBackground(itemView.getResources()
                                .getDrawable(R.drawable.border_radius_right_message));

                        mMessageContainer1.setVisibility(View.GONE);
                    }

                    break;
                // Cases 1 and 2 style the item the same way: the left-side drawable on container
                // 0, with white text.
                case 1:

                    mMessageContainer0.setVisibility(View.VISIBLE);
                    mMessageContainer0.setBackground(itemView.getResources()
                            .getDrawable(R.drawable.border_radius_left_message));

                    mMessageContainer1.setVisibility(View.GONE);

                    mUsernameView0.setTextColor(Color.parseColor("#ffffff"));
                    mMessageView0.setTextColor(Color.parseColor("#ffffff"));

                    break;

                case 2:
                    mMessageContainer0.setVisibility(View.VISIBLE);
                    mMessageContainer0.setBackground(itemView.getResources()
                            .getDrawable(R.drawable.border_radius_left_message));

                    mMessageContainer1.setVisibility(View.GONE);

                    mUsernameView0.setTextColor(Color.parseColor("#ffffff"));
                    mMessageView0.setTextColor(Color.parseColor("#ffffff"));

                    break;
            }
        }

    }
}
