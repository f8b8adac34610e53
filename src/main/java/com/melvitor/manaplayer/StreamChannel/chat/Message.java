/*
 * Holds one chat entry: its type, sender name, text, date, chat room, an ispastor flag, a delete
 * id and a device id. The private constructor means instances come only from the nested Builder,
 * whose build copies its fields into a new Message, and there are no setters afterwards. Fields
 * never set on the Builder stay null for strings and 0 for ints.
 */
package com.melvitor.manaplayer.StreamChannel.chat;

public class Message {

    /**
     * MessageAdapter returns these three values as view types and maps each one to its own item
     * layout.
     */
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_LOG = 1;
    public static final int TYPE_ACTION = 2;

    private int mType;

    private String mUsername;
    private String mMessage;
    private String mDate;
    private String mChatroom;
    private int mIspastor;
    private int mIdDelete;
    private String mDeviceId;

    private Message() {
    }

    public int getType() {
        return mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getUsername() {
        return mUsername;
    }
    public String getDate() {
        return mDate;
    }
    public String getChatroom() { return mChatroom; }
    public int getIspastor() { return mIspastor; }
    public int getIdDelete() { return mIdDelete; }
    public String getDeviceId() { return mDeviceId; }

    public static class Builder {

        private final int mType;
        private String mUsername;
        private String mMessage;
        private String mDate;
        private String mChatroom;
        private int mIspastor;
        private int mIdDelete;
        private String mDeviceId;

        /**
         * The type is fixed when the Builder is created, and none of the chained setters can
         * change it.
         */
        public Builder(int type) {
            mType = type;
        }

        public Builder username(String username) {
            mUsername = username;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder date(String date) { mDate = date; return this; }

        public Builder chatroom(String chatroom) { mChatroom = chatroom; return this; }

        public Builder ispastor(int ispastor) { mIspastor = ispastor; return this; }

        public Builder iddelete(int iddelete) { mIdDelete = iddelete; return this; }

        public Builder deviceid(String deviceid) { mDeviceId = deviceid; return this; }

        /**
         * Each call creates a separate Message, so one Builder can produce several instances with
         * the same values.
         */
        public Message build() {
            Message message = new Message();
            message.mUsername = mUsername;
            message.mMessage = mMessage;
            message.mDate = mDate;
            message.mChatroom = mChatroom;
            message.mType = mType;
            message.mIspastor = mIspastor;
            message.mIdDelete = mIdDelete;
            message.mDeviceId = mDeviceId;
            return message;
        }
    }
}
