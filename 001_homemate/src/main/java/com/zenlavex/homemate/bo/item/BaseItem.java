package com.zenlavex.homemate.bo.item;

import java.io.Serializable;

/**
 * Base of the list entries in bo.item.
 */
public class BaseItem implements Serializable {
    private static final long serialVersionUID = -3489190418235562437L;

    @Override
    public String toString() {
        return "BaseItem{} ";
    }
}
