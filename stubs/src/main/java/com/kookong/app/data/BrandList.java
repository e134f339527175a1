// Stand-in for the Kookong IR SDK: brands of one appliance type; a type argument only, as no query is answered without a key.
package com.kookong.app.data;

public class BrandList {
}
