/*
 * Keeps one conversation's messages in memory and stores them in two files in a chat directory:
 * name.db holds records made of a 4-byte big-endian length and a serialized ChatMessage, and
 * name.offset holds each record's 4-byte start position in write order. load reads the offset file
 * backwards from its end, so index 0 is the newest message read, and nextIndex counts the entries
 * used across calls. save walks the list from its last element to index 0, skipping leading
 * messages marked isFailed. It truncates both files at the first unmarked message and appends from
 * there. loaded and incomplete record whether a load ran and whether it stopped short of count.
 */
package nortador.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import nortador.frame.base.PacketBuffer;
import nortador.frame.util.CommonUtils;
import nortador.frame.util.ResUtils;

public final class MessageCache
{
	public String name;
	public UserType type;
	public int flags;
	public String title;
	public int iconRes;
	/**
	 * Position in name.db of the last record readMessage looked at; save starts counting stored
	 * records from it, and 0 makes save rewrite both files from the start.
	 */
	private long lastOffset;
	
	boolean loaded;
	private boolean incomplete;
	/**
	 * Number of offset-file entries load has consumed, counted from the file's end; save also uses
	 * it to find where to cut the offset file.
	 */
	int nextIndex;
	public List messages;
	
	public long totalBytes;
	
	/**
	 * 构造方法
	 */
	public MessageCache()
	{
		lastOffset = 0;
		loaded = false;
		incomplete = false;
		nextIndex = 0;
		flags = 0;
		totalBytes = 0;
		messages = new ArrayList(0);
	}
	
	public final Bitmap getIcon(Context ctx)
	{
		Bitmap bmp = null;
		switch (type)
		{
			case ut_System:
				bmp = ResUtils.loadDrawable(ctx, "icon_systemmsg");
				break;
			case ut_Gps:
			case ut_ReqGoods:
			case ut_User:
				bmp = AvatarLoader.loadAvatar(ctx, iconRes);
				break;
			case ut_GoodsInfo:
				bmp = ResUtils.loadDrawable(ctx, "icon_goodsinfo");
				break;
			case ut_TempInfo:
				// An iconRes of 0, or a resource that decodes to null, falls back to avatar 0.
				bmp = iconRes == 0 ? null : BitmapFactory.decodeResource(ctx.getResources(), iconRes);
				if (bmp == null) bmp = AvatarLoader.loadAvatar(ctx, 0);
				break;
		}
		return bmp;
	}
	
	public final String getTitle()
	{
		String s;
		switch (type)
		{
			case ut_System:
				s = "系统信息"; break;
			case ut_Gps:
				s = "GPS数据服务中心"; break;
			case ut_ReqGoods:
				s = "求货信息"; break;
			case ut_GoodsInfo:
				s = "货源信息"; break;
			default:
				// User and temporary chats show title, or name when title is null or empty.
				s = (title == null || title.length() <= 0) ? name : title; 
				break;
		}
		return s;
	}

