/*
 * Serializable air-conditioner panel state whose real data lives in the packed ints value1 and
 * value2. Each getter decodes its field from the packed value through ByteUtil and overwrites the
 * cached field. Each setter encodes into the packed value and also stores the cached field, except
 * setTemperature, which only updates value2. The defaults set by the constructors go only into the
 * cached fields while value1 and value2 stay 0, so a default lasts only until its getter first
 * runs. toString prints the cached fields as they stand.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.ByteUtil;

import java.io.Serializable;

public class Acpanel implements Serializable {
    private int lock;
    private int onoff;
    private int temperature;
    private int model;
    private int windLevel;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    /**
     * Lazily created shared instance with lock 1, onoff 0, temperature 25, model 0 and windLevel
     * 5.
     */
    private static Acpanel instance = null;


    public Acpanel(int lock, int onoff, int temperature, int model, int windLevel) {
        this.lock = lock;
        this.onoff = onoff;
        this.temperature = temperature;
        this.model = model;
        this.windLevel = windLevel;
    }

    public static Acpanel getInstance() {
        if (instance == null) {
            instance = new Acpanel(1, 0, 25, 0, 5);
            return instance;
        } else {
            return instance;
        }
    }

    public Acpanel() {
        lock = 1;
        onoff = 0;
        temperature = 25;
        model = 0;
        windLevel = 5;
    }

    public int getLock() {
        // Lock comes from value2, while on/off, model and wind level come from value1.
        lock = ByteUtil.fromValue2getLockStatus(value2);
        return lock;
    }

    public void setLock(int lock) {
        value2 = ByteUtil.setLockStatusToValue2(value2, lock);
        this.lock = lock;
    }

    public int getOnoff() {
        onoff = ByteUtil.fromValue1getOnOffStatus(value1);
        return onoff;
    }

    public void setOnoff(int onoff) {
        value1 = ByteUtil.setOnOffStatusToValue1(value1, onoff);
        this.onoff = onoff;
    }

    public int getTemperature() {
        // getTemperature and both getSetTemperature variants write the same cached field, so
        // toString shows whichever ran last.
        temperature = ByteUtil.formValue2getTemperature(value2);
        return temperature;
    }

    public int getSetTemperature() {
        temperature = ByteUtil.formValue2getSetTemperature(value2) + 16;
        return temperature;
    }

    public int getSetTemperature(int temperatureType) {
        // Adds 10 to the decoded value when temperatureType is 0x24 and 16 otherwise; a decoded 9
        // gives 19 or 25.
        if (temperatureType == 0x24) {
            temperature = ByteUtil.formValue2getSetTemperature(value2) + 10;
        } else {
            temperature = ByteUtil.formValue2getSetTemperature(value2) + 16;
        }
        return temperature;
    }

    public void setTemperature(int temperature) {
        // The cached temperature is not touched here and is refreshed by the next temperature
        // getter.
        value2 = ByteUtil.setTemperatureToValue2(value2, temperature);
    }


    public int getModel() {
        model = ByteUtil.fromValue1getModel(value1);
        return model;
    }

    public void setModel(int model) {
        value1 = ByteUtil.setModelToValue1(value1, model);
        this.model = model;
    }

    public int getWindLevel() {
        windLevel = ByteUtil.fromValue1getWindLevel(value1);
        return windLevel;
    }

    public void setWindLevel(int windLevel) {
        value1 = ByteUtil.setWindLevelToValue1(value1, windLevel);
        this.windLevel = windLevel;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    @Override
    public String toString() {
        return "Acpanel{" +
                "lock=" + lock +
                ", onoff=" + onoff +
                ", temperature=" + temperature +
                ", model=" + model +
                ", windLevel=" + windLevel +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                '}';
    }
}
