// Stand-in for the customer-service chat SDK's peer: an agent group the user can talk to.
package com.moor.imkf.model.entity;

import java.io.Serializable;

public class Peer implements Serializable {
    private final String id;
    private final String name;
    private final boolean online;

    public Peer(String id, String name, boolean online) {
        this.id = id;
        this.name = name;
        this.online = online;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }
}
