/*
 * Serializable bean for one named group of parameter entries, with the group label and the entries
 * array set and read directly, without checks. toString prints the entries through
 * Arrays.toString, which shows null for a null array.
 */
package com.pellevex.anjia.market.dto;

import java.io.Serializable;
import java.util.Arrays;

public class parameterValues implements Serializable {
    private String group;
    private parameterEntries[] entries;
    public parameterEntries[] getEntries() {
        return entries;
    }
    public void setEntries(parameterEntries[] entries) {
        this.entries = entries;
    }
    public String getGroup() {
        return group;
    }
    public void setGroup(String group) {
        this.group = group;
    }
    @Override
    public String toString() {
        return "parameterValues [entries=" + Arrays.toString(entries) + ", group=" + group + "]";
    }
    
}
