/*
 * Abstract rule base: a Holder whose subclasses each implement bind.
 */
package app.filter.base;

import holder.Holder;

import request.RequestBinder;

public abstract class BaseRule<T> extends Holder<T> {

    public abstract void bind(RequestBinder.Binding binding);
}
