/*
 * Help-view click handler that sets PtConfig.help004Shown when the clicked index equals the
 * help_main_004 drawable id. It returns true for every index.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import phb.location.PtConfig;
import nortador.ui.YxdHelpView;

final class   HelpClickListener implements YxdHelpView.OnClickListener
{

	@Override
	public final boolean onClick(Object sender, int page, int index)
	{
		switch( index )
		{
		case R.drawable.help_main_004:
			PtConfig.instance.help004Shown = true;
			break;			
		}
		return true;	
	}
}
