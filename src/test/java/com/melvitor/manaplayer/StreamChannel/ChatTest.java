/*
 * Integration tests of the chat in StreamChat against a socket.io server whose address comes from
 * the manaplayer.chatServerUrl system property. Each test instance gets a random room, so runs
 * never see each other's messages. First a plain second client joins the room and records incoming
 * messages and joins. Then the activity opens in the same room, and the tests check what each side
 * receives and how the rows are drawn. leave() disconnects the second client after each test.
 */
package com.melvitor.manaplayer.StreamChannel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitor.manaplayer.Options.chatChangeName;
import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Wait;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * A random room per test instance keeps concurrent or repeated runs apart on the shared
     * server.
     */
    private final String room = "test-" + UUID.randomUUID();
    /**
     * The lists are copy-on-write because socket callbacks add to them on the client's threads
     * while the test thread reads them.
     */
    private final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final List<String> joined = new CopyOnWriteArrayList<>();
    private Socket other;

    /** A second chat user, a plain socket.io client in the same room. */
    private void otherUserJoins() throws Exception {
        // All listeners are registered before connect(), so no event from the join can be missed.
        other = IO.socket(System.getProperty("manaplayer.chatServerUrl"));
        other.on("new message", args -> received.add((JSONObject) args[0]));
        other.on("user joined", args -> joined.add(((JSONObject) args[0]).optString("username")));
        // The login reply is recorded as a placeholder entry. After it, joined.size() == 1 means
        // this client is itself in the room.
        other.on("login", args -> joined.add("(in the room)"));
        other.on(Socket.EVENT_CONNECT, args -> {
            try {
                // The join is sent only once the connection is up, carrying room, user name and
                // device id.
                other.emit("join", new JSONObject().put("chatroom", room).put("username", "Maria").put("deviceid", "other-device"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        other.connect();
        // Waiting for this client's own login first means the activity's join becomes entry 1.
        Wait.until(() -> joined.size() == 1);
    }

    @After
    public void leave() {
        // other is null if the test failed before the second client was created.
        if (other != null) other.disconnect();
    }

    private StreamChat openChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamChat.class);
        intent.putExtra("url", "http://127.0.0.1:8090/streams/mana1_hd.m3u8");
        intent.putExtra("channel", "1");
        intent.putExtra("menuChannel", 0);
        // chatroom sends the activity into this test's random room instead of a fixed one.
        intent.putExtra("play", "1");
        intent.putExtra("chatroom", room);
        return Robolectric.buildActivity(StreamChat.class, intent).setup().get();
    }

    private static void send(StreamChat activity, String text) {
        ((EditText) activity.findViewById(R.id.message_input)).setText(text);
        activity.findViewById(R.id.send_button).performClick();
    }

    /**
     * A RecyclerView outside a real window gets no layout on its own. Measuring and laying it out
     * at a fixed 480 by 2000 creates the view holders that findViewHolderForAdapterPosition
     * returns.
     */
    private static View row(RecyclerView messages, int position) {
        messages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 480, 2000);
        return messages.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void twoUsersInOneRoomSeeEachOthersMessages() throws Exception {
        otherUserJoins();
        StreamChat activity = openChat();
        // The second join entry belongs to the activity.
        Wait.until(() -> joined.size() == 2);
        RecyclerView messages = activity.findViewById(R.id.messages);

        send(activity, "Olá a todos");
        Wait.until(() -> messages.getAdapter().getItemCount() == 1 && received.size() == 1);
        assertEquals("Olá a todos", received.get(0).getString("message"));
        // With no saved name, the activity is expected to send "Guest".
        assertEquals("Guest", received.get(0).getString("username"));
        View mine = row(messages, 0);
        // The sender's own messages use container 1, and the other container stays hidden.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.messageContainer1).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.messageContainer0).getVisibility());

        // The second client sends only the text. The row must still show that client's name
        // followed by " - ", so the name comes from the server or the room and not from this
        // payload.
        other.emit("new message", new JSONObject().put("message", "Bom dia"));
        Wait.until(() -> messages.getAdapter().getItemCount() == 2);
        View theirs = row(messages, 1);
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.messageContainer0).getVisibility());
        assertEquals("Bom dia", ((TextView) theirs.findViewById(R.id.message0)).getText().toString());
        assertEquals(true, ((TextView) theirs.findViewById(R.id.usernameDate0)).getText().toString().startsWith("Maria - "));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        otherUserJoins();
        StreamChat activity = openChat();
        Wait.until(() -> joined.size() == 2);

        // A whitespace-only message must be dropped. If it were sent, it would be the first
        // message received, and the check on "depois" would fail.
        send(activity, "   ");
        send(activity, "depois");
        Wait.until(() -> received.size() == 1);
        assertEquals("depois", received.get(0).getString("message"));
    }

    @Test
    public void theNameSavedInOptionsIsTheOneThatJoins() throws Exception {
        chatChangeName options = Robolectric.buildActivity(chatChangeName.class).setup().get();
        ((EditText) options.findViewById(R.id.newUsernameEdit)).setText("Pedro");
        options.findViewById(R.id.saveUsername).performClick();
        // The name is saved in the "chatdetails" preferences under chat_username.
        assertEquals("Pedro", options.getSharedPreferences("chatdetails", Context.MODE_PRIVATE).getString("chat_username", null));

        otherUserJoins();
        openChat();
        Wait.until(() -> joined.size() == 2);
        // The activity must join under the saved name and not the default.
        assertEquals("Pedro", joined.get(1));
    }
}
