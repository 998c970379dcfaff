/*
 * Checked SDK error that extends Throwable directly, so catch (Exception) does not catch it.
 */
package com.zalterix.game.sdk.common.exception;

public class SdkException extends Throwable {

    private static final long serialVersionUID = 385169738881246318L;

    public SdkException() {
    }

    public SdkException(String msg) {
        super(msg);
    }
}
