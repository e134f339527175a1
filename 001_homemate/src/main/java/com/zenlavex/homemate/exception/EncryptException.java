package com.zenlavex.homemate.exception;

/**
 * A message could not be encrypted.
 */
public class EncryptException extends Exception {

    public EncryptException(String message) {
        super(message);
    }
}
