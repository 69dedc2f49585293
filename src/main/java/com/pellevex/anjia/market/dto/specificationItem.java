/*
 * Serializable bean for one named specification with its array of entries, which is stored and
 * returned by reference without checks. toString labels the array entrieArr instead of using the
 * field name.
 */
package com.pellevex.anjia.market.dto;

import java.io.Serializable;
import java.util.Arrays;

public class specificationItem implements Serializable {
    private String name;
    private entries[] entries;
    
    public String getName() {
        return name;
    }

    
    public void setName(String name) {
        this.name = name;
    }

    
    public entries[] getEntries() {
        return entries;
    }

    
    public void setEntries(entries[] entries) {
        this.entries = entries;
    }

    @Override
    public String toString() {
        return "specificationItem [name=" + name + ", entrieArr=" + Arrays.toString(entries) + "]";
    }
}
