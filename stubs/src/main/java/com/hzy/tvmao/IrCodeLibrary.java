// Stand-in for the Kookong IR-code cloud database: a small IR library made here; every answer is computed from the request.
package com.hzy.tvmao;

import com.hzy.tvmao.ir.ac.ACStateV2;
import com.kookong.app.data.AcIr;
import com.kookong.app.data.BrandList;
import com.kookong.app.data.CountryInfo;
import com.kookong.app.data.IrData;
import com.kookong.app.data.IrDataList;
import com.kookong.app.data.RemoteList;
import com.kookong.app.data.SpList;
import com.kookong.app.data.StbList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Countries, areas (areaId = country number * 1 000 000 + province * 1 000 + city), operators and
 * IPTV services per area, three brands per appliance type (TV=1, AC=2, STB=3, Box=4; brandId =
 * type * 100 + n), remotes per brand (rid = brandId * 100 + n) and IR codes per remote and key:
 * NEC frames (38 kHz) whose address comes from the remote id and whose command comes from the key.
 * Air-conditioner states saved with saveACStatus are kept per remote. Methods throw
 * IllegalArgumentException for a request the library cannot answer.
 */
public final class IrCodeLibrary {

    public static final int TYPE_TV = 1;
    public static final int TYPE_AC = 2;
    public static final int TYPE_STB = 3;
    public static final int TYPE_BOX = 4;
    public static final int CARRIER_HZ = 38000;

    private static final String[][] COUNTRIES = {
            {"CN", "中国", "China"},
            {"US", "美国", "United States"},
            {"GB", "英国", "United Kingdom"},
            {"DE", "德国", "Germany"},
            {"JP", "日本", "Japan"},
    };
    private static final String[] BRAND_NAMES = {"Aurora", "Borealis", "Cascade"};
    private static final int[] NUMBER_KEYS = {56, 61, 66, 71, 76, 81, 86, 91, 96, 101};
    private static final int[] TV_KEYS = {1, 42, 45, 46, 47, 48, 49, 50, 51, 106, 116, 136};
    private static final int[] STB_KEYS = {1, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 106, 116};
    private static final int[] BOX_KEYS = {1, 42, 45, 46, 47, 48, 49, 50, 51, 116, 136};
    private static final int[] AC_KEYS = {1};

    private static final Map<String, String> sSavedAcStatus = new HashMap<>();

    private IrCodeLibrary() {
    }

