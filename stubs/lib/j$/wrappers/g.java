// Stand-in for the desugared library's wrapper of a platform Spliterator.
package j$.wrappers;

import java.util.Spliterator;

public final class g implements j$.util.p {
    final Spliterator a;

    private g(Spliterator spliterator) {
        this.a = spliterator;
    }

    public static j$.util.p a(Spliterator spliterator) {
        return spliterator == null ? null : new g(spliterator);
    }
}
