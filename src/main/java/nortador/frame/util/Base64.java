/*
 * Encodes bytes as standard Base64 text with '=' padding and decodes such text back, with string
 * helpers that first pick a charset or a UTF-16 byte order. All of them share the lookup tables
 * built in the static block. Every string encoder ends in encode(byte[]), and the string decoders
 * call decode(String). Decoding skips characters outside the alphabet and returns null when the
 * counted characters are not a multiple of four. The string decoders then return the input
 * unchanged.
 */
package nortador.frame.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * BASE64编码工具
 */
public final class Base64 {

	private static final int[] DECODE_TABLE = new int[256];
	
	/**
	 * BASE64代码表
	 */
	private static final char[] ALPHABET = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
			"abcdefghijklmnopqrstuvwxyz0123456789+/").toCharArray();
	
	static {
		// Every byte value starts at -1, which decode treats as a character to skip; only the 64
		// alphabet characters get their index 0 to 63.
		Arrays.fill(DECODE_TABLE, -1);
		int len = ALPHABET.length;
		for (int i = 0; i < len; i++) {
			DECODE_TABLE[ALPHABET[i]] = i;
		}
		// '=' maps to 0, so padding counts toward the multiple-of-four check and adds zero bits
		// when decoded.
		DECODE_TABLE['='] = 0;
	}
	
	/**
	 * 将数据编码为BASE64字符串。
	 * @param data 要编码的字节数据
	 * @return 返回编码后的BASE64字符串
	 */
	public static String encode(byte[] data) {
		return new String(encodeBytes(data));
	}
	
	/**
	 * 按指定字符集取得字符串的字节后进行BASE64编码
	 * @param value 要编码的字符串
	 * @param charset 字符集，为null时使用默认字符集
	 * @return 返回BASE64编码字符串
	 */
	public static String encode(final String value, String charset) {
		try {
			return value == null ? "" : 
				encode(charset != null ? value.getBytes(charset) : value.getBytes());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String encodeUtf16(final String value) {
		try {
			return value == null ? "" : encode(value.getBytes("UTF-16LE"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static String encodeUtf16BE(final String value) {
		String ret = null;
		if (value == null || value.length() == 0) {
			ret = "";
		} else {
			try {
				// UTF-16LE always yields an even number of bytes, so the pair swap below never
				// reads past the end.
				byte[] data = value.getBytes("UTF-16LE");
				// 交换每对字节，转为大端序
				for (int i = 0; i < data.length; i += 2) {
					byte b = data[i];
					data[i] = data[i + 1];
					data[i + 1] = b;
				}
				ret = encode(data);
			} catch (UnsupportedEncodingException e) {
				
			}
		}
		return ret;
	}
	
	private static char[] encodeBytes(byte[] data) {
		final int len = data != null ? data.length : 0;
		char[] out;
		if (len == 0) {
			out = new char[0];
		} else {
			// len3 = (len /3) * 3
			final int len3 = (len / 3) * 3;
			// outLen = (len3 / 3 + (len % 3 ? 1 : 0)) * 4
			final int outLen = ((len3 / 3) + (len3 < len ? 1 : 0)) << 2;
			out = new char[outLen];
			for (int i = 0, o = 0; i < len3; ) {
				int bytes = (data[i++] & 0xff) << 16 |
							(data[i++] & 0xff) << 8  |
							(data[i++] & 0xff);
				out[o++] = ALPHABET[(bytes >>> 18) & 0x3f];
				out[o++] = ALPHABET[(bytes >>> 12) & 0x3f];
				out[o++] = ALPHABET[(bytes >>> 6) & 0x3f];
				out[o++] = ALPHABET[bytes & 0x3f];
			}
			if (len3 < len) {
				// A single leftover byte shifted left by 10 puts its top six bits in the first
				// character and its low two bits at the top of the second; 'M' (0x4D) gives
				// indexes 19 and 16, "TQ==".
				int bytes = (data[len3] & 0xff) << 10;
				if (len - len3 == 2) {
					// A second leftover byte fills bits 2 to 9, so the third character carries its
					// low four bits followed by two zero bits.
					bytes |= (data[len - 1] & 0xff) << 2;
				}
				out[outLen - 4] = ALPHABET[bytes >> 12];
				out[outLen - 3] = ALPHABET[(bytes >>> 6) & 0x3f];
				out[outLen - 2] = len - len3 == 2 ? ALPHABET[bytes & 0x3f] : '=';
				out[outLen - 1] = '=';
			}
		}
		return out;
	}
	
	/**
	 * 将BASE64编码字符串解码为原始数据。
	 * @param base64Data 要解码的BASE64字符串
	 * @return 返回解码后的原始字节数据
	 */
	public static final byte[] decode(String base64Data) {
		byte[] ret;
		int len = base64Data != null ? base64Data.length() : 0;
		if (len == 0) {
			ret = new byte[0];
		} else {
			int pad = 0, numPad = 0;
			for (int i = 0; i < len; i++) {			
				// The char indexes the table directly, so every character must be below 256.
				if (DECODE_TABLE[base64Data.charAt(i)] < 0) {
					pad++;
				}
			}
			// Skipped characters such as line breaks are left out of the count, so "TQ==\n" counts
			// 4 and passes.
			if ((len - pad) % 4 != 0) {
				ret = null;
			} else {
				int rest = len;
				// Walks back from the end over characters that map to 0 or below, counting each
				// '='. It stops at the first character whose value is above 0.
				while (rest > 1) {
					if (DECODE_TABLE[base64Data.charAt(--rest)] > 0) break;
					if (base64Data.charAt(rest) == '=') numPad++;
				}
				// Example: "TQ==" gives (4 * 6 >> 3) - 2 = 1 output byte.
				len = ((len - pad) * 6 >> 3) - numPad;
				ret = new byte[len];
				for (int o = 0, i = 0; o < len; ) {
					int val = 0;
					for (int j = 0; j < 4; j++) {
						int ss = DECODE_TABLE[base64Data.charAt(i++)];
						if (ss >= 0) {
							val |= ss << (18 - j * 6);
						} else {
							// A skipped character fills no slot, so j steps back and the next
							// character takes that slot.
							j--;
						}
					}				
					// The length checks stop writing part-way through a padded group, so only its
					// real bytes are written.
					ret[o] = (byte) (val >> 16); if (++o >= len) break;
					ret[o] = (byte) (val >> 8); if (++o >= len) break;
					ret[o] = (byte) val; o++;
				}
			}				
		}
		return ret;
	}
	
	public static final byte[] decode(byte[] base64Data) {
		// Follows the same steps as decode(String) but needs a non-null array, since its length is
		// read directly.
		final int len = base64Data.length;
		int pad = 0, numPad = 0;
		for (int i = 0; i < len; i++) {
			if (DECODE_TABLE[(base64Data[i] & 0xff)] < 0) {
				pad++;
			}
		}
		if ((len - pad) % 4 != 0) {
			return null;
		} else {
			byte[] ret;
			int rest = len;
			while (rest > 1) {
				if (DECODE_TABLE[(base64Data[--rest] & 0xff)] > 0) break;
				if (base64Data[rest] == '=') numPad++;
			}
			int retLen = ((len - pad) * 6 >> 3) - numPad;
			ret = new byte[retLen];
			for (int o = 0, i = 0; o < retLen; ) {
				int val = 0;
				for (int j = 0; j < 4; j++) {
					int ss = DECODE_TABLE[(base64Data[i++] & 0xff)];
					if (ss >= 0) {
						val |= ss << (18 - j * 6);
					} else {
						j--;
					}
				}				
				ret[o] = (byte) (val >> 16); if (++o >= retLen) break;
				ret[o] = (byte) (val >> 8); if (++o >= retLen) break;
				ret[o] = (byte) val; o++;
			}
			return ret;
		}
	}
	
	/**
	 * 把一组BASE64字符编码解码为字符串。
	 * @param base64Data 要解码的BASE64字符串
	 * @return 返回解码后的字符串
	 */
	public static String decodeToString(String base64Data,String charset) {
		if (base64Data != null) {
			try {
				byte[] bs = decode(base64Data);
				if (bs == null)
					return base64Data;
				// A null or empty charset falls back to the platform default, and an unsupported
				// one ends in the catch, which returns the input unchanged.
				if (charset != null && charset.length() > 0)
					return new String(bs,charset);
				else 
					return new String(bs);
			} catch (IOException e) {
			}
		} else {
			base64Data = "";
		}
		return base64Data;
	}
	
	public static String decodeUtf16(String base64Data) {
		if (base64Data != null) {
			try {
				byte[] bs = decode(base64Data);
				if (bs == null)
					return base64Data;
				return new String(bs,"UTF-16LE");
			} catch (IOException e) {
			}
		} else {
			base64Data = "";
			
		}
		return base64Data;
	}
}
