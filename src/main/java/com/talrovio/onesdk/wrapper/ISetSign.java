package com.talrovio.onesdk.wrapper;

/**
 * Implemented by requests that fill their sign field; call it after every other field is set.
 */
public interface ISetSign {
    void setSign();
}
