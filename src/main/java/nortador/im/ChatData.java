package nortador.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nortador.frame.base.CacheDir;
import nortador.frame.base.Callback;
import nortador.frame.base.CallbackHandler;
import nortador.frame.base.PacketBuffer;
import nortador.frame.base.PacketIO;
import nortador.frame.config.AppState;
import nortador.frame.util.CommonUtils;

/**
 * Keeps the logged-in user's chat sessions and saves their index to a per-user data file.
 * sessionMap is static, so every instance shares it, and constructing a new instance rebuilds it
 * from that instance's file.
 */
public final class ChatData extends PacketIO
{
	private static String userId;	
	public static String currentUserId;
	public static ChatData instance;
	public static Callback messageSender;
	
	private String dataFilePath;
	private String ownerId;
	private List sessionList;
	/**
	 * Keyed by getSessionKey, so a lookup ignores the case of the name but matches the type
	 * exactly.
	 */
	private static HashMap sessionMap;

	public Context context;
	static int fontSize;
	
	static
	{
		userId = null;
		currentUserId = null;
		fontSize = 0;
		instance = null;
		messageSender = null;
		sessionMap =  new HashMap();
	}

	public ChatData(Context context, String userId)
	{
		String path = null;
		dataFilePath = null;
		this.context = null;
		sessionList = new ArrayList(0);
		// The map is static: the sessions of a user signed in before must not show for this one.
		sessionMap.clear();
		
        this.context = context;
        ChatData.userId = userId;
        ownerId = userId;
		fontSize = ExpressionManager.measureTextHeight(context, 14.0f);
		if(TextUtils.isEmpty(null))
		{
			if(TextUtils.isEmpty(dataFilePath))
			{
				// With no user id, nothing is loaded and the constructor returns before the system
				// session is created.
				if(TextUtils.isEmpty(ChatData.userId))
					return;
				// For userId "abc" this is "<cache>chat/abc.data". The session bodies live in the
				// separate directory "chat/abc/" from getChatDir.
				dataFilePath = (new StringBuilder(String.valueOf(CacheDir.getDefaultCacheDir()))).append("chat/").append(ChatData.userId).append(".data").toString();
			}
			path = dataFilePath;
		}
        if(CommonUtils.fileExists(path))
        {
            PacketBuffer buffer1 = new PacketBuffer();
            try
            {
                buffer1.loadFromFile(path);
				// An empty file is skipped and leaves the session list empty.
				if (buffer1.getSize() > 0)
				{
					// Rewinds after loading so parsing starts at the first byte.
					buffer1.position = 0;
	                readSessions(buffer1);
				}
            }
            catch(Exception exception)
            {
	            Log.d("IM ChatData", path);
            	exception.printStackTrace();
                // On a parse error the file is replaced by whatever readSessions had accepted
                // before failing, together with each of those sessions' bodies.
                CommonUtils.deleteFile(path);
                saveData(path, true);
            }
        }
        
        try
        {
			String s1 = "System_Msg";
			// After construction the "System_Msg" session always exists, whether or not it was in
			// the file.
			MessageCache info1 = ChatData.this.getSession(s1, UserType.ut_System);
			if(info1 == null)
			{
				info1 = new MessageCache();
				info1.name = s1;
				info1.title = ChatData.userId;
				info1.type = UserType.ut_System;
				sessionList.add(info1);
				sessionMap.put(getSessionKey(info1.name, info1.type), info1);
			}
			info1.load(null, 10, false);
        }
		catch(Exception exception)
        {
			exception.printStackTrace();
        }

	}
	protected static String getChatDir()
	{
		return getChatDir(ChatData.userId);
	}
	private static String getChatDir(String id)
	{
		String s;
		if(TextUtils.isEmpty(id))
			s = (new StringBuilder(String.valueOf(CacheDir.getDefaultCacheDir()))).append("chat/anonymous/").toString();
		else
			s = (new StringBuilder(String.valueOf(CacheDir.getDefaultCacheDir()))).append("chat/").append(id).append("/").toString();
		return s;
	}
	/**
	 * A newly created session is not added to the list or the map, so the caller must pass it to
	 * addSession.
	 */
	public static MessageCache getOrCreateSession(String name, String title, UserType type, int iconRes)
	{
		MessageCache info = ChatData.getSession(name, type);
		if(info == null)
		{
			info = new MessageCache();
			info.name = name;
			info.title = title;
			info.type = type;
	        info.iconRes = iconRes;
		}
		return info;
	}
	public static MessageCache getSession(String name, UserType type)
	{
		return (MessageCache)sessionMap.get(getSessionKey(name, type));
	}
	/**
	 * Only updates an existing user session, storing level as its icon. A null alias or empty name
	 * is ignored.
	 */
	public static void updateUserSession(int level, String name, String alias)
	{
		if(alias != null)
			if(!TextUtils.isEmpty(name))
			{
				MessageCache info = (MessageCache)sessionMap.get(getSessionKey(name, UserType.ut_User));
				if(info != null)
				{
					info.title = alias;
					info.iconRes = level;
					AppState.needRefreshMsg = true;
				}
			}
	}
	/**
	 * A null or empty path falls back to the user's data file, and with no user id nothing is
	 * saved. With flag set, each session's messages are saved into getChatDir() as well. Only
	 * IOException is caught.
	 */
	private void saveData(String path, boolean flag)
	{
		if(TextUtils.isEmpty(path))
		{
			if(TextUtils.isEmpty(dataFilePath))
			{
				if(TextUtils.isEmpty(ownerId))
					return;
				dataFilePath = (new StringBuilder(String.valueOf(CacheDir.getDefaultCacheDir()))).append("chat/").append(ownerId).append(".data").toString();
			}
			path = dataFilePath;
		}
		PacketBuffer buffer1 = new PacketBuffer();
		try
		{
			writeSessions(buffer1, flag);
			buffer1.saveToFile(path);
		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
			buffer1.reset();
		}
	}
	public MessageCache getSession(int index)
	{
		MessageCache info;
		if(index >= 0 && index < sessionList.size())
			info = (MessageCache)sessionList.get(index);
		else
			info = null;
		return info;
	}
	/**
	 * totalBytes holds the time of the last counted message (see addMessage), so this returns the
	 * most recent session. On a tie the earlier one wins, and an empty list gives null.
	 */
	public MessageCache getLatestSession()
	{
		MessageCache latest = null;
		for(int i = 0; i < sessionList.size(); i++)
		{
			MessageCache info = (MessageCache)sessionList.get(i);
			if(latest == null || latest.totalBytes < info.totalBytes)
				latest = info;
		}
		return latest;
	}
	public void removeSession(MessageCache session)
	{
		if(session != null)
		{
			// Drops the session from both the map and the list and deletes its stored data.
			sessionMap.remove(getSessionKey(session.name, session.type));
			sessionList.remove(session);
			session.delete();
			AppState.needRefreshMsg = true;
		}
	}
	/**
	 * Saving on finalize depends on the garbage collector running, and the JVM does not promise
	 * when or whether that happens.
	 */
	@Override
	protected void finalize()
	{
		saveData(null, true);
		Log.d("ChatData", "finalize");
	}
	public static boolean isCurrentUser(String userName)
	{
		// Always false until messageSender is set. The comparison ignores case.
		return messageSender != null && currentUserId != null && currentUserId.equalsIgnoreCase(userName);
	}
	public void save()
	{
		saveData(null, true);
	}
	public static Bitmap getDefaultBitmap(Context context)
	{
		return AvatarLoader.loadAvatar(context, ImManager.getIcon());
	}
	/**
	 * There is no duplicate check: a second session with the same name and type replaces the map
	 * entry, but the list keeps both.
	 */
	public MessageCache addSession(MessageCache info)
	{
		if(info != null && !TextUtils.isEmpty(info.name))
		{
			sessionList.add(info);
			sessionMap.put(getSessionKey(info.name, info.type), info);
		}
		else
		{
			info = null;
		}
		return info;
	}
	/**
	 * subType 1 gives ".png" and anything else gives ".jpg". The file name is the current
	 * millisecond, e.g. "<cache>userchatcacle/abc/image/1700000000000.png", so two calls in the
	 * same millisecond produce the same path.
	 */
	public static String createMediaPath(int subType)
	{
		String s = getImageDir(userId);
		CommonUtils.createDirectory(s);
		return subType == 1 ? (new StringBuilder(String.valueOf(s))).append((new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString()).append(".png").toString() : (new StringBuilder(String.valueOf(s))).append((new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString()).append(".jpg").toString();
	}
	public static String getUserCacheDir(String subject)
	{
		// subject is used as given. isInUserCacheRoot checks the resolved result, and the
		// "userchatcacle/" spelling must match there.
		String dir = (new StringBuilder(String.valueOf(CacheDir.getDefaultCacheDir()))).append("userchatcacle/").append(subject).append("/").toString();
		return dir;
	}
	/**
	 * Compares canonical paths, so a subject such as "../x" that leaves the root returns false.
	 * Adding the separator keeps a sibling like "userchatcacleX" from matching. An IOException
	 * counts as outside.
	 */
	private static boolean isInUserCacheRoot(String dir)
	{
		try
		{
			String root = new File((new StringBuilder(String.valueOf(CacheDir.getDefaultCacheDir()))).append("userchatcacle/").toString()).getCanonicalPath();
			String target = new File(dir).getCanonicalPath();
			return target.equals(root) || target.startsWith(root + File.separator);
		}
		catch (IOException ex)
		{
			return false;
		}
	}
	private static String getSessionKey(String name, UserType type)
	{
		// A type with ordinal 2 and the name "Bob" gives the key "2_bob". A null name throws.
		String s = (new StringBuilder(String.valueOf(String.valueOf(type.ordinal())))).append("_").toString();
		s = (new StringBuilder(String.valueOf(s))).append(name.toLowerCase()).toString();
		return s;
	}
	private void writeSessions(PacketBuffer buffer, boolean flag)
	{
		if(flag)
		{
			if(sessionList.size() != 0)
			{
				String chatDir = getChatDir(ownerId);
				for(int i = 0; i < sessionList.size(); i++)
					((MessageCache)sessionList.get(i)).save(chatDir);
			}
		}
		int sessionCount = sessionList.size();
		int descByte = 1;
		// Format: session count, version byte 1, then per session the type ordinal, icon, name,
		// title, flags and totalBytes. readSessions must read the same order, and type ordinals
		// are stored, so reordering UserType changes what saved data means.
		writeInt(buffer, sessionCount);
		writeByte(buffer, (byte)descByte);
		for(int i = 0; i < sessionList.size(); i++)
		{
			MessageCache info = (MessageCache)sessionList.get(i);
			writeInt(buffer, info.type.ordinal());
			writeInt(buffer, info.iconRes);
			writeString(buffer, info.name);
			writeString(buffer, info.title);
			writeInt(buffer, info.flags);
			writeLong(buffer, info.totalBytes);
		}
	}
	public static String getImageDir(String userName)
	{
		String s = (new StringBuilder(String.valueOf(ChatData.getUserCacheDir(userName)))).append("image/").toString();
		return s;
	}
	public static String getUserId()
	{
		return ChatData.userId;
	}
	private void readSessions(PacketBuffer buffer) throws IOException
	{
		sessionList.clear();
		sessionMap.clear();
		int sectionCount = readInt(buffer);
		if(sectionCount > 0)
		{
			int oldPosition = buffer.position;
			// version byte 1 carries the icon field; older data has no version byte
			if(readByte(buffer) == 1)
				for(int i = 0; i < sectionCount; i++)
				{
					int type = readInt(buffer);
					int iconRes = readInt(buffer);
					String name = readString(buffer);
					String title = readString(buffer);
					int flags = readInt(buffer);
					long bytes = readLong(buffer);
					// Records with an empty name or an unknown type are skipped, but their bytes
					// are still consumed, so later records stay aligned.
					if(!TextUtils.isEmpty(name) && type >= 0 && type < UserType.values().length)
					{
						MessageCache info1 = new MessageCache();
						info1.name = name;
						info1.type = UserType.values()[type];
						info1.iconRes = iconRes;
						info1.title = title;
						info1.flags = flags;
						info1.totalBytes = bytes;
						sessionList.add(info1);
						sessionMap.put(getSessionKey(name, info1.type), info1);
					}
				}
			else
			{
				buffer.position = oldPosition;
				for(int i = 0; i < sectionCount; i++)
				{
					int type = readInt(buffer);
					String name = readString(buffer);
					String title = readString(buffer);
					int flags = readInt(buffer);
					long bytes = readLong(buffer);
					if(!TextUtils.isEmpty(name) && type >= 0 && type < UserType.values().length)
					{
						MessageCache info1 = new MessageCache();
						info1.name = name;
						info1.title = title;
						info1.flags = flags;
						info1.iconRes = 0;
						info1.totalBytes = bytes;
						info1.type = UserType.values()[type];
						sessionList.add(info1);
						sessionMap.put(getSessionKey(name, info1.type), info1);
					}
				}

			}
		}
	}
	public int getSessionCount()
	{
		return sessionList.size();
	}
	/**
	 * flags counts unread messages, since addMessage increments it.
	 */
	public int getUnreadTotal()
	{
		int n = 0;
		for(int i = 0; i < sessionList.size(); i++)
			n += ((MessageCache)sessionList.get(i)).flags;
		return n;
	}
	public boolean hasUnread()
	{
		boolean result = false;
		for(int i = 0; i < sessionList.size(); i++)
			if(((MessageCache)sessionList.get(i)).flags > 0)
			{
				result = true;
				break;
			}
		return result;
	}

	private MessageCache addMessage(String name, String title, UserType type, int iconRes, ChatMessage message)
	{
		if(message != null && !TextUtils.isEmpty(name))
		{
			MessageCache info = (MessageCache)sessionMap.get(getSessionKey(name, type));
			if(info == null)
			{
				info = new MessageCache();
				info.name = name;
				info.title = title;
				info.type = type;
				info.iconRes = iconRes;
				sessionList.add(info);
				sessionMap.put(getSessionKey(name, type), info);
				// A new session writes the index immediately (flag false, so no message bodies).
				saveData(null, false);
			}
			else
			{
				// For an existing session a null title or non-positive icon keeps the stored
				// value.
				if (title != null)
					info.title = title;
				if (iconRes > 0)
					info.iconRes = iconRes;
			}
			// Loads history before inserting so the new message lands at index 0, ahead of the
			// older ones.
			if(!info.loaded)
				info.load(null, 6, false);
			info.messages.add(0, message);
			if(message.isFromSelf)
			{
				// Messages in a conversation with currentUserId are not counted as unread.
				if(!ChatData.isCurrentUser(name))
					info.flags++;
				info.totalBytes = message.time;
				if(!FriendListView.isConnected())
					AppState.needRefreshMsg = true;
			}
			info.nextIndex = 1 + info.nextIndex;
			info.save(null);
			AppState.needRefreshMsg = true;
			Context appContext = context;
			if(messageSender != null)
			{
				// Forwarding happens only while messageSender is set. MessageForwarder unwraps the
				// callback and passes its data on.
				Callback forwarder = new MessageForwarder();
				CallbackHandler.send(appContext, message, null, forwarder);
			}
			return info;
		}
		else
		{
			return null;
		}
	}
	public final void addChatMessage(String from, String content, int level, long time, Boolean isSent)
	{
		if(!TextUtils.isEmpty(content))
			if(!TextUtils.isEmpty(from))
			{
				// sender may be given as "title <name>"
				String address = null;
				String nickName = from;
				int pos1 = nickName.indexOf("<");
				if(pos1 >= 0)
				{
					int pos2 = nickName.indexOf(">");
					if(pos2 == nickName.length() - 1)
					{
						address = pos1 > 0 ? nickName.substring(0, pos1 - 1) : null;
						nickName = nickName.substring(pos1 + 1, pos2);
					}
				}
				String title;
				if(address == null)
					title = nickName;
				else
					title = address;
				ChatMessage message = new ChatMessage();
				message.direction = 0;
				message.isFromSelf = true;
				message.type = MsgType.msg_Chat;
				message.isSent = isSent;
				message.time = time;
				message.msgStatus = 0;
				message.subType = 0;
				message.isFailed = false;
				message.content = content;
				addMessage(nickName, title, UserType.ut_User, level, message);
			}
	}
	public final void addEncodedMessage(String from, String content, int level, long time, Boolean isSent)
	{
		if(!TextUtils.isEmpty(content))
		{
			String text = content;
			int subType = 0;
			// "3,x,hello" gives subType 3 and text "hello". If there is no second comma, indexOf
			// returns -1 and the text is kept whole, as in "3,hello". A leading value that is 0 or
			// not a number also keeps the whole text.
			int pos = text.indexOf(",");
			if(pos >= 0)
			{
				subType = CommonUtils.parseIntOrDefault(text.substring(0, pos), 0);
				if(subType > 0)
				{
					int pos1 = text.indexOf(",", pos + 1);
					text = text.substring(pos1 + 1);
				}
			}
			if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(from))
			{
				String address = null;
				String nickName = from;
				int pos1 = nickName.indexOf("<");
				if(pos1 >= 0)
				{
					int pos2 = nickName.indexOf(">");
					if(pos2 == nickName.length() - 1)
					{
						address = pos1 > 0 ? nickName.substring(0, pos1 - 1) : null;
						nickName = nickName.substring(pos1 + 1, pos2);
					}
				}
				String title;
				if(address == null)
					title = nickName;
				else
					title = address;
				ChatMessage message = new ChatMessage();
				message.direction = 0;
				message.isFromSelf = true;
				message.type = MsgType.msg_Chat;
				message.isSent = isSent;
				message.time = time;
				message.msgStatus = 4;
				message.subType = subType;
				message.isFailed = false;
				message.content = text;
				addMessage(nickName, title, UserType.ut_User, level, message);
			}
		}
	}

	public final void addMediaMessage(String subject, byte data[], int mediaType, int level, long time, Boolean isSent)
	{
		// Data shorter than 10 bytes, and mediaType 0, are ignored. Any mediaType other than 1 or
		// 2 is stored with null content.
		if(data != null && data.length >= 10)
			if(!TextUtils.isEmpty(subject))
			{
				String address = null;
				String nickName = subject;
				if(mediaType != 0)
				{
					int pos1 = nickName.indexOf("<");
					if(pos1 >= 0)
					{
						int pos2 = nickName.indexOf(">");
						if(pos2 == nickName.length() - 1)
						{
							address = pos1 > 0 ? nickName.substring(0, pos1 - 1) : null;
							nickName = nickName.substring(pos1 + 1, pos2);
						}
					}
					String title;
					if(address == null)
						title = nickName;
					else
						title = address;
					ChatMessage message = new ChatMessage();
					message.direction = 0;
					message.isFromSelf = true;
					message.type = MsgType.msg_Chat;
					message.isSent = isSent;
					message.time = time;
					message.msgStatus = mediaType;
					message.subType = 0;
					message.isFailed = false;
					PacketBuffer buffer = new PacketBuffer();
					buffer.setData(data);
					String path;
					if (mediaType == 1)
					{
						// The first 4 bytes are ASCII hex giving the subType.
						byte cd[] = buffer.read(4);                
						message.subType = CommonUtils.parseHexInt(new String(cd));
						// nickName comes from the sender string, which is why the directory is
						// checked against the cache root before anything is written.
						path = getUserCacheDir(nickName);
						if (!isInUserCacheRoot(path))
						{
							message.content = "[错误] 储存声音文件失败！";
							// On failure an error text replaces the path, and msgStatus 0 marks
							// the message as plain text.
							message.msgStatus = 0;
						}
						else
						{
							CommonUtils.createDirectory(path);
							path = (new StringBuilder(String.valueOf(path))).append((new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString()).append(".amr").toString();
							try
							{
								buffer.saveToFileWithoutHeader(path);
								message.content = path;
							}
							catch (IOException ex)
							{
								ex.printStackTrace();
								message.content = "[错误] 储存声音文件失败！";
								message.msgStatus = 0;
							}
						}
					}
					else if (mediaType == 2)
					{
		                byte cd[] = buffer.read(4);
		                message.subType = CommonUtils.parseHexInt(new String(cd));
						// Images go to the logged-in user's image directory, not the sender's.
						path = createMediaPath(message.subType);
						try
						{
							buffer.saveToFileWithoutHeader(path);
							message.content = path;
						}
						catch (IOException ex)
						{
							ex.printStackTrace();
							message.content = "[错误] 储存图像文件失败！";
							message.msgStatus = 0;
						}
					}
					addMessage(nickName, title, UserType.ut_User, level, message);
				}
			}
	}
	public final void addOutgoingMessage(String subject, String address, String content, ChatMessage message, int level, int status, boolean isReply)
	{
		// Nothing happens when the content is empty and no message is given.
		if(!TextUtils.isEmpty(content) || message != null)
			if(message == null)
			{
				message = new ChatMessage();
				if(isReply)
					message.direction = 1;
				else
					message.direction = 0;
				message.isFromSelf = false;
				message.type = MsgType.msg_Chat;
				message.isSent = true;
				message.time = System.currentTimeMillis();
				message.content = content;
				message.msgStatus = level;
				message.subType = status;
				message.isFailed = false;
				addMessage(subject, address, UserType.ut_User, 0, message);
			}
			else
			{
				if(isReply)
				{
					message.direction = 1;
				}
				else
				{
					message.direction = 0;
				}
				message.isFailed = false;
				if(messageSender != null)
					messageSender.exec(message);
			}
	}
	public final void addInformMessage(Context context, String subject, String text)
	{
		addTypedMessage(MsgType.msg_Inform, subject, text, 0, System.currentTimeMillis(), 0, 0);
		ImManager.startMsgService(context);
	}
	/**
	 * Anonymous messages all go into the fixed user session "System_Anony".
	 */
	public final void addAnonymousMessage(String text, int status, long time)
	{
		if(!TextUtils.isEmpty(text))
		{
			ChatMessage message = new ChatMessage();
			message.direction = 0;
			message.isFromSelf = true;
			message.type = MsgType.msg_Chat;
			message.isSent = false;
			message.content = text;
			message.time = time;
			message.msgStatus = status;
			message.subType = 0;
			message.isFailed = false;
			addMessage("System_Anony", "匿名信息", UserType.ut_User, 0, message);
		}
	}
	public final void addTypedMessage(MsgType msgType, String prefix, String text, int direction, long time, int status, int subType)
	{
		if(!TextUtils.isEmpty(text))
		{
			ChatMessage message = new ChatMessage();
			message.direction = direction;
			message.isFromSelf = true;
			message.type = msgType;
			if(TextUtils.isEmpty(prefix))
				message.content = text;
			else
				message.content = (new StringBuilder(String.valueOf(prefix))).append(": ").append(text).toString();
			message.time = time;
			message.msgStatus = status;
			message.subType = subType;
			message.isFailed = false;
			// The title is null, so the system session keeps its existing title.
			addMessage("System_Msg", null, UserType.ut_System, 0, message);
		}
	}
}
