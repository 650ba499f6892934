package gxt.freight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import phb.location.PtConfig;
import nortador.frame.base.Callback;

final class  ClassicModeAction implements Callback
{	
	final MenuInitListener2 menuInit;
	
	ClassicModeAction(MenuInitListener2 menuInit)
	{
		this.menuInit = menuInit;
		
	}
	
	@Override
	public final void exec(Object data)
	{
		// Sets ssType to 0 and adds changetype 1 to the launching intent. That intent is
		// returned with RESULT_OK before finishing.
		PtConfig.instance.ssType = 0;
		
		Bundle b = new Bundle();  
		b.putInt("changetype",1);
		Intent mIntent =menuInit.activity.getIntent();
		mIntent.putExtras(b);
		
		menuInit.activity.setResult(Activity.RESULT_OK, mIntent);
		
		menuInit.activity.finish();	
	}
}
