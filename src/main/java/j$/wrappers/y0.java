package j$.wrappers;

// Adapts a platform supplier to the desugared library's interface.
public final class y0 implements j$.util.function.Supplier {
    final java.util.function.Supplier a;

    /**
     * Null maps to null. A _WRP argument gives back its field a instead of being wrapped twice.
     */
    public static j$.util.function.Supplier a(java.util.function.Supplier supplier) {
        if (supplier == null) {
            return null;
        }
        if (supplier instanceof $r8$wrapper$java$util$function$Supplier$_WRP) {
            return (($r8$wrapper$java$util$function$Supplier$_WRP) supplier).a;
        }
        return new y0(supplier);
    }

    private y0(java.util.function.Supplier supplier) {
        this.a = supplier;
    }

    @Override // j$.util.function.Supplier
    public final Object get() {
        return this.a.get();
    }
}
