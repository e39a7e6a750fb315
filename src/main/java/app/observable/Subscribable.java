/*
 * Nests a Subscriber type whose attach method receives an Observable.
 */
package app.observable;

public interface Subscribable<T> {
	interface Subscriber<T> {
		void attach(Observable<T> observable);
	}
}
