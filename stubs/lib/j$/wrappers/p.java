// Stand-in for the desugared library's wrapper that shows a j$.util.q as a platform primitive spliterator.
package j$.wrappers;

import java.util.Spliterator;
import java.util.function.Consumer;

public final class p implements Spliterator.OfPrimitive {
    final j$.util.q a;

    public p(j$.util.q q) {
        this.a = q;
    }

    @Override
    public boolean tryAdvance(Object action) {
        return a.tryAdvance(action);
    }

    @Override
    public boolean tryAdvance(Consumer action) {
        return a.tryAdvance((Object) action);
    }

    @Override
    public Spliterator.OfPrimitive trySplit() {
        j$.util.q split = a.trySplit_5();
        return split == null ? null : new p(split);
    }

    @Override
    public long estimateSize() {
        return a.estimateSize();
    }

    @Override
    public int characteristics() {
        return a.characteristics();
    }
}
