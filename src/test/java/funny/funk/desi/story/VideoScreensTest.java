/*
 * Robolectric tests of the video list screen BijiAct and the player screen PlayAct, run against a
 * stub server started for each test. They cover list rows with thumbnails, and a row tap that
 * shows the interstitial and passes the chosen video to PlayAct through its static fields. They
 * also cover an empty or broken video list, and the player choosing the plain 720p stream,
 * releasing it on pause and toasting an error when no stream fits. Tests that need other server
 * data write JSON into a TemporaryFolder and call stub.serve on it. The server reads each file on
 * every request, so rewriting a file changes the next answer.
 */
package funny.funk.desi.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.Ad;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public TestServer stub = new TestServer();

    /**
     * The list adapter is set only after the video list request has answered and been parsed.
     */
    private ListView listWhenLoaded(final BijiAct act) throws Exception {
        final ListView list = act.findViewById(R.id.mList);
        TestServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static TextView title(View row) {
        return row.findViewById(R.id.mTitle);
    }

    @Test
    public void listShowsServerVideosWithThumbnails() throws Exception {
        ListView list = listWhenLoaded(Robolectric.buildActivity(BijiAct.class).setup().get());
        assertEquals(3, list.getAdapter().getCount());
        // A fresh row for the second video, built with no recycled view.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Funny Story 2", title(row).getText().toString());
        final ImageView thumb = row.findViewById(R.id.mVideoImg);
        TestServer.waitFor(() -> thumb.getDrawable() != null);
    }

    @Test
    public void tapRowShowsInterstitialThenOpensPlayer() throws Exception {
        ActivityController<BijiAct> controller = Robolectric.buildActivity(BijiAct.class).setup();
        BijiAct act = controller.get();
        ListView list = listWhenLoaded(act);
        // The tapped row is the third video. The server replaces "{base}" in its JSON with its own
        // address, which is why the expected addresses start with stub.base.
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals(stub.base + "/video/3.json", PlayAct.videoUrl);
        assertEquals("Funny Story 3", PlayAct.videoTitle);
        assertEquals(stub.base + "/img/thumb3.png", PlayAct.thumbUrl);
        assertTrue(Ad.events.contains("show"));
        assertEquals(PlayAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
        act.onBackPressed();
        assertTrue(Ad.events.containsAll(Arrays.asList("resume", "pause", "back")));
    }

    @Test
    public void emptyListShowsNoDataAndBrokenEntryLeavesNoAdapter() throws Exception {
        Path data = folder.getRoot().toPath();
        // An empty val array should give a single placeholder row reading "No Data", and tapping
        // it must start nothing.
        Files.writeString(data.resolve("videos.json"), "{\"val\":[]}");
        stub.serve(data);
        BijiAct empty = Robolectric.buildActivity(BijiAct.class).setup().get();
        ListView list = listWhenLoaded(empty);
        assertEquals(1, list.getAdapter().getCount());
        View noData = list.getAdapter().getView(0, null, list);
        assertEquals("No Data", title(noData).getText().toString());
        noData.performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());

        // The second entry has no link or thumb. The first entry is expected to be kept (size 1),
        // but no adapter is set, since the list is not finished.
        Files.writeString(data.resolve("videos.json"), "{\"val\":[{\"id\":\"1\",\"video_title\":\"A\","
                + "\"video_link\":\"x\",\"thumb\":\"y\"},{\"id\":\"2\",\"video_title\":\"B\"}]}");
        final BijiAct broken = Robolectric.buildActivity(BijiAct.class).setup().get();
        TestServer.waitFor(() -> broken.videoList.size() == 1);
        assertNull(((ListView) broken.findViewById(R.id.mList)).getAdapter());
    }

    /**
     * Fills PlayAct's static fields the way a row tap does, then creates the activity.
     */
    private ActivityController<PlayAct> play(String link) {
        PlayAct.videoUrl = link;
        PlayAct.videoTitle = "Funny Story 2";
        PlayAct.thumbUrl = stub.base + "/img/thumb2.png";
        return Robolectric.buildActivity(PlayAct.class).setup();
    }

    @Test
    public void playerGetsPlain720pStreamAndIsReleasedOnPause() throws Exception {
        ActivityController<PlayAct> controller = play(stub.base + "/video/2.json");
        PlayAct act = controller.get();
        // The progress dialog shown while the stream list is fetched.
        final ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        final JCVideoPlayer player = act.findViewById(R.id.videoplayer);
        // Done once the dialog is dismissed and the thumbnail has loaded.
        TestServer.waitFor(() -> !dialog.isShowing() && player.thumbImageView.getDrawable() != null);
        assertEquals(stub.base + "/media/2/720.mp4", player.url);
        assertEquals("Funny Story 2", player.title.getText().toString());
        controller.pause();
        // Pausing calls JCVideoPlayer.releaseAllVideos, which clears the url of the player that
        // was set up last.
        assertNull(player.url);
        act.onBackPressed();
        assertTrue(act.isFinishing());
        assertTrue(Ad.events.containsAll(Arrays.asList("resume", "pause", "back")));
    }

    @Test
    public void unknownLinkOrNoPlain720pStreamShowsErrorToast() throws Exception {
        // The only stream here is 360p mp4, so no 720p stream exists. The mp4 extension and dash
        // false keep it through the extractor's filters anyway.
        Files.writeString(folder.newFolder("video").toPath().resolve("4.json"), "{\"id\":\"4\",\"title\":\"T\","
                + "\"streams\":[{\"itag\":18,\"ext\":\"mp4\",\"height\":360,\"audioBitrate\":-1,\"dash\":false,\"url\":\"u\"}]}");
        stub.serve(folder.getRoot().toPath());
        // 9.json does not exist, so the server answers 404. Reading the link then fails with an
        // IOException, and the extractor hands on null.
        for (String link : Arrays.asList("/video/9.json", "/video/4.json")) {
            // Clears earlier toasts so the check sees only this pass's toast.
            ShadowToast.reset();
            play(stub.base + link);
            final ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            TestServer.waitFor(() -> !dialog.isShowing());
            // The link is the assertion message, so a failure names the case that failed.
            assertEquals(link, "Error in Playing !", ShadowToast.getTextOfLatestToast());
        }
    }
}
