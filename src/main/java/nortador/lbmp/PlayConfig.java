package nortador.lbmp;

/**
 * 播放配置（播放状态）
 *
 */
final class PlayConfig {
    public boolean autoPlay = false;    // 是否正在播放
    /**
     * Milliseconds between points; PlaybackThread compares elapsed time against it.
     */
    public int intervalMs = 500;    // 播放间隔，默认为0.5秒

    public boolean loop = false;
    public int index = 0;
    public double speed = 0;
    public int count = 0;


}
