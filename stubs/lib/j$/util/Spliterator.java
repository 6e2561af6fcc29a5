// Stand-in for the desugared library's Spliterator type and its primitive Spliterator, with the
// members $r8$wrapper$java$util$Spliterator$OfPrimitive$_V_WRP overrides.
package j$.util;

import java.util.Comparator;

public interface Spliterator {

    interface OfPrimitive extends Spliterator {
        boolean tryAdvance(j$.util.function.Consumer consumer);

        int characteristics();

        long estimateSize();

        void forEachRemaining(j$.util.function.Consumer consumer);

        void forEachRemaining(Object obj);

        Comparator getComparator();

        long getExactSizeIfKnown();

        boolean hasCharacteristics(int i);

        boolean tryAdvance(Object obj);

        Spliterator trySplit();

        OfPrimitive trySplitPrimitive();
    }
}
