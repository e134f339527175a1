/*
 * Uploads a firmware image to the lock in chunks of at most 1024 bytes, one chunk at a time.
 * request sends the chunk at offset; when the uploader reports success, offset advances by the
 * length of the returned data and request runs again, until offset reaches the file length and
 * onSuccess fires. A non-zero result ends the loop and reports the error together with the offset
 * reached. Progress from the uploader is shifted by offset and DIFF_OFFSET and reported against
 * the whole file length.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.FirmwareUpload;
import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * 分包上传
 */

public class BleOTAUploadRequestX {
    public static final int ONE_PACKET_SIZE = 1024;
    /**
     * Subtracted from the running progress in onProgress, and the result is clamped at 0.
     */
    public static final int DIFF_OFFSET = 29;
    private byte[] file;
    private int otaType;
    /**
     * Bytes already acknowledged; setFile resets it to 0, and setOffset lets a caller start
     * partway through.
     */
    private int offset = 0;
    private onUploadListener onUploadListener;
    private FirmwareUpload bleOTAUploadRequest;
    private long cur = System.currentTimeMillis();
    public BleOTAUploadRequestX(byte[] file, int otaType) {
        this.otaType = otaType;
        this.file = file;
    }

    public void setFile(byte[] file) {
        this.offset = 0;
        this.file = file;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 从文件中按照偏移位置提取文件内容
     */
    public byte[] getBytes() {
        // Example: a 2500-byte file at offset 2048 gives min(452, 1024) = 452 bytes, the last
        // chunk.
        int size = Math.min(file.length - offset, ONE_PACKET_SIZE);
        return copy(file, offset, size);
    }

    /**
     * 从数组的某个位置中复制数据
     */
    private byte[] copy(byte[] content, int startPos, int length) {
        // Returns null when content is null or startPos is past the end; startPos equal to the
        // length yields an empty array.
        if(content != null && startPos <= content.length) {
            int size = Math.min(content.length - startPos, length);
            byte[] result = new byte[size];
            System.arraycopy(content, startPos, result, 0, size);
            return result;
        }
        return null;
    }

    public void setOnUploadListener(BleOTAUploadRequestX.onUploadListener listener) {
        onUploadListener = listener;
    }

    public void request() {
        if (offset >= file.length) {
            MyLogger.hlog().e("the file upload finish");
            onSuccess();
        } else {
            // The uploader and its callback are created once and reused for every chunk until
            // stopRequest drops them.
            if (bleOTAUploadRequest == null) {
                bleOTAUploadRequest = new FirmwareUpload();
                bleOTAUploadRequest.setCallback(new FirmwareUpload.UploadCallback() {
                    @Override
                    public void onResult(int result, byte[] data) {
                        //T1的一包发送完成的回调结果，如果成功，就继续发送下一包。
                        //如果发送不成功，就直接报错,
                        if(result ==0 ){
                            // A null payload leaves offset unchanged, so the following request
                            // sends the same chunk again.
                            if(data == null){
                                MyLogger.hlog().e("error: the data is null");
                            }else{
                                //成功后，需要进行数组长度相加
                                offset = offset + data.length;
                            }
                            MyLogger.hlog().i("分包发送完成,继续发送" + offset + ","+file.length);
                            //开始发送下一包
                            request();
                        }else{
                            // offset here counts only the bytes acknowledged before the failing
                            // chunk.
                            onFail(result, offset);
                        }
                    }
                    @Override
                    public void onProgress(String devId, long current, long total) {
                        // Example: offset 1024 and current 500 give 1024 + 500 - 29 = 1495; any
                        // result of 0 or less is reported as 0.
                        long curProgress = offset + current - DIFF_OFFSET;
                        MyLogger.hlog().i("分包的进度：" + offset + "," + current + ">>>" + total);
                        if(curProgress <=  0){
                            curProgress = 0;
                        }
                        onUploadProgress(curProgress, file.length);
                    }
                });
            }
            bleOTAUploadRequest.sendCommand(getBytes());
        }
    }

    /**
     * 停止执行请求并清理资源。
     */
    public void stopRequest() {
        if (bleOTAUploadRequest != null) {
            bleOTAUploadRequest.stopProcessResult();
            // Setting it to null makes the next request build a fresh uploader with a new
            // callback.
            bleOTAUploadRequest = null;
        }
    }

    protected void onUploadProgress(long offset, long length) {
        MyLogger.wulog().i("onUploadProgress " + offset);
        if (onUploadListener != null) {
            onUploadListener.onProgress(offset, length, otaType);
        } else{
            MyLogger.wulog().i("onUploadListener is null");
        }
    }

    protected void onSuccess() {
        if (onUploadListener != null) {
            onUploadListener.onSuccess(otaType);
        }
    }

    protected void onFail(int error, long offset) {
        if (onUploadListener != null) {
            onUploadListener.onFail(error, offset,otaType);
        }
    }

    public interface onUploadListener {
        void onProgress(long current, long total, int otaType);

        void onSuccess(int otaType);

        void onFail(int error, long offset, int otaType);
    }
}
