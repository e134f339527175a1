// Stand-in for the HOPE music SDK: callbacks of HttpRequest.Post.
package cn.nbhope.smarthomelib.app.uitls;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class ResponseHandler {

    public abstract void onSuccess(ResponseInfo<String> responseInfo);

    public abstract void onFailure(HttpException exception, String msg);
}
