package upo.jcu.utils;

import java.util.Random;

/**
 * Array utilities.
 */
public class ArrayUtils {

    /**
     * Returns a deep copy of a matrix.
     *
     * @param a the matrix.
     * @return the copy.
     */
    public static int[][] clone(int[][] a) {
        int[][] c = new int[a.length][];
        for (int i = 0; i < a.length; i++) {
            c[i] = (a[i] != null) ? a[i].clone() : null;
        }
        return c;
    }

    /**
     * Returns a deep copy of a three-dimensional array.
     *
     * @param a the array.
     * @return the copy.
     */
    public static int[][][] clone(int[][][] a) {
        int[][][] c = new int[a.length][][];
        for (int i = 0; i < a.length; i++) {
            c[i] = (a[i] != null) ? clone(a[i]) : null;
        }
        return c;
    }

    /**
     * Returns the indices that order the values ascending; equal values keep their index order.
     *
     * @param values the values.
     * @return the sorted indices.
     */
    public static int[] sort(int[] values) {
        Integer[] idx = new Integer[values.length];
        for (int i = 0; i < idx.length; i++) {
            idx[i] = i;
        }
        // Arrays.sort on objects is stable.
        java.util.Arrays.sort(idx, (x, y) -> Integer.compare(values[x], values[y]));
        int[] out = new int[idx.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = idx[i];
        }
        return out;
    }

    /**
     * Shuffles in place each run of a between consecutive starts: [0, starts[0]), [starts[0],
     * starts[1]), ..., [last start, a.length). A start not greater than the one before it begins no
     * run.
     *
     * @param a      the array.
     * @param starts the start of each run after the first.
     * @param rnd    the random generator.
     */
    public static void permute(int[] a, int[] starts, Random rnd) {
        int from = 0;
        for (int s : starts) {
            if (s > from) {
                shuffle(a, from, s, rnd);
                from = s;
            }
        }
        shuffle(a, from, a.length, rnd);
    }

    private static void shuffle(int[] a, int from, int to, Random rnd) {
        for (int i = to - 1; i > from; i--) {
            int j = from + rnd.nextInt(i - from + 1);
            int t = a[i];
            a[i] = a[j];
            a[j] = t;
        }
    }
}
