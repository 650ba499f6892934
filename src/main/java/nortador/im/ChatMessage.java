package nortador.im;

import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import nortador.frame.base.PacketBuffer;
import nortador.frame.base.PacketIO;
import nortador.frame.util.DateUtils;

public final class ChatMessage extends PacketIO
{

	private String cachedText = null;
	public boolean isFromSelf = false;
	public boolean isSent = false;
	public boolean isFailed = false;
	public boolean isHidden = false;
	public MsgType type;
	public long time;
	public int msgStatus = 0;
	public int subType = 0;
	public int direction = 0;
	public String content;
	public String userName = null;
	public ChatPayload extra = null;

	public final CharSequence formatTime(boolean date)
	{
		// A time of 0 formats as "".
		if(time == 0L)
			return "";
		String todayFormat = "今天 kk:mm";
		String fullFormat = "yyyy年M月d日 kk:mm";
		String dayTimeFormat = "M月d日 kk:mm";
		String dayFormat = "M月d日";
		String fullDateFormat = "yyyy年M月d日";
		// date adds the time of day to dates before today. Today always shows "今天" with the time.
		if(date)
		{
			if(DateUtils.isSameDay(time, System.currentTimeMillis()))
				return DateFormat.format(todayFormat, time);
			if(DateUtils.isSameYear(time, System.currentTimeMillis()))
				return DateFormat.format(dayTimeFormat, time);
			else
				return DateFormat.format(fullFormat, time);
		}
		if(DateUtils.isSameDay(time, System.currentTimeMillis()))
			return DateFormat.format(todayFormat, time);
		if(DateUtils.isSameYear(time, System.currentTimeMillis()))
			return DateFormat.format(dayFormat, time);
		else
			return DateFormat.format(fullDateFormat, time);
	}
	public final String getDisplayText()
	{
		String text = content;
		// Inform messages with msgStatus 7 carry JSON. "msg" becomes the text and "user" fills
		// userName. It is parsed once and cached, so later changes to content are not seen.
		// Unparseable content is shown raw.
		if(type == MsgType.msg_Inform && msgStatus == 7)
		{
			if(cachedText == null)
			{
				cachedText = content;
				try
				{
					JSONObject obj = JSONObject.parseObject(content);
					if(obj != null)
					{
						cachedText = obj.getString("msg");
						userName = obj.getString("user");
					}
				}
				catch(Exception ex)
				{
					;
				}
			}
			text = cachedText;
		}
		else
		{
			text = content;
		}
		return text;
	}
	public final void writeTo(PacketBuffer buffer)
    {
        // Version byte 1 comes first, and the field order must match readFrom.
        writeByte(buffer, (byte)1);
        writeBoolean(buffer, isFromSelf);
        writeBoolean(buffer, isSent);
        writeBoolean(buffer, isFailed);
        writeInt(buffer, type.ordinal());
        writeLong(buffer, time);
        writeString(buffer, content);
        writeInt(buffer, msgStatus);
        writeInt(buffer, subType);
        writeInt(buffer, direction);        
    }
	public final void readFrom(PacketBuffer buffer)
    {
		try
		{
	        int descByte = readByte(buffer);
	        // Any other version byte leaves the fields unchanged. A type ordinal outside MsgType
	        // throws ArrayIndexOutOfBoundsException, which is not caught here.
	        if(descByte == 1)
	        {
	            isFromSelf = readBoolean(buffer);
	            isSent = readBoolean(buffer);
	            isFailed = readBoolean(buffer);
	            int msgType = readInt(buffer);
	            this.type = MsgType.values()[msgType];
	            time = readLong(buffer);
	            content = readString(buffer);
	            msgStatus = readInt(buffer);
	            subType = readInt(buffer);
	            direction = readInt(buffer);
	        }
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
    }
}
