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

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "HMAddress{" +
            "city='" + city + '\'' +
            ", address='" + address + '\'' +
            "} ";
    }
}
