package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

public final class SessionCallback extends TextDecoder {
    public final SessionHolder holder;

    @Override
    public final void onSessionReady(SocketSession socketSession) {
        this.holder.session = socketSession;
        // SDK 34 and above get ExecutorFactory.create(), and older releases get
        // Logger.createFallback().
        this.holder.worker = new ConnectionWorker(this.holder.session, this.holder.manager.workerConfig, this.holder.manager.workerOptions, Build.VERSION.SDK_INT >= 34 ? ExecutorFactory.create() : Logger.createFallback());
        AmountFilterManager amountFilterManager = this.holder.manager;
        ArrayList arrayList = new ArrayList();
        // Under one write lock, state becomes 1 and pending is moved into a local list, so both
        // change together.
        Lock writeLock = ((ReadWriteLock) amountFilterManager.lock).writeLock();
        writeLock.lock();
        try {
            amountFilterManager.state = 1;
            arrayList.addAll(amountFilterManager.pending);
            amountFilterManager.pending.clear();
        } finally {
            writeLock.unlock();
        }
        // The post happens after unlocking and works on the local copy, so pending is already
        // empty and can take new entries.
        amountFilterManager.handler.post(new CallbackTask(arrayList, amountFilterManager.state, null));
    }

    @Override
    public final void onError(Throwable th) {
        this.holder.manager.onFailure(th);
    }

    public SessionCallback(SessionHolder sessionHolder) {
        this.holder = sessionHolder;
    }
}
