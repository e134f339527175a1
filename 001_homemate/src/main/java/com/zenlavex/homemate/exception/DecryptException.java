package com.zenlavex.homemate.exception;

/**
 * A message could not be decrypted.
 */
public class DecryptException extends Exception {

    public DecryptException(String message) {
        super(message);
    }
}
