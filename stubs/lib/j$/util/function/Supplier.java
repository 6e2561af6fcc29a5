// Stand-in for the desugared library's Supplier.
package j$.util.function;

public interface Supplier {
    Object get();
}
