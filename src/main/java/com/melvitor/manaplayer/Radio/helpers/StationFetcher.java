/*
 * Runs as an AsyncTask: doInBackground, on a background thread, reads at most the first 8192 bytes
 * of the reply. It decides whether the reply is a playlist from how the reply begins, from the
 * address's extension or from the content type. It picks the stream and writes a one-line M3U file
 * named after the address's last path segment. onPostExecute, on the UI thread, gets null on any
 * fetch failure and shows a toast. Otherwise it starts StreamRadioChat with the stream address,
 * the channel extras and the station.
 */
package com.melvitor.manaplayer.Radio.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.melvitor.manaplayer.R;
import com.melvitor.manaplayer.Radio.StreamRadioChat;
import com.melvitor.manaplayer.Radio.core.Station;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a radio station from its address: a playlist (M3U or PLS) gives the stream address
 * inside it, any other reply means that the address is the stream itself. The station is saved
 * as a playlist in the collection folder and the radio screen opens with it. When the address
 * can't be fetched, the user is told and nothing opens.
 */
public class StationFetcher extends AsyncTask<Void, Void, Station> implements TransistorKeys {
    /**
     * A reply that is the stream itself may never end, so only this many bytes are read, which is
     * enough to recognise a playlist.
     */
    private static final int PEEK_BYTES = 8192;

    private final Activity mActivity;
    private final File mFolder;
    private final Uri mStationUri;
    private final Context mContext;
    private final String mChannel;
    private final int mMenuChannel;
    private final String mChatroom;

    public StationFetcher(Activity activity, File folder, Uri stationUri, Context context, String channel, int menuChannel, String chatroom) {
        mActivity = activity;
        mFolder = folder;
        mStationUri = stationUri;
        mContext = context;
        mChannel = channel;
        mMenuChannel = menuChannel;
        mChatroom = chatroom;
    }

    @Override
    protected Station doInBackground(Void... voids) {
        String address = mStationUri.toString();
        String reply;
        String contentType;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A reply other than 200 gives null, and then the toast.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // String.valueOf turns a missing content type into "null", so the contains checks
            // below never meet null.
            contentType = String.valueOf(connection.getContentType()).toLowerCase();
            InputStream in = connection.getInputStream();
            byte[] peek = new byte[PEEK_BYTES];
            int length = 0;
            // read may return fewer bytes than asked, so this loop keeps filling the buffer from
            // length on until it holds 8192 bytes or the stream ends.
            for (int n; length < PEEK_BYTES && (n = in.read(peek, length, PEEK_BYTES - length)) != -1; ) {
                length += n;
            }
            in.close();
            // Binary audio becomes meaningless text here, which only fails the playlist checks.
            reply = new String(peek, 0, length, "UTF-8");
        } catch (IOException e) {
            Log.e("StationFetcher", "Could not fetch " + address + ": " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }

        // An address with no path segment gives "null"; ".../Live.PLS" gives "live.pls".
        String path = String.valueOf(mStationUri.getLastPathSegment()).toLowerCase();
        String stream = null;
        // PLS is tried before M3U; a type such as "audio/x-scpls" matches.
        if (reply.startsWith("[playlist]") || path.endsWith(".pls") || contentType.contains("scpls")) {
            stream = streamOfPls(reply);
        } else if (reply.startsWith("#EXTM3U") || path.endsWith(".m3u") || path.endsWith(".m3u8") || contentType.contains("mpegurl")) {
            stream = streamOfM3u(reply);
        }
        // A playlist with no entry, or a reply that is no playlist, means the address itself is
        // the stream.
        if (stream == null) {
            stream = address;
        }

        // "live.pls" gives "live"; a segment without a dot is used whole.
        String name = path.contains(".") ? path.substring(0, path.lastIndexOf('.')) : path;
        Station station = new Station(name, Uri.parse(stream), PLAYBACK_STATE_STARTED);
        // Overwrites any file of that name; try-with-resources closes the writer, and a failed
        // save is only logged, so the station still opens.
        try (FileWriter playlist = new FileWriter(new File(mFolder, name + ".m3u"))) {
            playlist.write("#EXTM3U\n" + stream + "\n");
        } catch (IOException e) {
            Log.e("StationFetcher", "Could not save " + name + ": " + e);
        }
        return station;
    }

    /** The first FileN= entry of a PLS playlist. */
    private static String streamOfPls(String playlist) {
        // The pattern splits on both "\n" and "\r\n" line ends.
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            if (line.toLowerCase().startsWith("file") && line.contains("=")) {
                return line.substring(line.indexOf('=') + 1).trim();
            }
        }
        return null;
    }

    /** The first address of an M3U playlist: its first line that is not a comment. */
    private static String streamOfM3u(String playlist) {
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            // Skips blank lines and "#" lines such as "#EXTM3U" and "#EXTINF".
            if (!line.isEmpty() && !line.startsWith("#")) {
                return line;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Station station) {
        if (station == null) {
            Toast.makeText(mContext, mContext.getString(R.string.radio_unavailable), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(mActivity, StreamRadioChat.class);
        // "url" holds the resolved stream address, not the fetched address.
        intent.putExtra("url", station.getStreamUri().toString());
        intent.putExtra("channel", mChannel);
        intent.putExtra("menuChannel", mMenuChannel);
        intent.putExtra("play", "1");
        intent.putExtra("chatroom", mChatroom);
        intent.putExtra(ARG_STATION, station);
        intent.putExtra(ARG_PLAYBACK, true);
        mActivity.startActivity(intent);
    }
}
