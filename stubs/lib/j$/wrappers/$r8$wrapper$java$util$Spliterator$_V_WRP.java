// Stand-in for the desugared library's wrapper of a platform Spliterator.
package j$.wrappers;

import java.util.Spliterator;

public final class $r8$wrapper$java$util$Spliterator$_V_WRP implements j$.util.Spliterator {
    final Spliterator wrappedValue;

    private $r8$wrapper$java$util$Spliterator$_V_WRP(Spliterator spliterator) {
        this.wrappedValue = spliterator;
    }

    public static j$.util.Spliterator convert(Spliterator spliterator) {
        return spliterator == null ? null : new $r8$wrapper$java$util$Spliterator$_V_WRP(spliterator);
    }
}
