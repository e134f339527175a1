/*
 * Takes 1024 audio samples through an in-place radix-2 FFT and returns log base 2 of the index of
 * the strongest bin among the first 512. detectPeak widens the bytes into a real array with a zero
 * imaginary array, then passes both to one of two private routines with identical steps:
 * bit-reversal reordering, butterfly stages, then a magnitude scan. No state is kept between
 * calls; every call allocates its own arrays.
 */
package com.zenlavex.homemate.device.audio;

/**
 * 对音频数据做快速傅里叶变换，求频谱峰值位置。
 */
public class PitchDetector {

    /**
     * 快速傅里叶变换，返回幅值最大频点序号的以2为底的对数
     *
     * @param real 实部，原地变换
     * @param imag 虚部，原地变换
     * @param n    点数
     * @return 峰值频点序号的 log2，峰值在0号频点时返回0
     */
    private static double computeDominantLog2(double[] real,
                                              double[] imag, int n) {
        int m = 0;
        // Fixed at 1024 and independent of n. It sets both the scan length and the magnitude
        // scaling.
        int N = 1024;
        double u_r, u_i, w_r, w_i, t_r, t_i;
        double[] v;
        int ip;
        // Number of butterfly stages. For n = 1024, m = 10; the cast truncates, so n is expected
        // to be a power of two.
        m = (int) (Math.log(n) / Math.log(2));
        int j = n / 2;

        // Bit-reversal permutation: j holds the bit-reversed value of i. Swapping only when i < j
        // moves each pair once. Indices 0 and n-1 map to themselves, so the loop skips them. For n
        // = 8 it swaps 1 with 4 and 3 with 6.
        for (int i = 1; i <= n - 2; i++) {
            if (i < j) {
                t_r = real[j];
                t_i = imag[j];
                real[j] = real[i];
                imag[j] = imag[i];
                real[i] = t_r;
                imag[i] = t_i;
            }
            int k = n / 2;
            // Adds one to j in reversed bit order: it clears set bits from the top down, then sets
            // the first clear bit.
            while (k <= j) {
                j = j - k;
                k = k / 2;
            }
            j = j + k;
        }

        for (int l = 1; l <= m; l++) {
            // Stage l merges pairs of le2-point blocks into le-point blocks, so stage 1 works on
            // pairs.
            int le = (int) Math.pow(2, l);
            int le2 = le / 2;
            u_r = 1;
            u_i = 0;
            double pi = 3.141592653589793;
            // The twiddle step is cos and minus sin of pi/le2, and u is rotated by it after each
            // i. For le2 = 1 this is about -1 + 0i.
            double ne = Math.cos(pi / le2);
            double ze = -Math.sin(pi / le2);
            for (int i = 1; i <= le2; i++) {
                // Butterfly: the element at ip is multiplied by u, then j receives the sum and ip
                // receives the difference.
                for (j = i - 1; j <= n - 1; j = j + le) {
                    ip = j + le2;
                    t_r = real[ip] * u_r - imag[ip] * u_i;
                    t_i = real[ip] * u_i + imag[ip] * u_r;
                    real[ip] = real[j] - t_r;
                    imag[ip] = imag[j] - t_i;
                    real[j] = real[j] + t_r;
                    imag[j] = imag[j] + t_i;
                }
                w_r = u_r * ne - u_i * ze;
                w_i = u_r * ze + u_i * ne;
                u_r = w_r;
                u_i = w_i;
            }
        }

        v = new double[N / 2];
        int m2 = 0;
        for (int i = 0; i < N / 2; ++i) {
            // Single-sided amplitude 2|X|/N. The DC bin is halved because it has no mirrored
            // partner. Constant input 1 gives X0 = 1024 and v0 = 1.
            v[i] = 2 * Math.hypot(real[i], imag[i]) / N;
            if (i == 0) v[i] /= 2;
            // Strict comparison keeps the lowest index on ties, so all-zero input leaves m2 at 0.
            if (v[i] > v[m2]) m2 = i;
        }

        // Bin 0 returns 0 instead of log(0), which would be negative infinity; bin 1 also yields
        // 0.
        if (m2 == 0) return 0;

        // For example, m2 = 8 gives 3 and m2 = 12 gives about 3.585.
        return Math.log(m2) / Math.log(2);
    }

    /**
     * Runs the same steps as computeDominantLog2 and is reached through the one-argument
     * detectPeak.
     */
    private static double computeDominantLog2Copy(double[] real,
                                                  double[] imag, int n) {
        int m = 0;
        int N = 1024;
        double u_r, u_i, w_r, w_i, t_r, t_i;
        double[] v;
        int ip;
        m = (int) (Math.log(n) / Math.log(2));
        int j = n / 2;

        for (int i = 1; i <= n - 2; i++) {
            if (i < j) {
                t_r = real[j];
                t_i = imag[j];
                real[j] = real[i];
                imag[j] = imag[i];
                real[i] = t_r;
                imag[i] = t_i;
            }
            int k = n / 2;
            while (k <= j) {
                j = j - k;
                k = k / 2;
            }
            j = j + k;
        }

        for (int l = 1; l <= m; l++) {
            int le = (int) Math.pow(2, l);
            int le2 = le / 2;
            u_r = 1;
            u_i = 0;
            double pi = 3.141592653589793;
            double ne = Math.cos(pi / le2);
            double ze = -Math.sin(pi / le2);
            for (int i = 1; i <= le2; i++) {
                for (j = i - 1; j <= n - 1; j = j + le) {
                    ip = j + le2;
                    t_r = real[ip] * u_r - imag[ip] * u_i;
                    t_i = real[ip] * u_i + imag[ip] * u_r;
                    real[ip] = real[j] - t_r;
                    imag[ip] = imag[j] - t_i;
                    real[j] = real[j] + t_r;
                    imag[j] = imag[j] + t_i;
                }
                w_r = u_r * ne - u_i * ze;
                w_i = u_r * ze + u_i * ne;
                u_r = w_r;
                u_i = w_i;
            }
        }

        v = new double[N / 2];
        int m2 = 0;
        for (int i = 0; i < N / 2; ++i) {
            v[i] = 2 * Math.hypot(real[i], imag[i]) / N;
            if (i == 0) v[i] /= 2;
            if (v[i] > v[m2]) m2 = i;
        }

        if (m2 == 0) return 0;

        return Math.log(m2) / Math.log(2);
    }

    /**
     * 返回音频数据频谱峰值频点序号的以2为底的对数
     *
     * @param data      音频数据，至少1024字节
     * @param threshold 阀门值，（不调用）
     * @return 峰值频点序号的 log2
     */
    public static double detectPeak(byte[] data, double threshold) {
        double[] real = new double[1024];
        double[] imag = new double[1024];

        real[0] = data[0];
        imag[0] = 0;

        // Copies the first 1024 bytes as signed values from -128 to 127. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < real.length; i++) {
            real[i] = data[i];
            imag[i] = 0;
        }

        return computeDominantLog2(real, imag, 1024);
    }

    /**
     * 返回音频数据频谱峰值频点序号的以2为底的对数
     *
     * @param data 音频数据，至少1024字节
     * @return 峰值频点序号的 log2
     */
    public static double detectPeak(byte[] data) {
        double[] real = new double[1024];
        double[] imag = new double[1024];

        real[0] = data[0];
        imag[0] = 0;
        for (int i = 0; i < real.length; i++) {
            real[i] = data[i];
            imag[i] = 0;
        }
        // Gives the same result as the two-argument form for the same data, because the copy
        // routine repeats every step.
        return computeDominantLog2Copy(real, imag, 1024);
    }
}
