/*
 * Multicasts values to a changing set of observers without locks: the subscriber list is an array
 * in an AtomicReference that is replaced, never edited, on each add and remove. h() registers an
 * observer, d() pushes a value to each subscription in the current array, and onComplete/onError
 * swap in TERMINATED and signal every subscription not yet disposed. Observers arriving after
 * termination are not stored and get the saved error or onComplete at once.
 */
package app.rx.subject;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import mh.k_2;

public final class PublishSubject<T> extends SubjectBase<T> {
   /**
    * EMPTY and TERMINATED are both zero-length but distinct objects compared by identity, so an
    * empty list and a finished subject are never confused.
    */
   public static final PublishSubject.PublishSubscription[] EMPTY = new PublishSubject.PublishSubscription[0];
   public static final PublishSubject.PublishSubscription[] TERMINATED = new PublishSubject.PublishSubscription[0];
   /**
    * Stored by onError before TERMINATED is swapped in, so h() can replay it; h() treats null
    * after termination as normal completion.
    */
   public Throwable error;
   public final AtomicReference<PublishSubject.PublishSubscription<T>[]> subscribers;

   public PublishSubject() {
      this.subscribers = new AtomicReference(EMPTY);
   }

   @Override
   public void onComplete() {
      PublishSubject.PublishSubscription[] current = this.subscribers.get();
      PublishSubject.PublishSubscription[] terminated = TERMINATED;
      if (current == terminated) {
         return;
      }

      PublishSubject.PublishSubscription[] previous = this.subscribers.getAndSet(terminated);
      int length = previous.length;

      for (int i = 0; i < length; ++i) {
         PublishSubject.PublishSubscription subscription = previous[i];
         // get() is true once the subscription was disposed through c(); such observers are
         // skipped.
         if (!subscription.get()) {
            subscription.downstream.onComplete();
         }
      }

   }

   @Override
   public void onError(Throwable error) {
      // Reading this field makes sure th.b_2 is initialized.
      int ignored = th.b_2.a;
      if (error == null) {
         throw new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
      }
      PublishSubject.PublishSubscription[] current = this.subscribers.get();
      PublishSubject.PublishSubscription[] terminated = TERMINATED;
      if (current == terminated) {
         // An error arriving after termination is passed to ii.a_2.b instead of any observer, as
         // is the error for a subscription disposed meanwhile.
         ii.a_2.b(error);
      } else {
         this.error = error;
         PublishSubject.PublishSubscription[] previous = this.subscribers.getAndSet(terminated);
         int length = previous.length;

         for (int i = 0; i < length; ++i) {
            PublishSubject.PublishSubscription subscription = previous[i];
            if (subscription.get()) {
               ii.a_2.b(error);
            } else {
               subscription.downstream.onError(error);
            }
         }

      }
   }

   @Override
   public void d(T value) {
      // Reading this field makes sure th.b_2 is initialized.
      int ignored = th.b_2.a;
      if (value == null) {
         throw new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
      }
      // Delivers to the array read once here; a subscription added during the loop gets only later
      // values, and one disposed before being reached is skipped.
      PublishSubject.PublishSubscription[] current = this.subscribers.get();
      int length = current.length;

      for (int i = 0; i < length; ++i) {
         PublishSubject.PublishSubscription subscription = current[i];
         if (!subscription.get()) {
            subscription.downstream.d(value);
         }
      }

   }

   @Override
   public void a(oh.b_2 disposable) {
      // Once terminated, any incoming handle has c() called on it at once; before termination it
      // is ignored.
      if (this.subscribers.get() == TERMINATED) {
         disposable.c();
      }

   }

   public void remove(PublishSubject.PublishSubscription<T> subscription) {
      boolean removed;
      PublishSubject.PublishSubscription[] current;
      PublishSubject.PublishSubscription[] next;
      do {
         current = this.subscribers.get();
         if (current == TERMINATED) {
            return;
         }

         if (current == EMPTY) {
            return;
         }

         int length = current.length;
         int index = -1;
         removed = false;

         for (int i = 0; i < length; ++i) {
            if (current[i] == subscription) {
               index = i;
               break;
            }
         }

         // Only the first match is removed, and an unknown subscription leaves the array as it is.
         if (index < 0) {
            return;
         }

         // Example: removing index 1 of three entries copies entry 0, then entry 2 into slot 1,
         // giving a new array of two; removing a sole entry reuses EMPTY.
         if (length == 1) {
            next = EMPTY;
         } else {
            PublishSubject.PublishSubscription[] smaller = new PublishSubject.PublishSubscription[length - 1];
            System.arraycopy(current, 0, smaller, 0, index);
            System.arraycopy(current, index + 1, smaller, index, length - index - 1);
            next = smaller;
         }

         AtomicReference ref = this.subscribers;

         // compareAndSet fails only when another thread replaced the array; the outer loop then
         // rereads it and rebuilds the copy from the new contents.
         while (true) {
            if (ref.compareAndSet(current, next)) {
               removed = true;
               break;
            }

            if (ref.get() != current) {
               break;
            }
         }
      } while (!removed);

   }

   @Override
   public void h(k_2<? super T> observer) {
      PublishSubject.PublishSubscription<T> subscription = new PublishSubject.PublishSubscription<>(observer, this);
      // The observer gets its handle before being added, so it may dispose during this call; the
      // check after adding then removes it again.
      observer.a(subscription);

      boolean added;
      PublishSubject.PublishSubscription[] next;
      while (true) {
         PublishSubject.PublishSubscription[] current = this.subscribers.get();
         added = false;
         PublishSubject.PublishSubscription[] terminated = TERMINATED;
         if (current == terminated) {
            break;
         }

         int length = current.length;
         next = new PublishSubject.PublishSubscription[length + 1];
         System.arraycopy(current, 0, next, 0, length);
         next[length] = subscription;
         AtomicReference ref = this.subscribers;

         while (true) {
            if (ref.compareAndSet(current, next)) {
               added = true;
               break;
            }

            if (ref.get() != current) {
               break;
            }
         }

         if (added) {
            added = true;
            break;
         }
      }

      if (added) {
         if (subscription.get()) {
            this.remove(subscription);
         }

      } else {
         // Reached only when the array was TERMINATED: a stored error is replayed, otherwise the
         // observer is told the subject completed.
         Throwable error = this.error;
         if (error != null) {
            observer.onError(error);
         } else {
            observer.onComplete();
         }

      }
   }

   public static final class PublishSubscription<T> extends AtomicBoolean implements oh.b_2 {
      private static final long serialVersionUID = 3562861878281475070L;
      public final k_2<? super T> downstream;
      public final PublishSubject<T> parent;

      public PublishSubscription(k_2<? super T> downstream, PublishSubject<T> parent) {
         this.downstream = downstream;
         this.parent = parent;
      }

      @Override
      public void c() {
         // compareAndSet lets only the first c() call run remove(), so later calls do nothing.
         if (this.compareAndSet(false, true)) {
            this.parent.remove(this);
         }

      }
   }
}
