// Stand-in for the Kookong IR SDK: state of an air conditioner; a type argument only, as no query is answered without a key.
package com.hzy.tvmao.ir.ac;

public class ACStateV2 {
}
