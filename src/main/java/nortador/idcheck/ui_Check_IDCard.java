/*
 * Id-card check form. onCreate looks up the number, name and button views by resource name and
 * attaches IdCardQueryClickListener to the button. The static info field carries a successful
 * IdCardData to ui_IDCardInfo, set by IdCardResultCallback.
 */
package nortador.idcheck;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import nortador.frame.util.ResUtils;
import nortador.ui.YxdActivity;

public class ui_Check_IDCard extends YxdActivity
{
    EditText numberInput;
    EditText nameInput;
    Button checkButton;

    @Override
    public int getContentView()
    {
        return ResUtils.getResourceId(this, "layout", "ui_idp_check_idcard");
    }

    /**
     * Static, so the value outlives this activity after finish() and can be read by the next
     * screen.
     */
    public static IdCardData info = null;
    
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        numberInput = (EditText)ResUtils.findViewByName(this, "edtIDCard");
        nameInput = (EditText)ResUtils.findViewByName(this, "edtName");
        checkButton = (Button)ResUtils.findViewByName(this, "btnCheck");
        checkButton.setOnClickListener(new IdCardQueryClickListener(this));
    }
}
