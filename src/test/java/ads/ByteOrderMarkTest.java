/*
 * Checks that ByteOrderMark.stripBom drops a leading UTF-8 byte order mark and hands back BOM-free
 * input untouched. It also checks that AssetUtils.readAsset returns the bundled localbook.json as
 * text that starts with a JSON array bracket.
 */
package ads;

import static org.junit.Assert.*;

import com.obvelix.mbook.utils.AssetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ByteOrderMarkTest {
    @Test
    public void stripBomRemovesLeadingBomOnly() {
        byte[] bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, '[', ']'};
        assertArrayEquals(new byte[] {'[', ']'}, ByteOrderMark.stripBom(bom));
        byte[] plain = {'[', ']'};
        // assertSame rather than assertEquals: input without a mark must come back as the very
        // same array, not a copy.
        assertSame(plain, ByteOrderMark.stripBom(plain));
        // A mark with nothing after it yields an empty array, not null.
        assertEquals(0, ByteOrderMark.stripBom(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}).length);
    }

    @Test
    public void readAssetReadsBundledJson() {
        assertTrue(AssetUtils.readAsset(RuntimeEnvironment.getApplication(), "localbook.json").startsWith("["));
    }
}
