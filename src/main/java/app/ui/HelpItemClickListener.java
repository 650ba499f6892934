package app.ui;

import phb.location.PtConfig;
import nortador.ui.YxdHelpView.OnClickListener;

final class HelpItemClickListener implements OnClickListener {
	final ui_Main host;

	HelpItemClickListener(ui_Main psr){
		host= psr;
    }

	public final boolean onClick(Object view, int groupId, int itemId) {
		switch(itemId){
			case R.drawable.help001:
    			PtConfig.instance.help001Shown = true;
    			break;
    		case R.drawable.help002:
    			PtConfig.instance.help002Shown = true;
    			break;
			case R.drawable.help003:
    			PtConfig.instance.help003Shown = true;
    			break;
		}
		PtConfig.instance.save();
		return true;
	}
}
