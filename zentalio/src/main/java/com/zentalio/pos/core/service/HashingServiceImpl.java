/*
 * Wraps Commons Codec digests, Spring Security's BCrypt encoder and a javax.crypto Mac behind
 * HashingService. hmacDigest and hmacSha1 both call the private hmac; hmacSha1 fixes the algorithm
 * to HmacSHA1 and passes checked exceptions on to its caller.
 */
package com.zentalio.pos.core.service;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * Hashing services on UTF-8 text; digests come back as lower case hex.
 */
public class HashingServiceImpl implements HashingService {
    private static final Logger log = Logger.getLogger(HashingServiceImpl.class.getName());

    @Override
    public String md5Hash(String data) {
        // A null data throws NullPointerException here; for example, md5Hash("abc") gives
        // 900150983cd24fb0d6963f7d28e17f72.
        return DigestUtils.md5Hex(data.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String sha1Hash(String data) {
        return DigestUtils.sha1Hex(data.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String springBCryptHash(String data) {
        // Each call builds a fresh encoder with its default strength and a random salt, so hashing
        // the same text twice gives different strings; compare with the encoder's matches method,
        // not with equals.
        return new BCryptPasswordEncoder().encode(data);
    }

    @Override
    public String springBCryptHash(String data, int salt) {
        // The int is passed to the encoder as its strength, the log2 of the number of rounds,
        // which BCryptPasswordEncoder accepts from 4 to 31; 12 means 4096 rounds.
        return new BCryptPasswordEncoder(salt).encode(data);
    }

    /**
     * Returns null, after logging, when the algorithm is unknown or the key is unusable.
     */
    @Override
    public String hmacDigest(String msg, String keyString, String algorithm) {
        try {
            return hmac(msg, keyString, algorithm);
        } catch (GeneralSecurityException e) {
            log.log(Level.WARNING, "Error computing " + algorithm + " digest", e);
            return null;
        }
    }

    @Override
    public String hmacSha1(String input, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        return hmac(input, key, "HmacSHA1");
    }

    private String hmac(String msg, String keyString, String algorithm)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(algorithm);
        // The same algorithm name selects the Mac and labels the key, and the key is the UTF-8
        // bytes of keyString.
        mac.init(new SecretKeySpec(keyString.getBytes(StandardCharsets.UTF_8), algorithm));
        return Hex.encodeHexString(mac.doFinal(msg.getBytes(StandardCharsets.UTF_8)));
    }
}
