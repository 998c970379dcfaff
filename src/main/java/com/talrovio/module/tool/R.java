package com.talrovio.module.tool;

public final class R {
    private R() { }
}
