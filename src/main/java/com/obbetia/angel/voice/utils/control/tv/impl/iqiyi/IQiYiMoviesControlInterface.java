package com.obbetia.angel.voice.utils.control.tv.impl.iqiyi;

import com.obbetia.angel.voice.utils.control.tv.impl.CmdTvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.MoviesControlResultInterface;

/**
 * 爱奇艺影视控制接口
 * {@link IQiYiMoviesControlInterface}
 *
 */
interface IQiYiMoviesControlInterface extends CmdTvMoviesControl, MoviesControlResultInterface {
}
