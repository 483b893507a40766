/*
 * Filters a Reactive Streams sequence so that an item passes only when its key, from keySelector,
 * is judged unequal by comparer to the key of the item just before it. The push path (onNext,
 * tryOnNext) and the fused pull path (poll) share lastKey and hasValue. When fused (sourceMode
 * non-zero), tryOnNext hands items straight on and poll does the filtering instead.
 */
package unnamed;

import io.reactivex.rxjava3.functions.BiPredicate;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.fuseable.ConditionalSubscriber;
import io.reactivex.rxjava3.internal.subscribers.BasicFuseableSubscriber;

import org.reactivestreams.Subscriber;

public final class DistinctUntilChangedSubscriber<T, K> extends BasicFuseableSubscriber<T, T> implements ConditionalSubscriber<T> {
   public final Function<? super T, K> keySelector;
   public final BiPredicate<? super K, ? super K> comparer;
   public K lastKey;
   public boolean hasValue;


   public DistinctUntilChangedSubscriber(Subscriber<? super T> downstream, Function<? super T, K> fun, BiPredicate<? super K, ? super K> bip) {
      super(downstream);
      this.keySelector = fun;
      this.comparer = bip;
   }

   @Override
   public void onNext(T t) {
      // A dropped item used up one unit of demand, so one more is requested to keep downstream
      // demand met.
      if(!this.tryOnNext(t)) {
         this.upstream.request(1L);
      }

   }

   @Override
   public boolean tryOnNext(T t) {
      if(this.done) {
         return false;
      } else if(this.sourceMode != 0) {
         this.downstream.onNext(t);
         return true;
      } else {
         K key;
         boolean equal;
         try {
            key = this.keySelector.apply(t);
            // The first item always passes and only seeds lastKey.
            if(!this.hasValue) {
               this.hasValue = true;
               this.lastKey = key;
               equal = false;
            } else {
               equal = this.comparer.test(this.lastKey, key);
               // lastKey moves even on a match, so each key is compared with the one directly
               // before it: keys 1, 1, 2 emit the first 1 and then 2.
               this.lastKey = key;
            }
         } catch (Throwable e) {
            // fail ends the stream with the error; returning true keeps onNext from requesting
            // more.
            this.fail(e);
            return true;
         }

         if(equal) {
            return false;
         } else {
            this.downstream.onNext(t);
            return true;
         }
      }
   }

   @Override
   public T poll() throws Throwable {
      while(true) {
         T item = this.qs.poll();
         if(item == null) {
            return null;
         }

         K key = this.keySelector.apply(item);
         if(!this.hasValue) {
            this.hasValue = true;
            this.lastKey = key;
            return item;
         }

         if(!this.comparer.test(this.lastKey, key)) {
            this.lastKey = key;
            return item;
         }

         this.lastKey = key;
         // In mode 1 the queue holds the whole source, so no request is sent; otherwise the
         // skipped item's demand is replaced.
         if(this.sourceMode != 1) {
            this.upstream.request(1L);
         }
      }
   }
}
