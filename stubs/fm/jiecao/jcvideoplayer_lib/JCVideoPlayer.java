// Stand-in for the JieCao video player view (not the real player): it renders no video, it only
// shows the title and thumbnail and holds the address it was set up with.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JCVideoPlayer extends LinearLayout {
    private static JCVideoPlayer playing;

    /** The thumbnail. */
    public ImageView thumbImageView;
    public TextView title;
    public String url;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        thumbImageView = new ImageView(context);
        addView(title);
        addView(thumbImageView);
    }

    /** Sets up playback of url under title. */
    public void setUp(String url, String title) {
        this.url = url;
        this.title.setText(title);
        playing = this;
    }

    /** Releases the video being played. */
    public static void releaseAllVideos() {
        if (playing != null)
            playing.url = null;
        playing = null;
    }
}
