/*
 * Swaps the panel's map and list views once a flip animation ends, so the switch is not seen
 * during the flip; tab 1 shows the list and any other tab shows the map.
 */
package nortador.extservice;

import android.view.View;
import android.view.animation.Animation;

//动画结束事件辅助类
final class FlipAnimationListener implements Animation.AnimationListener
{
	final MileagePanel owner;
	FlipAnimationListener(MileagePanel owner){
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animation arg0)
	{
		if (this.owner.currentTab == 1) {
			this.owner.mapLayout.setVisibility(View.GONE);
			this.owner.listView.setVisibility(View.VISIBLE);
		}
		else{
			this.owner.listView.setVisibility(View.GONE);
			this.owner.mapLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation){}
	
	@Override
	public final void onAnimationStart(Animation animation){}
}
