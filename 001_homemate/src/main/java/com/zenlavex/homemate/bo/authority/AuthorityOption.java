/*
 * Holds a title and a selected flag in public fields, with getters only.
 */
package com.zenlavex.homemate.bo.authority;

public class AuthorityOption {
    public String title;
    public boolean selected;

    public String getTitle() {
        return title;
    }
    public boolean isSelected() {
        return selected;
    }
}
