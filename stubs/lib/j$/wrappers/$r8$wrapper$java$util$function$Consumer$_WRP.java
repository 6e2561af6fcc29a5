// Stand-in for the desugared library's converter from its Consumer to the platform Consumer.
package j$.wrappers;

public final class $r8$wrapper$java$util$function$Consumer$_WRP implements java.util.function.Consumer {
    final j$.util.function.Consumer wrappedValue;

    private $r8$wrapper$java$util$function$Consumer$_WRP(j$.util.function.Consumer consumer) {
        this.wrappedValue = consumer;
    }

    public static java.util.function.Consumer convert(j$.util.function.Consumer consumer) {
        return consumer == null ? null : new $r8$wrapper$java$util$function$Consumer$_WRP(consumer);
    }

    @Override
    public void accept(Object obj) {
        wrappedValue.accept(obj);
    }
}
