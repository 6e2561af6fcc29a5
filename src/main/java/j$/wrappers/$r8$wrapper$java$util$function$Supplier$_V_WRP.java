/*
 * Adapts a java.util.function.Supplier to the j$ Supplier interface by holding it and forwarding
 * get. convert is the only way to build one. It returns null for null and unwraps a _WRP instead
 * of nesting adapters.
 */
package j$.wrappers;

// Adapts a platform supplier to the desugared library's interface.
public final class $r8$wrapper$java$util$function$Supplier$_V_WRP implements j$.util.function.Supplier {
    final java.util.function.Supplier wrappedValue;

    /**
     * Null maps to null. A _WRP argument gives back its wrapped value instead of being wrapped twice.
     */
    public static j$.util.function.Supplier convert(java.util.function.Supplier supplier) {
        if (supplier == null) {
            return null;
        }
        if (supplier instanceof $r8$wrapper$java$util$function$Supplier$_WRP) {
            return (($r8$wrapper$java$util$function$Supplier$_WRP) supplier).wrappedValue;
        }
        return new $r8$wrapper$java$util$function$Supplier$_V_WRP(supplier);
    }

    private $r8$wrapper$java$util$function$Supplier$_V_WRP(java.util.function.Supplier supplier) {
        this.wrappedValue = supplier;
    }

    @Override // j$.util.function.Supplier
    public final Object get() {
        // The value, whether null or an exception, comes straight from the wrapped supplier,
        // unchanged.
        return this.wrappedValue.get();
    }
}
