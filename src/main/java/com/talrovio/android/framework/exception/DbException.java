/*
 * An IOException that carries a database failure as its cause.
 */
package com.talrovio.android.framework.exception;

import java.io.IOException;

public class DbException extends IOException {

    public DbException(Throwable cause) {
        super(cause);
    }
}
