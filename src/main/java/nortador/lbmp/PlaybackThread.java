/*
 * Background loop that advances history-track playback. It takes a step whenever playing is on,
 * the screen is not busy and intervalMs has passed since lastTick, and it exits once
 * owner.destroyed is true.
 */
package nortador.lbmp;

import nortador.frame.util.DateUtils;

/**
 * 历史轨迹自动回放线程
 */
final class PlaybackThread extends Thread {
    final ui_History_Track owner;

    /**
     *     历史轨迹回放
     */
    PlaybackThread(final ui_History_Track owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        while (!owner.destroyed) {
            try {
                // 回放已开启，且上次已到时间
                if (owner.playState.playing && !owner.busy
                        && DateUtils.diffMillis(owner.lastTick, System.currentTimeMillis()) >= owner.playState.intervalMs) {
                    // lastTick is reset before the step, so intervals count from when each step
                    // starts.
                    owner.lastTick = System.currentTimeMillis();
                    // 播放下一个点
                    ui_History_Track.startPlayStep(owner);
                }

                // The 200 ms sleep limits timing. Intervals of 50 or 100 ms still step only about
                // every 200 ms, and 500 ms rounds up to roughly 600 ms.
                sleep(200);
            } catch (Exception ex) {
                // Exceptions, interruption included, are printed and the loop goes on; only
                // destroyed ends it.
                ex.printStackTrace();
            }
        }
    }
}
