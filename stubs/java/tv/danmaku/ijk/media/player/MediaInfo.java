// Stand-in for ijkplayer's MediaInfo (not on Maven Central): which decoders play the stream.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
