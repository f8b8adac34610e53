package com.melvitor.manaplayer.StreamChannel.chat;

public class Constants {
    // The system property "manaplayer.chatServerUrl" points runs and tests at another chat server.
    public static final String CHAT_SERVER_URL = System.getProperty("manaplayer.chatServerUrl", "http://203.0.113.10:11000/");

}
