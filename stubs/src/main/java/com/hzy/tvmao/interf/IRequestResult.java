// Stand-in for the Kookong IR SDK: result callback of an IR-database request.
package com.hzy.tvmao.interf;

public interface IRequestResult<T> {

    void onSuccess(String msg, T t);

    void onFail(Integer status, String msg);
}
