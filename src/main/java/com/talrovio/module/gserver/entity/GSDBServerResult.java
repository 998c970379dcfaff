package com.talrovio.module.gserver.entity;

import com.talrovio.android.framework.db.annotation.Column;
import com.talrovio.android.framework.db.annotation.Table;

/**
 * A cached server reply, keyed by the MD5 of its query.
 */
@Table(name = "gs_server_result")
public class GSDBServerResult {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "query_md5")
    private String queryMd5;
}
