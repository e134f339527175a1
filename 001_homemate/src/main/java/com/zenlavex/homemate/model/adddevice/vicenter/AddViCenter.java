/*
 * Keeps the caller's Context for adding a vi center and nests the OnAddViCenterListener interface.
 */
package com.zenlavex.homemate.model.adddevice.vicenter;

import android.content.Context;

public class AddViCenter {
    private Context mContext;

    public AddViCenter(Context context){
        mContext = context;
    }

    public void add(){

    }


    public interface OnAddViCenterListener {

    }
}
