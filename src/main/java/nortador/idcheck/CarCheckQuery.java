package nortador.idcheck;

import java.util.ArrayList;
import java.util.List;

import nortador.frame.AbstractRequest;
import nortador.frame.RequestStatus;
import nortador.friend.AppUtils;

public class CarCheckQuery extends AbstractRequest
{
    public String driverId;
    public String plateNumber;
    public CarCheckInfo result = null;

    @Override
    @SuppressWarnings({ "unchecked", "deprecation" })
    protected final void performWork()
    {
        try
        {
            // The CRC is computed over the logged-in user, the driver id and a fixed third
            // argument, and it is sent uppercased.
            String crc = AppUtils.encodeSmsContent(ui_IdqMain.user, driverId, "56888");
            List ls = new ArrayList();
            ls.add(new NameValueParam("username", ui_IdqMain.user));
            ls.add(new NameValueParam("chepai", plateNumber));
            ls.add(new NameValueParam("id", driverId));
            ls.add(new NameValueParam("CRC", crc.toUpperCase()));
            message = IdqNetwork.postFormWithRetry(this, "http://%s/query/ShowCarCheck.asp", ls);
            if (message == null || message.length() == 0)
            {
                fail("无返回值");
                return;
            }
            // Each CRLF-separated line is one field; a field is set only when its line exists, so
            // a short reply leaves the later fields null.
            String[] ss = message.split("\\r\\n");
            int col = ss.length;
            
            if (col > 0)
            {
                result = new CarCheckInfo();
                result.plateNumber = ss[0];
            }
            else
            {
                fail(message);
            }
            
            if (col > 1) result.vehicleGroup = ss[1];
            if (col > 2) result.model = ss[2];
            if (col > 3) result.nextDate = ss[3];
            if (col > 5) result.issueDate = ss[5];
            if (col > 6) result.startDate = ss[6];
            if (col > 7) result.color = ss[7];
            if (col > 8) result.checkDate = ss[8];
            if (col > 4)
            {
                if (result.color != null && result.color.length() != 0)
                    result.color += "/" + ss[4];
                else
                    result.color = "-/" + ss[4];
            }
            state = RequestStatus.rq_OK.getCode();
        }
        catch (Exception ex)
        {
            fail(ex.getMessage());
        }
    }
}
