// Stand-in for the Kookong IR SDK: brands of one appliance type.
package com.kookong.app.data;

import java.util.ArrayList;
import java.util.List;

public class BrandList {
    public List<Brand> brandList = new ArrayList<>();

    public static class Brand {
        public int brandId;
        public String name;

        public Brand(int brandId, String name) {
            this.brandId = brandId;
            this.name = name;
        }
    }
}
