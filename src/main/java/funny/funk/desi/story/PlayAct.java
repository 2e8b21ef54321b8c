/*
 * Plays the video whose link, title and thumbnail BijiAct stored in the static fields before
 * starting this activity. onCreate passes the link to a VideoExtractor subclass. Its callback
 * scans the extracted streams and hands the player a stream labelled exactly "720p". A blocking
 * spinner is shown until the extractor reports back, and a toast signals when nothing playable was
 * found. onPause releases all players, and the StartApp calls are forwarded as in the other
 * screens.
 */
package funny.funk.desi.story;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.HashMap;

import unnamed.VideoExtractor;
import unnamed.VideoStream;
import unnamed.BaseActivity;
import com.squareup.picasso.Picasso;

public class PlayAct extends BaseActivity {
    ProgressDialog progressDialog;
    /**
     * Static and set by the launching screen. The values stay from the previous video until
     * overwritten.
     */
    public static String videoUrl="";
    JCVideoPlayer videoPlayer;
    public static  String thumbUrl="";
    public static  String videoTitle="";
    private StartAppAd startAppAd = new StartAppAd(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pact);

        videoPlayer = (JCVideoPlayer)findViewById(R.id.videoplayer);
        // The thumbnail load below runs right after the extraction starts, without waiting for its
        // result.
        playVideo(videoUrl);

        // The player's own thumbnail view shows the stored thumbnail until playback starts.
        Picasso.with(PlayAct.this).load(thumbUrl).into(videoPlayer.thumbImageView);

    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    private void playVideo(String url)
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Playing Video ...");
        progressDialog.setMessage("Video in progress ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be cancelled; it closes only when onUrlsAvailable runs, in either
        // branch.
        progressDialog.setCancelable(false);
        progressDialog.show();
        try
        {

            VideoExtractor extractor= new VideoExtractor(PlayAct.this) {

                @Override
                public void onUrlsAvailable(String videoTitle,String ignore, final SparseArray<VideoStream> urls) {
                    if (urls == null) {
                        progressDialog.dismiss();
                        Toast.makeText(PlayAct.this,"Error in Playing !",Toast.LENGTH_LONG).show();

                    } else {
                        progressDialog.dismiss();
                        HashMap<String, String> videoMap = new HashMap<>();
                        boolean played = false;
                        // Iterates by index with keyAt, so stream keys need not be contiguous.
                        for (int i = 0; i < urls.size(); i++) {
                            VideoStream stream = urls.get(urls.keyAt(i));

                            if (stream.getFormat().getHeight() == -1 || stream.getFormat().getHeight() >= 360) {

                                // Height -1 marks an audio-only stream, labelled by bitrate. For
                                // example, 128 gives "Audio 128 kbit/s", height 720 gives "720p",
                                // and 1080 gives "1080p".
                                String quality = stream.getFormat().getHeight() == -1 ? "Audio " + stream.getFormat().getAudioBitrate() + " kbit/s" : stream.getFormat().getHeight() + "p";
                                if (stream.getFormat().isDash()) quality += " dash";
                                // Only a label of exactly "720p" reaches the player. A 720p DASH
                                // stream becomes "720p dash" and is skipped. Without one, the
                                // error toast shows.
                                if (quality.matches("720p")) {
                                    // setUp is called for each matching stream, so if several
                                    // exact "720p" streams exist, the last one in key order is
                                    // kept.
                                    videoPlayer.setUp(stream.getUrl(),PlayAct.videoTitle);
                                    played = true;
                                }
                            }
                        }
                        // Covers a non-null map with no match; the null case has already toasted
                        // above.
                        if (!played)
                            Toast.makeText(PlayAct.this,"Error in Playing !",Toast.LENGTH_LONG).show();


                    }
                }

            };
            // Both options are set before execute, which starts the extraction for the given link.
            extractor.setIncludeWebM(false);
            extractor.setParseDashManifest(true);
            extractor.execute(url);
        }
        catch (Exception e){

        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        try{
            // Stops and releases every player when the screen leaves the foreground; any exception
            // from the release is ignored so the ad pause below still runs.
            JCVideoPlayer.releaseAllVideos();}
        catch (Exception e){}

        startAppAd.onPause();
    }
    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        // finish is called before the superclass handles the back press, after the ad has seen it.
        finish();
        super.onBackPressed();
    }
}
