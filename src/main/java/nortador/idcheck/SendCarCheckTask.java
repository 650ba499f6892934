/*
 * Submits a new vehicle-check request with the plate, the region code derived from it, the engine
 * number, the VIN and the car type, signed with an uppercased CRC. A reply starting with OK, in
 * any case, marks success. Any other reply is stripped of HTML and passed to fail.
 */
package nortador.idcheck;

import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nortador.frame.AbstractRequest;
import nortador.frame.RequestStatus;
import nortador.friend.AppUtils;

public class SendCarCheckTask extends AbstractRequest
{
    public String plateNumber;
    public String carType;
    public String vin;
    public String engineNumber;

    @Override
    @SuppressWarnings({ "unchecked", "deprecation" })
    protected final void performWork()
    {
        // With no logged-in user it returns at once, calling neither fail nor setting the OK
        // state.
        if (TextUtils.isEmpty(ui_IdqMain.user)) return;
        try
        {
            String regionCode = IdqNetwork.getRegionCode(plateNumber);
            // The CRC covers the user, the region code concatenated with the plate, and the engine
            // number concatenated with the VIN, so these inputs must match the fields posted
            // below.
            String crc = AppUtils.encodeSmsContent(ui_IdqMain.user, regionCode + plateNumber, engineNumber + vin);
            List ls = new ArrayList();
            ls.add(new NameValueParam("username", ui_IdqMain.user));
            ls.add(new NameValueParam("CRC", crc.toUpperCase()));
            ls.add(new NameValueParam("diqu", regionCode));
            ls.add(new NameValueParam("chepai", plateNumber));
            ls.add(new NameValueParam("fadong", engineNumber));
            ls.add(new NameValueParam("shibie", vin));
            ls.add(new NameValueParam("carType", carType));
            message = IdqNetwork.postFormWithRetry(this, "http://%s/query/SendCarCheck.asp", ls);
            if (message == null || message.length() == 0)
            {
                fail("无返回值");
                return;
            }
            // Only a reply that begins with OK counts, e.g. "ok,123" passes while "Result OK" does
            // not.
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
