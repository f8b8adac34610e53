package com.melvitor.manaplayer.StreamChannel.chat;

public class Constants {
    public static final String CHAT_SERVER_URL = "http://203.0.113.10:11000/";

}
