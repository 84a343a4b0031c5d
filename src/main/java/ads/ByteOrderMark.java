/*
 * Removes a leading UTF-8 byte order mark (EF BB BF) from a byte array when one is present.
 */
package ads;

public class ByteOrderMark {

    private static final byte[] utf8Bom = new byte[] {
            (byte)0xEF,
            (byte)0xBB,
            (byte)0xBF
    };

    public static byte[] stripBom(byte[] data) {
        boolean has = (data.length >= 3
                && data[0] == utf8Bom[0]
                && data[1] == utf8Bom[1]
                && data[2] == utf8Bom[2]);

        if (has) {
            byte[] clean = new byte[data.length - 3];
            System.arraycopy(data, 3, clean, 0, data.length - 3);
            return clean;
        }
        // Without the mark, the same array is returned, not a copy. Arrays shorter than three
        // bytes are returned as they are.
        return data;
    }
}
