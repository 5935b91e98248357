/*
 * Turns a license text back into plaintext. The text is Base64-decoded and Java-deserialized into
 * a Cryptogram. A noise segment is then cut out of its hex content. The remaining hex is converted
 * to bytes and RSA-decrypted in 128-byte blocks with the public key carried in the same
 * Cryptogram, and the pieces are concatenated. Format and key failures become
 * LicenseAuthenticationFailException, while cipher padding or block errors propagate to the
 * caller.
 */
package com.meltano.c2.license.decrypt;

import com.meltano.c2.license.encrypt.Cryptogram;
import com.meltano.c2.license.exception.LicenseAuthenticationFailException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.codec.binary.Base64;

/**
 * 解析加密文件
 *
 */
public class LicenseDecryptor {

    /**
     * 十六进制字符串转字节数组
     *
     * @param hex
     * @return
     */
    private static byte[] hexToBytes(final String hex) {
        byte[] bts = hex.getBytes();
        int len = bts.length;
        byte[] des = new byte[len / 2];
        // Reads two characters per byte: "0aff" -> {10, -1}. The input must have even length.
        for (int i = 0; i < len; i += 2) {
            String bt = new String(bts, i, 2);
            des[i / 2] = (byte) Integer.parseInt(bt, 16);
        }
        return des;
    }

    private static byte[] base64ToBytes(String str) {
        return Base64.decodeBase64(str);
    }

    private static Cryptogram deserialize(byte[] bytes) {
        ObjectInputStream oi = null;
        try {
            oi = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Cryptogram obj = (Cryptogram) oi.readObject();
            return obj;
        } catch (IOException e) {
            // Both deserialization failures are reported with the same exception.
            throw new LicenseAuthenticationFailException("license解密失败！");
        } catch (ClassNotFoundException e) {
            throw new LicenseAuthenticationFailException("license解密失败！");
        } finally {
            if (oi != null)
                try {
                    oi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * 输入流返回明文
     *
     * @param in
     * @return
     */
    public static String readLicense(InputStream in) throws IOException, BadPaddingException, IllegalBlockSizeException {
        BufferedInputStream ins = new BufferedInputStream(in);
        // The buffer is sized from available() and filled by a single read, so the whole license
        // must be readable at once. Closing ins also closes the caller's stream.
        byte[] bytes = new byte[ins.available()];
        ins.read(bytes);
        String str = new String(bytes, "utf-8");
        ins.close();
        return decrypt(str);
    }

    public static String decrypt(String str) throws BadPaddingException, IllegalBlockSizeException {
        byte[] obj = base64ToBytes(str);
        Cryptogram crp = deserialize(obj);
        String content = crp.getContent();
        // The noise length is seed / 131, truncated: a seed of 1310 gives a step of 10.
        int step = (int) (crp.getSeed() / 131);
        // 取出中间密文（噪声长度为0时没有噪声）
        int startIndex = step == 0 ? 0 : (int) Math.floor(crp.getCheckValue()) / step;
        // C= ((m^e)mod N)，对C分段（每段128byte） 再解密 得到原文 m
        String content1 = content.substring(0, startIndex);
        String content2 = crp.getContent().substring(startIndex + step);
        // 解密
        byte[] enBytes = hexToBytes(content1 + content2);
        Cipher cipher = null;
        try {
            // The default RSA transformation. Decryption uses the public key, so the content was
            // encrypted with the matching private key.
            cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, crp.getPublicKey());
        } catch (Exception e) {
            throw new LicenseAuthenticationFailException("license无效");
        }

        // 128 bytes is the ciphertext block size of a 1024-bit RSA key; each block is decrypted
        // independently.
        int blockLen = 128;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < enBytes.length; i += blockLen) {
            int m = enBytes.length - i;
            byte[] ebytes = null;
            if (m >= blockLen) {
                ebytes = new byte[blockLen];
                System.arraycopy(enBytes, i, ebytes, 0, blockLen);
            } else {
                ebytes = new byte[m];
                System.arraycopy(enBytes, i, ebytes, 0, m);
            }
            byte[] decrypt = cipher.doFinal(ebytes);
            // Decoded with the platform default charset.
            sb.append(new String(decrypt));
        }
        return sb.toString();
    }
}
