/*
 * Each construction takes the next id from a shared static counter, holds a large byte array and
 * prints its id.
 */
package org.telegram.ours.util;

public class CleanerUtil {
    public long id = 0;
    private byte[] array;
    public static int instanceCount;

    public CleanerUtil() {
        id = ++instanceCount;
        //创建一个10M的字节数组对象
        array = new byte[10*1024*1024];
        System.out.println("创建了对象"+id);
    }
}
