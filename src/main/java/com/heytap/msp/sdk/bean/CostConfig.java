/*
 * Serializable bean that pairs a version number with a list of cost values and has a readable
 * toString.
 */
package com.heytap.msp.sdk.bean;

import androidx.annotation.NonNull;

import app.common.TextBuilder;

import java.io.Serializable;
import java.util.List;

public class CostConfig implements Serializable {
    private static final long serialVersionUID = -4896584832751154888L;
    private List<Long> cost;
    private int version;

    public List<Long> getCost() {
        return this.cost;
    }

    public int getVersion() {
        return this.version;
    }

    public void setCost(List<Long> list) {
        this.cost = list;
    }

    public void setVersion(int i) {
        this.version = i;
    }

    @Override
    @NonNull
    public String toString() {
        // With version 2 and costs [10, 20] this yields "CostConfig{version=2,cost=[10, 20]}"; a
        // null list prints as null.
        StringBuilder append = TextBuilder.create("CostConfig{version=").append(this.version);
        append.append(",cost=");
        append.append(this.cost);
        append.append("}");
        return append.toString();
    }
}
