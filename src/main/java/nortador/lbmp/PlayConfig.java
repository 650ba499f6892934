/*
 * Mutable playback state shared by the history-track screen and PlaybackThread; intervalMs sets
 * the gap between steps.
 */
package nortador.lbmp;

/**
 * 播放配置（播放状态）
 *
 */
final class PlayConfig {
    public boolean playing = false;    // 是否正在播放
    public int intervalMs = 500;    // 播放间隔，默认为0.5秒

    public boolean paused = false;
    public int index = 0;
    public double distance = 0;
    public int stayTime = 0;


}
