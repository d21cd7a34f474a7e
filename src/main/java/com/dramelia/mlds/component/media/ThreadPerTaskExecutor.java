/*
 * Executor that starts a new, unpooled thread for every submitted task.
 */
package com.dramelia.mlds.component.media;

import java.util.concurrent.Executor;

class ThreadPerTaskExecutor implements Executor {
    @Override
    public void execute(Runnable r) {
        new Thread(r).start();
    }
}
