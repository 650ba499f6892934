/*
 * Validates the id-card form before starting a query. The number must be 15 or 18 characters and
 * the name non-empty, otherwise a toast is shown and nothing is sent. On valid input it shows the
 * wait dialog, disables the check button and hands the query to ui_IdqMain with an
 * IdCardResultCallback that later undoes both.
 */
package nortador.idcheck;

import android.view.View;
import nortador.frame.util.CommonUtils;

final class IdCardQueryClickListener implements View.OnClickListener
{
    final ui_Check_IDCard card;
    
    IdCardQueryClickListener(ui_Check_IDCard card)
    {
        this.card = card;
    }

    @Override
    public final void onClick(View view)
    {
        // Only the length is checked here; the characters themselves are not validated.
        int length = card.numberInput.getText().length();
        if (length != 15 && length != 18)
        {
            CommonUtils.showToast(card, "身份证号码不正确");
            return;
        }
        if (card.nameInput.getText().length() == 0)
        {
            CommonUtils.showToast(card, "姓名为空");
            return;
        }
        card.showWaitDlg("正在处理中，请稍等...");
        card.checkButton.setEnabled(false);
        ui_IdqMain.queryByIdCard(card.numberInput.getText().toString(), 
                card.nameInput.getText().toString(), new IdCardResultCallback(card));
    }
}
