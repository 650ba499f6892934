/*
 * Deletes one stored check record by id and treats the request as successful only when the reply
 * text contains 成功. Otherwise the reply is stripped of HTML and passed to fail. DelDriverCheckTask
 * reuses this flow with a different getUrl.
 */
package nortador.idcheck;

import android.text.Html;

import nortador.frame.AbstractRequest;
import nortador.frame.RequestStatus;

public class DelCarCheckTask extends AbstractRequest
{
    public String id;

    @Override
    protected final void performWork()
    {
        String xmlcontent = String.format(getUrl(), "%s", id);
        try
        {
            byte[] buf = IdqNetwork.getBytesWithFailover(this, xmlcontent);
            if (buf == null || buf.length < 6)
            {
            	fail("无返回值");
                return;
            }
            // The reply is decoded as GB2312 regardless of what it declares.
            message = new String(buf, "GB2312");
            if (message.indexOf("成功") >= 0)
            {
                state = RequestStatus.rq_OK.getCode();
            }
            else
            {
                message = Html.fromHtml(message).toString();
                fail(message);
            }
        }
        catch (Exception e)
        {
            fail(e.getMessage());
        }
    }
    
    protected String getUrl()
    {
        return "http://%s/query/DelCarCheck.asp?id=%s";
    }
}
