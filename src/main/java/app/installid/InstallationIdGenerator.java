package app.installid;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class InstallationIdGenerator {

  /**
   * Returns 22 URL-safe Base64 characters; the first is always c, d, e or f.
   */
  public static String generateId() {
    var randomUuid = UUID.randomUUID();
    // One spare byte after the 16 UUID bytes keeps the original first byte.
    var uuidBuffer = ByteBuffer.wrap(new byte[17]);
    uuidBuffer.putLong(randomUuid.getMostSignificantBits());
    uuidBuffer.putLong(randomUuid.getLeastSignificantBits());
    // Worked example: a first byte of 0xA5 becomes (0x05 | 0x70) = 0x75, and byte[16] keeps 0xA5.
    var uuidBytes = uuidBuffer.array();

    // The first 4 bits of the first byte are set to "0111".
    //
    // The buffer is big endian, so byte[0] holds the highest bits. Therefore, to create a valid
    // id we take the UUID, overwrite the first 4 bits of the first byte and Base64 URL encode
    // the result.
    uuidBytes[0] = (byte) ((uuidBytes[16] = uuidBytes[0]) & LOW_ORDER_BITS | FID_PREFIX_DELTA);

    // Encoded with the NO_WRAP, NO_PADDING and URL_SAFE options.
    var encoded =
      Base64.encode(uuidBytes, Base64.DEFAULT | Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);

    // Remove the last character of the Base64 encoded string.
    var firebaseInstallationId =
      new String(encoded, Charset.defaultCharset()).substring(0, 22);

    // The 17 bytes encode to 23 characters; the 22 kept hold 132 bits, covering all 16 UUID bytes.
    return firebaseInstallationId;
  }

  /** We overwrite the first 4 bits of the fid with this prefix. */
  public static final byte FID_PREFIX_DELTA = Byte.parseByte("01110000", 2);

  /** Keeps the low 4 bits of the first byte before the prefix is added. */
  public static final byte LOW_ORDER_BITS = Byte.parseByte("00001111", 2);
}
