/*
 * Checks MapsKt.mapOf for order, repeated keys and its empty map. Checks
 * CollectionToArrayKt.toArray for how it sizes its result when size() disagrees with the iterator,
 * or when the target array is longer or shorter than needed.
 */
package runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import runtime.collections.MapsKt;
import runtime.jvm.internal.CollectionToArrayKt;

public class RuntimeTest {
    @Test
    public void mapOfKeepsTheOrderAndTheLastValueOfARepeatedKey() {
        Map<String, Integer> map = MapsKt.mapOf(new Pair<>("b", 1), new Pair<>("a", 2), new Pair<>("b", 3));
        // b keeps its first position but takes its last value, 3.
        assertEquals("{b=3, a=2}", map.toString());
        assertSame(MapsKt.mapOf(), MapsKt.mapOf());
        // Still equal to an empty HashMap, since Map equality goes by entries.
        assertEquals(MapsKt.mapOf(), new HashMap<>());
    }

    /** A collection whose size says size but that holds elements. */
    private static Collection<Object> sized(int size, Object... elements) {
        return new AbstractCollection<>() {
            @Override
            public Iterator<Object> iterator() {
                return Arrays.asList(elements).iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void toArrayGivesAllElementsWhateverTheSizeSays() {
        // size() says 2 but five elements come back; in the next line, size() says 5 and the array
        // holds just the two there are.
        assertArrayEquals(new Object[] {1, 2, 3, 4, 5}, CollectionToArrayKt.toArray(sized(2, 1, 2, 3, 4, 5)));
        assertArrayEquals(new Object[] {1, 2}, CollectionToArrayKt.toArray(sized(5, 1, 2)));
    }

    @Test
    public void toArrayReusesALargerArrayAndReplacesASmallerOne() {
        String[] larger = {"x", "x", "x", "x"};
        assertSame(larger, CollectionToArrayKt.toArray(List.of("a", "b"), larger));
        // The slot after the last element is set to null, as Collection.toArray(T[]) specifies,
        // and the fourth keeps its x.
        assertArrayEquals(new String[] {"a", "b", null, "x"}, larger);
        Object[] replaced = CollectionToArrayKt.toArray(List.of("a", "b", "c"), new String[1]);
        // The new array keeps the given array's component type, String, not Object.
        assertEquals(String[].class, replaced.getClass());
        assertArrayEquals(new String[] {"a", "b", "c"}, replaced);
    }
}
