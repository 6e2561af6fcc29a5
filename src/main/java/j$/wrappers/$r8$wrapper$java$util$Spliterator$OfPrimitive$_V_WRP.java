/*
 * Wraps a java.util.Spliterator.OfPrimitive behind the j$.util interface and forwards every call
 * to the held platform object. Calls that take a j$ Consumer convert it to the platform type
 * first. Splits are wrapped again on the way out, so callers only ever see j$ types. convert is
 * the only way to get an instance, since the constructor is private. It pairs with the _WRP class
 * and unwraps that class's wrappedValue, so adapters are never stacked on each other.
 */
package j$.wrappers;

import java.util.Comparator;
import java.util.Spliterator;

// Adapts a platform primitive spliterator to the desugared library's interface.
public final class $r8$wrapper$java$util$Spliterator$OfPrimitive$_V_WRP implements j$.util.Spliterator.OfPrimitive {
    /**
     * The platform spliterator that every method forwards to. It is set once, and it is never null
     * when the object was reached through convert, because convert returns null for null before it
     * builds anything.
     */
    final Spliterator.OfPrimitive wrappedValue;

    /**
     * Null maps to null. An argument that is a _WRP gives back its wrapped value instead of being
     * wrapped again, so wrappers do not nest.
     */
    public static j$.util.Spliterator.OfPrimitive convert(Spliterator.OfPrimitive spliterator) {
        if (spliterator == null) {
            return null;
        }
        if (spliterator instanceof $r8$wrapper$java$util$Spliterator$OfPrimitive$_WRP) {
            return (($r8$wrapper$java$util$Spliterator$OfPrimitive$_WRP) spliterator).wrappedValue;
        }
        // No cache is kept, so converting the same platform object twice gives two distinct
        // adapters around it.
        return new $r8$wrapper$java$util$Spliterator$OfPrimitive$_V_WRP(spliterator);
    }

    private $r8$wrapper$java$util$Spliterator$OfPrimitive$_V_WRP(Spliterator.OfPrimitive spliterator) {
        this.wrappedValue = spliterator;
    }

    @Override // j$.util.Spliterator.OfPrimitive
    public final boolean tryAdvance(j$.util.function.Consumer consumer) {
        // The consumer is converted before the platform call. The Object overloads below pass
        // their argument through unconverted.
        return this.wrappedValue.tryAdvance($r8$wrapper$java$util$function$Consumer$_WRP.convert(consumer));
    }

    @Override // j$.util.Spliterator.OfPrimitive
    public final int characteristics() {
        // Characteristics and sizes are forwarded rather than computed. Flags such as SIZED hold
        // for this adapter too, because every traversal call reaches the same wrapped object.
        return this.wrappedValue.characteristics();
    }

    @Override // j$.util.Spliterator.OfPrimitive
    public final long estimateSize() {
        return this.wrappedValue.estimateSize();
    }

    @Override // j$.util.Spliterator.OfPrimitive
    public final void forEachRemaining(j$.util.function.Consumer consumer) {
        this.wrappedValue.forEachRemaining($r8$wrapper$java$util$function$Consumer$_WRP.convert(consumer));
    }

    @Override // j$.util.Spliterator.OfPrimitive
    public final void forEachRemaining(Object obj) {
        this.wrappedValue.forEachRemaining(obj);
    }

    @Override // j$.util.Spliterator.OfPrimitive
    public final Comparator getComparator() {
        return this.wrappedValue.getComparator();
    }

    @Override // j$.util.Spliterator.OfPrimitive
    public final long getExactSizeIfKnown() {
        // The platform default answers from the wrapped spliterator's own SIZED flag and estimate,
        // so the result here matches a direct call.
        return this.wrappedValue.getExactSizeIfKnown();
    }

    @Override // j$.util.Spliterator.OfPrimitive
    public final boolean hasCharacteristics(int i) {
        return this.wrappedValue.hasCharacteristics(i);
    }

    @Override // j$.util.Spliterator.OfPrimitive
    public final boolean tryAdvance(Object obj) {
        return this.wrappedValue.tryAdvance(obj);
    }

    @Override // j$.util.Spliterator.OfPrimitive
    public final j$.util.Spliterator trySplit() {
        // trySplit converts the split through the plain Spliterator wrapper. trySplitPrimitive
        // re-wraps through convert, so a null split stays null.
        return $r8$wrapper$java$util$Spliterator$_V_WRP.convert(this.wrappedValue.trySplit());
    }

    @Override // j$.util.Spliterator.OfPrimitive
    public final j$.util.Spliterator.OfPrimitive trySplitPrimitive() {
        // Each call to this method or to trySplit splits the wrapped spliterator again, since both
        // share its state. Calling one after the other hands out two different parts, not the same
        // part twice.
        return convert(this.wrappedValue.trySplit());
    }
}
