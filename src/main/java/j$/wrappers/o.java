package j$.wrappers;

import java.util.Comparator;
import java.util.Spliterator;

// Adapts a platform primitive spliterator to the desugared library's interface.
public final class o implements j$.util.q {
    final Spliterator.OfPrimitive a;

    /**
     * Null maps to null. An argument that is a p gives back its field a instead of being wrapped
     * again, so wrappers do not nest.
     */
    public static j$.util.q a(Spliterator.OfPrimitive spliterator) {
        if (spliterator == null) {
            return null;
        }
        if (spliterator instanceof p) {
            return ((p) spliterator).a;
        }
        return new o(spliterator);
    }

    private o(Spliterator.OfPrimitive spliterator) {
        this.a = spliterator;
    }

    @Override // j$.util.q
    public final boolean b(j$.util.function.Consumer consumer) {
        // The consumer is converted before the platform call. The Object overloads below pass
        // their argument through unconverted.
        return this.a.tryAdvance($r8$wrapper$java$util$function$Consumer$_WRP.convert(consumer));
    }

    @Override // j$.util.q
    public final int characteristics() {
        return this.a.characteristics();
    }

    @Override // j$.util.q
    public final long estimateSize() {
        return this.a.estimateSize();
    }

    @Override // j$.util.q
    public final void forEachRemaining(j$.util.function.Consumer consumer) {
        this.a.forEachRemaining($r8$wrapper$java$util$function$Consumer$_WRP.convert(consumer));
    }

    @Override // j$.util.q
    public final void forEachRemaining(Object obj) {
        this.a.forEachRemaining(obj);
    }

    @Override // j$.util.q
    public final Comparator getComparator() {
        return this.a.getComparator();
    }

    @Override // j$.util.q
    public final long getExactSizeIfKnown() {
        return this.a.getExactSizeIfKnown();
    }

    @Override // j$.util.q
    public final boolean hasCharacteristics(int i) {
        return this.a.hasCharacteristics(i);
    }

    @Override // j$.util.q
    public final boolean tryAdvance(Object obj) {
        return this.a.tryAdvance(obj);
    }

    @Override // j$.util.q
    public final j$.util.p trySplit() {
        // trySplit casts to a plain Spliterator and converts through g.a. trySplit_5 re-wraps
        // through a, so a null split stays null.
        return g.a(((Spliterator) this.a).trySplit());
    }

    @Override // j$.util.q
    public final j$.util.q trySplit_5() {
        return a(this.a.trySplit());
    }
}
