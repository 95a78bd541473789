package app.folder.delegate;

/**
 * 状态接口
 */
public interface FolderState {
    /** 空闲状态 */
    int IDLE = 0;
    /** 活跃状态 */
    int ACTIVE = 1;
    /** 完成状态 */
    int DONE = 2;
    /** 暂停状态 */
    int PAUSED = 3;

    /**
     * 获取状态
     *
     * @return 状态值
     */
    int getState();

    /**
     * 是否处于活跃状态
     *
     * @return 是否处于活跃状态
     */
    boolean isActive();

    /**
     * 是否处于空闲状态
     *
     * @return 是否处于空闲状态
     */
    boolean isIdle();

    /**
     * 是否处于暂停状态
     *
     * @return 是否处于暂停状态
     */
    boolean isPaused();
}
