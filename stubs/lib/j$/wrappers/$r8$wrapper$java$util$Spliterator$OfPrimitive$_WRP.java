// Stand-in for the desugared library's wrapper that shows its primitive Spliterator as a platform
// primitive spliterator.
package j$.wrappers;

import java.util.Spliterator;
import java.util.function.Consumer;

public final class $r8$wrapper$java$util$Spliterator$OfPrimitive$_WRP implements Spliterator.OfPrimitive {
    final j$.util.Spliterator.OfPrimitive wrappedValue;

    public $r8$wrapper$java$util$Spliterator$OfPrimitive$_WRP(j$.util.Spliterator.OfPrimitive spliterator) {
        this.wrappedValue = spliterator;
    }

    @Override
    public boolean tryAdvance(Object action) {
        return wrappedValue.tryAdvance(action);
    }

    @Override
    public boolean tryAdvance(Consumer action) {
        return wrappedValue.tryAdvance((Object) action);
    }

    @Override
    public Spliterator.OfPrimitive trySplit() {
        j$.util.Spliterator.OfPrimitive split = wrappedValue.trySplitPrimitive();
        return split == null ? null : new $r8$wrapper$java$util$Spliterator$OfPrimitive$_WRP(split);
    }

    @Override
    public long estimateSize() {
        return wrappedValue.estimateSize();
    }

    @Override
    public int characteristics() {
        return wrappedValue.characteristics();
    }
}
