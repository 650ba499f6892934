/*
 * Applies a stored visibility to ui_History_Track.layTools when an animation ends, so the toolbar
 * shows or hides only after the animation finishes.
 */
package nortador.lbmp;

import android.view.animation.Animation;

/*** * 动画监听事件. */
final class VisibilityAnimationListener implements Animation.AnimationListener {
    /**
     * Visibility constant applied at the end, such as View.GONE or View.VISIBLE.
     */
    private final int visibility;
    final ui_History_Track owner;


    VisibilityAnimationListener(final ui_History_Track ownerview, final int visibility) {
        this.owner = ownerview;
        this.visibility = visibility;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.layTools.setVisibility(visibility);
        // Detaches the finished animation so it is not replayed on the toolbar.
        owner.layTools.clearAnimation();
    }
}
