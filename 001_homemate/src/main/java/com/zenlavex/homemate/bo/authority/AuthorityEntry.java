/*
 * Holds a label and an enabled flag, with getters only.
 */
package com.zenlavex.homemate.bo.authority;

public class AuthorityEntry {
    public String label;
    public boolean enabled;
    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
