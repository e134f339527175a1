// Stand-in for the HOPE music SDK: posts a command to the music server (HttpURLConnection on a worker thread, answers on the main thread).
package cn.nbhope.smarthomelib.app.uitls;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.nbhope.smarthomelib.app.comm.HopeSession;
import cn.nbhope.smarthomelib.app.type.AppCommandType;

public class HttpRequest {

    private static final int TIMEOUT_MS = 10000;
    private static final HttpRequest INSTANCE = new HttpRequest();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "HopeHttpRequest");
        t.setDaemon(true);
        return t;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private HttpRequest() {
    }

    public static HttpRequest GetRequest() {
        return INSTANCE;
    }

    /** POSTs body (JSON) to url; a successful VerifyExternalUser answer keeps its token for later commands. */
    public void Post(final String url, final String body, final ResponseHandler handler) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String answer = post(url, body);
                    keepToken(answer);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(new ResponseInfo<String>(answer));
                        }
                    });
                } catch (final Exception e) {
                    final String msg = e.getMessage() == null ? e.toString() : e.getMessage();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(new HttpException(msg, e), msg);
                        }
                    });
                }
            }
        });
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void keepToken(String answer) {
        try {
            JsonObject root = JsonParser.parseString(answer).getAsJsonObject();
            JsonElement cmd = root.get("Cmd");
            JsonElement result = root.get("Result");
            JsonElement data = root.get("Data");
            if (cmd != null && AppCommandType.APPCOMMAND_TYPE_VERIFYEXTERNALUSER.equals(cmd.getAsString())
                    && result != null && "Success".equals(result.getAsString())
                    && data != null && data.isJsonObject() && data.getAsJsonObject().has("Token")) {
                HopeSession.setToken(data.getAsJsonObject().get("Token").getAsString());
            }
        } catch (RuntimeException e) {
            // not JSON: nothing to keep
        }
    }
}
