// Stand-in for the desugared library's primitive Spliterator type, with the members j$.wrappers.o overrides.
package j$.util;

import java.util.Comparator;

public interface q extends p {
    boolean b(j$.util.function.Consumer consumer);

    int characteristics();

    long estimateSize();

    void forEachRemaining(j$.util.function.Consumer consumer);

    void forEachRemaining(Object obj);

    Comparator getComparator();

    long getExactSizeIfKnown();

    boolean hasCharacteristics(int i);

    boolean tryAdvance(Object obj);

    p trySplit();

    q trySplit_5();
}
