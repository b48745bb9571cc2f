package com.lorsator.followspot.util;

import java.util.Arrays;

public class DigitalTrans {

    // int[] chunks; the last one holds what is left
    public static Object[] splitAry(int[] ary, int subSize) {
        // Rounds up, so 40 values in chunks of 18 give 3 chunks of 18, 18 and 4. subSize must be
        // above 0.
        Object[] subAry = new Object[(ary.length + subSize - 1) / subSize];
        for (int i = 0; i < subAry.length; i++) {
            subAry[i] = Arrays.copyOfRange(ary, i * subSize, Math.min(ary.length, (i + 1) * subSize));
        }
        return subAry;
    }
}
