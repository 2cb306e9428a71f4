/*
 * Converts between byte arrays and hexadecimal text. toHex emits uppercase pairs separated by
 * colons, while fromHex reads plain digit pairs with no separators, so colon-separated output has
 * to be stripped before it is read back.
 */
package com.ixvevik.player.crypto;

public final class HexUtil
{
  /**
   * Example: {10, -1} gives "0A:FF"; 10 becomes "a", is padded to "0a", then uppercased, and -1
   * becomes "ffffffff", which is cut to "ff". An empty array gives "".
   */
  public static String toHex(byte[] paramArrayOfByte)
  {
    StringBuilder localStringBuilder = new StringBuilder(paramArrayOfByte.length * 2);
    for (int i = 0; i < paramArrayOfByte.length; i++)
    {
      String str = Integer.toHexString(paramArrayOfByte[i]);
      int j = str.length();
      if (j == 1) {
        str = "0" + str;
      }
      // negative bytes are sign-extended, keep only the last two hex digits
      if (j > 2) {
        str = str.substring(j - 2, j);
      }
      localStringBuilder.append(str.toUpperCase());
      // The colon goes after every byte except the last.
      if (i < -1 + paramArrayOfByte.length) {
        localStringBuilder.append(':');
      }
    }
    return localStringBuilder.toString();
  }

  /**
   * Example: "0AFF" splits into "0A" and "FF", which parse to 10 and 255; the cast to byte turns
   * 255 into -1. An empty string yields null rather than an empty array.
   */
  public static byte[] fromHex(String paramString)
  {
    int i = 0;
    int j = paramString.length();
    String[] arrayOfString;
    if (j % 2 == 0)
      arrayOfString = new String[j / 2];
    else {
      arrayOfString = new String[1 + j / 2];
    }
    for (int m = 0; m < j; m += 2)
    {
      arrayOfString[i] = paramString.substring(m, m + 2);
      i++;
    }
    byte[] arrayOfByte = null;
    if ((arrayOfString != null) && (arrayOfString.length > 0))
    {
      int[] arrayOfInt = new int[arrayOfString.length];
      arrayOfByte = new byte[arrayOfString.length];
      for (int k = 0; k < arrayOfString.length; k++)
      {
        arrayOfInt[k] = Integer.parseInt(arrayOfString[k], 16);
        arrayOfByte[k] = ((byte)arrayOfInt[k]);
      }
    }
    return arrayOfByte;
  }
}
