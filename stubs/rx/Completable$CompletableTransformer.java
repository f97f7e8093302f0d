// Stand-in for RxJava 1.1's rx.Completable.CompletableTransformer, which the served rxlifecycle 0.6.1
// was built against and RxJava 1.3 (the served version the app uses) names Completable.Transformer.
// Declared under its binary name so that rxlifecycle's classes load.
package rx;

import rx.functions.Func1;

public interface Completable$CompletableTransformer extends Func1<Completable, Completable> {
}
