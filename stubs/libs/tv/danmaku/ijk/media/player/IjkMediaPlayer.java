// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (not served): only the log-level constant the app uses.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    /** log level that prints nothing */
    public static final int IJK_LOG_SILENT = 8;
}
