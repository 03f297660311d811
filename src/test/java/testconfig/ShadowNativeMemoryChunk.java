package testconfig;

import java.util.Map;
import java.util.TreeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's image pipeline keeps every fetched picture's bytes in NativeMemoryChunks, whose memory is
 * malloc'ed by its Android library libimagepipeline; that library can't load in this JVM, so no picture
 * reached the decoder. Here the chunks' native methods keep their bytes in Java arrays, each array at an
 * address of its own (Fresco adds offsets to the addresses), and the library load is left out.
 */
@Implements(className = ShadowNativeMemoryChunk.CHUNK, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    static final String CHUNK = "com.facebook.imagepipeline.memory.NativeMemoryChunk";

    /** The blocks by their first address; a gap of one address between blocks keeps their ends apart. */
    private static final TreeMap<Long, byte[]> blocks = new TreeMap<>();
    private static long next = 0x1000;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        blocks.put(address, new byte[size]);
        next += size + 1;
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        blocks.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(from);
        System.arraycopy(block.getValue(), (int) (from - block.getKey()), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(to);
        System.arraycopy(from, offset, block.getValue(), (int) (to - block.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> source = block(from);
        Map.Entry<Long, byte[]> target = block(to);
        System.arraycopy(source.getValue(), (int) (from - source.getKey()),
                target.getValue(), (int) (to - target.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> block = block(address);
        return block.getValue()[(int) (address - block.getKey())];
    }

    private static synchronized Map.Entry<Long, byte[]> block(long address) {
        return blocks.floorEntry(address);
    }
}
