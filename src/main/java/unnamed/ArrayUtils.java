/*
 * Static array helpers: recursive element equality, range copies built on System.arraycopy, a
 * linear search, and conversion of primitive or object arrays into lists. Every list converter
 * shares one size rule. Length 0 returns the shared ListConstants.EMPTY, length 1 returns
 * NumericDecoder.singletonList, and only longer arrays get a fresh ArrayList of boxed values, so
 * callers should not expect the same list type in every case.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtils extends NumericDecoder {
    /**
     * The same reference, including both null, is equal, and exactly one null is not. After a
     * length check, elements are compared pairwise. Identical or both-null elements are skipped,
     * nested Object[] pairs recurse, and same-typed primitive arrays use Arrays.equals. For
     * example, {new int[]{1}} and {new int[]{1}} are equal even though int[].equals only compares
     * references.
     */
    public static boolean deepEquals(Object[] a, Object[] a2) {
        if (a == a2) {
            return true;
        } else if (a != null && a2 != null) {
            int length = a.length;
            if (a2.length != length) {
                return false;
            }

            for (int i = 0; i < length; i++) {
                Object e1 = a[i];
                Object e2 = a2[i];
                if (e1 != e2) {
                    if (e1 == null || e2 == null) {
                        return false;
                    }

                    if (e1 instanceof Object[] && e2 instanceof Object[]) {
                        if (!deepEquals((Object[]) e1, (Object[]) e2)) {
                            return false;
                        }
                    } else if (e1 instanceof byte[] && e2 instanceof byte[]) {
                        if (!Arrays.equals((byte[]) e1, (byte[]) e2)) {
                            return false;
                        }
                    } else if (e1 instanceof short[] && e2 instanceof short[]) {
                        if (!Arrays.equals((short[]) e1, (short[]) e2)) {
                            return false;
                        }
                    } else if (e1 instanceof int[] && e2 instanceof int[]) {
                        if (!Arrays.equals((int[]) e1, (int[]) e2)) {
                            return false;
                        }
                    } else if (e1 instanceof long[] && e2 instanceof long[]) {
                        if (!Arrays.equals((long[]) e1, (long[]) e2)) {
                            return false;
                        }
                    } else if (e1 instanceof float[] && e2 instanceof float[]) {
                        if (!Arrays.equals((float[]) e1, (float[]) e2)) {
                            return false;
                        }
                    } else if (e1 instanceof double[] && e2 instanceof double[]) {
                        if (!Arrays.equals((double[]) e1, (double[]) e2)) {
                            return false;
                        }
                    } else if (e1 instanceof char[] && e2 instanceof char[]) {
                        if (!Arrays.equals((char[]) e1, (char[]) e2)) {
                            return false;
                        }
                    } else if (e1 instanceof boolean[] && e2 instanceof boolean[]) {
                        if (!Arrays.equals((boolean[]) e1, (boolean[]) e2)) {
                            return false;
                        }
                    } else {
                        if (!e1.equals(e2)) {
                            return false;
                        }
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies src[fromIndex, toIndex2) into dst starting at toIndex. For example, fromIndex 2 and
     * toIndex2 5 copy 3 ints. A negative length or an out-of-range index makes System.arraycopy
     * throw.
     */
    public static void copyIntsRange(int toIndex, int fromIndex, int toIndex2, int[] src, int[] dst) {
        System.arraycopy(src, fromIndex, dst, toIndex, toIndex2 - fromIndex);
    }

    public static void copyObjectsRange(Object[] src, Object[] dst, int dstStart, int srcStart, int srcEnd) {
        System.arraycopy(src, srcStart, dst, dstStart, srcEnd - srcStart);
    }

    // flags의 4 비트가 설정되면 시작 인덱스로 0을 사용
    public static void copyObjectsRangeFlagged(Object[] src, Object[] dst, int dstStart, int srcStart, int flags) {
        // The values pass into copyObjectsRange with shifted roles: dst always starts at 0,
        // effectiveDstStart is the first source index, and srcStart is the end source index. With
        // dstStart 2, srcStart 5 and flags 0, src[2..5) lands in dst[0..3). With flags 4 it is
        // src[0..5).
        int effectiveDstStart = ((flags & 4) != 0) ? 0 : dstStart;
        copyObjectsRange(src, dst, 0, effectiveDstStart, srcStart);
    }

    /**
     * Returns the first matching index, or -1. A null value is matched with ==, so null elements
     * are found. Any other value uses value.equals(arr[i]), so null elements in arr are harmless.
     */
    public static int indexOf(Object[] arr, Object value) {
        if (value == null) {
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == null) return i;
            }
        } else {
            for (int i = 0; i < arr.length; i++) {
                if (value.equals(arr[i])) return i;
            }
        }
        return -1;
    }

    /**
     * For example, {1f, 2f} gives a two-element ArrayList of Float, while {1f} goes through the
     * singleton path.
     */
    public static List asFloatList(float[] arr) {
        if (arr.length == 0) return ListConstants.EMPTY;
        if (arr.length == 1) return NumericDecoder.singletonList(arr[0]);

        ArrayList list = new ArrayList(arr.length);
        for (float v : arr) {
            list.add(v);
        }
        return list;
    }

    public static List asLongList(long[] arr) {
        if (arr.length == 0) return ListConstants.EMPTY;
        if (arr.length == 1) return NumericDecoder.singletonList(arr[0]);

        ArrayList list = new ArrayList(arr.length);
        for (long v : arr) {
            list.add(v);
        }
        return list;
    }

    /**
     * The ArrayList constructor copies the Arrays.asList view, so later writes to arr do not show
     * up in the returned list.
     */
    public static List asObjectList(Object[] arr) {
        if (arr.length == 0) return ListConstants.EMPTY;
        if (arr.length == 1) return NumericDecoder.singletonList(arr[0]);

        // 가변 리스트 반환
        return new ArrayList(Arrays.asList(arr));
    }

    public static List asBooleanList(boolean[] arr) {
        if (arr.length == 0) return ListConstants.EMPTY;
        if (arr.length == 1) return NumericDecoder.singletonList(arr[0]);

        ArrayList list = new ArrayList(arr.length);
        for (boolean v : arr) {
            list.add(v);
        }
        return list;
    }
}
