/*
 * Marks the clicked help page as seen in PtConfig and saves the config. The item id is the page's
 * drawable resource.
 */
package app.ui;

import com.NortaDor.Het.R;
import phb.location.PtConfig;
import nortador.ui.YxdHelpView.OnClickListener;

final class HelpItemClickListener implements OnClickListener {
	final ui_Main host;

	HelpItemClickListener(ui_Main psr){
		host= psr;
    }

	public final boolean onClick(Object view, int groupId, int itemId) {
		switch(itemId){
			case R.drawable.help_main_001:
    			PtConfig.instance.help001Shown = true;
    			break;
    		case R.drawable.help_main_002:
    			PtConfig.instance.help002Shown = true;
    			break;
			case R.drawable.help_main_003:
    			PtConfig.instance.help003Shown = true;
    			break;
		}
		// Unknown item ids still cause a save, and the click is always reported as handled.
		PtConfig.instance.save();
		return true;
	}
}
