package app.base;

/**
 * Base of the caches that keep ready items of type T.
 */
public abstract class GenericBase<T> {
}
