package com.obrifen;

/**
 * Minimal R class stub; the full R class is generated at build time.
 */
public final class R {
    private R() {}
}
