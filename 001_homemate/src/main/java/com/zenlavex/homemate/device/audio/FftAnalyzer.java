/*
 * Finds the dominant frequency bin of a block of samples with an in-place radix-2 FFT. Each public
 * method copies a fixed number of bytes (2048 or 1024) into real parts with zero imaginary parts
 * and passes them to one of two private transforms. The two transforms share the same bit-reversal
 * and butterfly stages and differ only in how they scale magnitudes and which bins they scan. The
 * value returned is the base-2 logarithm of the peak bin index, not a frequency in hertz.
 */
package com.zenlavex.homemate.device.audio;

public class FftAnalyzer {
    /* FFT变换，返回幅值最大点下标以2为底的对数 */
    private static double runFft(double[] x, double[] y, int trans) {
        // trans must be a power of two, and x and y must each hold at least trans values. Both
        // arrays are overwritten with the transform.
        int i, j, k, t, bfsize, bfnum, p;
        int M;          //迭代次数
        double temp, wr, wi, dr, di, cosxi, tmpi, zengyi;

        // For example, trans = 2048 gives M = 11 butterfly stages.
        M = (int) (Math.log(trans) / Math.log(2));

        /*M是幂，N=2^M是总点数*/

        //FFT实现:先倒码，后运算

        t = trans / 2;
        j = t;

        // j tracks the bit-reversed partner of i, and swapping only when i < j exchanges each pair
        // once. For trans = 8 this swaps 1 with 4 and 3 with 6, whose three-bit patterns mirror
        // each other (001/100, 011/110).
        for (i = 1; i <= (trans - 2); i++) {
            if (i < j) {
                temp = x[j];
                tmpi = y[j];
                x[j] = x[i];
                y[j] = y[i];
                x[i] = temp;
                y[i] = tmpi;
            }

            k = t;

            // This is a bit-reversed increment: it clears set bits from the top down, and the
            // addition after the loop sets the first bit that was clear.
            while (k <= j) {
                j = j - k;
                k = k / 2;
            }

            j = j + k;

        }

        //FFT算法部分
        for (i = 1; i <= M; i++) {
            // Stage i combines values bfnum apart within blocks of bfsize = 2^i. For trans = 8 the
            // three stages use spans of 1, 2 and 4.
            bfsize = (int) (Math.pow(2, i));
            bfnum = bfsize / 2;
            wr = 1;
            wi = 0;

            // The twiddle factor w starts at 1 and is rotated by the angle -π/bfnum after each j,
            // so the j-th pass uses e^(-iπ(j-1)/bfnum).
            cosxi = Math.cos(Math.PI / bfnum);
            zengyi = -1 * Math.sin(Math.PI / bfnum);

            for (j = 1; j <= bfnum; j++) {
                for (p = j - 1; p <= (trans - 1); p += bfsize) {
                    k = p + bfnum;
                    // dr + i·di is w times X[k]. X[p] becomes X[p] + wX[k], and X[k] becomes X[p]
                    // - wX[k].
                    dr = (wr * x[k]) - (wi * y[k]);
                    di = (wr * y[k]) + (wi * x[k]);
                    x[k] = x[p] - dr;
                    y[k] = y[p] - di;
                    x[p] = x[p] + dr;
                    y[p] = y[p] + di;
                }

                temp = wr;
                wr = wr * cosxi - wi * zengyi;
                wi = wi * cosxi + temp * zengyi;
            }
        }

        /*FFT求解到此为止，以下为取模并寻找最大值*/
        double[] y2 = new double[trans / 2];
        int topi = 0, topN = 0;         //最高峰点
        for (i = 0; i < trans / 2; i++) {
            // Gives a single-sided amplitude of 2|X|/trans over the first trans/2 bins only. Bin 0
            // is halved to |X|/trans because the DC term has no mirror in the upper half.
            y2[i] = 2 * Math.hypot(x[i], y[i]) / trans;
            //求最大值
            if (i == 0) y2[i] = y2[i] / 2;                //第一个数要除以2

            // The strict greater-than keeps the lowest index on ties, so a flat spectrum leaves
            // topN at 0.
            if (y2[i] > y2[topi]) {
                topi = i;
                topN = i;
            }
        }
        // Bins 0 and 1 both yield 0, since log2(1) is 0. A peak at bin 64 returns 6, and one at
        // bin 100 returns about 6.64.
        return topN == 0 ? 0 : (Math.log(topN) / Math.log(2));
    }

