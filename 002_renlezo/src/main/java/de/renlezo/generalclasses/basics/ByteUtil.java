package de.renlezo.generalclasses.basics;

/**
 * Conversions between ints and bytes, high byte first.
 */
public final class ByteUtil {

	private ByteUtil() {
	}

	/**
	 * The 4 bytes of value, high byte first.
	 */
	public static byte[] toBytes(int value) {
		return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
	}

	/**
	 * The int in the first 4 bytes, high byte first; the reverse of toBytes.
	 */
	public static int toInt(byte[] bytes) {
		return (bytes[0] << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
	}

	/**
	 * A copy of length bytes from offset on.
	 */
	public static byte[] subArray(byte[] bytes, int offset, int length) {
		byte[] result = new byte[length];
		System.arraycopy(bytes, offset, result, 0, length);
		return result;
	}
}
