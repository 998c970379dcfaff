/*
 * Data wrapper holding the list of game roles in a reply.
 */
package com.talrovio.module.gserver.http.response.bean;

import java.util.List;

public class RolesBean {
    public List<GSGameRole> roles;

    public List<GSGameRole> getRoles() {
        return roles;
    }
}
