/*
 * Runnable that hands a stored TaskArgument to a ChatBaseHolder's handle method when it runs.
 */
package app.task;

import chat.ChatBaseHolder;

import data.TaskArgument;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final ChatBaseHolder target;
    public final TaskArgument argument;

    public ActionRunnable(ChatBaseHolder target, TaskArgument argument, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 and every other mode take the same path. For example, mode 4 still calls
        // target.handle(argument) exactly once.
        switch (this.mode) {
            case 0:
                this.target.handle(this.argument);
                return;
            default:
                this.target.handle(this.argument);
                return;
        }
    }
}
