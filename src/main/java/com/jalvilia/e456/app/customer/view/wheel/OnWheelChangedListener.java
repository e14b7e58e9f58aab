package com.jalvilia.e456.app.customer.view.wheel;

/**
 * 滚轮值修改监听器
 */
public interface OnWheelChangedListener {
    /**
     * 滚轮值修改后调用
     * @param wheel    滚轮
     * @param oldValue 老的选中值
     * @param newValue 新的选中值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
