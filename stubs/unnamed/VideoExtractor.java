// Small replacement for the video stream extractor library: it fetches a video link's stream list
// (JSON, as the stub server in stubs/stubserver serves it) instead of scraping a video site.
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the streams of a video link in the background and hands them, keyed by format id, to
 * {@link #onUrlsAvailable} on the main thread; null when the link can't be read.
 */
public abstract class VideoExtractor extends AsyncTask<String, Void, SparseArray<VideoStream>> {
    private boolean includeWebM = true;
    private boolean parseDashManifest;
    private String videoTitle;
    private String videoId;

    public VideoExtractor(Context context) {
    }

    public void setIncludeWebM(boolean includeWebM) {
        this.includeWebM = includeWebM;
    }

    /** Whether DASH streams are kept. */
    public void setParseDashManifest(boolean parseDashManifest) {
        this.parseDashManifest = parseDashManifest;
    }

    @Override
    protected SparseArray<VideoStream> doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            JSONObject video = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            videoTitle = video.getString("title");
            videoId = video.getString("id");
            JSONArray list = video.getJSONArray("streams");
            SparseArray<VideoStream> streams = new SparseArray<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject stream = list.getJSONObject(i);
                VideoStream.Format format = new VideoStream.Format(stream.getString("ext"),
                        stream.getInt("height"), stream.getInt("audioBitrate"), stream.getBoolean("dash"));
                if ((includeWebM || !format.ext.equals("webm")) && (parseDashManifest || !format.isDash()))
                    streams.put(stream.getInt("itag"), new VideoStream(stream.getString("url"), format));
            }
            return streams;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(SparseArray<VideoStream> streams) {
        onUrlsAvailable(videoTitle, videoId, streams);
    }

    public abstract void onUrlsAvailable(String videoTitle, String videoId, SparseArray<VideoStream> streams);
}
