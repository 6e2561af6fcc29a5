// Stand-in for the desugared library's Spliterator type, as j/o.java uses it.
package j$.util;

public interface p {
}
