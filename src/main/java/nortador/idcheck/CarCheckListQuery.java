/*
 * Downloads a user's list of vehicle-check records as XML and turns each element that has a chepai
 * attribute into a ResultRow in results. getUrl picks the endpoint from queryMode, and
 * DriverCheckListQuery overrides only getUrl to reuse the same parsing. performWork fetches the
 * bytes, decodes them with the charset the reply declares, walks them with a pull parser and then
 * sets the OK state. Any exception ends in fail with the exception's message.
 */
package nortador.idcheck;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import nortador.frame.AbstractRequest;
import nortador.frame.RequestStatus;
import nortador.frame.util.CommonUtils;

public class CarCheckListQuery extends AbstractRequest
{
    /**
     * Stays null until the parser reports START_DOCUMENT, then holds rows in document order; read
     * it only after the request has succeeded.
     */
    public ArrayList results = null;
    /**
     * Set this before the request runs: it chooses both the endpoint and how row clickability is
     * decided.
     */
    public int queryMode = 0;
    protected String getUrl()
    {
        if (queryMode == 0)
            return "http://%s/query/ListCarCheckOK.asp?username=%s";
        return "http://%s/query/ListCarCheck.asp?username=%s";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void performWork()
    {
        // The URL template goes to IdqNetwork with both %s placeholders still unformatted.
        String xmlcontent = getUrl();
        try
        {
            byte[] buf = IdqNetwork.getBytesWithFailover(this, xmlcontent);
            // Replies shorter than six bytes are treated as no reply and reported as a failure.
            if (buf == null || buf.length < 6)
            {
            	fail("无返回值");
                return;
            }
            xmlcontent = IdqNetwork.decodeWithDeclaredCharset(buf);
            StringReader reader = new StringReader(xmlcontent);
            // A reply that starts with CR LF has those two characters skipped, so the parser sees
            // the XML content first; the test reads the raw bytes but skips characters of the
            // decoded text.
            if (buf[0] == 0x0d && buf[1] == 0x0a)
            {
                reader.skip(2);
            }
            // get a new instance of a PullParser from the XmlPullParserFactory.
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(reader);
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT)
            {
                switch (type)
                {
                    case XmlPullParser.START_TAG:
                        String chepai = parser.getAttributeValue(null, "chepai");
                        if (chepai != null)
                        {
                            ResultRow row = new ResultRow();
                            row.title = chepai;
                            row.value = parser.getAttributeValue(null, "resume");
                            row.label = parser.getAttributeValue(null, "id");
                            String ssword = parser.getAttributeValue(null, "mins");
                            row.rowType = CommonUtils.parseIntOrDefault(ssword, 0);
                            // In mode 0 every row is clickable; otherwise only rows whose mins
                            // exceeds 10, e.g. mins="12" gives rowType 12 and is clickable, while
                            // a missing mins falls back to the default 0 and is not.
                            row.clickable = (queryMode == 0 || row.rowType > 10);
                            results.add(row);
                        }
                        break;
                    case XmlPullParser.START_DOCUMENT:
                        results = new ArrayList(0);
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
            state = RequestStatus.rq_OK.getCode();
        }
        catch (Exception e)
        {
            fail(e.getMessage());
        }
    }
}
