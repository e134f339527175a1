// Stand-in for the Kookong IR SDK: IR data of the remotes asked for; a type argument only, as no query is answered without a key.
package com.kookong.app.data;

public class IrDataList {
}
