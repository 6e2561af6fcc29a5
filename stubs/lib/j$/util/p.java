// Stand-in for the desugared library's Spliterator type, as j$.wrappers.o uses it.
package j$.util;

public interface p {
}