	private static int writeInt(FileChannel channel, int value)
	{
		ByteBuffer buffer;
		int ret = 0;
		try
		{
			buffer = ByteBuffer.allocate(4);
			buffer.putInt(value);
			buffer.position(0);
			// -1 < 0 always holds, so the buffer is written at the channel's current position,
			// which for an append stream is the end.
			if (-1 < 0) ret = channel.write(buffer);
			else ret = channel.write(buffer, -1);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 0 when reading throws an IOException.
	 */
	private static int readInt(FileChannel channel, long offset)
	{
		ByteBuffer buffer;
		int ret = 0;
		try
		{
			buffer = ByteBuffer.allocate(4);
			channel.read(buffer, offset);
			buffer.position(0);
			ret = buffer.getInt();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Writes one record as a 4-byte length followed by the bytes; a 26-byte serialization writes
	 * 30 bytes. Returns the count written, or 0 on IOException.
	 */
	private static int writeMessage(FileChannel channel, ChatMessage obj)
	{
		ByteBuffer buffer;
		PacketBuffer pb;
		int ret = 0;
		try
		{
			pb = new PacketBuffer();
			obj.writeTo(pb);
			buffer = ByteBuffer.allocate(pb.getSize() + 4);
			buffer.putInt(pb.getSize());
			buffer.put(pb.toByteArray());
			buffer.position(0);
			if (-1 < 0) ret = channel.write(buffer);
			else ret = channel.write(buffer, -1);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	private ChatMessage readMessage(FileChannel channel, long offset)
	{
		ChatMessage obj = null;
		ByteBuffer buffer;
		PacketBuffer pb;
		int len;
		try
		{
			buffer = ByteBuffer.allocate(4);
			channel.read(buffer, offset);
			// This offset is recorded even if the record then proves unreadable.
			lastOffset = offset;
			buffer.position(0);
			len = buffer.getInt();
			// A length of 0 or less, or above 1,050,000, gives null without further reading, and
			// load skips that entry.
			if (len > 0 && len <= 1050000)
			{
				buffer = ByteBuffer.allocate(len);
				buffer.position(0);
				channel.read(buffer, 4 + offset);
				pb = new PacketBuffer();
				byte[] b = new byte[len];
				buffer.position(0);
				buffer.get(b);
				pb.setData(b);
				obj = new ChatMessage();
				pb.position = 0;
				obj.readFrom(pb);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
	
	/**
	 * 加载数据
	 */
	public final int load(String dir, int count, boolean reset)
	{
		int ret = 0;
		if (TextUtils.isEmpty(name)) return ret;
		if (TextUtils.isEmpty(dir)) dir = ChatData.getChatDir();

		{
			String key;
			String path;
			FileInputStream fs;
			FileInputStream ofs;
	
			try
			{
				key = dir;
				path = key + name + ".db";
				key = dir + name + ".offset";
				// Both files must exist; otherwise 0 is returned and loaded keeps its value.
				if (!CommonUtils.fileExists(path) || !CommonUtils.fileExists(key)) return ret;
				fs = new FileInputStream(path);
				ofs = new FileInputStream(key);
				if (reset)
				{
					messages.clear();
					nextIndex = 0;
					incomplete = false;
					loaded = false;
				}
				int pos = 0;
				int count2 = (int)ofs.getChannel().size();
				// An offset file whose size is not a multiple of 4 is deleted along with the db
				// file, and the cache is marked loaded.
				if (count2 % 4 != 0)
				{
					ofs.close();
					fs.close();
					CommonUtils.deleteFile(key);
					CommonUtils.deleteFile(path);
					incomplete = true;
					loaded = true;
					return ret;
				}
				ChatMessage msg;
				// Entries are taken from the end: with 12 bytes (3 entries) and nextIndex 0, pos
				// is 8; after one message nextIndex is 1 and pos is 4.
				pos = count2 - (nextIndex + 1) * 4;
				for (int i = 0; i < count; i++)
				{
					// pos changes from a position in the offset file to the db position stored
					// there; once the computed position is negative, every entry has been used and
					// the loop stops.
					if (pos >= 0) pos = readInt(ofs.getChannel(), pos);
					if (pos < 0) break;
					msg = readMessage(fs.getChannel(), pos);
					// Unreadable records and records with time 0 or less do not count toward count
					// (i--), but nextIndex still moves past them.
					if (msg == null || msg.time <= 0)
					{
						nextIndex++;
						pos = count2 - (nextIndex + 1) * 4;
						i--;
						continue;
					}
					// isFailed marks messages already on disk; save skips these while they lead
					// the list.
					msg.isFailed = true;						
					messages.add(msg);
					nextIndex++;
					ret++;
					pos = count2 - (nextIndex + 1) * 4;
				}
				ofs.close();
				fs.close();
			}
			catch(FileNotFoundException e)
			{
				e.printStackTrace();
				return ret;
			}
			catch(IOException e)
			{
				e.printStackTrace();
				return ret;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return ret;
			}
		}
		loaded = true;
		// Fewer messages than requested means the start of the offset file was reached; lastOffset
		// 0 then makes the next save rewrite everything.
		incomplete = ret < count;
		if (incomplete) lastOffset = 0;
		return ret;
	}
	
	public final void removeAt(int index)
	{
		l0: {
		ChatMessage msg = (ChatMessage)messages.get(index);
		if(msg != null)
		{
			// For chat messages with a nonzero msgStatus, the file at the path held in content is
			// deleted if it exists.
			if(msg.type == MsgType.msg_Chat && msg.msgStatus != 0 && CommonUtils.fileExists(msg.content))
				CommonUtils.deleteFile(msg.content);
			messages.remove(index);
			// The element now at index-1 loses isFailed, so the next save rewrites from it down to
			// index 0.
			index--;
			if(index >= messages.size() || index < 0) break l0;
			((ChatMessage)messages.get(index)).isFailed = false;
		}
	}
	}
	
	/**
	 * 保存数据
	 */
	public final void save(String baseDir)
	{
		// Unnamed caches and temporary chats are never written.
		if (TextUtils.isEmpty(name) || type == UserType.ut_TempInfo) return;

		if (TextUtils.isEmpty(baseDir)) baseDir = ChatData.getChatDir();
		{
			boolean append;
			ChatMessage m;
			FileChannel fc1;
			FileChannel fc2;
			FileOutputStream fo = null;
			FileOutputStream fo2 = null;
			long dbOffset;
			long offset2;
			try
			{
				// Files are appended to only when both exist; otherwise both are opened fresh,
				// which empties them.
				append = CommonUtils.fileExists(baseDir + name + ".offset");
				if (append) append = CommonUtils.fileExists(baseDir + name + ".db");

				CommonUtils.createDirectory(baseDir);
				fo2 = new FileOutputStream(baseDir + name + ".offset", append);
				fo = new FileOutputStream(baseDir + name + ".db", append);
				fc1 = fo.getChannel();
				fc2 = fo2.getChannel();
				dbOffset = this.lastOffset;
				// Position of the oldest loaded entry in the offset file; for example, 40 bytes
				// with nextIndex 3 gives 28.
				offset2 = fc2.size() - nextIndex * 4;

				// A lastOffset of 0 means a full rewrite, so the offset file is cut to empty; a
				// negative position is replaced by the file's size.
				if (lastOffset == 0) offset2 = 0;
				else if (offset2 < 0) offset2 = fc2.size();
				boolean append1 = false;
				// Goes from the oldest message in memory to the newest, so records land in file
				// order.
				for (int i = messages.size() - 1; i >= 0; i--)
				{
					m = (ChatMessage)messages.get(i);
					if (m.type == null) continue;
					if (!append1 && m.isFailed)
					{
						// Each skipped stored record is counted as 30 bytes plus its content bytes
						// plus the 4-byte length; content of 3 bytes adds 37.
						dbOffset += 30 + m.content.getBytes().length + 4;
						offset2 += 4;
						continue;
					}
					// Both files are truncated once, at the first unstored message, and that
					// message and every later one are appended.
					if(!append1)
					{
						append1 = true;
						fc1.truncate(dbOffset);
						fc2.truncate(offset2);
					}
					m.isFailed = true;
					// The offset entry is the db size before the write, which is where this record
					// starts.
					writeInt(fc2, (int)fc1.size());
					writeMessage(fc1, m);
					
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// The streams are closed after either exception is caught.
			try
			{
				if (fo != null) fo.close();
				if (fo2 != null) fo2.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 删除数据
	 */
	public final void delete()
	{
		if (name == null || name.length() == 0) return;
		// Files are removed only from ChatData.getChatDir(), together with the image and
		// user-cache directories for name.
		String dir = ChatData.getChatDir();
		//删除聊天记录和缓存
		CommonUtils.deleteFile(dir + name + ".offset");
		CommonUtils.deleteFile(dir + name + ".db");
		CommonUtils.deletePath(ChatData.getImageDir(name));
		CommonUtils.deletePath(ChatData.getUserCacheDir(name));
		return;
	}
	
	/**
	 * 内存中的消息数
	 */
	public final int size()
	{
		return messages.size();
	}
	
	/**
	 * 是否已尝试从数据库载入消息
	 */
	public final boolean isLoaded()
	{
		return loaded;
	}

	/**
	 * 是否存在尚未读取的消息
	 */
	public final boolean isIncomplete()
	{
		return incomplete;
	}

	/**
	 * 读取第一条信息
	 */
	public final ChatMessage getFirst()
	{
		ChatMessage ret = null;
		// When the list is empty and no load has run, up to 3 newest messages are loaded from the
		// default directory.
		if (messages.size() > 0) ret = (ChatMessage)messages.get(0);
		else if (!loaded)
		{
			load(null, 3, false);
			if (messages.size() > 0) ret = (ChatMessage)messages.get(0);
		}
		return ret;
	}
}
