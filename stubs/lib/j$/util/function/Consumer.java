// Stand-in for the desugared library's Consumer.
package j$.util.function;

public interface Consumer {
    void accept(Object obj);
}
