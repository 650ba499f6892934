/*
 * Hashes the GB2312 password with DigestUtils.md5, appends the decimal time text and hashes again.
 * A null or empty password returns null.
 */
package nortador.frame.util;

public final class TokenCodec {
	public static byte[] encode(long time, String password) {
		if (password == null || password.length() <= 0)
			return null;

		return DigestUtils.md5(CommonUtils.concat(
				DigestUtils.md5(CommonUtils.toGb2312Bytes(password)),
				String.valueOf(time).getBytes()));
	}
}
