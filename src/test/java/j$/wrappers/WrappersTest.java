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
        assertNull(o.a(null));
        j$.util.q q = o.a(IntStream.range(0, 4).spliterator());
        assertEquals(4, q.estimateSize());
        assertTrue((q.characteristics() & Spliterator.SIZED) != 0);

        List<Object> seen = new ArrayList<>();
        assertTrue(q.tryAdvance((IntConsumer) seen::add));
        assertTrue(q.b(seen::add));
        j$.util.q prefix = q.trySplit_5();
        prefix.forEachRemaining((IntConsumer) seen::add);
        q.forEachRemaining((j$.util.function.Consumer) seen::add);
        assertEquals(List.of(0, 1, 2, 3), seen);
        assertNull(q.trySplit_5());

        assertSame(q, o.a(new p(q)));
    }

    @Test
    public void supplierIsWrappedOnce() {
        assertNull(y0.a(null));
        j$.util.function.Supplier supplier = y0.a(() -> "value");
        assertEquals("value", supplier.get());
        assertSame(supplier, y0.a(new $r8$wrapper$java$util$function$Supplier$_WRP(supplier)));
    }
}
