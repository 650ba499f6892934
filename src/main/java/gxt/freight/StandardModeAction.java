package gxt.freight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import phb.location.PtConfig;
import nortador.frame.base.Callback;

final class  StandardModeAction implements Callback
{
	final SingleMenuInitListener menuInit;
	
	StandardModeAction(SingleMenuInitListener menuInit)
	{
		this.menuInit = menuInit;
		
	}
	
	@Override
	public final void exec(Object data)
	{
		// Sets ssType to 1 and adds changetype 1 to the activity's own launching intent. That
		// intent is returned with RESULT_OK before finishing.
		PtConfig.instance.ssType = 1;
		
		Bundle b = new Bundle();  
		b.putInt("changetype",1);
		Intent mIntent =menuInit.activity.getIntent();
		mIntent.putExtras(b);
		
		menuInit.activity.setResult(Activity.RESULT_OK, mIntent);
		
		menuInit.activity.finish();	
	}
}
