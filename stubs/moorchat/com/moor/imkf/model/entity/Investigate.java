// Stand-in for the customer-service chat SDK's rating option: the text shown and the value sent.
package com.moor.imkf.model.entity;

import java.io.Serializable;

public class Investigate implements Serializable {
    private final String name;
    private final String value;

    public Investigate(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
