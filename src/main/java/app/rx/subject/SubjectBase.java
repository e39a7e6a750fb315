/*
 * Declares no members; it only joins i_2 as superclass with k_2 as interface, and PublishSubject
 * extends it.
 */
package app.rx.subject;

import mh.i_2;
import mh.k_2;

public abstract class SubjectBase<T> extends i_2<T> implements k_2<T> {
}
