/*
 * Declares the UI steps of a spoken question and its generated answer, from clearing and asking
 * through producing, warning and error.
 */
package com.obbetia.angel.voice.chatgpt.ui.activity;

interface ChatGptMessageHandler {
    void clearData();

    void startAskQuestion();

    void askQuestioning(String content);

    void askQuestionEnd(String content);

    void startAnswerProduce();

    void answerProducing(String content);

    void askDefault();

    void answerProduceWarning();

    void answerProduceError(String msg);
}
