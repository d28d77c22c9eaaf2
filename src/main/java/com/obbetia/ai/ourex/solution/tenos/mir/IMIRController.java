package com.obbetia.ai.ourex.solution.tenos.mir;

/**
 * 混响控制器
 */
public interface IMIRController {

    /**
     * 设置混响模式
     *
     * @param enable 为false时候，混响失效
     */
    void setMIREnable(boolean enable);
}
