/*
 * Checks RSA signatures made with SHA-1 and reads the app's own signing certificate and its SHA-1
 * digest. verify takes a message, a hex-encoded signature and a Base64 public key. getAppSignature
 * returns the first signing certificate bytes, which getCertSha1 parses as X.509 and hashes.
 * Errors are mostly printed and then reported as false or null.
 */
package com.ixvevik.player.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;

public final class SignatureUtil
{
  public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
  public static final String KEY_ALGORITHM = "RSA";
  public static final String DIGEST_ALGORITHM = "SHA1";
  public static final String tag = "RSAUtil";
  /**
   * A Base64, X.509-encoded RSA public key in the form verify expects as its third argument.
   */
  public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFxZ3g8G2M6miO/3yKqtyd3KNnw2ZKWVTKfrjPdWevm3pIp6lyRxutmJNmympymEeyWhi9UXoBzrevm8PqnDCXyCZ4WL4LYSxvNLx3dNxqbKrqX57us4OppVhjCR9yX36OIIgD/b4iIJVCa1LqqHTVg6SfLcXjlrogonsENUVlFwIDAQAB";

  /**
   * The message is hashed using the platform default charset. The result stays false when the
   * signature is null or when any step throws, such as bad Base64, a bad key or bad hex.
   */
  public static boolean verify(String paramString1, String paramString2, String paramString3)
  {
    boolean bool = false;
    try
    {
      KeyFactory localKeyFactory = KeyFactory.getInstance("RSA");
      byte[] arrayOfByte1 = Base64.decode(paramString3, 0);
      PublicKey localPublicKey = localKeyFactory.generatePublic(new X509EncodedKeySpec(arrayOfByte1));

      Signature localSignature = Signature.getInstance("SHA1WithRSA");
      localSignature.initVerify(localPublicKey);
      localSignature.update(paramString1.getBytes());
      if (paramString2 != null) {
        // The hex is turned into bytes, then Base64-encoded and decoded again, which yields the
        // same bytes to pass to verify.
        byte[] arrayOfByte2 = Base64.encodeToString(HexUtil.fromHex(paramString2), 0).getBytes();
        byte[] arrayOfByte3 = Base64.decode(arrayOfByte2, 0);
        bool = localSignature.verify(arrayOfByte3);
      }
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    return bool;
  }

  /**
   * Returns the raw bytes of the first signature entry recorded for the calling app's own package.
   */
  public static byte[] getAppSignature(Context paramContext)
  {
    PackageInfo localPackageInfo = null;
    String str = paramContext.getPackageName();
    try {
      // 64 = PackageManager.GET_SIGNATURES
      localPackageInfo = paramContext.getPackageManager().getPackageInfo(str, 64);
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
      localNameNotFoundException.printStackTrace();
    }
    return localPackageInfo.signatures[0].toByteArray();
  }

  /**
   * Returns the 20-byte SHA-1 of the certificate's DER encoding; passing it to HexUtil.toHex gives
   * the usual colon-separated fingerprint.
   */
  public static byte[] getCertSha1(byte[] paramArrayOfByte)
  {
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);

    CertificateFactory localCertificateFactory = null;
    try {
      localCertificateFactory = CertificateFactory.getInstance("X509");
    } catch (CertificateException localCertificateException) {
      localCertificateException.printStackTrace();
    }

    X509Certificate localX509Certificate = null;
    try {
      localX509Certificate = (X509Certificate)localCertificateFactory.generateCertificate(localByteArrayInputStream);
    } catch (CertificateException localCertificateException) {
      localCertificateException.printStackTrace();
    }

    byte[] arrayOfByte = null;
    try {
      arrayOfByte = MessageDigest.getInstance("SHA1").digest(localX509Certificate.getEncoded());
    } catch (NoSuchAlgorithmException | CertificateEncodingException localException) {
      localException.printStackTrace();
    }
    return arrayOfByte;
  }
}
