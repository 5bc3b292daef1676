/*
 * Encrypts and decrypts byte arrays with AES/CBC/PKCS5Padding, using a key and IV given as strings
 * whose UTF-8 bytes are used directly. deriveKeyAndIv builds both strings from one input.
 * decryptAes also swaps the outer fifths of its output, a step encryptAes never applies, so an
 * encrypt-then-decrypt round trip returns the original only for results under 200 bytes.
 */
package com.bralerex.music.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Aes暗号化
 */
public final class AesCipher {
  /**
   * 先頭と末尾の1/5ずつを入れ替える。
   *
   * @param bytes バイト配列
   * @return 変換したバイト配列
   */
  private static byte[] reverseFirstFifth(final byte[] bytes) {
    // 200バイト以上の場合のみ入れ替える
    if (bytes != null && bytes.length >= 200) {
      // Swaps bytes[i] with bytes[length - 1 - i] for i below length / 5, in place on the array
      // passed in. For 200 bytes, the first 40 bytes become the last 40 in reverse order, and the
      // reverse.
      int i = 0;
      int j = bytes.length -1;
      for (i = 0; i < bytes.length / 5; i++) {
        byte e = bytes[i];
        bytes[i] = bytes[j];
        bytes[j] = e;
        j--;
      }
    }
    return bytes;
  }

  /**
   * AES-CBC/PKCS5Padding暗号化。
   * バイナリ対応
   *
   * @param str バイト配列
   * @param aesKey 暗号化キー
   * @param aesIV 初期化ベクター
   * @return 暗号化したバイト配列
   */
  public static byte[] encryptAes(final byte[] str, final String aesKey,
                                  final String aesIV) {
    byte[] encrypted = null;
    try {
      // バイト配列に変換
      byte[] keyBytes = aesKey.getBytes("UTF-8");
      byte[] ivBytes = aesIV.getBytes("UTF-8");

      // SecretKeyオブジェクト生成
      SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
      IvParameterSpec spec = new IvParameterSpec(ivBytes);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // init throws unless the key is 16, 24 or 32 bytes and the IV is 16 bytes. The exception is
      // caught and the method returns null.
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, spec);
      encrypted = cipher.doFinal(str);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return encrypted;
  }

  /**
   * Base64変換 ＋ オフセットで切り出し。
   *
   * @param str 文字列
   * @return 暗号化キー(先頭16文字) ＋ 初期化ベクター(末尾16文字)
   */
  public static String [] deriveKeyAndIv(final String str) {
    // エラーの場合、keyAndIv[0],keyAndIv[1]はnullのまま返る
    String [] keyAndIv = new String [2];
    try {
      // Base64 without line breaks. If the result is shorter than 16 characters, the substring
      // throws and both entries stay null; if it is 16 to 31 characters long, the key and IV
      // overlap.
      String workStr = Base64Helper.encodeBase64(str, Base64Mode.NO_WRAP);
      // 前16文字で暗号化キー、後16文字で初期化ベクター
      keyAndIv[0] = workStr.substring(0, 16);
      keyAndIv[1] = workStr.substring(
              workStr.length() - 16,
              workStr.length());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return keyAndIv;
  }

  /**
   * AES/CBC/PKCS5Paddingで復号化。
   * バイナリ対応。
   * 復号後に先頭と末尾の1/5ずつを入れ替える。
   *
   * @param encrypted AES/CBC/PKCS5Paddingで暗号化したバイト配列
   * @param aesKey 暗号化キー
   * @param aesIV 初期化ベクター
   * @return 変換したバイト配列
   */
  public static byte[] decryptAes(final byte[] encrypted,
                                  final String aesKey,
                                  final String aesIV) {
    byte [] decrypted = null;
    try {
      // バイト配列に変換
      byte[] keyBytes = aesKey.getBytes("UTF-8");
      byte[] ivBytes = aesIV.getBytes("UTF-8");

      // SecretKeyオブジェクト生成
      SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
      IvParameterSpec spec = new IvParameterSpec(ivBytes);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, skeySpec, spec);
      // On a wrong key, IV or damaged input, decrypted stays null, and reverseFirstFifth returns
      // that null unchanged.
      decrypted = cipher.doFinal(encrypted);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // 先頭と末尾の1/5ずつを入れ替える。
    return (reverseFirstFifth(decrypted));
  }
}
