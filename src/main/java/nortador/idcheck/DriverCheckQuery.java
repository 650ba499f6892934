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
    public DriverCheckInfo result = null;

    @Override
    @SuppressWarnings("unchecked")
    protected final void performWork()
    {
        try
        {
            // The CRC inputs match CarCheckQuery: the user, the driver id and the same fixed third
            // argument.
            String crc = AppUtils.encodeSmsContent(ui_IdqMain.user, driverId, "56888");
            List ls = new ArrayList();
            ls.add(new NameValueParam("username", ui_IdqMain.user));
            ls.add(new NameValueParam("chepai", plateNumber));
            ls.add(new NameValueParam("id", driverId));
            ls.add(new NameValueParam("CRC", crc.toUpperCase()));
            message = IdqNetwork.postFormWithRetry(this, "http://%s/query/ShowDriverCheck.asp", ls);
            if (message == null || message.length() == 0)
            {
                fail("无返回值");
                return;
            }
            // Fields are positional, so a reply with fewer lines leaves the trailing fields null.
            // For example, 8 lines fill idCard through icon, and issuingOffice, issueDate and
            // checkDate stay null.
            String[] ss = message.split("\\r\\n");
            int col = ss.length;
            if (col > 0)
            {
                result = new DriverCheckInfo();
                result.idCard = ss[0];
            }
            else
            {
                fail(message);
            }
            if (col > 1) result.name = ss[1];
            if (col > 2) result.fileNo = ss[2];
            if (col > 3) result.validUntil = ss[3];
            if (col > 4) result.carType = ss[4];
            if (col > 5) result.state = ss[5];
            if (col > 6) result.region = ss[6];
            if (col > 7) result.icon = ss[7];
            if (col > 8) result.issuingOffice = ss[8];
            if (col > 9) result.issueDate = ss[9];
            if (col > 10) result.checkDate = ss[10];
            // only keep the link when it is an http address
            if (result.icon != null && result.icon.toLowerCase().indexOf("http:") != 0) result.icon = null;
            state = RequestStatus.rq_OK.getCode();
        }
        catch (Exception ex)
        {
            fail(ex.getMessage());
        }
    }
}
