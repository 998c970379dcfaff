/*
 * The array is stored as given, not copied, so changes the caller makes later show up in the body
 * that HttpPostRequest sends.
 */
package com.zalterix.game.sdk.common.http.entity;

/**
 * A request body with its content type.
 */
public class RequestEntity {

    private final String contentType;
    private final byte[] content;

    public RequestEntity(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getContent() {
        return content;
    }
}
