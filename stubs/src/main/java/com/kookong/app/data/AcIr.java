// Stand-in for the Kookong IR SDK: the IR code of one air-conditioner state; a type argument only, as no query is answered without a key.
package com.kookong.app.data;

public class AcIr {
}
