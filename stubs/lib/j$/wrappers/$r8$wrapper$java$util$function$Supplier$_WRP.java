// Stand-in for the desugared library's wrapper that shows its Supplier as a platform Supplier.
package j$.wrappers;

public final class $r8$wrapper$java$util$function$Supplier$_WRP implements java.util.function.Supplier {
    final j$.util.function.Supplier wrappedValue;

    public $r8$wrapper$java$util$function$Supplier$_WRP(j$.util.function.Supplier supplier) {
        this.wrappedValue = supplier;
    }

    @Override
    public Object get() {
        return wrappedValue.get();
    }
}
