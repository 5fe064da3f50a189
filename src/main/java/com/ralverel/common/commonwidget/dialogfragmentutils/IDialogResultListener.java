/*
 * Callback that hands a single result of type T to onDataResult.
 */
package com.ralverel.common.commonwidget.dialogfragmentutils;

/**
 * DialogFragment 点击返回结果监听
 */
public interface IDialogResultListener<T> {
    void onDataResult(T result);
}
