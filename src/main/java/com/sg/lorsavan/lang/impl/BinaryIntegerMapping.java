package com.sg.lorsavan.lang.impl;

import com.sg.lorsavan.lang.Mapping;

import java.lang.ref.SoftReference;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.commons.lang3.Conversion;

/**
 * Maps binary arrays with 16 bytes of data (128 bits) to an integer value. Given the fact arrays have a
 * fixed length, every such array can be trusted to have exactly 16 bytes with no surprises.
 * <p/>
 * The mapping uses extensively byte arrays and should not be used in case of speed issues. It can however
 * safely be paged using soft references so the garbage collector can evict these bytes whenever it sees fit.
 * Indeed, the entire mapping is to be managed using a soft reference which contains a huge array of bytes.
 * When the garbage collector needs space, it may clear this mapping.
 * <p/>
 * Every entry inside this huge array is a binary key followed by a 4 bytes integer. The byte array is first
 * and the integer is stored as the trailing four bytes of the entry. The array only keeps track of the used
 * bytes and will resize itself when needed, sequentially stepping by the specified growth parameter at each
 * resize.
 *
 */
public class BinaryIntegerMapping implements Mapping<byte[], Integer> {

    /** Comparator comparing sequences of 16 bytes. */
    public static final Comparator<byte[]> COMPARATOR = (b1, b2) -> {
        // Bytes are read unsigned and the difference is negated, so keys sort in descending order.
        // A first byte of 0xFF gives a = 255 against b = 1, returns -254, and sorts first. This is
        // the same order as compare below. Arrays shorter than 16 bytes throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 16; i++) {
            int a = b1[i] & 0xff;
            int b = b2[i] & 0xff;
            int c = a - b;
            if (c != 0) {
                return -c;
            }
        }
        return 0;
    };

    /**
     * Reference to the internal block of data storing the changes of the mapping. This reference can be
     * paged.
     */
    private SoftReference<byte[]> mappingReference;

    /** The length of every key in the mapping. */
    private int keyLength;

    /** The total size of a record in the mapping. */
    private int recordSize;

    /** How fast the array specified before can grow. */
    private int growth;

    /** The number of entries in the mapping. */
    private int entryCount;

    /**
     * Initializes a mapping to this binary integer mapping. The mapping has not been initialized. It is
     * considered as empty until {@link #entryCount} contains a positive nonzero value.
     *
     * @param keyLength
     *          The length of every key in the mapping.
     * @param growth
     *          The difference in number of entries between one version of the cache to another.
     */
    public BinaryIntegerMapping(int keyLength, int growth) {
        if (keyLength <= 0) {
            throw new IllegalArgumentException("Binary key length must be a strictly positive integer!");
        }
        // Zero growth is accepted, but then any insertion beyond the allocated records throws in
        // add.
        if (growth < 0) {
            throw new IllegalArgumentException("Growth must be a positive integer!");
        }

        this.keyLength = keyLength;
        // Each record is the key followed by a 4-byte int. For example, 16-byte keys give 20-byte
        // records.
        this.recordSize = keyLength + Integer.BYTES;
        this.growth = growth;
        // An empty reference makes the first find allocate its own array.
        this.mappingReference = new SoftReference<>(null);
        this.entryCount = 0;
    }

    @Override
    public void fill(int size, Iterator<? extends Map.Entry<byte[], Integer>> keyIterator) {
        // Returns without touching the current content when there is nothing to load.
        if (keyIterator == null || size <= 0 || !keyIterator.hasNext()) {
            return;
        }

        // Current byte array holding the content of this mapping.
        byte[] holder = null;
        // The filled entries replace the previous ones.
        entryCount = 0;

        // Entries are written in arrival order and never sorted, so the iterator must yield keys
        // already in the descending unsigned order that binarySearch relies on. Continue jumps to
        // the while condition, so skipped entries do not end the loop.
        do {
            // Retrieves key and mapped value.
            Map.Entry<byte[], Integer> m = keyIterator.next();
            byte[] key = m.getKey();
            Integer mapped = m.getValue();

            // Ignores null keys.
            if (key == null || mapped == null) {
                continue;
            }

            if (key.length != keyLength) {
                // The length of the key must be consistent.
                throw new IllegalArgumentException(
                    "Streamed a key with an inconsistent entryCount! " + "Expected " + keyLength + ", got "
                        + key.length);
            }

            // Make sure an array is available for the incoming binaries.
            if (holder == null) {
                // Allocated lazily with room for size plus growth records. For example, size 100,
                // growth 10 and 20-byte records give 2200 bytes. More valid entries than that
                // throw ArrayIndexOutOfBoundsException.
                holder = new byte[(size + growth) * recordSize];
            }

            // Set mapping for the current key.
            setMapping(holder, entryCount, key, mapped);
            // One more entry !
            entryCount++;

        } while (keyIterator.hasNext());

        // Skipped null entries count against size, so any skip fails this check. The previous
        // reference is only replaced after this check passes.
        if (entryCount != size) {
            // Abort inscription. The provided stream is not consistent with the specified size.
            int count = entryCount;
            entryCount = 0;
            throw new IllegalStateException("Expected " + size + " non-null elements, got " + count);
        }

        // Values are ready. Expose them.
        mappingReference = new SoftReference<>(holder);
    }

    @Override
    public Integer find(byte[] key, Supplier<Integer> loader) {
        // A local strong reference keeps the array from being cleared between the checks below.
        byte[] holder = mappingReference.get();

        if (holder == null || entryCount < 0) {
            // Whether the entire content has been erased in memory or if mapping should be considered in naive
            // mode, revert to the non-caching version.
            holder = new byte[growth * recordSize];
            // All earlier entries are gone once the array is cleared, so the count restarts at
            // zero. With growth zero this array is empty, and the next insertion throws.
            mappingReference = new SoftReference<>(holder);
            entryCount = 0;
        }

        // Try a search of the mapped value. In case the entry is not mapped, retrieve it from loader.
        int pos = entryCount < 0 ? -1 : binarySearch(holder, 0, entryCount, key);

        // binarySearch returns -(p + 1) for a missing key, so any negative value means the key is
        // absent.
        if (pos < 0) {
            // Mapping does not exist and its value has not been retrieved yet.
            if (loader == null) {
                // No value found and no way out.
                return null;
            }
            // Connects to loader to derive the value. If loader returns something, insert the mapped value.
            Integer value = loader.get();
            if (value == null) {
                // No value was found, so we cannot map this.
                return null;
            }

            // Add the mapping between the given key and the obtained integer.
            // The position of the entry is in the form -(p+1) where p is the index where the element is to be
            // inserted.
            pos = -pos - 1;
            // add may allocate a larger array and store a new reference, so the local holder can
            // be stale and is read again.
            add(holder, pos, key, value);

            // Retrieve the new reference holding the new mapping.
            holder = mappingReference.get();
        }

        // The new array is only softly held after add returns, so it may already be cleared; null
        // is then returned even though the loader produced a value. Otherwise the value follows
        // the key. With 16-byte keys, record 3 holds its int at bytes 3*20+16 = 76 to 79.
        if (holder == null) {
            // The reference might have been cleared away by now. Silently ignore.
            return null;
        }

        // Retrieves the integer inside the array and returns it.
        return Conversion.byteArrayToInt(holder, pos * recordSize + keyLength, 0, 0, Integer.BYTES);
    }

    /**
     * Without a loader, only keys already mapped can be found.
     */
    @Override
    public Integer find(byte[] key) {
        return find(key, null);
    }

    @Override
    public void clear() {
        // The next find sees a cleared reference and starts over with an array of growth records.
        mappingReference.clear();
        entryCount = 0;
    }

    /**
     * Given a binary encoded key and its associated integer, adds the given entry to the inner mapping.
     *
     * @param holder
     *          The holder of the current binary mapping.
     * @param pos
     *          The position in the array where the entry is to be inserted.
     * @param key
     *          The binary key associated to the value to insert.
     * @param value
     *          The value associated to the record.
     */
    private void add(byte[] holder, int pos, byte[] key, int value) {
        int actualPos = pos * recordSize;

        // The array is full when the bytes in use reach its length. Otherwise the tail is shifted
        // one record up in place; System.arraycopy handles the overlapping ranges.
        if (entryCount * recordSize >= holder.length) {
            // The array has (somehow) reached its limit. Time to enlarge it.
            if (growth == 0) {
                throw new IllegalStateException("The mapping needs to grow but growth was set to zero!");
            }

            // The array grows by exactly growth records each time. For example, a 110-record array
            // with growth 10 becomes 120 records.
            byte[] h = new byte[holder.length + growth * recordSize];

            // Copy the first elements in the buffer and rearrange while the array is being created.
            System.arraycopy(holder, 0, h, 0, entryCount * recordSize);
            // The first copy moves everything across. The second moves the records from pos onward
            // up by one record, leaving a slot at pos for setMapping to overwrite.
            System.arraycopy(holder, actualPos, h, actualPos + recordSize, entryCount * recordSize - actualPos);

            // The array is now nested.
            holder = h;
            // The old array is no longer referenced and can be collected.
            mappingReference = new SoftReference<>(holder);
        } else {
            // No need to resize the array. Just shift everything.
            System.arraycopy(holder, actualPos, holder, actualPos + recordSize,
                entryCount * recordSize - actualPos);
        }

        // The mapping is now ready.
        setMapping(holder, pos, key, value);

        // Adjust entry count
        entryCount++;
    }

    /**
     * Given a holder with enough space in it to write a binary record, adds the given integer at the specified
     * position. The given position is the index of the record corresponding to the mapping.
     *
     * @param holder
     *          The array in which the mapping will be written.
     * @param pos
     *          The position at which the record must be written. This is the index, not the entry.
     * @param key
     *          The key for the value to be inserted.
     * @param value
     *          The integer associated to the given binary key.
     */
    private void setMapping(byte[] holder, int pos, byte[] key, int value) {
        // Only the first keyLength bytes of key are copied. The value is written with the same
        // Conversion ordering, least significant byte first, that find reads it back with.
        int actualPos = pos * recordSize;

        // Writes key and value inside the array.
        System.arraycopy(key, 0, holder, actualPos, keyLength);
        Conversion.intToByteArray(value, 0, holder, actualPos + keyLength, Integer.BYTES);
    }

    // Compares the key bytes of the record at the given index with the key, in descending order.
    private int compare(byte[] arr, int left, byte[] key) {
        // Turns a record index into its byte offset. The & 0xff below reads bytes as unsigned
        // values from 0 to 255.
        left *= recordSize;
        for (int i = 0; i < keyLength; i++) {
            int a = arr[left + i] & 0xff;
            int b = key[i] & 0xff;
            int c = a - b;
            if (c != 0) {
                return -c;
            }
        }
        return 0;
    }

    /**
     * Same contract as Arrays.binarySearch, over record indexes in compare order: returns the
     * found index or -(insertionPoint + 1). An empty range returns -1, meaning insert at 0.
     */
    private int binarySearch(byte[] a, int fromIndex, int toIndex, byte[] key) {
        int low = fromIndex;
        int high = toIndex - 1;

        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            int cmp = compare(a, mid, key);

            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -(low + 1);
    }
}
