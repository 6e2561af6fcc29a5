/*
 * Checks that the _V_WRP convert methods turn platform Spliterator.OfPrimitive and Supplier
 * objects into j$ ones and map null to null. It also checks that they unwrap a _WRP wrapper to the
 * j$ object inside it, so a value that crosses back and forth is not wrapped twice.
 */
package j$.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Spliterator;
import java.util.function.IntConsumer;
import java.util.stream.IntStream;

import org.junit.Test;

public class WrappersTest {

    @Test
    public void primitiveSpliteratorIsWrappedAndReachesThePlatformOne() {
        assertNull($r8$wrapper$java$util$Spliterator$OfPrimitive$_V_WRP.convert(null));
        // IntStream.range(0, 4) gives a sized spliterator over 0 to 3, so the estimate is exactly
        // 4.
        j$.util.Spliterator.OfPrimitive spliterator = $r8$wrapper$java$util$Spliterator$OfPrimitive$_V_WRP.convert(IntStream.range(0, 4).spliterator());
        assertEquals(4, spliterator.estimateSize());
        assertTrue((spliterator.characteristics() & Spliterator.SIZED) != 0);

        List<Object> seen = new ArrayList<>();
        // These two single steps take 0 and 1, one through an IntConsumer and one through the j$
        // Consumer, so both overloads must forward.
        assertTrue(spliterator.tryAdvance((IntConsumer) seen::add));
        assertTrue(spliterator.tryAdvance((j$.util.function.Consumer) seen::add));
        // The prefix is drained before the rest, so the list is in order only if the split hands
        // back the leading elements.
        j$.util.Spliterator.OfPrimitive prefix = spliterator.trySplitPrimitive();
        prefix.forEachRemaining((IntConsumer) seen::add);
        spliterator.forEachRemaining((j$.util.function.Consumer) seen::add);
        assertEquals(List.of(0, 1, 2, 3), seen);
        // Once drained, the spliterator has nothing left, and splitting it gives null.
        assertNull(spliterator.trySplitPrimitive());

        // Wrapping the j$ spliterator as a platform one and converting it back yields the same
        // object, not a second layer.
        assertSame(spliterator, $r8$wrapper$java$util$Spliterator$OfPrimitive$_V_WRP.convert(new $r8$wrapper$java$util$Spliterator$OfPrimitive$_WRP(spliterator)));
    }

    @Test
    public void supplierIsWrappedOnce() {
        assertNull($r8$wrapper$java$util$function$Supplier$_V_WRP.convert(null));
        j$.util.function.Supplier supplier = $r8$wrapper$java$util$function$Supplier$_V_WRP.convert(() -> "value");
        assertEquals("value", supplier.get());
        assertSame(supplier, $r8$wrapper$java$util$function$Supplier$_V_WRP.convert(new $r8$wrapper$java$util$function$Supplier$_WRP(supplier)));
    }
}