    /**
     * Runs the same transform as runFft; only the magnitude step after the butterflies differs.
     */
    private static double runFftScaled(double[] x, double[] y, int trans) {
        int i, j, k, t, bfsize, bfnum, p;
        int M;          //迭代次数
        double temp, wr, wi, dr, di, cosxi, tmpi, zengyi;

        M = (int) (Math.log(trans) / Math.log(2));

        /*M是幂，N=2^M是总点数*/

        //FFT实现:先倒码，后运算

        t = trans / 2;
        j = t;

        for (i = 1; i <= (trans - 2); i++) {
            if (i < j) {
                temp = x[j];
                tmpi = y[j];
                x[j] = x[i];
                y[j] = y[i];
                x[i] = temp;
                y[i] = tmpi;
            }

            k = t;

            while (k <= j) {
                j = j - k;
                k = k / 2;
            }

            j = j + k;

        }

        //FFT算法部分
        for (i = 1; i <= M; i++) {
            bfsize = (int) (Math.pow(2, i));
            bfnum = bfsize / 2;
            wr = 1;
            wi = 0;

            cosxi = Math.cos(Math.PI / bfnum);
            zengyi = -1 * Math.sin(Math.PI / bfnum);

            for (j = 1; j <= bfnum; j++) {
                for (p = j - 1; p <= (trans - 1); p += bfsize) {
                    k = p + bfnum;
                    dr = (wr * x[k]) - (wi * y[k]);
                    di = (wr * y[k]) + (wi * x[k]);
                    x[k] = x[p] - dr;
                    y[k] = y[p] - di;
                    x[p] = x[p] + dr;
                    y[p] = y[p] + di;
                }

                temp = wr;
                wr = wr * cosxi - wi * zengyi;
                wi = wi * cosxi + temp * zengyi;
            }
        }

        /*FFT求解到此为止，以下为取模并寻找最大值*/
        double[] y2 = new double[2048 / 2];
        int topi = 0, topN = 0;         //最高峰点
        // Scans 1024 bins whatever trans is, so x and y need at least 1024 entries. With trans =
        // 1024 this scan reaches every output bin.
        for (i = 0; i < 2048 / 2; i++) {
            // Divides by a fixed 100 instead of trans, and the next step truncates the result to
            // an int. For example, |X| = 49 gives 0.98 and so 0, while |X| = 150 gives 3. Every
            // magnitude below 1 becomes 0 and ties, and the strict comparison settles such ties
            // toward the lower bin.
            double magnitude = 2 * Math.hypot(x[i], y[i]) / 100;
            //求最大值
            if (i == 0) magnitude = magnitude / 2;  //第一个数要除以2
            y2[i] = (int) magnitude;
            if (y2[i] > y2[topi]) {
                topi = i;
                topN = i;
            }
        }
        return topN == 0 ? 0 : (Math.log(topN) / Math.log(2));
    }

    /**
     * original needs at least 2048 bytes, or the copy throws ArrayIndexOutOfBoundsException. Each
     * byte becomes one signed sample from -128 to 127.
     */
    public static double estimateFrequency(byte[] original, double sampleRate) {
        int N = 2048;
        double[] real = new double[N];

        double[] imag = new double[N];
        real[0] = original[0];
        imag[0] = 0;
        for (int i = 0; i < N; i++) {
            real[i] = original[i];
            imag[i] = 0;
        }

        return runFft(real, imag, N);
    }


    /**
     * Reads only the first 1024 bytes, so original needs at least that many. The result comes from
     * the truncated magnitudes of runFftScaled.
     */
    public static double estimateFrequencyDefault(byte[] original) {
        int N = 1024;
        double[] real = new double[N];

        double[] imag = new double[N];
        real[0] = original[0];
        imag[0] = 0;
        for (int i = 0; i < N; i++) {
            real[i] = original[i];
            imag[i] = 0;
        }

        return runFftScaled(real, imag, N);
    }
}
