/*
 * Holds the infrared keys of one remote in two forms: library keys as Kookong IrData.IrKey and
 * learned keys as KKIr. Each form is kept both as a list and as a map with Integer keys, beside a
 * hasNumber flag.
 */
package com.zenlavex.homemate.data;

import com.kookong.app.data.IrData;
import com.zenlavex.homemate.bo.KKIr;

import java.util.HashMap;
import java.util.List;

public class AlloneData {

    private List<IrData.IrKey> irKeys;
    /**
     * Stays false until setHasNumber is called.
     */
    private boolean hasNumber = false;
    /**
     * Each list and map is set on its own, so nothing here keeps a list and its map holding the
     * same keys.
     */
    private HashMap<Integer, IrData.IrKey> keyHashMap;

    private List<KKIr> irLearnKeys;
    private HashMap<Integer, KKIr> keyLearnHashMap;

    public List<IrData.IrKey> getIrKeys() {
        return irKeys;
    }

    public void setIrKeys(List<IrData.IrKey> irKeys) {
        this.irKeys = irKeys;
    }

    public HashMap<Integer, IrData.IrKey> getKeyHashMap() {
        return keyHashMap;
    }

    public void setKeyHashMap(HashMap<Integer, IrData.IrKey> keyHashMap) {
        this.keyHashMap = keyHashMap;
    }

    public List<KKIr> getIrLearnKeys() {
        return irLearnKeys;
    }

    public void setIrLearnKeys(List<KKIr> irLearnKeys) {
        this.irLearnKeys = irLearnKeys;
    }

    public HashMap<Integer, KKIr> getKeyLearnHashMap() {
        return keyLearnHashMap;
    }

    public void setKeyLearnHashMap(HashMap<Integer, KKIr> keyLearnHashMap) {
        this.keyLearnHashMap = keyLearnHashMap;
    }

    public boolean isHasNumber() {
        return hasNumber;
    }

    public void setHasNumber(boolean hasNumber) {
        this.hasNumber = hasNumber;
    }
}
