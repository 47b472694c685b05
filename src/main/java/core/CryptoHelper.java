package core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The codec of the catalogue protocol: the server sends image paths as hex text, AES in CBC mode
 * over the path padded with spaces to whole blocks. The key is the first 16 bytes of the SHA-256
 * of the salt, the IV the first 16 bytes of the init vector. Callers trim what decrypt returns.
 */
public class CryptoHelper {
    private static final int BLOCK = 16;
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public CryptoHelper(String initVector, String salt) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(salt.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(digest, BLOCK), "AES");
            iv = new IvParameterSpec(Arrays.copyOf(initVector.getBytes(StandardCharsets.UTF_8), BLOCK));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts hex text; throws on text that is not whole blocks of hex. */
    public byte[] decrypt(String hex) throws Exception {
        if (hex == null || hex.length() == 0 || hex.length() % (2 * BLOCK) != 0) {
            throw new IllegalArgumentException("not an encrypted value");
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return cipher(Cipher.DECRYPT_MODE).doFinal(data);
    }

    /** Encrypts text into hex, padded with spaces to whole blocks. */
    public String encrypt(String text) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(plain, (plain.length / BLOCK + 1) * BLOCK);
        Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher(Cipher.ENCRYPT_MODE).doFinal(padded)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, key, iv);
        return cipher;
    }
}
