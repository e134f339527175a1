package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * Address of a family, kept as JSON in Family.position.
 */
public class HMAddress implements Serializable {
    private static final long serialVersionUID = 4027164034225276237L;

    private String city;
    private String address;

    public HMAddress() {
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "HMAddress{" +
            "city='" + city + '\'' +
            ", address='" + address + '\'' +
            "} ";
    }
}
