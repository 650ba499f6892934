/*
 * Submits a new driver-licence check for a name, licence number and numeric district code, signed
 * with an uppercased CRC. Success and failure are decided as in SendCarCheckTask: a reply starting
 * with OK, in any case, is success, and anything else is stripped of HTML and passed to fail.
 * JszResultCallback reads the outcome.
 */
package nortador.idcheck;

import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nortador.frame.AbstractRequest;
import nortador.frame.RequestStatus;
import nortador.friend.AppUtils;

public class SendDriverCheckTask extends AbstractRequest
{
    public String name;
    public String number;
    public int districtCode;

    @Override
    @SuppressWarnings({ "unchecked", "deprecation" })
    protected final void performWork()
    {
        // With no logged-in user nothing is sent and no state is set.
        if (TextUtils.isEmpty(ui_IdqMain.user)) return;
        try
        {
            // The int is concatenated as its decimal text, e.g. districtCode 110000 and number
            // "123" give "110000123" for the CRC.
            String idAndName = districtCode + number;
            String crc = AppUtils.encodeSmsContent(ui_IdqMain.user, idAndName, name);
            List ls = new ArrayList();
            ls.add(new NameValueParam("username", ui_IdqMain.user));
            ls.add(new NameValueParam("CRC", crc.toUpperCase()));
            ls.add(new NameValueParam("diqu", String.valueOf(districtCode)));
            ls.add(new NameValueParam("hao", number));
            ls.add(new NameValueParam("name", name));
            message = IdqNetwork.postFormWithRetry(this, "http://%s/query/SendDriverCheck.asp", ls);
            if (message == null || message.length() == 0)
            {
                fail("无返回值");
                return;
            }
            if (message.toUpperCase().indexOf("OK") == 0)
            {
                state = RequestStatus.rq_OK.getCode();
            }
            else
            {
                message = Html.fromHtml(message).toString();
                fail(message);
            }
        }
        catch (Exception ex)
        {
            fail(ex.getMessage());
        }
    }
}
