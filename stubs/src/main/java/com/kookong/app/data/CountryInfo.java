// Stand-in for the Kookong IR SDK: a country of the IR database; a type argument only, as no query is answered without a key.
package com.kookong.app.data;

public class CountryInfo {
}
