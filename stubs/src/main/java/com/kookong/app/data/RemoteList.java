// Stand-in for the Kookong IR SDK: remote-control ids of a brand; a type argument only, as no query is answered without a key.
package com.kookong.app.data;

public class RemoteList {
}
