/*
 * Runs a task under a thread name that String.format builds from the constructor's format and
 * args. The previous name is restored afterwards, even when execute throws, so a reused thread
 * does not keep the task's name.
 */
package cloudconfig.async;

/**
 * Runnable implementation which always sets its thread name.
 * 命名的线程
 */
public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    /**
     * 根据format以及参数args来构建线程名称，方便调试的时候查看，当前进程处于什么类型
     */
    public NamedRunnable(String format, Object... args) {
        //格式化输出需要线程的名称
        this.threadName = String.format(format, args);
    }

    /**
     * 线程执行的内容
     */
    public abstract void execute();

    @Override
    public final void run() {
        // Captured before renaming so the finally block can put it back.
        String oldName = Thread.currentThread().getName();
        //设置当前线程的名称
        Thread.currentThread().setName(threadName);
        try {
            //真正执行的任务
            execute();
        } finally {
            //执行结束时候，设置会原来的名称
            Thread.currentThread().setName(oldName);
        }
    }
}
