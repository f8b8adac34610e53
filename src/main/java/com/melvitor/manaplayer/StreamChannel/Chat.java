/*
 * In onCreate it reads the chat name and device id and creates and saves an id the first time. It
 * also reads the chatroom from the activity's intent. onCreateView builds the list, opens a socket
 * to the chat server and registers the event listeners before connecting, and onDestroyView
 * disconnects and removes them. onConnect sends the join message each time the socket connects,
 * from the socket's thread. The other listeners post their work through onUi, because only the UI
 * thread may change the list and its adapter.
 */
package com.melvitor.manaplayer.StreamChannel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.StreamChannel.chat.Constants;
import com.melvitor.manaplayer.StreamChannel.chat.Message;
import com.melvitor.manaplayer.StreamChannel.chat.MessageAdapter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat page of the stream screens. It joins the chatroom of its activity's intent on the chat
 * server, under the user's chat name and this device's id, lists the room's messages (the user's
 * own on the right) and its joins and leaves, and sends what the user types.
 */
public class Chat extends Fragment {
    /** A room's line (a join or a leave) is nobody's message: MessageAdapter gives it no bubble. */
    private static final int ROOM_LINE = -1;

    /**
     * Shared with MessageAdapter: rows are only added on the UI thread, each followed by a notify
     * call.
     */
    private final List<Message> mMessages = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mMessagesView;
    private EditText mInputMessageView;
    private Socket mSocket;
    private String mUsername;
    private String mDeviceId;
    private String mChatroom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences chatdetails = getActivity().getSharedPreferences("chatdetails", Context.MODE_PRIVATE);
        // "Guest" when no chat name has been saved.
        mUsername = chatdetails.getString("chat_username", "Guest");
        mDeviceId = chatdetails.getString("deviceId", null);
        // The id is made once and saved, so this device sends the same id in later sessions.
        if (mDeviceId == null) {
            mDeviceId = UUID.randomUUID().toString();
            chatdetails.edit().putString("deviceId", mDeviceId).apply();
        }
        // A missing extra gives null, and JSONObject.put with a null value leaves "chatroom" out
        // of the join.
        mChatroom = getActivity().getIntent().getStringExtra("chatroom");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat, container, false);
        mAdapter = new MessageAdapter(getActivity(), mMessages);
        mMessagesView = view.findViewById(R.id.messages);
        mMessagesView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMessagesView.setAdapter(mAdapter);
        mInputMessageView = view.findViewById(R.id.message_input);
        // The keyboard's send action sends the text; returning true consumes it.
        mInputMessageView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                attemptSend();
                return true;
            }
            return false;
        });
        view.findViewById(R.id.send_button).setOnClickListener(v -> attemptSend());

        // A malformed server address is rethrown unchecked, so the page fails at once instead of
        // running without a socket.
        try {
            mSocket = IO.socket(Constants.CHAT_SERVER_URL);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        // Listeners are registered before connect so the first connect event is not missed.
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on("login", onLogin);
        mSocket.on("new message", onNewMessage);
        mSocket.on("user joined", onUserJoined);
        mSocket.on("user left", onUserLeft);
        mSocket.connect();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // off() removes every listener, so events that arrive later no longer reach this page.
        mSocket.disconnect();
        mSocket.off();
    }

    private void attemptSend() {
        String message = mInputMessageView.getText().toString().trim();
        // Empty text or no connection does nothing, and the typed text stays in the box.
        if (message.isEmpty() || !mSocket.connected()) {
            return;
        }
        // Clears the box but adds nothing to the list; only onNewMessage adds messages.
        mInputMessageView.setText("");
        JSONObject data = new JSONObject();
        try {
            data.put("message", message);
        } catch (JSONException e) {
            return;
        }
        mSocket.emit("new message", data);
    }

    private void addMessage(Message message) {
        mMessages.add(message);
        // Notifies the adapter of the new last row and scrolls to it.
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        mMessagesView.scrollToPosition(mMessages.size() - 1);
    }

    private void addLog(String text) {
        addMessage(new Message.Builder(Message.TYPE_LOG).message(text).ispastor(ROOM_LINE).build());
    }

    /** Keeps the name the chat joined with and the room's user count for the stream screens. */
    private void keepNumUsers(JSONObject data) {
        // Writes to "ManaPlayerPreferences", not to "chatdetails"; a missing numUsers is stored as
        // "0".
        getActivity().getApplicationContext().getSharedPreferences("ManaPlayerPreferences", 0).edit()
                .putString("chat_username", mUsername)
                .putString("chat_numusers", String.valueOf(data.optInt("numUsers")))
                .apply();
    }

    /** Runs a socket event on the UI thread while the page is shown. */
    private void onUi(Runnable runnable) {
        // getActivity() is null once the page has detached, so the event is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Checked again on the UI thread, since the page may detach between posting and
                // running; mAdapter is null until onCreateView has run.
                if (mAdapter != null && isAdded()) runnable.run();
            });
        }
    }

    /**
     * Runs on the socket's thread and only emits, so it needs no onUi.
     */
    private final Emitter.Listener onConnect = args -> {
        JSONObject join = new JSONObject();
        try {
            join.put("chatroom", mChatroom);
            join.put("username", mUsername);
            join.put("deviceid", mDeviceId);
        } catch (JSONException e) {
            return;
        }
        mSocket.emit("join", join);
    };

    private final Emitter.Listener onLogin = args -> onUi(() -> keepNumUsers((JSONObject) args[0]));

    /**
     * A missing or wrongly typed field makes getString or getInt throw JSONException; that message
     * is logged and skipped.
     */
    private final Emitter.Listener onNewMessage = args -> onUi(() -> {
        JSONObject data = (JSONObject) args[0];
        try {
            addMessage(new Message.Builder(Message.TYPE_MESSAGE)
                    .username(data.getString("username"))
                    .message(data.getString("message"))
                    .date(data.getString("date"))
                    .chatroom(data.getString("chatroom"))
                    .ispastor(data.getInt("ispastor"))
                    .iddelete(data.getInt("iddelete"))
                    .deviceid(data.getString("deviceid"))
                    .build());
        } catch (JSONException e) {
            Log.e("Chat", "Unreadable message: " + e);
        }
    });

    private final Emitter.Listener onUserJoined = args -> onUi(() -> {
        JSONObject data = (JSONObject) args[0];
        // optString gives "" when the username is missing.
        addLog(data.optString("username") + " entrou no chat");
        keepNumUsers(data);
    });

    private final Emitter.Listener onUserLeft = args -> onUi(() -> {
        JSONObject data = (JSONObject) args[0];
        addLog(data.optString("username") + " saiu do chat");
        keepNumUsers(data);
    });
}
