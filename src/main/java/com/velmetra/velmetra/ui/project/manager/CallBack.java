package com.velmetra.velmetra.ui.project.manager;

/**
 * 回调
 * @param <T>
 */
public interface CallBack<T> {
    void call(T t);
}
