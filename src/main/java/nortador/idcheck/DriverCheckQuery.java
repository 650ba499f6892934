package nortador.idcheck;

import java.util.ArrayList;
import java.util.List;

import nortador.frame.AbstractRequest;
import nortador.frame.RequestStatus;
import nortador.friend.AppUtils;

public class DriverCheckQuery extends AbstractRequest
{
    public String driverId;
    public String plateNumber;
    public DropDownListener result = null;

    @Override
    @SuppressWarnings("unchecked")
    protected final void performWork()
    {
        try
        {
            String crc = AppUtils.encodeSmsContent(ui_IdqMain.user, driverId, "56888");
            List ls = new ArrayList();
            ls.add(new NameValueParam("username", ui_IdqMain.user));
            ls.add(new NameValueParam("chepai", plateNumber));
            ls.add(new NameValueParam("id", driverId));
            ls.add(new NameValueParam("CRC", crc.toUpperCase()));
            message = QueryService.postFormWithRetry(this, "http://%s/query/ShowDriverCheck.asp", ls);
            if (message == null || message.length() == 0)
            {
                fail("无返回值");
                return;
            }
            String[] ss = message.split("\\r\\n");
            int col = ss.length;
            if (col > 0)
            {
                result = new DropDownListener();
                result.line0 = ss[0];
            }
            else
            {
                fail(message);
            }
            if (col > 1) result.line1 = ss[1];
            if (col > 2) result.line2 = ss[2];
            if (col > 3) result.line3 = ss[3];
            if (col > 4) result.line4 = ss[4];
            if (col > 5) result.line5 = ss[5];
            if (col > 6) result.line6 = ss[6];
            if (col > 7) result.url = ss[7];
            if (col > 8) result.line8 = ss[8];
            if (col > 9) result.line9 = ss[9];
            if (col > 10) result.line10 = ss[10];
            // only keep the link when it is an http address
            if (result.url != null && result.url.toLowerCase().indexOf("http:") != 0) result.url = null;
            state = RequestStatus.rq_OK.getCode();
        }
        catch (Exception ex)
        {
            fail(ex.getMessage());
        }
    }
}
