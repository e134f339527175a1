// Stand-in for the Kookong IR SDK: IPTV services of an area; a type argument only, as no query is answered without a key.
package com.kookong.app.data;

public class StbList {
}
