/*
 * Runs keyed background jobs with at most five in flight, reporting progress through each task's
 * StatefulLiveData. queue deduplicates by key and adds tasks to a priority queue. onExecuteTask
 * moves tasks into workingList and runs each with doAsync, posting START first. Back on the UI
 * thread it applies the global interceptor, sets FINISH and drains more tasks, so every completion
 * frees a slot and restarts the queue.
 */
package com.obbetia.ai.ourex.diagnose.comm.event

import com.obbetia.ai.ourex.diagnose.comm.ext.Except
import com.obbetia.ai.ourex.diagnose.comm.ext.FoundLog

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import java.net.ConnectException
import java.util.PriorityQueue

/**
 * 定义异步任务
 */
class AsyncBlock(
    /** 任务名称 */
    var key: String,

    /**异常默认提示 */
    var defaultErrorText: String = "操作失败",

    /** 任务优先级 */
    var priority: Int = 10,

    /** 异步回调 */
    var callback: StatefulLiveData,

    /** 是否是唯一任务 */
    var unique: Boolean = true,

    /** 异步内容 */
    var async: () -> Results<*>
) {
    companion object {

        private const val MAX_TASKS = 5

        /** 正在执行的任务 */
        internal val workingList = ArrayList<AsyncBlock>(MAX_TASKS)

        /** 待执行的任务队列 */
        internal val readyQueue = PriorityQueue<AsyncBlock>(MAX_TASKS) { o1, o2 -> o1.priority - o2.priority }

        /** 全局拦截的回调事件 */
        internal var globalResultCall: (Results<*>) -> Boolean = { false }

        /**
         * 设置全局拦截回调事件
         *
         * @param event 拦截函数，如果函数返回 `true` 错误信息将被拦截到这里，并由你在这里自行处理错误结果
         */
        fun setGlobalResultCall(event: (Results<*>) -> Boolean) {
            globalResultCall = event
        }

        /**
         * 添加异步任务
         *
         * @param task 任务实体
         */
        fun queue(task: AsyncBlock) {
            val find: (AsyncBlock) -> Boolean = { it.key == task.key }

            // A unique task whose key is already running is dropped with a warning; otherwise any
            // same-key task is removed from both lists before the new one is offered.
            if (task.unique && workingList.any(find)) {
                FoundLog.w("The task repeat which key is ${task.key} ")
                return
            }

            // 移除重复任务
            workingList.removeAll(find)
            readyQueue.removeAll(find)

            // 加入任务到待执行队列
            readyQueue.offer(task)

            // 执行任务
            onExecuteTask()
        }

        /**
         * 添加异步任务
         *
         * @param key 任务名称
         * @param callback 回调接口 [StatefulLiveData]
         * @param async 耗时耗 API 任务
         */
        fun queue(key: String, callback: StatefulLiveData, async: () -> Results<*>) {
            queue(AsyncBlock(key, callback = callback, async = async))
        }

        /**
         * 执行任务
         */
        internal fun onExecuteTask() {
            // Starts only as many tasks as there are free slots: with 3 working and 4 ready, min(5
            // - 3, 4) = 2 are started.
            val count = Math.min(MAX_TASKS - workingList.size, readyQueue.size)

            for (idx in 0 until count) {
                val task = readyQueue.poll()
                workingList.add(task)

                doAsync {
                    val results = try {
                        // 执行异步任务，并将结果返回供UI刷新
                        task.callback.postValue(Stateful(Stateful.START))

                        task.async()
                    } catch (e: Exception) {
                        // An Except supplies its own code and anything else maps to CODE_FAILURE;
                        // a ConnectException gets a fixed network message, and a null or empty
                        // message falls back to defaultErrorText.
                        val error = e as? Except
                        val errCode = error?.code ?: Results.CODE_FAILURE
                        val errMsg = when (e) {
                            is ConnectException -> "请检查网络连接"
                            is Except -> e.message
                            else -> null
                        }
                        Results<Any>(errCode, errMsg.takeIf { !it.isNullOrEmpty() } ?: task.defaultErrorText)
                    }

                    uiThread {
                        // 如果拦截器返回 `true` 则不再填充默认错误提示
                        if (!globalResultCall.invoke(results)) {
                            // Fills in a missing message on a failed result unless the interceptor
                            // returned true for it.
                            if (!results.successful() && results.msg.isNullOrEmpty()) {
                                results.msg = task.defaultErrorText
                            }
                        }

                        // 还原任务列表
                        if (workingList.contains(task)) {
                            // Skipped when a later same-key queue call has already removed this
                            // task from workingList, so only the replacement reports FINISH.
                            task.callback.setValue(Stateful(Stateful.FINISH, results))
                            workingList.remove(task)
                        }

                        // 继续执行任务队列直到清空
                        task.callback.setValue(null)
                        // The callback is reset to null whether or not FINISH was sent; the next
                        // batch then starts from whatever is still queued.
                        if (readyQueue.size > 0) {
                            onExecuteTask()
                        }
                    }
                }
            }
        }
    }
}