    public static List<CountryInfo> countries(String lang) {
        boolean chinese = lang != null && (lang.toUpperCase().startsWith("CN") || lang.toUpperCase().startsWith("ZH"));
        List<CountryInfo> list = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            list.add(new CountryInfo(c[0], chinese ? c[1] : c[2]));
        }
        return list;
    }

    public static int areaId(String countryId, String provId, String cityId) {
        int country = -1;
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][0].equalsIgnoreCase(countryId)) {
                country = i + 1;
            }
        }
        if (country < 0) {
            throw new IllegalArgumentException("unknown country " + countryId);
        }
        int prov = number(provId, "province");
        int city = number(cityId, "city");
        if (prov > 999 || city > 999) {
            throw new IllegalArgumentException("province or city out of range");
        }
        return country * 1000000 + prov * 1000 + city;
    }

    public static SpList operators(int areaId) {
        String country = countryOfArea(areaId);
        SpList list = new SpList();
        list.spList.add(new SpList.Sp(areaId * 10 + 1, country + " Cable " + areaId));
        list.spList.add(new SpList.Sp(areaId * 10 + 2, country + " Satellite " + areaId));
        return list;
    }

    public static StbList iptv(int areaId) {
        String country = countryOfArea(areaId);
        StbList list = new StbList();
        list.stbList.add(new StbList.Stb(areaId * 10 + 1, country + " IPTV " + areaId));
        return list;
    }

    public static BrandList brands(int type) {
        String typeName = typeName(type);
        BrandList list = new BrandList();
        for (int i = 0; i < BRAND_NAMES.length; i++) {
            list.brandList.add(new BrandList.Brand(type * 100 + i + 1, BRAND_NAMES[i] + " " + typeName));
        }
        return list;
    }

    public static RemoteList remotes(int brandId, int type) {
        return remotes(brandId, type, 1, Integer.MAX_VALUE);
    }

    /** Page pageNum (from 1) of pageSize remote ids of a brand. */
    public static RemoteList remotes(int brandId, int type, int pageNum, int pageSize) {
        int count = remoteCount(brandId, type);
        if (pageNum < 1 || pageSize < 1) {
            throw new IllegalArgumentException("bad page " + pageNum + "/" + pageSize);
        }
        RemoteList list = new RemoteList();
        long from = (long) (pageNum - 1) * pageSize;
        for (long n = from + 1; n <= count && n <= from + pageSize; n++) {
            list.rids.add(brandId * 100 + (int) n);
        }
        return list;
    }

    /** IR codes of a remote: all keys of its type, or only the fids listed in keySet ("1,50,51"). */
    public static IrDataList irData(String remoteId, int type, String keySet) {
        int rid = remote(remoteId, type);
        List<Integer> fids = new ArrayList<>();
        for (int fid : keysOf(type)) {
            fids.add(fid);
        }
        if (type == TYPE_TV || type == TYPE_STB) {
            for (int fid : NUMBER_KEYS) {
                fids.add(fid);
            }
        }
        if (keySet != null && keySet.trim().length() > 0) {
            List<Integer> wanted = new ArrayList<>();
            for (String part : keySet.split(",")) {
                int fid = number(part, "key");
                if (!fids.contains(fid)) {
                    throw new IllegalArgumentException("remote " + rid + " has no key " + fid);
                }
                wanted.add(fid);
            }
            fids = wanted;
        }
        IrData data = new IrData();
        data.rid = rid;
        data.type = type;
        data.fre = CARRIER_HZ;
        for (int fid : fids) {
            IrData.IrKey key = new IrData.IrKey();
            key.fid = fid;
            key.fname = fid == 1 ? "power" : "key_" + fid;
            key.pulse = nec(new int[]{rid % 251, 255 - rid % 251, fid & 0xFF, 255 - (fid & 0xFF)});
            data.keys.add(key);
        }
        IrDataList list = new IrDataList();
        list.irDataList.add(data);
        return list;
    }

    /** The state saved for an AC remote, or its default (off, mode 0, 26 degrees, fan 0). */
    public static synchronized ACStateV2 defaultAcState(String remoteId) {
        int rid = remote(remoteId, TYPE_AC);
        String saved = sSavedAcStatus.get(String.valueOf(rid));
        return saved != null ? acState(remoteId, saved) : state(rid, 0, 0, 26, 0);
    }

    /** Parses "power,mode,temperature,fan" for an AC remote. */
    public static ACStateV2 acState(String remoteId, String status) {
        int rid = remote(remoteId, TYPE_AC);
        if (status == null) {
            throw new IllegalArgumentException("no status");
        }
        String[] parts = status.split(",");
        if (parts.length != 4) {
            throw new IllegalArgumentException("bad status " + status);
        }
        int power = number(parts[0], "power");
        int mode = number(parts[1], "mode");
        int temp = number(parts[2], "temperature");
        int fan = number(parts[3], "fan");
        checkAc(power, mode, temp, fan);
        return state(rid, power, mode, temp, fan);
    }

    /** Keeps a state (a status string) for an AC remote; returns the status kept. */
    public static synchronized String saveAcState(String remoteId, String statusId) {
        ACStateV2 state = acState(remoteId, statusId);
        sSavedAcStatus.put(state.remoteId, state.getStatusString());
        return state.getStatusString();
    }

    /** IR code of an AC state: a 6-byte frame of address, key, mode/fan, temperature, checksum. */
    public static AcIr acIr(String remoteIndex, String key, String mode, int fan, String temp) {
        int rid = remote(remoteIndex, TYPE_AC);
        int m = number(mode, "mode");
        int t = number(temp, "temperature");
        checkAc(1, m, t, fan);
        int keyByte = key == null ? 0 : key.hashCode() & 0xFF;
        int[] bytes = {rid % 251, 255 - rid % 251, keyByte, (m << 4) | fan, t - 16, 0};
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += bytes[i];
        }
        bytes[5] = sum & 0xFF;
        AcIr ir = new AcIr();
        ir.remoteId = String.valueOf(rid);
        ir.mode = mode;
        ir.fan = fan;
        ir.temp = temp;
        ir.fre = CARRIER_HZ;
        ir.pulse = nec(bytes);
        return ir;
    }

    private static ACStateV2 state(int rid, int power, int mode, int temp, int fan) {
        ACStateV2 state = new ACStateV2();
        state.remoteId = String.valueOf(rid);
        state.power = power;
        state.mode = mode;
        state.temperature = temp;
        state.fan = fan;
        return state;
    }

    private static void checkAc(int power, int mode, int temp, int fan) {
        if (power < 0 || power > 1 || mode < 0 || mode > 4 || temp < 16 || temp > 30 || fan < 0 || fan > 3) {
            throw new IllegalArgumentException("bad AC state power=" + power + " mode=" + mode
                    + " temp=" + temp + " fan=" + fan);
        }
    }

    /** NEC-style frame: 9 ms mark, 4.5 ms space, each byte LSB first (560 us mark, 560/1690 us space). */
    private static String nec(int[] bytes) {
        StringBuilder sb = new StringBuilder("9000,4500");
        for (int b : bytes) {
            for (int bit = 0; bit < 8; bit++) {
                sb.append(",560,").append(((b >> bit) & 1) == 1 ? 1690 : 560);
            }
        }
        return sb.append(",560").toString();
    }

    private static int remote(String remoteId, int type) {
        int rid = number(remoteId, "remote id");
        int brandId = rid / 100;
        int n = rid % 100;
        if (n < 1 || n > remoteCount(brandId, type)) {
            throw new IllegalArgumentException("unknown remote " + remoteId + " for type " + type);
        }
        return rid;
    }

    private static int remoteCount(int brandId, int type) {
        typeName(type);
        int index = brandId - type * 100;
        if (index < 1 || index > BRAND_NAMES.length) {
            throw new IllegalArgumentException("unknown brand " + brandId + " for type " + type);
        }
        return type == TYPE_AC ? 12 : 1 + index;
    }

    private static int[] keysOf(int type) {
        switch (type) {
            case TYPE_TV:
                return TV_KEYS;
            case TYPE_AC:
                return AC_KEYS;
            case TYPE_STB:
                return STB_KEYS;
            default:
                return BOX_KEYS;
        }
    }

    private static String typeName(int type) {
        switch (type) {
            case TYPE_TV:
                return "TV";
            case TYPE_AC:
                return "AC";
            case TYPE_STB:
                return "STB";
            case TYPE_BOX:
                return "Box";
            default:
                throw new IllegalArgumentException("unknown type " + type);
        }
    }

    private static String countryOfArea(int areaId) {
        int country = areaId / 1000000;
        if (country < 1 || country > COUNTRIES.length) {
            throw new IllegalArgumentException("unknown area " + areaId);
        }
        return COUNTRIES[country - 1][2];
    }

    private static int number(String value, String what) {
        if (value == null || value.trim().length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + what + " " + value);
        }
    }
}
