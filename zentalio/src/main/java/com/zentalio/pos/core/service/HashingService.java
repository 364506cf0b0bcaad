package com.zentalio.pos.core.service;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * General purpose hashing services for creating hashed values for inputted strings.
 *
 */
public interface HashingService {

    /**
     * Hash data using the MD5 algorithm and return the hash value.
     * @param data
     *  data to be hashed (ex: password)
     * @return
     *  string of the hashed value
     */
    String md5Hash(String data);

    /**
     * Hash data using the SHA1 algorithm and return the hash value.
     * @param data
     *  data to be hashed (ex: password)
     * @return
     *  string of the hashed value
     */
    String sha1Hash(String data);

    /**
     * Uses Springs BCryptPasswordEncoder to hash password data.
     * @param data
     *  data to be hashed (ex: password)
     * @return
     *  string of the hashed value
     */
    String springBCryptHash(String data);

    /**
     * Uses Springs BCryptPasswordEncoder to hash password data with the given strength.
     * @param data
     *  data to be hashed (ex: password)
     * @param salt
     *  BCrypt strength to use
     * @return
     *  string of the hashed value
     */
    String springBCryptHash(String data, int salt);

    /**
     * Hash data using the given algorithm and return the hash value.
     * @param msg data
     *  Data to be hashed (ex: password)
     * @param keyString
     *  Key to use in the hash
     * @param algorithm
     *  Hash algorithm to use
     * @return
     *  String of the hashed value (hex characters)
     */
    String hmacDigest(String msg, String keyString, String algorithm);

    /**
     * Hashes an input string with a key using HmacSHA1 and returns the hashed value
     * @param input
     *  String to be hashed
     * @param key
     *  Key to use in the hash
     * @return
     *  String of the hashed value (hex value)
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    String hmacSha1(String input, String key) throws NoSuchAlgorithmException, InvalidKeyException;
}
