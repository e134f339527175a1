// Stand-in for the Danale camera SDK: failure of a platform call other than a refused command.
package com.danale.video.sdk.http.exception;

public class HttpException extends Exception {

    public enum ExceptionType {
        client
    }

    private final ExceptionType type;

    public HttpException(ExceptionType type, String message) {
        super(message);
        this.type = type;
    }

    public ExceptionType getType() {
        return type;
    }
}
