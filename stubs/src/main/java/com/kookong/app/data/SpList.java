// Stand-in for the Kookong IR SDK: TV operators of an area; a type argument only, as no query is answered without a key.
package com.kookong.app.data;

public class SpList {
}
