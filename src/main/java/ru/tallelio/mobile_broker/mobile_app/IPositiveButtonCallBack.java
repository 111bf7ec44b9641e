/*
 * Callback interface with one no-argument method, onButtonCallBackClick, for implementers to run.
 */
package ru.tallelio.mobile_broker.mobile_app;

public interface IPositiveButtonCallBack {
    void onButtonCallBackClick();
}
