/*
 * Empty generic interface with two type parameters, declaring no methods.
 */
package app.batch;

public interface BatchCallback<T, E> {

}
