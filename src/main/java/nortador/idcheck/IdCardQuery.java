/*
 * Checks an id number and name against the server. On a match it builds an IdCardData with a photo
 * fetched from the active host, the gender and birthday decoded from the number's digits, and an
 * address assembled from region-table lookups. The reply's first line must be OK and its second
 * line a status code that selects the user message. Only code 03 produces a result. Any exception,
 * including a reply with too few lines, is reported through fail.
 */
package nortador.idcheck;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import nortador.frame.AbstractRequest;
import nortador.frame.RequestStatus;
import nortador.frame.net.HttpUtil;
import nortador.frame.util.CommonUtils;
import nortador.friend.AppUtils;

public class IdCardQuery extends AbstractRequest
{
    public String idNumber;
    public String cardName;
    public IdCardData result = null;

    @Override
    @SuppressWarnings({ "unchecked", "deprecation" })
    protected final void performWork()
    {
        try
        {
            // Unlike the car and driver queries, the CRC here is computed over the user, the id
            // number and the card name.
            String crc = AppUtils.encodeSmsContent(ui_IdqMain.user, idNumber, cardName);
            List ls = new ArrayList();
            ls.add(new NameValueParam("username", ui_IdqMain.user));
            ls.add(new NameValueParam("Card_ID", idNumber));
            ls.add(new NameValueParam("Card_Name", cardName));
            ls.add(new NameValueParam("CRC", crc.toUpperCase()));
            message = IdqNetwork.postFormWithRetry(this, "http://%s/sms/QueryIdCardForSoftware.asp", ls);
            if (message == null || message.length() == 0)
            {
                fail("无返回值");
                return;
            }
            String[] ss = message.split("\\r\\n");
            // A reply whose first line is not OK (compared case-insensitively) is treated as an
            // error page: its HTML is stripped and the text is passed to fail.
            if (!ss[0].equalsIgnoreCase("OK"))
            {
                message = Html.fromHtml(message).toString();
                fail(message);
                return;
            }
            // Codes 01 and 02 set a message but leave result untouched. Any other code keeps the
            // raw reply as message. In every one of these cases the request is still marked OK.
            if (ss[1].equals("01"))
                message = "验证完成：身份证号码不存在";
            else if (ss[1].equals("02"))
                message = "验证完成：身份证号码与姓名不匹配";
            else if (ss[1].equals("03"))
            {
                message = "验证完成：身份证号码与姓名符合";
                // An existing result object is reused when the same request runs again.
                if (result == null) result = new IdCardData();
                result.number = idNumber;
                result.name = cardName;
                String pictureUrl = String.format("http://%s/sms/getpic.asp?id=%s", IdqNetwork.activeHost, idNumber);
                result.photo = HttpUtil.fetchBitmap(pictureUrl);
                // For a 15-digit number the last digit decides the gender and digits 6 to 11 hold
                // a two-digit year, month and day. For example, "850307" at index 6 gives
                // 1985年03月07日.
                if (idNumber.length() == 15)
                {
                    int intOrDefault = CommonUtils.parseIntOrDefault(idNumber.substring(14, 15), 0);
                    if (isMale(intOrDefault))
                    {
                        result.gender = "男";
                    }
                    else
                    {
                        result.gender = "女";
                    }
                    result.birthday = "19" + idNumber.substring(6, 8) + "年" + idNumber.substring(8, 10) + "月" + idNumber.substring(10, 12) + "日";
                }
                else if (idNumber.length() == 18)
                {
                    // For an 18-digit number the digit at index 16 decides the gender. The
                    // birthday uses the full four-digit year from index 6 to 9.
                    int intOrDefault = CommonUtils.parseIntOrDefault(idNumber.substring(16, 17), 0);
                    if (isMale(intOrDefault))
                    {
                        result.gender = "男";
                    }
                    else
                    {
                        result.gender = "女";
                    }
                    result.birthday = idNumber.substring(6, 10) + "年" + idNumber.substring(10, 12) + "月" +
                    		idNumber.substring(12, 14) + "日";
                }
                // The three lookups resolve the province (first 2 digits + 0000), the city (first
                // 4 + 00) and the county (all first 6) from the region table.
                String str1 = IdqNetwork.lookupIdcEntry(context, idNumber.substring(0, 2) + "0000");
                String str2 = IdqNetwork.lookupIdcEntry(context, idNumber.substring(0, 4) + "00");
                String str3 = IdqNetwork.lookupIdcEntry(context, idNumber.substring(0, 6));
                // The county is compared with the city before the city can be blanked, so repeated
                // names collapse. For example, city equal to province and county equal to city
                // leaves only the province.
                if ((str3 != null) && (str3.equals(str2))) str3 = "";
                if ((str2 != null) && (str2.equals(str1))) str2 = "";
                // When a county name exists, the generic city entries 市辖区 and 附属县 are dropped from
                // the address.
                if ((str3 != null) && (str3.length() > 0) && (str2 != null)
                    && ((str2.equals("市辖区")) || (str2.equals("附属县"))))
                    str2 = "";
                result.address = str1 + str2 + str3;
            }
            
            state = RequestStatus.rq_OK.getCode();
        }
        catch (Exception ex)
        {
            fail(ex.getMessage());
        }
    }

    /**
     * Odd digits mean male and even digits mean female, tested by the lowest bit, e.g. 7 gives
     * true and 4 gives false.
     */
    private static boolean isMale(int number)
    {
        if ((number & 0x1) != 0) return true;
        return false;
    }
}
