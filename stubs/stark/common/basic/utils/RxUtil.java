// Stand-in for the maker's stark.common.basic RxUtil: runs doBackground on an io thread and hands each emitted
// value, null included, to accept on the main thread.
package stark.common.basic.utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Cancellable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxUtil {

    public interface Callback<T> extends Consumer<T> {
        void doBackground(ObservableEmitter<T> emitter);
    }

    public static <T> void create(Callback<T> callback) {
        Schedulers.io().scheduleDirect(() -> callback.doBackground(new MainThreadEmitter<>(callback)));
    }

    private static class MainThreadEmitter<T> implements ObservableEmitter<T> {
        private final Callback<T> callback;
        private volatile boolean done;

        MainThreadEmitter(Callback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onNext(T value) {
            if (done) return;
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                try {
                    callback.accept(value);
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            });
        }

        @Override
        public void onError(Throwable error) {
            done = true;
            error.printStackTrace();
        }

        @Override
        public void onComplete() {
            done = true;
        }

        /**
         * Ignores d, unlike RxJava's emitters, which dispose it when the sequence ends.
         */
        @Override
        public void setDisposable(Disposable d) {
        }

        @Override
        public void setCancellable(Cancellable c) {
        }

        @Override
        public boolean isDisposed() {
            return done;
        }

        /**
         * Returns this itself, unlike RxJava's emitters, which return a wrapper that can be called
         * from several threads.
         */
        @Override
        public ObservableEmitter<T> serialize() {
            return this;
        }

        @Override
        public boolean tryOnError(Throwable t) {
            onError(t);
            return true;
        }
    }
}
