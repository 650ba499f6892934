/*
 * Tapping the picture toggles full screen: the title shows when the control passes false and hides
 * when it passes true.
 */
package nortador.im;

import nortador.ui.YxdImageControl.ICustomMethod;

/**
 * 单击图片全屏
 * 
 */

final class FullscreenToggleCallback implements ICustomMethod {
	FullscreenToggleCallback(ui_ViewPicture owner) {
		this.owner = owner;
	}
	final ui_ViewPicture owner;

	@Override
	public final void customMethod(Boolean param) {
		owner.setTitleVisible(!param);
	}
}
