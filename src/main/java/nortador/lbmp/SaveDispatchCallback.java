/*
 * Ends a save on the people info screen. It always hides the wait dialog and re-enables the save
 * button first. A non-empty errorMessage is shown in a message box and takes priority over
 * resultOk. Success also sets LbmpPanel.dataChanged.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.ui.YxdAlertDialog;

final class SaveDispatchCallback implements Callback
{
	final ui_PeopleInfo	owner;
	
	SaveDispatchCallback(ui_PeopleInfo owner)
	{
		this.owner = owner;
	}

	@Override
	public final void exec(Object sender) 
	{
		owner.hideWaitDlg();
		owner.saveButton.setEnabled(true);
		
		if (sender != null && sender.getClass() == PeopleUpdateRequest.class)
		{
			PeopleUpdateRequest req = (PeopleUpdateRequest)sender;
			
			if (req.errorMessage != null && req.errorMessage.length() > 0)
			{
				YxdAlertDialog.MsgBox(owner, owner.getTitle().toString(), req.errorMessage);
			}
			else if (req.resultOk)
			{
				LbmpPanel.dataChanged = true;
				owner.showHint("保存配货信息成功");
			}
			else
			{
				owner.showHint("保存配货信息失败");
			}
		}
	}
}
