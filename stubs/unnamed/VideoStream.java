// Part of the small replacement for the video stream extractor library (see VideoExtractor).
package unnamed;

/**
 * One stream of a video: its address and its format.
 */
public class VideoStream {
    private final String url;
    private final Format format;

    public VideoStream(String url, Format format) {
        this.url = url;
        this.format = format;
    }

    public String getUrl() {
        return url;
    }

    public Format getFormat() {
        return format;
    }

    public static class Format {
        final String ext;
        private final int height;
        private final int audioBitrate;
        private final boolean dash;

        public Format(String ext, int height, int audioBitrate, boolean dash) {
            this.ext = ext;
            this.height = height;
            this.audioBitrate = audioBitrate;
            this.dash = dash;
        }

        /** The picture height, -1 for an audio stream. */
        public int getHeight() {
            return height;
        }

        public int getAudioBitrate() {
            return audioBitrate;
        }

        public boolean isDash() {
            return dash;
        }
    }
}
