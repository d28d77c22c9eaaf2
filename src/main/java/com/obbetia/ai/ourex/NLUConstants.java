/*
 * Defines a tree of string constants for message kinds, with no methods and no mutable state. Each
 * top-level nested class holds a NAMESPACE value. Its Directives holder (the downstream group) and
 * Events holder (the upstream group) contain one small class per message kind, each exposing a
 * single NAME. Every value is a compile-time constant String, so nothing needs initializing or
 * calling in any order, and javac copies the text into each class that reads it. The same NAME
 * text recurs under several namespaces, and sometimes under both Directives and Events of one
 * namespace. A message kind is therefore pinned down only by namespace, name and the side it sits
 * on.
 */
package com.obbetia.ai.ourex;

/**
 * Reach a value by its full path: NLUConstants.AudioPlayer.Directives.Play.NAME yields "Play" and
 * NLUConstants.AudioPlayer.NAMESPACE yields "AudioPlayer". Inside this class body the nested
 * holder named System hides java.lang.System. Inside System.Directives the holder named Exception
 * hides java.lang.Exception. Code added here that needs the platform types must write them fully
 * qualified.
 */
public final class NLUConstants {

    /**
     * AudioPlayer
     */
    public static final class AudioPlayer {
        /**
         * Each NAMESPACE here is a constant variable initialized from a literal, so a changed
         * value reaches callers compiled against the old text only after they are recompiled.
         * Matching with equals is case-sensitive. That matters for the few namespaces further down
         * whose value is spelled differently from their holder class, such as Star with "star".
         */
        public static final String NAMESPACE = "AudioPlayer";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 自定义播放
             */
            public static final class CustomPlay {
                /**
                 * CustomPlay, NewsPlay and MusicPlay are three separate values next to the generic
                 * Play below. Testing for any play directive in AudioPlayer takes one equality
                 * check per value, because none of them is derived from another.
                 */
                public static final String NAME = "CustomPlay";
            }

            /**
             * 新闻播放
             */
            public static final class NewsPlay {
                /**
                 * Like every leaf in AudioPlayer.Directives, the NAME equals the holder's simple
                 * name. The nested class exists only to give the constant a readable path.
                 */
                public static final String NAME = "NewsPlay";
            }

            /**
             * 音乐播放
             */
            public static final class MusicPlay {
                /**
                 * "MusicPlay" shares the suffix "Play" with CustomPlay, NewsPlay and Play. An
                 * endsWith("Play") test therefore matches four directives in this holder, so
                 * dispatch on exact equality.
                 */
                public static final String NAME = "MusicPlay";
            }

            /**
             * 播放器指令
             */
            public static final class ClearQueue {
                /**
                 * ClearQueue, Stop and Play here have exactly the same text as the
                 * VideoPlayer.Directives holders of the same names. Equal constant strings are
                 * interned, so even == cannot tell the two sets apart. Only the NAMESPACE,
                 * "AudioPlayer" versus "VideoPlayer", separates them.
                 */
                public static final String NAME = "ClearQueue";
            }

            /**
             * Holder without a doc comment. Its value "Stop" equals
             * VideoPlayer.Directives.Stop.NAME, so the two constants cannot both be case labels of
             * one switch on a String: equal case values are a compile-time error.
             */
            public static final class Stop {
                public static final String NAME = "Stop";
            }

            /**
             * If one source file imports both AudioPlayer.Directives.* and
             * VideoPlayer.Directives.* on demand, the simple names Play, Stop and ClearQueue
             * become ambiguous, and any use of them fails to compile. Qualify them through their
             * namespace holder instead.
             */
            public static final class Play {
                /**
                 * The text "Play" is a prefix of every Playback event name below, for example
                 * "PlaybackStarted".startsWith("Play") is true. A prefix test on this value would
                 * also catch those upstream events, so compare with equals.
                 */
                public static final String NAME = "Play";
            }
        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 播放状态
             */
            public static final class PlaybackState {
                /**
                 * First of thirteen holders under AudioPlayer.Events. Events is a separate nested
                 * class from Directives, so a simple name may appear in both. Elsewhere in this
                 * class that does happen, for example under TvLive and TextInput.
                 */
                public static final String NAME = "PlaybackState";
            }

            /**
             * 报告间隔播放进度
             */
            public static final class ProgressReportIntervalElapsed {
                /**
                 * ProgressReportIntervalElapsed and ProgressReportDelayElapsed share both the
                 * prefix "ProgressReport" and the suffix "Elapsed" and differ only in the middle
                 * word. Prefix or suffix checks cannot separate them; only the full value can.
                 */
                public static final String NAME = "ProgressReportIntervalElapsed";
            }

            /**
             * 报告延迟播放进度
             */
            public static final class ProgressReportDelayElapsed {
                public static final String NAME = "ProgressReportDelayElapsed";
            }

            /**
             * 播放队列清除
             */
            public static final class PlaybackQueueCleared {
                /**
                 * PlaybackQueueCleared is the upstream counterpart in wording to the ClearQueue
                 * directive, but the strings share no prefix. A handler keyed on one value is
                 * never reached by the other.
                 */
                public static final String NAME = "PlaybackQueueCleared";
            }

            /**
             * 播放恢复
             */
            public static final class PlaybackResumed {
                public static final String NAME = "PlaybackResumed";
            }

            /**
             * 播放暂停
             */
            public static final class PlaybackPaused {
                /**
                 * PlaybackPaused and PlaybackResumed are separate events. Neither equals
                 * TvPlayerControl's "Pause" or "Continue", nor PlaybackController's
                 * "PauseCommandIssued", even though the words overlap.
                 */
                public static final String NAME = "PlaybackPaused";
            }

            /**
             * 播放停止
             */
            public static final class PlaybackStopped {
                public static final String NAME = "PlaybackStopped";
            }

            /**
             * 播放失败
             */
            public static final class PlaybackFailed {
                /**
                 * PlaybackFailed is the only failure value in AudioPlayer.Events. Failure names in
                 * other namespaces, such as SetAlertFailed or LaunchAppFailed, are distinct
                 * strings under their own NAMESPACE.
                 */
                public static final String NAME = "PlaybackFailed";
            }

            /**
             * 播放结束
             */
            public static final class PlaybackFinished {
                public static final String NAME = "PlaybackFinished";
            }

            /**
             * 卡顿结束
             */
            public static final class PlaybackStutterFinished {
                /**
                 * PlaybackStutterFinished ends in "Finished" just like PlaybackFinished and
                 * PlaybackNearlyFinished. An endsWith("Finished") test matches all three
                 * AudioPlayer events, while equals keeps them apart.
                 */
                public static final String NAME = "PlaybackStutterFinished";
            }

            /**
             * 播放卡顿开始
             */
            public static final class PlaybackStutterStarted {
                /**
                 * PlaybackStutterStarted and PlaybackStarted both end in "Started". As with the
                 * Finished trio, only full equality tells a stutter start from a playback start.
                 */
                public static final String NAME = "PlaybackStutterStarted";
            }

            /**
             * 播放接近结束
             */
            public static final class PlaybackNearlyFinished {
                /**
                 * "PlaybackNearlyFinished" does not contain "PlaybackFinished" as a substring,
                 * because "Nearly" sits between the two words. A contains check for the shorter
                 * value does not match it.
                 */
                public static final String NAME = "PlaybackNearlyFinished";
            }

            /**
             * 播放开始
             */
            public static final class PlaybackStarted {
                /**
                 * Last AudioPlayer event. The declaration order of these holders has no effect on
                 * the values, because each NAME is an independent literal.
                 */
                public static final String NAME = "PlaybackStarted";
            }

        }
    }

    /**
     * PlaybackController
     */
    public static final class PlaybackController {
        /**
         * PlaybackController has only an Events holder and no Directives class, so a reference to
         * PlaybackController.Directives does not compile. Its four values are all upstream.
         */
        public static final String NAMESPACE = "PlaybackController";

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 暂停指令发出
             */
            public static final class PauseCommandIssued {
                /**
                 * All four values end in "CommandIssued". "PauseCommandIssued" is not equal to
                 * TvPlayerControl's "Pause", so the shared word does not make them
                 * interchangeable.
                 */
                public static final String NAME = "PauseCommandIssued";
            }

            /**
             * 播放命令发出
             */
            public static final class PlayCommandIssued {
                public static final String NAME = "PlayCommandIssued";
            }

            /**
             * 回到上一首
             */
            public static final class PreviousCommandIssued {
                /**
                 * "PreviousCommandIssued" begins with "Previous", the value of
                 * TvPlayerControl.Directives.Previous. A startsWith check on that shorter value
                 * also matches this event.
                 */
                public static final String NAME = "PreviousCommandIssued";
            }

            /**
             * 切换下一首
             */
            public static final class NextCommandIssued {
                /**
                 * "NextCommandIssued" likewise begins with TvPlayerControl's "Next" and with
                 * nothing else in this holder. Only exact comparison keeps the event apart from
                 * that directive.
                 */
                public static final String NAME = "NextCommandIssued";
            }

        }
    }

    /**
     * SpeechSynthesizer
     */
    public static final class SpeechSynthesizer {
        /**
         * The directive holder Speak under SpeechSynthesizer.Directives reuses the simple name of
         * the top-level Speak namespace class. Inside SpeechSynthesizer.Directives the simple name
         * Speak means the nested directive holder, so code there must write NLUConstants.Speak to
         * reach the namespace.
         */
        public static final String NAMESPACE = "SpeechSynthesizer";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * Tts播放
             */
            public static final class Speak {
                /**
                 * This NAME is the same string as Speak.NAMESPACE, so the text "Speak" alone can
                 * stand for a namespace or for this directive. Keep namespace and name in separate
                 * fields when storing or comparing.
                 */
                public static final String NAME = "Speak";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * tts播放状态
             */
            public static final class SpeechState {
                /**
                 * SpeechState, SpeechStarted and SpeechFinished all start with "Speech". That
                 * prefix also begins the namespace values "SpeechSynthesizer" and
                 * "SpeechRecognizer", so it identifies neither a namespace nor a single event.
                 */
                public static final String NAME = "SpeechState";
            }

            /**
             * 语音播放结束
             */
            public static final class SpeechFinished {
                public static final String NAME = "SpeechFinished";
            }

            /**
             * 语音播放开始
             */
            public static final class SpeechStarted {
                public static final String NAME = "SpeechStarted";
            }

        }
    }

    /**
     * SpeechRecognizer
     */
    public static final class SpeechRecognizer {
        /**
         * SpeechRecognizer has three directives and two events. "SpeechRecognizer" and
         * "SpeechSynthesizer" are distinct namespace strings, so the same name under each would
         * still be two different message kinds.
         */
        public static final String NAMESPACE = "SpeechRecognizer";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 请求处理开始
             */
            public static final class RequestProcessingStarted {
                public static final String NAME = "RequestProcessingStarted";
            }

            /**
             * 停止录音
             */
            public static final class StopCapture {
                public static final String NAME = "StopCapture";
            }

            /**
             * 开始录音
             */
            public static final class ExpectSpeech {
                /**
                 * ExpectSpeech is a directive while ExpectSpeechTimedOut is an event, and
                 * "ExpectSpeechTimedOut".startsWith("ExpectSpeech") is true. A prefix match on
                 * this value would also accept the upstream timeout.
                 */
                public static final String NAME = "ExpectSpeech";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 录音超时或录音失败
             */
            public static final class ExpectSpeechTimedOut {
                public static final String NAME = "ExpectSpeechTimedOut";
            }

            /**
             * 开始识别
             */
            public static final class Recognize {
                /**
                 * The value is the bare verb "Recognize". It does not occur inside the namespace
                 * values "FaceRecognition" or "Imagerecognition", which spell a different word
                 * form.
                 */
                public static final String NAME = "Recognize";
            }

        }
    }

    /**
     * Alerts
     */
    public static class Alerts {
        /**
         * Alerts has two directives and ten events. The namespace text "Alerts" also forms the
         * start of the event value "AlertsState". When a combined string is split apart, the
         * namespace and the name must be read from separate fields rather than guessed from
         * prefixes.
         */
        public static final String NAMESPACE = "Alerts";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 删除闹钟
             */
            public static final class DeleteAlert {
                /**
                 * DeleteAlert is a prefix of both DeleteAlertFailed and DeleteAlertSucceeded.
                 * "DeleteAlert" + "Failed" gives "DeleteAlertFailed", but every value here is
                 * spelled out as its own literal rather than built by concatenation.
                 */
                public static final String NAME = "DeleteAlert";
            }

            /**
             * 设置闹钟
             */
            public static final class SetAlert {
                /**
                 * SetAlert likewise prefixes SetAlertFailed and SetAlertSucceeded. Renaming this
                 * literal does not rename the event values, which must be edited on their own.
                 */
                public static final String NAME = "SetAlert";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 同步闹钟状态
             */
            public static final class UploadAlertState {
                /**
                 * UploadAlertState and AlertsState both end in "State" and both concern alerts,
                 * yet they are different strings. The class gives no rule that one stands for the
                 * other.
                 */
                public static final String NAME = "UploadAlertState";
            }

            /**
             * 闹钟切换到后台运行
             */
            public static final class AlertEnteredBackground {
                /**
                 * AlertEnteredBackground and AlertEnteredForeground differ only in their last word
                 * and share the prefix "AlertEntered". Any partial match has to include the full
                 * suffix.
                 */
                public static final String NAME = "AlertEnteredBackground";
            }

            /**
             * 闹钟切换到前台
             */
            public static final class AlertEnteredForeground {
                public static final String NAME = "AlertEnteredForeground";
            }

            /**
             * 闹钟设备状态
             */
            public static final class AlertsState {
                /**
                 * "AlertsState" begins with the Alerts NAMESPACE value itself. A namespace check
                 * done by startsWith("Alerts") on a name would wrongly accept this event.
                 */
                public static final String NAME = "AlertsState";
            }

            /**
             * 闹钟停止
             */
            public static final class AlertStopped {
                public static final String NAME = "AlertStopped";
            }

            /**
             * 闹钟开始
             */
            public static final class AlertStarted {
                /**
                 * AlertStarted and AlertStopped share the prefix "AlertSt", so only complete
                 * comparison distinguishes them.
                 */
                public static final String NAME = "AlertStarted";
            }

            /**
             * 删除闹钟失败
             */
            public static final class DeleteAlertFailed {
                public static final String NAME = "DeleteAlertFailed";
            }

            /**
             * 删除闹钟成功
             */
            public static final class DeleteAlertSucceeded {
                /**
                 * DeleteAlertSucceeded and SetAlertSucceeded both end in "AlertSucceeded". An
                 * endsWith test on that suffix matches both outcomes.
                 */
                public static final String NAME = "DeleteAlertSucceeded";
            }

            /**
             * 设置闹钟失败
             */
            public static final class SetAlertFailed {
                public static final String NAME = "SetAlertFailed";
            }

            /**
             * 设置闹钟成功
             */
            public static final class SetAlertSucceeded {
                /**
                 * Last of the ten Alerts events. The Failed and Succeeded values for each of the
                 * two directives make four of those ten.
                 */
                public static final String NAME = "SetAlertSucceeded";
            }

        }
    }

    /**
     * System
     */
    public static final class System {
        /**
         * Because this holder is named System, the simple name System refers to it anywhere inside
         * the NLUConstants body. Code added here that needs the platform class, such as
         * System.currentTimeMillis, must write java.lang.System. "System" is also a prefix of the
         * namespace values "SystemControl" and "SystemEnter", so namespace matching needs equals.
         */
        public static final String NAMESPACE = "System";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 异常
             */
            public static final class Exception {
                /**
                 * The holder name Exception hides java.lang.Exception inside System.Directives and
                 * its nested classes, so a throws or catch clause written there would name this
                 * class. The directive value "Exception" is a different string from the upstream
                 * "ExceptionEncountered".
                 */
                public static final String NAME = "Exception";
            }

            /**
             * 设置EndPoint
             */
            public static final class SetEndpoint {
                /**
                 * SetEndpoint writes "Endpoint" with a lower-case p. Equality is case-sensitive,
                 * so "SetEndPoint" would not match this value.
                 */
                public static final String NAME = "SetEndpoint";
            }

            /**
             * 重置客户端闲置时间
             */
            public static final class ResetUserInactivity {
                /**
                 * ResetUserInactivity is a directive and UserInactivityReport is an event in the
                 * same namespace. Both contain "UserInactivity", so a substring test would catch
                 * both directions.
                 */
                public static final String NAME = "ResetUserInactivity";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 用户不活跃报告
             */
            public static final class UserInactivityReport {
                public static final String NAME = "UserInactivityReport";
            }

            /**
             * 异常
             */
            public static final class ExceptionEncountered {
                /**
                 * ExceptionEncountered begins with the directive value "Exception".
                 * startsWith("Exception") therefore matches an upstream and a downstream value of
                 * the System namespace.
                 */
                public static final String NAME = "ExceptionEncountered";
            }

            /**
             * 同步设备状态
             */
            public static final class SynchronizeState {
                /**
                 * SynchronizeState closes System.Events. No NAME in the System namespace appears
                 * under both Directives and Events.
                 */
                public static final String NAME = "SynchronizeState";
            }

        }
    }

    /**
     * TemplateRuntime
     */
    public static final class TemplateRuntime {
        /**
         * TemplateRuntime has directives only. Its RenderPlayerInfo has the same text as
         * Football.Directives.RenderPlayerInfo, so a dispatcher keyed on the name alone would
         * route both to one handler.
         */
        public static final String NAMESPACE = "TemplateRuntime";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 渲染播放信息模板
             */
            public static final class RenderPlayerInfo {
                /**
                 * Equal to Football's RenderPlayerInfo value. Two case labels with these constants
                 * in one switch on a String are a compile-time error.
                 */
                public static final String NAME = "RenderPlayerInfo";
            }

            /**
             * 列表模板
             */
            public static final class RenderTemplate {
                /**
                 * "RenderTemplate" is unique across the namespaces here. The prefix "Render" is
                 * shared by dozens of values, so it says nothing about which namespace a name
                 * belongs to.
                 */
                public static final String NAME = "RenderTemplate";
            }

        }
    }

    /**
     * Notifications
     */
    public static final class Notifications {
        /**
         * Notifications pairs the SetIndicator and ClearIndicator directives with one
         * IndicatorState event. All three contain "Indicator", so only the full value identifies
         * which one is meant.
         */
        public static final String NAMESPACE = "Notifications";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 清除角标指令
             */
            public static final class ClearIndicator {
                public static final String NAME = "ClearIndicator";
            }

            /**
             * 设置角标指令
             */
            public static final class SetIndicator {
                public static final String NAME = "SetIndicator";
            }
        }

        /**
         * Events holder without a header comment. It has the same shape as the documented ones:
         * one nested class per value, each with a single NAME.
         */
        public static final class Events {
            /**
             * 设置角标回复事件
             */
            public static final class IndicatorState {
                public static final String NAME = "IndicatorState";
            }
        }
    }

    /**
     * Video
     */
    public static final class Video {
        /**
         * Video has nine directives and no events. Inside Baike.Directives further down, a nested
         * holder also named Video hides this class, so code there must write NLUConstants.Video to
         * reach it.
         */
        public static final String NAMESPACE = "Video";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 搜索小雀影视
             */
            public static final class SearchXqVideo {
                /**
                 * SearchXqVideo and SearchGcwVideo differ only in the letters between "Search" and
                 * "Video". Together with SearchShortVideo and SearchVideo, four values in this
                 * holder both start with "Search" and end with "Video".
                 */
                public static final String NAME = "SearchXqVideo";
            }

            /**
             * 搜索果冻影视
             */
            public static final class SearchGcwVideo {
                public static final String NAME = "SearchGcwVideo";
            }

            /**
             * 舞动日记
             */
            public static final class Dance {
                /**
                 * Dance, Sing and PlayFilm are short values with no shared prefix. Each needs its
                 * own equality branch; nothing in the strings groups them.
                 */
                public static final String NAME = "Dance";
            }

            /**
             * 智能点歌
             */
            public static final class Sing {
                public static final String NAME = "Sing";
            }

            /**
             * 智能点影
             */
            public static final class PlayFilm {
                public static final String NAME = "PlayFilm";
            }

            /**
             * 渲染视频详情
             */
            public static final class RenderVideoDetail {
                public static final String NAME = "RenderVideoDetail";
            }

            /**
             * 播放列表
             */
            public static final class RenderVideoList {
                /**
                 * RenderVideoList also appears with identical text under ScreenCard.Directives.
                 * The two are told apart only by namespace, "Video" versus "ScreenCard".
                 */
                public static final String NAME = "RenderVideoList";
            }

            /**
             * 搜索短视频
             */
            public static final class SearchShortVideo {
                /**
                 * SearchShortVideo ends with "Video" but not with "SearchVideo", since "Short"
                 * sits in between. An endsWith("SearchVideo") test therefore matches only
                 * SearchVideo and SearchShortVideo is excluded.
                 */
                public static final String NAME = "SearchShortVideo";
            }

            /**
             * 搜索视频
             */
            public static final class SearchVideo {
                public static final String NAME = "SearchVideo";
            }

        }
    }

    /**
     * ScreenCard
     */
    public static final class ScreenCard {
        /**
         * ScreenCard holds twenty-three directive holders and no events. Three of its values,
         * RenderWeather, RenderStock and RenderAirQuality, recur with identical text under
         * ScreenExtendedCard, and RenderVideoList recurs under Video.
         */
        public static final String NAMESPACE = "ScreenCard";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 渲染综合百科卡片
             */
            public static final class RenderCompositeBaikeCards {
                /**
                 * Three values here follow the shape "RenderComposite" + topic + "Cards", with the
                 * topics Baike, Weather and Extended. "RenderCompositeBaikeCards" contains "Baike"
                 * like RenderBaike, but the two are separate directives.
                 */
                public static final String NAME = "RenderCompositeBaikeCards";
            }

            /**
             * 渲染综合气象卡片
             */
            public static final class RenderCompositeWeatherCards {
                /**
                 * "RenderCompositeWeatherCards" contains "Weather" as RenderWeather does. A
                 * contains("Weather") test in this namespace matches both.
                 */
                public static final String NAME = "RenderCompositeWeatherCards";
            }

            /**
             * 渲染图片引导卡片
             */
            public static final class GuideCard {
                /**
                 * GuideCard ends in "Card" as do ImageListCard, ListCard, StandardCard and
                 * TextCard. The suffix alone does not identify a single directive.
                 */
                public static final String NAME = "GuideCard";
            }

            /**
             * 渲染视频播放信息模板
             */
            public static final class RenderVideoPlayerInfo {
                /**
                 * RenderVideoPlayerInfo contains "PlayerInfo" like the RenderPlayerInfo values of
                 * TemplateRuntime and Football, but it equals neither. Only those two collide with
                 * each other.
                 */
                public static final String NAME = "RenderVideoPlayerInfo";
            }

            /**
             * 渲染视频列表
             */
            public static final class RenderVideoList {
                /**
                 * Same text as Video.Directives.RenderVideoList. A switch on the name alone cannot
                 * hold both constants, since their values are equal.
                 */
                public static final String NAME = "RenderVideoList";
            }

            /**
             * 渲染单个活动闹钟模版
             */
            public static final class RenderActiveAlarm {
                /**
                 * "RenderActiveAlarm" differs from ScreenExtendedCard's "RenderAlarmSetSuccess".
                 * Both contain "Alarm" but in different positions, so neither is a prefix of the
                 * other.
                 */
                public static final String NAME = "RenderActiveAlarm";
            }

            /**
             * 渲染综合拓展卡片
             */
            public static final class RenderCompositeExtendedCards {
                /**
                 * The third RenderComposite...Cards value. Like the other two it ends in the
                 * plural "Cards", whereas the standalone card values end in "Card".
                 */
                public static final String NAME = "RenderCompositeExtendedCards";
            }

            /**
             * 图片列表卡片
             */
            public static final class ImageListCard {
                /**
                 * "ImageListCard" ends with "ListCard", the value of the next holder, so
                 * endsWith("ListCard") matches both. Compare whole strings.
                 */
                public static final String NAME = "ImageListCard";
            }

            /**
             * 列表卡片
             */
            public static final class ListCard {
                public static final String NAME = "ListCard";
            }

            /**
             * 标准文本卡片
             */
            public static final class StandardCard {
                /**
                 * StandardCard and TextCard share the suffix "Card". "TextCard" is not equal to
                 * ScreenExtendedCard's "RenderText".
                 */
                public static final String NAME = "StandardCard";
            }

            /**
             * 文本卡片
             */
            public static final class TextCard {
                public static final String NAME = "TextCard";
            }

            /**
             * 渲染Swan卡片
             */
            public static final class RenderSwan {
                /**
                 * RenderSwan is unique in this class. The doc comment above only repeats the name,
                 * so the value is defined solely by its literal.
                 */
                public static final String NAME = "RenderSwan";
            }

            /**
             * 渲染气象卡片
             */
            public static final class RenderWeather {
                /**
                 * RenderWeather has identical text under ScreenExtendedCard. That namespace also
                 * has four values, from RenderWeatherOutfit to RenderWeatherAlarm, that start with
                 * "RenderWeather", so a prefix test on this value overreaches.
                 */
                public static final String NAME = "RenderWeather";
            }

            /**
             * 渲染语音输入文字模板
             */
            public static final class RenderVoiceInputText {
                /**
                 * RenderVoiceInputText contains "InputText" but not "TextInput". It is unrelated
                 * by string to the TextInput namespace and to Followup's TextInput directive.
                 */
                public static final String NAME = "RenderVoiceInputText";
            }

            /**
             * 渲染限行卡片
             */
            public static final class RenderTrafficRestriction {
                public static final String NAME = "RenderTrafficRestriction";
            }

            /**
             * 渲染股票卡片
             */
            public static final class RenderStock {
                /**
                 * Same text as ScreenExtendedCard.Directives.RenderStock. Only the namespace
                 * separates the two.
                 */
                public static final String NAME = "RenderStock";
            }

            /**
             * 渲染消息卡片
             */
            public static final class RenderNoticeMessage {
                public static final String NAME = "RenderNoticeMessage";
            }

            /**
             * 渲染温馨提示
             */
            public static final class RenderHint {
                /**
                 * RenderHint and RenderDate are short values that collide with nothing else here.
                 * Each is matched only by its exact literal.
                 */
                public static final String NAME = "RenderHint";
            }

            /**
             * 渲染日期模板
             */
            public static final class RenderDate {
                public static final String NAME = "RenderDate";
            }

            /**
             * 渲染百科卡片
             */
            public static final class RenderBaike {
                /**
                 * "RenderBaike" is also the tail of nothing else: "RenderCompositeBaikeCards"
                 * starts with "RenderComposite". So a startsWith("RenderBaike") test matches only
                 * this value.
                 */
                public static final String NAME = "RenderBaike";
            }

            /**
             * 渲染基础卡片
             */
            public static final class RenderCard {
                /**
                 * "RenderCard" is a prefix of no other value, but it is a substring of none
                 * either. "RenderCompositeBaikeCards" has "Composite" between "Render" and "Card",
                 * so contains("RenderCard") fails on it.
                 */
                public static final String NAME = "RenderCard";
            }

            /**
             * 渲染AQI卡片
             */
            public static final class RenderAirQuality {
                /**
                 * Same text as ScreenExtendedCard.Directives.RenderAirQuality, so the pair of
                 * constants is interchangeable by value and separable only by NAMESPACE.
                 */
                public static final String NAME = "RenderAirQuality";
            }

            /**
             * 链接点击
             */
            public static final class LinkClicked {
                /**
                 * Unlike its sibling holders in ScreenCard.Directives, this NAME is not the bare
                 * class name but the dotted path "ScreenCard.Directives.LinkClicked". It never
                 * equals "LinkClicked". If namespace and name are joined with a dot, this entry
                 * yields "ScreenCard.ScreenCard.Directives.LinkClicked". Keep the exact text when
                 * matching.
                 */
                public static final String NAME = "ScreenCard.Directives.LinkClicked";
            }
        }
    }

    /**
     * FaceRecognition
     */
    public static final class FaceRecognition {
        /**
         * FaceRecognition has three directives and one event. Its namespace value capitalizes
         * "Recognition" while Imagerecognition's does not. Each must be used exactly as spelled,
         * because matching is case-sensitive.
         */
        public static final String NAMESPACE = "FaceRecognition";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 开启人脸识别
             */
            public static final class OpenFaceRecognition {
                public static final String NAME = "OpenFaceRecognition";
            }

            /**
             * 首页推荐
             */
            public static final class HomePageRecommended {
                /**
                 * HomePageRecommended spells "HomePage" with a capital P. SystemControl's
                 * GotoHomepage uses a lower-case p, so the two share no common "Homepage"
                 * substring.
                 */
                public static final String NAME = "HomePageRecommended";
            }

            /**
             * 人脸分析结果跳转
             */
            public static final class RenderFaceAttribute {
                public static final String NAME = "RenderFaceAttribute";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * FaceImageUpload
             */
            public static final class FaceImageUpload {
                /**
                 * The only upstream value in FaceRecognition. The doc comment repeats the name, so
                 * the literal is the sole definition.
                 */
                public static final String NAME = "FaceImageUpload";
            }

        }
    }

    /**
     * Imagerecognition
     */
    public static final class Imagerecognition {
        /**
         * The namespace value is "Imagerecognition" with a lower-case r, the same text as the
         * holder class name. "ImageRecognition" would not match it under equals.
         */
        public static final String NAMESPACE = "Imagerecognition";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 物体检测
             */
            public static final class ObjectDetection {
                public static final String NAME = "ObjectDetection";
            }

            /**
             * ScreenShotFail
             */
            public static final class UploadScreenShotFail {
                /**
                 * UploadScreenShot and UploadScreenShotFail are directives while
                 * StartUploadScreenShot is an event. All three contain "UploadScreenShot", so a
                 * containment test matches every one of them.
                 */
                public static final String NAME = "UploadScreenShotFail";
            }

            /**
             * 以图搜图
             */
            public static final class RenderInfoList {
                /**
                 * "RenderInfoList" shares the "Render" prefix with many directives elsewhere, but
                 * within Imagerecognition it is the only Render value.
                 */
                public static final String NAME = "RenderInfoList";
            }

            /**
             * ScreenShot
             */
            public static final class UploadScreenShot {
                public static final String NAME = "UploadScreenShot";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * StartUploadScreenShot
             */
            public static final class StartUploadScreenShot {
                public static final String NAME = "StartUploadScreenShot";
            }

        }
    }

    /**
     * SystemControl
     */
    public static final class SystemControl {
        /**
         * SystemControl has forty-seven directives and no events. Two of its values repeat
         * elsewhere: SwitchCamera under VideoCall and TurnOn under CarControl. The namespace
         * string "SystemControl" starts with the System namespace value, so namespace checks need
         * equals.
         */
        public static final String NAMESPACE = "SystemControl";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 切换到热点界面
             */
            public static final class More {
                /**
                 * "More" is a prefix of Simple's MoreRecommend and a suffix of Simple's SeeMore. A
                 * loose string test on it would reach into another namespace.
                 */
                public static final String NAME = "More";
            }

            /**
             * 切换方言
             */
            public static final class SwitchDialect {
                public static final String NAME = "SwitchDialect";
            }

            /**
             * 打开中控
             */
            public static final class AiManagerGo {
                public static final String NAME = "AiManagerGo";
            }

            /**
             * 退出tv模式
             */
            public static final class TvmodeClose {
                /**
                 * TvmodeClose and TvmodeOpen write "Tvmode" with a lower-case m, unlike the TvLive
                 * and TvPlayerControl namespace values. Matching is case-sensitive.
                 */
                public static final String NAME = "TvmodeClose";
            }

            /**
             * 开启tv模式
             */
            public static final class TvmodeOpen {
                public static final String NAME = "TvmodeOpen";
            }

            /**
             * 退出工厂模式
             */
            public static final class FactoryClose {
                /**
                 * FactoryClose and FactoryOpen, like the Tvmode pair, differ only in their final
                 * word. Close is listed before Open in both pairs, but the order carries no
                 * meaning.
                 */
                public static final String NAME = "FactoryClose";
            }

            /**
             * 开启工厂模式
             */
            public static final class FactoryOpen {
                public static final String NAME = "FactoryOpen";
            }

            /**
             * 打开/关闭摄像头
             */
            public static final class SwitchCamera {
                /**
                 * Same text as VideoCall.Directives.SwitchCamera. The SystemControl and VideoCall
                 * namespaces are the only thing that distinguishes them. CameraController's
                 * TurnOnCamera and TurnOffCamera are different strings again.
                 */
                public static final String NAME = "SwitchCamera";
            }

            /**
             * 切换频道
             */
            public static final class SwitchChannel {
                /**
                 * SwitchChannel is a prefix of TvLive's SwitchChannelByName and
                 * SwitchChannelByNumber. startsWith("SwitchChannel") matches three values across
                 * two namespaces.
                 */
                public static final String NAME = "SwitchChannel";
            }

            /**
             * 语音交互模式切换
             */
            public static final class SetVoiceInteractionMode {
                public static final String NAME = "SetVoiceInteractionMode";
            }

            /**
             * 音效场景设置指令
             */
            public static final class AIPSSoundScene {
                /**
                 * AIPSSoundScene and AIPSImageScene share the prefix "AIPS" and the suffix
                 * "Scene". They differ only in the middle word.
                 */
                public static final String NAME = "AIPSSoundScene";
            }

            /**
             * 图像场景设置指令
             */
            public static final class AIPSImageScene {
                public static final String NAME = "AIPSImageScene";
            }

            /**
             * 启动GD应用
             */
            public static final class StartGDApp {
                public static final String NAME = "StartGDApp";
            }

            /**
             * 调音量
             */
            public static final class AdjustingIntegrator {
                /**
                 * AdjustingIntegrator and AdjustAnySet carry the same doc comment in this group,
                 * yet they are different strings. Neither equals Speak.Directives.AdjustVolume or
                 * SetVolume.
                 */
                public static final String NAME = "AdjustingIntegrator";
            }

            /**
             * Aiot小方块
             */
            public static final class AiotActCube {
                public static final String NAME = "AiotActCube";
            }

            /**
             * K歌指令
             */
            public static final class KaraokeCommand {
                /**
                 * "KaraokeCommand" shares no text with TvPlayerControl's SearchAndPlayKsong or
                 * ThirdParty's SkyKSongBotResource. Those are separate values in other namespaces.
                 */
                public static final String NAME = "KaraokeCommand";
            }

            /**
             * 调电视操作
             */
            public static final class PlayOnDevice {
                public static final String NAME = "PlayOnDevice";
            }

            /**
             * 回音模式切换
             */
            public static final class SetEchoMode {
                public static final String NAME = "SetEchoMode";
            }

            /**
             * 调音量
             */
            public static final class AdjustAnySet {
                /**
                 * A second volume-related value in this holder. Code that reacts to volume
                 * directives from SystemControl has to test both this and AdjustingIntegrator.
                 */
                public static final String NAME = "AdjustAnySet";
            }

            /**
             * 打开网页
             */
            public static final class OpenPage {
                public static final String NAME = "OpenPage";
            }

            /**
             * 删除数字键(只做搜索时)
             */
            public static final class DeleteNum {
                /**
                 * DeleteNum begins with "Delete", like TvPlayerControl's Delete and
                 * DeleteFavorite, Alerts' DeleteAlert and AppLauncher's DeleteApp. A prefix test
                 * spans all of them.
                 */
                public static final String NAME = "DeleteNum";
            }

            /**
             * 取消
             */
            public static final class Cancel {
                public static final String NAME = "Cancel";
            }

            /**
             * 确定键(只做搜索时)
             */
            public static final class Ok {
                /**
                 * Ok here and Go further down are separate values, although both describe a
                 * confirm key. Each needs its own case; neither string contains the other.
                 */
                public static final String NAME = "Ok";
            }

            /**
             * 息屏
             */
            public static final class ScreenOff {
                public static final String NAME = "ScreenOff";
            }

            /**
             * 系统事件
             */
            public static final class KeyEvent {
                /**
                 * "KeyEvent" is a plain directive value in SystemControl. It is not related to
                 * EventResponse or to any Events holder by anything in this class.
                 */
                public static final String NAME = "KeyEvent";
            }

            /**
             * 系统调控指令
             */
            public static final class SystemCommand {
                public static final String NAME = "SystemCommand";
            }

            /**
             * 切换信号源
             */
            public static final class SwitchSignalSource {
                public static final String NAME = "SwitchSignalSource";
            }

            /**
             * 从当前界面select list的位置跳转其他位置
             */
            public static final class GotoItem {
                /**
                 * GotoItem, GotoPage and GotoHomepage all start with "Goto", as does
                 * TvPlayerControl's GotoEpisode. The shared prefix crosses namespaces.
                 */
                public static final String NAME = "GotoItem";
            }

            /**
             * 系统升级
             */
            public static final class SystemSoftwareUpdate {
                public static final String NAME = "SystemSoftwareUpdate";
            }

            /**
             * 分页跳转
             */
            public static final class GotoPage {
                /**
                 * "GotoPage" is not a prefix of "GotoHomepage", because the letters after "Goto"
                 * differ. Each value has to be matched on its own.
                 */
                public static final String NAME = "GotoPage";
            }

            /**
             * 返回主页
             */
            public static final class GotoHomepage {
                public static final String NAME = "GotoHomepage";
            }

            /**
             * 上一页
             */
            public static final class PreviousPage {
                /**
                 * PreviousPage and NextPage begin with TvPlayerControl's "Previous" and "Next".
                 * Prefix tests on those shorter values would catch these paging directives too.
                 */
                public static final String NAME = "PreviousPage";
            }

            /**
             * 向下滚动一页
             */
            public static final class NextPage {
                public static final String NAME = "NextPage";
            }

            /**
             * 返回
             */
            public static final class Back {
                /**
                 * Back and Exit are distinct values. Back is also the prefix of CarControl's
                 * BackSeat and BackSeatBackrest in another namespace.
                 */
                public static final String NAME = "Back";
            }

            /**
             * 退出
             */
            public static final class Exit {
                public static final String NAME = "Exit";
            }

            /**
             * 确定键(主要在不用搜索，不用确定键搜索也可以时)
             */
            public static final class Go {
                /**
                 * "Go" is the shortest value in SystemControl and a prefix of GotoItem, GotoPage
                 * and GotoHomepage. startsWith("Go") would match four directives here, so only
                 * equals picks this one.
                 */
                public static final String NAME = "Go";
            }

            /**
             * 调整颜色针对图像
             */
            public static final class AdjustColor {
                /**
                 * AdjustColor/SetColor, AdjustBrightness/SetBrightness and
                 * AdjustContrast/SetContrast are three pairs that differ only in the leading verb.
                 * Each of the six is its own value.
                 */
                public static final String NAME = "AdjustColor";
            }

            /**
             * 设置颜色
             */
            public static final class SetColor {
                public static final String NAME = "SetColor";
            }

            /**
             * 调整亮度针对图像
             */
            public static final class AdjustBrightness {
                /**
                 * AdjustBrightness and SetBrightness end in "Brightness", like CarControl's
                 * IncrementBrightness and DecrementBrightness. endsWith("Brightness") matches four
                 * values across two namespaces.
                 */
                public static final String NAME = "AdjustBrightness";
            }

            /**
             * 设置亮度
             */
            public static final class SetBrightness {
                public static final String NAME = "SetBrightness";
            }

            /**
             * 调整对比度针对图像
             */
            public static final class AdjustContrast {
                public static final String NAME = "AdjustContrast";
            }

            /**
             * 设置对比度
             */
            public static final class SetContrast {
                public static final String NAME = "SetContrast";
            }

            /**
             * 待机
             */
            public static final class Standby {
                /**
                 * Standby, Hibernate, PowerOff, TurnOn and Restart are five unrelated strings. No
                 * value here is derived from another, so adding a power state means adding its own
                 * holder.
                 */
                public static final String NAME = "Standby";
            }

            /**
             * 休眠
             */
            public static final class Hibernate {
                public static final String NAME = "Hibernate";
            }

            /**
             * 关机
             */
            public static final class PowerOff {
                /**
                 * "PowerOff" is not the opposite string of "TurnOn"; the matching "TurnOff" exists
                 * only under CarControl.
                 */
                public static final String NAME = "PowerOff";
            }

            /**
             * 开机
             */
            public static final class TurnOn {
                /**
                 * Same text as CarControl.Directives.TurnOn. "TurnOn" is also a prefix of
                 * CarControl's TurnOnDormer, TurnOnAcMode and TurnOnModeScene.
                 */
                public static final String NAME = "TurnOn";
            }

            /**
             * 重启
             */
            public static final class Restart {
                public static final String NAME = "Restart";
            }

        }
    }

    /**
     * VoiceControl
     */
    public static final class VoiceControl {
        /**
         * VoiceControl has a single directive and no events. "VoiceControl" and "SystemControl"
         * are separate namespace strings sharing only the "Control" suffix.
         */
        public static final String NAMESPACE = "VoiceControl";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 打开语音主页
             */
            public static final class TurnOnVoiceHome {
                public static final String NAME = "TurnOnVoiceHome";
            }

        }
    }

    /**
     * TvPlayerControl
     */
    public static final class TvPlayerControl {
        /**
         * TvPlayerControl has twenty-nine directives and no events. Its simple name Collection
         * clashes with java.util.Collection: single-type imports of both in one source file are a
         * compile-time error, so refer to one of them by its qualified name.
         */
        public static final String NAMESPACE = "TvPlayerControl";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 取消收藏歌曲
             */
            public static final class UnCollection {
                /**
                 * "UnCollection" ends with "Collection", the value of the next holder.
                 * endsWith("Collection") matches both the add and the remove directive.
                 */
                public static final String NAME = "UnCollection";
            }

            /**
             * 收藏歌曲
             */
            public static final class Collection {
                public static final String NAME = "Collection";
            }

            /**
             * 切换音乐源
             */
            public static final class SwitchMusicApp {
                /**
                 * SwitchMusicApp begins with "Switch", a prefix shared with many directives in
                 * SystemControl, Simple and here. It identifies no single value.
                 */
                public static final String NAME = "SwitchMusicApp";
            }

            /**
             * 关闭播放列表
             */
            public static final class ClosePlayList {
                public static final String NAME = "ClosePlayList";
            }

            /**
             * 打开当前播放列表
             */
            public static final class OpenPlayList {
                /**
                 * OpenPlayList and ClosePlayList write "PlayList" with a capital L, while
                 * AddPlaylist uses "Playlist". Under equals each must be written exactly as its
                 * literal.
                 */
                public static final String NAME = "OpenPlayList";
            }

            /**
             * 播放全部收藏歌曲
             */
            public static final class PlayFavoriteSong {
                /**
                 * PlayFavoriteSong and OpenFavoriteSong share the suffix "FavoriteSong" and differ
                 * only in the leading verb.
                 */
                public static final String NAME = "PlayFavoriteSong";
            }

            /**
             * 打开全部收藏
             */
            public static final class OpenFavoriteSong {
                public static final String NAME = "OpenFavoriteSong";
            }

            /**
             * 查找上首歌
             */
            public static final class SearchPrevSong {
                /**
                 * SearchPrevSong abbreviates "Prev" while the Previous directive below spells it
                 * out. "SearchPrevSong" does not contain "Previous".
                 */
                public static final String NAME = "SearchPrevSong";
            }

            /**
             * 查找当前播放歌曲
             */
            public static final class SearchCurrentSong {
                public static final String NAME = "SearchCurrentSong";
            }

            /**
             * 随机播放
             */
            public static final class ShufflePlay {
                /**
                 * ShufflePlay, SequentialPlay and CyclePlay all end in "Play", as do AudioPlayer's
                 * CustomPlay, NewsPlay, MusicPlay and Play. The suffix crosses namespaces, so
                 * compare whole values.
                 */
                public static final String NAME = "ShufflePlay";
            }

            /**
             * 列表播放
             */
            public static final class SequentialPlay {
                public static final String NAME = "SequentialPlay";
            }

            /**
             * 单曲循环
             */
            public static final class CyclePlay {
                public static final String NAME = "CyclePlay";
            }

            /**
             * 添加到当前播放列表
             */
            public static final class AddPlaylist {
                /**
                 * "AddPlaylist" has a lower-case l, unlike "OpenPlayList". Only the exact literal
                 * matches.
                 */
                public static final String NAME = "AddPlaylist";
            }

            /**
             * 置顶
             */
            public static final class Top {
                /**
                 * "Top" is a three-letter value. It is a substring of none of the other
                 * TvPlayerControl values, so even a contains test would not collide within this
                 * holder.
                 */
                public static final String NAME = "Top";
            }

            /**
             * 删除当前播放单曲 如果是在点唱 歌曲切下一首
             */
            public static final class Delete {
                /**
                 * "Delete" is a prefix of DeleteFavorite in this holder and of DeleteNum,
                 * DeleteAlert and DeleteApp elsewhere. Only exact equality selects this directive.
                 */
                public static final String NAME = "Delete";
            }

            /**
             * 取消收藏
             */
            public static final class DeleteFavorite {
                public static final String NAME = "DeleteFavorite";
            }

            /**
             * 收藏
             */
            public static final class AddFavorite {
                /**
                 * AddFavorite and DeleteFavorite are a different pair of strings from Collection
                 * and UnCollection. Code handling favorites must test all four if it treats them
                 * alike.
                 */
                public static final String NAME = "AddFavorite";
            }

            /**
             * 立即点唱
             */
            public static final class SearchAndPlayKsong {
                /**
                 * SearchAndPlayKsong and SearchAndPlayMusic share the prefix "SearchAndPlay" and
                 * differ in the final word only.
                 */
                public static final String NAME = "SearchAndPlayKsong";
            }

            /**
             * 智能点播
             */
            public static final class SearchAndPlayMusic {
                public static final String NAME = "SearchAndPlayMusic";
            }

            /**
             * 跳过片头
             */
            public static final class SkipFilmTitle {
                public static final String NAME = "SkipFilmTitle";
            }

            /**
             * 切换(2D\3D)模式
             */
            public static final class Switch3DMode {
                /**
                 * "Switch3DMode" contains a digit. The value is matched as written, and
                 * "Switch3dMode" would not equal it.
                 */
                public static final String NAME = "Switch3DMode";
            }

            /**
             * 设置倍数播放
             */
            public static final class SetPlaybackSpeed {
                /**
                 * SetPlaybackSpeed and SetPlaybackProgress share the prefix "SetPlayback". A
                 * startsWith test on it matches both.
                 */
                public static final String NAME = "SetPlaybackSpeed";
            }

            /**
             * 绝对调整当前播放时间
             */
            public static final class SetPlaybackProgress {
                public static final String NAME = "SetPlaybackProgress";
            }

            /**
             * 相对调整当前播放进度
             */
            public static final class AdjustPlaybackProgress {
                /**
                 * AdjustPlaybackProgress and SetPlaybackProgress differ only in the leading verb,
                 * the same Set/Adjust split as in SystemControl. Both end in "PlaybackProgress".
                 */
                public static final String NAME = "AdjustPlaybackProgress";
            }

            /**
             * 继续播放
             */
            public static final class Continue {
                /**
                 * "Continue" is unrelated by string to AudioPlayer's PlaybackResumed. Resuming is
                 * expressed by different values in different namespaces.
                 */
                public static final String NAME = "Continue";
            }

            /**
             * 暂停播放
             */
            public static final class Pause {
                /**
                 * "Pause" is not equal to PlaybackController's PauseCommandIssued or AudioPlayer's
                 * PlaybackPaused. It is, though, a prefix of "PauseCommandIssued".
                 */
                public static final String NAME = "Pause";
            }

            /**
             * 选择剧集
             */
            public static final class GotoEpisode {
                /**
                 * GotoEpisode shares the "Goto" prefix with three SystemControl directives, so
                 * that prefix does not identify a namespace.
                 */
                public static final String NAME = "GotoEpisode";
            }

            /**
             * 选择下一首歌曲
             */
            public static final class Next {
                /**
                 * "Next" is a prefix of SystemControl's NextPage and PlaybackController's
                 * NextCommandIssued. Exact equality is needed to pick this directive.
                 */
                public static final String NAME = "Next";
            }

            /**
             * 选择上一首歌曲
             */
            public static final class Previous {
                /**
                 * "Previous" likewise prefixes PreviousPage and PreviousCommandIssued in other
                 * namespaces.
                 */
                public static final String NAME = "Previous";
            }

        }
    }

    /**
     * TvLive
     */
    public static final class TvLive {
        /**
         * TvLive has four directives and one event. The event's value SwitchChannelByNumber has
         * the same text as the directive of that name, so namespace plus name does not tell the
         * direction; only the holder side does.
         */
        public static final String NAMESPACE = "TvLive";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 获取节目列表
             */
            public static final class GetProgramList {
                /**
                 * GetProgramList and GetChannelList share "Get" and "List". They differ only in
                 * the middle word.
                 */
                public static final String NAME = "GetProgramList";
            }

            /**
             * 获取频道列表
             */
            public static final class GetChannelList {
                public static final String NAME = "GetChannelList";
            }

            /**
             * 切换频道按频道名
             */
            public static final class SwitchChannelByName {
                /**
                 * SwitchChannelByName and SwitchChannelByNumber share the prefix
                 * "SwitchChannelBy". That prefix is also SystemControl's "SwitchChannel" plus
                 * "By".
                 */
                public static final String NAME = "SwitchChannelByName";
            }

            /**
             * 切换频道按频道号
             */
            public static final class SwitchChannelByNumber {
                /**
                 * Same text as TvLive.Events.SwitchChannelByNumber. Two holders with this simple
                 * name exist in one namespace, so importing both TvLive.Directives.* and
                 * TvLive.Events.* on demand makes the simple name ambiguous.
                 */
                public static final String NAME = "SwitchChannelByNumber";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 切换频道上报
             */
            public static final class SwitchChannelByNumber {
                /**
                 * Upstream twin of the directive with the same value. Refer to it as
                 * TvLive.Events.SwitchChannelByNumber so the side is visible in the code.
                 */
                public static final String NAME = "SwitchChannelByNumber";
            }

        }
    }

    /**
     * AppLauncher
     */
    public static final class AppLauncher {
        /**
         * AppLauncher has three directives and one event. "LaunchApp" is a prefix of the event
         * value "LaunchAppFailed", so startsWith("LaunchApp") matches both sides.
         */
        public static final String NAMESPACE = "AppLauncher";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 删除App
             */
            public static final class DeleteApp {
                /**
                 * DeleteApp and CloseApp end in "App" like LaunchApp. The suffix alone does not
                 * select one directive.
                 */
                public static final String NAME = "DeleteApp";
            }

            /**
             * 关闭App
             */
            public static final class CloseApp {
                public static final String NAME = "CloseApp";
            }

            /**
             * 开启App
             */
            public static final class LaunchApp {
                public static final String NAME = "LaunchApp";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 开启app失败
             */
            public static final class LaunchAppFailed {
                public static final String NAME = "LaunchAppFailed";
            }

        }
    }

    /**
     * MusicControl
     */
    public static final class MusicControl {
        /**
         * MusicControl has three directives and no events. "MusicShuffle" and TvPlayerControl's
         * "ShufflePlay" are different strings in different namespaces.
         */
        public static final String NAMESPACE = "MusicControl";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 音乐随机播放
             */
            public static final class MusicShuffle {
                public static final String NAME = "MusicShuffle";
            }

            /**
             * 音乐播放顺序
             */
            public static final class MusicOrder {
                /**
                 * MusicOrder and MusicSinger share the "Music" prefix with MusicShuffle, and with
                 * AudioPlayer's MusicPlay in another namespace.
                 */
                public static final String NAME = "MusicOrder";
            }

            /**
             * 按歌手播放
             */
            public static final class MusicSinger {
                public static final String NAME = "MusicSinger";
            }

        }
    }

    /**
     * VideoCall
     */
    public static final class VideoCall {
        /**
         * VideoCall has nine directives and two events. InitiateCall, PickUpCall and HangUpCall
         * repeat with identical text under HotelVideoCall, and SwitchCamera repeats under
         * SystemControl.
         */
        public static final String NAMESPACE = "VideoCall";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 拨打电话
             */
            public static final class InitiateCall {
                /**
                 * Same text as HotelVideoCall.Directives.InitiateCall. The "VideoCall" and
                 * "HotelVideoCall" namespace strings are the only difference.
                 */
                public static final String NAME = "InitiateCall";
            }

            /**
             * 拨打电话失败
             */
            public static final class RenderFailedCall {
                /**
                 * RenderFailedCall does not contain "InitiateCall". It is a separate value that
                 * shares only the "Call" suffix.
                 */
                public static final String NAME = "RenderFailedCall";
            }

            /**
             * 接听通话
             */
            public static final class PickUpCall {
                /**
                 * PickUpCall and HangUpCall are duplicated under HotelVideoCall. A switch over
                 * both namespaces on name alone cannot list them twice.
                 */
                public static final String NAME = "PickUpCall";
            }

            /**
             * 挂断通话
             */
            public static final class HangUpCall {
                public static final String NAME = "HangUpCall";
            }

            /**
             * 相机换向
             */
            public static final class SwitchCamera {
                /**
                 * Same text as SystemControl.Directives.SwitchCamera, so the namespace decides
                 * which one is meant.
                 */
                public static final String NAME = "SwitchCamera";
            }

            /**
             * 渲染联系人列表
             */
            public static final class RenderContactList {
                /**
                 * RenderContactList, RenderRecentContactList and RenderDuplicateContactList all
                 * end in "ContactList", as does HotelVideoCall's OpenContactList. The suffix
                 * crosses namespaces.
                 */
                public static final String NAME = "RenderContactList";
            }

            /**
             * 渲染联系人详情
             */
            public static final class RenderContactDetail {
                public static final String NAME = "RenderContactDetail";
            }

            /**
             * 渲染最近联系人列表
             */
            public static final class RenderRecentContactList {
                /**
                 * "RenderRecentContactList" starts with "RenderRe" rather than "RenderContact", so
                 * startsWith("RenderContact") matches only RenderContactList and
                 * RenderContactDetail.
                 */
                public static final String NAME = "RenderRecentContactList";
            }

            /**
             * 渲染重名联系人列表
             */
            public static final class RenderDuplicateContactList {
                public static final String NAME = "RenderDuplicateContactList";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 通话状态
             */
            public static final class VideoCallState {
                /**
                 * VideoCallState begins with the VideoCall NAMESPACE text itself. Checking a name
                 * with startsWith against a namespace would misread it.
                 */
                public static final String NAME = "VideoCallState";
            }

            /**
             * 上传通讯录信息
             */
            public static final class UploadWechatContact {
                public static final String NAME = "UploadWechatContact";
            }

        }
    }

    /**
     * DialogRequest
     */
    @Deprecated
    public static final class DialogRequest {
        public static final String NAMESPACE = "DialogRequest";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 弹窗
             */
            public static final class DlpDialogPayload {
                /**
                 * Same text as DialogRequest.Events.DlpDialogPayload. The directive and the event
                 * can be separated only by the holder side.
                 */
                public static final String NAME = "DlpDialogPayload";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 弹窗请求
             */
            public static final class DlpDialogPayload {
                /**
                 * Upstream twin of the directive above. Importing both DialogRequest.Directives.*
                 * and DialogRequest.Events.* on demand makes DlpDialogPayload ambiguous.
                 */
                public static final String NAME = "DlpDialogPayload";
            }

        }
    }

    /**
     * Dlp
     */
    public static final class Dlp {
        /**
         * Every Dlp value begins with "Dlp", the namespace text. DialogRequest's DlpDialogPayload
         * does too although it lives in another namespace, so a "Dlp" prefix on a name does not
         * mean the Dlp namespace.
         */
        public static final String NAMESPACE = "Dlp";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 绑定请求
             */
            public static final class DlpConnected {
                /**
                 * DlpConnected and DlpUnlink share only the "Dlp" prefix. Neither contains the
                 * other.
                 */
                public static final String NAME = "DlpConnected";
            }

            /**
             * 解绑时
             */
            public static final class DlpUnlink {
                public static final String NAME = "DlpUnlink";
            }

            /**
             * 通用请求
             */
            public static final class DlpRequest {
                /**
                 * Same text as Dlp.Events.DlpRequest. The pair differs only in the holder side, as
                 * with TvLive and TextInput.
                 */
                public static final String NAME = "DlpRequest";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 请求指令
             */
            public static final class DlpRequest {
                /**
                 * Upstream DlpRequest. Refer to it through Dlp.Events so it is not confused with
                 * the directive of the same value.
                 */
                public static final String NAME = "DlpRequest";
            }

        }
    }

    /**
     * SystemEnter
     */
    public static final class SystemEnter {
        /**
         * SystemEnter has nine directives and no events. KidsMode is a prefix of KidsModeClose,
         * and SportsMode of SportsModeClose, so each opening value is also a prefix of its closing
         * value.
         */
        public static final String NAMESPACE = "SystemEnter";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 退出儿童模式
             */
            public static final class KidsModeClose {
                public static final String NAME = "KidsModeClose";
            }

            /**
             * 退出体感模式
             */
            public static final class SportsModeClose {
                /**
                 * SportsModeClose ends in "Close", like KidsModeClose and SystemControl's
                 * TvmodeClose and FactoryClose. endsWith("Close") spans namespaces.
                 */
                public static final String NAME = "SportsModeClose";
            }

            /**
             * 开启体感模式
             */
            public static final class SportsMode {
                /**
                 * "SportsMode" equals neither closing value. startsWith("SportsMode"), though,
                 * matches both SportsMode and SportsModeClose.
                 */
                public static final String NAME = "SportsMode";
            }

            /**
             * 清缓存
             */
            public static final class WipeCache {
                public static final String NAME = "WipeCache";
            }

            /**
             * 开启演示模式
             */
            public static final class DemoMode {
                /**
                 * DemoMode shares the "Mode" suffix with KidsMode and SportsMode and collides with
                 * neither.
                 */
                public static final String NAME = "DemoMode";
            }

            /**
             * 拓展口路由
             */
            public static final class PushToPass {
                public static final String NAME = "PushToPass";
            }

            /**
             * 读取系统信息
             */
            public static final class SystemInfo {
                /**
                 * "SystemInfo" begins with "System", the System namespace value. The text is a
                 * directive name of SystemEnter and not a namespace.
                 */
                public static final String NAME = "SystemInfo";
            }

            /**
             * 开启儿童模式
             */
            public static final class KidsMode {
                public static final String NAME = "KidsMode";
            }

            /**
             * 纯音频模式
             */
            public static final class AudioOnly {
                /**
                 * AudioOnly lives here under SystemEnter, while ExitAudioOnly lives under Simple.
                 * Handling both requires checking two namespaces, and "ExitAudioOnly" ends with
                 * this value.
                 */
                public static final String NAME = "AudioOnly";
            }

        }
    }

    /**
     * Speak
     */
    public static final class Speak {
        /**
         * Speak has three directives and five events. Its NAMESPACE text equals
         * SpeechSynthesizer.Directives.Speak.NAME, so "Speak" by itself is ambiguous between a
         * namespace and a directive.
         */
        public static final String NAMESPACE = "Speak";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 设置静音模式
             */
            public static final class SetMute {
                /**
                 * SetMute is a directive and MuteChanged an event in the same namespace. Both
                 * contain "Mute", so a substring test catches both directions.
                 */
                public static final String NAME = "SetMute";
            }

            /**
             * 调整音量
             */
            public static final class AdjustVolume {
                /**
                 * AdjustVolume and SetVolume differ only in the leading verb. SystemControl's
                 * AdjustingIntegrator and AdjustAnySet are unrelated strings.
                 */
                public static final String NAME = "AdjustVolume";
            }

            /**
             * 设置音量
             */
            public static final class SetVolume {
                public static final String NAME = "SetVolume";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * Tts
             */
            public static final class UpdateOnlineTts {
                /**
                 * UpdateOnlineTts and StopTts share only the suffix "Tts". Neither is a prefix of
                 * the other.
                 */
                public static final String NAME = "UpdateOnlineTts";
            }

            /**
             * StopTts
             */
            public static final class StopTts {
                public static final String NAME = "StopTts";
            }

            /**
             * 音量状态通知
             */
            public static final class VolumeState {
                /**
                 * VolumeState and VolumeChanged share the prefix "Volume". startsWith("Volume")
                 * matches both events.
                 */
                public static final String NAME = "VolumeState";
            }

            /**
             * 静音
             */
            public static final class MuteChanged {
                public static final String NAME = "MuteChanged";
            }

            /**
             * 音量改变
             */
            public static final class VolumeChanged {
                /**
                 * VolumeChanged and MuteChanged both end in "Changed". That suffix appears in no
                 * other value here.
                 */
                public static final String NAME = "VolumeChanged";
            }

        }
    }

    /**
     * Single
     */
    public static final class Single {
        /**
         * Single has only a NAMESPACE and no Directives or Events holder, so Single.Directives
         * does not compile. The Simple holder's doc comments mention Single on two directives, but
         * those constants belong to Simple.
         */
        public static final String NAMESPACE = "Single";
    }

    /**
     * HotelVideoCall
     */
    public static final class HotelVideoCall {
        /**
         * HotelVideoCall has five directives and no events. Three of its values equal VideoCall
         * directives, and "HotelVideoCall" ends with the text "VideoCall".
         */
        public static final String NAMESPACE = "HotelVideoCall";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 发起通话
             */
            public static final class InitiateCall {
                /**
                 * Same text as VideoCall.Directives.InitiateCall. Only NAMESPACE separates them.
                 */
                public static final String NAME = "InitiateCall";
            }

            /**
             * 挂断通话
             */
            public static final class HangUpCall {
                /**
                 * HangUpCall duplicates the VideoCall value. Equal constants cannot share one
                 * switch.
                 */
                public static final String NAME = "HangUpCall";
            }

            /**
             * 接听通话
             */
            public static final class PickUpCall {
                /**
                 * PickUpCall duplicates the VideoCall value in the same way.
                 */
                public static final String NAME = "PickUpCall";
            }

            /**
             * 通讯录
             */
            public static final class OpenContactList {
                /**
                 * OpenContactList ends in "ContactList" like three VideoCall directives, though it
                 * is a different string from each.
                 */
                public static final String NAME = "OpenContactList";
            }

            /**
             * 服务
             */
            public static final class HotelService {
                /**
                 * HotelService begins with "Hotel", as do the HotelVideoCall and HotelControl
                 * namespace values. The prefix does not mark a namespace.
                 */
                public static final String NAME = "HotelService";
            }

        }
    }

    /**
     * HotelControl
     */
    public static final class HotelControl {
        /**
         * HotelControl has one directive. "IotDirective" contains "Iot" as SkyIotController's
         * values do, but it is an unrelated string.
         */
        public static final String NAMESPACE = "HotelControl";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * Iot响应
             */
            public static final class IotDirective {
                public static final String NAME = "IotDirective";
            }

        }
    }

    /**
     * Commercial
     */
    public static final class Commercial {
        /**
         * Commercial has one directive and one event. SkipAdvertisement and PlayAdvertisement
         * share the suffix "Advertisement" and sit on opposite sides.
         */
        public static final String NAMESPACE = "Commercial";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 跳过广告
             */
            public static final class SkipAdvertisement {
                public static final String NAME = "SkipAdvertisement";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 播放上报
             */
            public static final class PlayAdvertisement {
                /**
                 * PlayAdvertisement begins with "Play", the AudioPlayer and VideoPlayer directive
                 * value, so a startsWith("Play") test would also match it.
                 */
                public static final String NAME = "PlayAdvertisement";
            }

        }
    }

    /**
     * Register
     */
    public static final class Register {
        /**
         * Register has three events and no directives.
         */
        public static final String NAMESPACE = "Register";

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 注册客户端
             */
            public static final class RegisterClient {
                public static final String NAME = "RegisterClient";
            }

            /**
             * 注册用户交互自定义动作
             */
            public static final class CustomUserInteractions {
                /**
                 * CustomUserInteractions ends with "s", while the CustomUserInteraction namespace
                 * value does not. The two strings differ by that one letter and are not equal.
                 */
                public static final String NAME = "CustomUserInteractions";
            }

            /**
             * RegisterCustomClientContext
             */
            public static final class RegisterCustomClientContext {
                /**
                 * RegisterCustomClientContext starts with "Register", the namespace text.
                 * RegisterClient does too.
                 */
                public static final String NAME = "RegisterCustomClientContext";
            }

        }
    }

    /**
     * Travel
     */
    public static final class Travel {
        /**
         * Travel has four directives. RenderTravelText, RenderTravelList and RenderTravelDetail
         * share the prefix "RenderTravel", and RenderTouristAttractionList does not.
         */
        public static final String NAMESPACE = "Travel";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 文本渲染
             */
            public static final class RenderTravelText {
                public static final String NAME = "RenderTravelText";
            }

            /**
             * 渲染简易信息 机票/酒店/火车/汽车/目的地/飞机 时间表
             */
            public static final class RenderTravelList {
                /**
                 * "RenderTravelList" and "RenderTouristAttractionList" both end in "List". Only
                 * the former shares the RenderTravel prefix.
                 */
                public static final String NAME = "RenderTravelList";
            }

            /**
             * 渲染详细信息 机票/酒店/火车/汽车 详情
             */
            public static final class RenderTravelDetail {
                public static final String NAME = "RenderTravelDetail";
            }

            /**
             * 渲染景点列表
             */
            public static final class RenderTouristAttractionList {
                public static final String NAME = "RenderTouristAttractionList";
            }

        }
    }

    /**
     * OurexControl
     */
    public static final class OurexControl {
        /**
         * OurexControl has six events and no directives. They form three Start/Stop pairs whose
         * values differ only in the first word.
         */
        public static final String NAMESPACE = "OurexControl";

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * Holder without a doc comment. "StopJDIoTNeuron" contains "IoTNeuron", so
             * endsWith("IoTNeuron") matches StopJDIoTNeuron, StartJDIoTNeuron, StopIoTNeuron and
             * StartIoTNeuron.
             */
            public static final class StopJDIoTNeuron {
                public static final String NAME = "StopJDIoTNeuron";
            }

            /**
             * Start partner of StopJDIoTNeuron. The two values are separate literals, so renaming
             * one leaves the other unchanged.
             */
            public static final class StartJDIoTNeuron {
                public static final String NAME = "StartJDIoTNeuron";
            }

            /**
             * StopIoTNeuron is a suffix of nothing else, but "IoTNeuron" is shared with the JD
             * pair. Exact equality separates the four IoT values.
             */
            public static final class StopIoTNeuron {
                public static final String NAME = "StopIoTNeuron";
            }

            /**
             * StartIoTNeuron is not a prefix of StartJDIoTNeuron, because "JD" comes directly
             * after "Start" in the longer value.
             */
            public static final class StartIoTNeuron {
                public static final String NAME = "StartIoTNeuron";
            }

            /**
             * StopMPNeuron and StartMPNeuron form the third pair. All six values in this holder
             * end in "Neuron".
             */
            public static final class StopMPNeuron {
                public static final String NAME = "StopMPNeuron";
            }

            /**
             * Last OurexControl event. The "OurexControl" namespace string starts with "Ourex",
             * the value of the separate Ourex namespace.
             */
            public static final class StartMPNeuron {
                public static final String NAME = "StartMPNeuron";
            }

        }
    }

    /**
     * CarControlAction
     */
    public static final class CarControlAction {
        /**
         * CarControlAction has one directive. "CarControl" is a prefix of "CarControlAction", so
         * namespace checks against CarControl need equals.
         */
        public static final String NAMESPACE = "CarControlAction";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 车控拦截
             */
            public static final class VehicleIntercept {
                public static final String NAME = "VehicleIntercept";
            }

        }
    }

    /**
     * ScenesInfo
     */
    public static final class ScenesInfo {
        /**
         * ScenesInfo has a single directive, ScenePayload. Its value reads "Scene" while the
         * namespace reads "Scenes".
         */
        public static final String NAMESPACE = "ScenesInfo";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 场景数据
             */
            public static final class ScenePayload {
                public static final String NAME = "ScenePayload";
            }

        }
    }

    /**
     * MapNavigation
     */
    public static final class MapNavigation {
        /**
         * MapNavigation has two directives and one event. "MapNavigation" is a different string
         * from the Navigation holder's lower-case namespace value "navigation".
         */
        public static final String NAMESPACE = "MapNavigation";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * POINT 渲染指令
             */
            public static final class RenderNavigationPoi {
                /**
                 * RenderNavigationPoi and RenderNavigationLine share the prefix
                 * "RenderNavigation". They differ in the final word only.
                 */
                public static final String NAME = "RenderNavigationPoi";
            }

            /**
             * LINE 渲染指令
             */
            public static final class RenderNavigationLine {
                public static final String NAME = "RenderNavigationLine";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 导航状态事件
             */
            public static final class NavigationState {
                /**
                 * NavigationState is the only upstream value under MapNavigation. It is unrelated
                 * by string to the two Render directives.
                 */
                public static final String NAME = "NavigationState";
            }

        }
    }

    /**
     * Custom
     */
    public static final class Custom {
        /**
         * Custom has one directive and one event. "Custom" is a prefix of the
         * CustomUserInteraction and CustomBotControl namespace values, so namespace checks need
         * equals.
         */
        public static final String NAMESPACE = "Custom";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 排序
             */
            public static final class OrderBy {
                public static final String NAME = "OrderBy";
            }

        }

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 自定义事件
             */
            public static final class CustomEventPayload {
                /**
                 * CustomEventPayload and CustomUserInteraction's CustomPayload share "Custom" and
                 * "Payload". Neither contains the other.
                 */
                public static final String NAME = "CustomEventPayload";
            }

        }
    }

    /**
     * FM
     */
    public static final class FM {
        /**
         * FM has two directives. PlayRadio contains "Radio", the value of
         * ThirdParty.Directives.Radio, but the two are different strings.
         */
        public static final String NAMESPACE = "FM";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 直播电台
             */
            public static final class PlayRadio {
                public static final String NAME = "PlayRadio";
            }

            /**
             * 专辑播放
             */
            public static final class PlayAlbum {
                /**
                 * PlayRadio and PlayAlbum begin with "Play", like the AudioPlayer and VideoPlayer
                 * Play value. Prefix matching reaches across namespaces.
                 */
                public static final String NAME = "PlayAlbum";
            }

        }
    }

    /**
     * CustomUserInteraction
     */
    public static final class CustomUserInteraction {
        /**
         * CustomUserInteraction has two directives. Its namespace text differs from Register's
         * "CustomUserInteractions" only by the final s.
         */
        public static final String NAMESPACE = "CustomUserInteraction";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 自定义的UserInteraction
             */
            public static final class CustomPayload {
                public static final String NAME = "CustomPayload";
            }

            /**
             * UI上的click事件
             */
            public static final class ClickLink {
                /**
                 * ClickLink is a different string from ScreenCard's
                 * "ScreenCard.Directives.LinkClicked". The words are reversed and neither contains
                 * the other.
                 */
                public static final String NAME = "ClickLink";
            }
        }
    }

    /**
     * ScreenExtendedCard
     */
    public static final class ScreenExtendedCard {
        /**
         * ScreenExtendedCard has thirteen directives. RenderStock, RenderWeather and
         * RenderAirQuality equal ScreenCard values, and "ScreenExtendedCard" starts with "Screen",
         * the Screen namespace text.
         */
        public static final String NAMESPACE = "ScreenExtendedCard";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 渲染文本卡片
             */
            public static final class RenderText {
                /**
                 * "RenderText" is a prefix of no other value here. ScreenCard's TextCard is a
                 * separate string.
                 */
                public static final String NAME = "RenderText";
            }

            /**
             * 股票卡片
             */
            public static final class RenderStock {
                /**
                 * Same text as ScreenCard.Directives.RenderStock. The namespace is the only
                 * separator.
                 */
                public static final String NAME = "RenderStock";
            }

            /**
             * 渲染闹钟设置成功模板
             */
            public static final class RenderAlarmSetSuccess {
                /**
                 * RenderAlarmSetSuccess and RenderAlerts are unrelated strings. Only the former
                 * contains "Alarm".
                 */
                public static final String NAME = "RenderAlarmSetSuccess";
            }

            /**
             * 日程列表
             */
            public static final class RenderAlerts {
                public static final String NAME = "RenderAlerts";
            }

            /**
             * 穿衣指数
             */
            public static final class RenderWeatherOutfit {
                /**
                 * RenderWeatherOutfit, RenderWeatherForecast, RenderWeatherCleanCar and
                 * RenderWeatherAlarm all start with "RenderWeather". Together with RenderWeather
                 * itself, a startsWith("RenderWeather") test matches five values in this
                 * namespace.
                 */
                public static final String NAME = "RenderWeatherOutfit";
            }

            /**
             * 天气预测
             */
            public static final class RenderWeatherForecast {
                public static final String NAME = "RenderWeatherForecast";
            }

            /**
             * 渲染洗车指数模板
             */
            public static final class RenderWeatherCleanCar {
                public static final String NAME = "RenderWeatherCleanCar";
            }

            /**
             * 渲染天气预警模板
             */
            public static final class RenderWeatherAlarm {
                public static final String NAME = "RenderWeatherAlarm";
            }

            /**
             * 渲染天气模板
             */
            public static final class RenderWeather {
                /**
                 * Same text as ScreenCard.Directives.RenderWeather. It is also the shared prefix
                 * of four sibling values, so match it by equals.
                 */
                public static final String NAME = "RenderWeather";
            }

            /**
             * 紫外线指数
             */
            public static final class RenderUVConditions {
                /**
                 * RenderUVConditions and RenderHumidityConditions share the suffix "Conditions"
                 * and differ in the middle word.
                 */
                public static final String NAME = "RenderUVConditions";
            }

            /**
             * 湿度信息
             */
            public static final class RenderHumidityConditions {
                public static final String NAME = "RenderHumidityConditions";
            }

            /**
             * 逐小时天气
             */
            public static final class RenderHourlyWeather {
                /**
                 * RenderHourlyWeather ends in "Weather" but does not start with "RenderWeather".
                 * The prefix test that catches the other weather values misses it.
                 */
                public static final String NAME = "RenderHourlyWeather";
            }

            /**
             * 渲染空气质量卡片
             */
            public static final class RenderAirQuality {
                /**
                 * Same text as ScreenCard.Directives.RenderAirQuality. These are the third pair of
                 * collisions between the two card namespaces.
                 */
                public static final String NAME = "RenderAirQuality";
            }

        }
    }

    /**
     * TextInput
     */
    public static final class TextInput {
        /**
         * TextInput has one event and one directive with the same value.
         * Followup.Directives.TextInput has a NAME equal to this NAMESPACE text.
         */
        public static final String NAMESPACE = "TextInput";

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * Upstream TextInputPayload. It is equal by value to the directive below, so only the
             * holder side tells the direction.
             */
            public static final class TextInputPayload {
                public static final String NAME = "TextInputPayload";
            }

        }

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * Downstream twin of the event above. Importing both TextInput.Events.* and
             * TextInput.Directives.* on demand makes TextInputPayload ambiguous.
             */
            public static final class TextInputPayload {
                public static final String NAME = "TextInputPayload";
            }
        }
    }

    /**
     * Ourex
     */
    public static final class Ourex {
        /**
         * Ourex has one event and five directives. "Ourex" is a prefix of the OurexControl
         * namespace text.
         */
        public static final String NAMESPACE = "Ourex";

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * UploadContext
             */
            public static final class UploadContext {
                /**
                 * UploadContext begins with "Upload", the Upload namespace text, though it belongs
                 * to Ourex.
                 */
                public static final String NAME = "UploadContext";
            }

        }

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 中断识别
             */
            public static final class InterruptRecognition {
                /**
                 * InterruptRecognition contains "Recognition", like the FaceRecognition namespace.
                 * Neither string equals the other.
                 */
                public static final String NAME = "InterruptRecognition";
            }

            /**
             * ResetIotDataSucceeded
             */
            public static final class ResetIotDataSucceeded {
                /**
                 * ResetIotDataSucceeded and SkyIotController's SkyIotResetData use the words in a
                 * different order. Neither contains the other.
                 */
                public static final String NAME = "ResetIotDataSucceeded";
            }

            /**
             * 主按键短按
             */
            public static final class ShortPressVoiceKey {
                public static final String NAME = "ShortPressVoiceKey";
            }

            /**
             * 透传指令
             */
            public static final class Passthrough {
                /**
                 * Passthrough is matched as one word with a lower-case t. "PassThrough" would not
                 * equal it.
                 */
                public static final String NAME = "Passthrough";
            }

            /**
             * Usb插入事件
             */
            public static final class USBPlug {
                /**
                 * USBPlug uses an upper-case "USB", while the doc comment writes "Usb". Only the
                 * literal counts for matching.
                 */
                public static final String NAME = "USBPlug";
            }

        }
    }

    /**
     * Binding
     */
    public static final class Binding {
        /**
         * Binding has four directives. "RenderBinding" is not a substring of "RenderUnbinding",
         * because the latter has a lower-case b: "RenderUnbinding".endsWith("Binding") is false.
         */
        public static final String NAMESPACE = "Binding";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 解绑
             */
            public static final class RenderUnbinding {
                public static final String NAME = "RenderUnbinding";
            }

            /**
             * 绑定
             */
            public static final class RenderBinding {
                public static final String NAME = "RenderBinding";
            }

            /**
             * 验证码校验结果
             */
            public static final class CaptchaVerifyResult {
                /**
                 * CaptchaVerifyResult and RenderCaptcha both contain "Captcha". A contains test
                 * picks up both directives.
                 */
                public static final String NAME = "CaptchaVerifyResult";
            }

            /**
             * 渲染验证码
             */
            public static final class RenderCaptcha {
                public static final String NAME = "RenderCaptcha";
            }

        }
    }

    /**
     * VideoPlayer
     */
    public static final class VideoPlayer {
        /**
         * VideoPlayer has three directives. All three, ClearQueue, Stop and Play, equal
         * AudioPlayer directive values, so the namespace is the only thing that distinguishes
         * them.
         */
        public static final String NAMESPACE = "VideoPlayer";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 播放器控制
             */
            public static final class ClearQueue {
                /**
                 * Same text as AudioPlayer.Directives.ClearQueue. Interned constants make the two
                 * compare equal even with ==.
                 */
                public static final String NAME = "ClearQueue";
            }

            /**
             * Holder without a doc comment. "Stop" equals AudioPlayer's Stop, and both cannot be
             * case labels in one switch.
             */
            public static final class Stop {
                public static final String NAME = "Stop";
            }

            /**
             * "Play" equals AudioPlayer's Play and prefixes the AudioPlayer Playback event values.
             * Use equals together with the namespace.
             */
            public static final class Play {
                public static final String NAME = "Play";
            }

        }
    }

    /**
     * CameraController
     */
    public static final class CameraController {
        /**
         * CameraController has two directives. TurnOnCamera and TurnOffCamera differ from
         * SystemControl's and VideoCall's SwitchCamera.
         */
        public static final String NAMESPACE = "CameraController";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 开启/打开摄像头
             */
            public static final class TurnOnCamera {
                public static final String NAME = "TurnOnCamera";
            }

            /**
             * 关闭摄像头
             */
            public static final class TurnOffCamera {
                /**
                 * TurnOffCamera begins with "TurnOff", the CarControl directive value. The prefix
                 * crosses namespaces.
                 */
                public static final String NAME = "TurnOffCamera";
            }

        }
    }

    /**
     * Web
     */
    public static final class Web {
        /**
         * Web has one directive. Its WebResource value equals ThirdParty.Directives.WebResource.
         */
        public static final String NAMESPACE = "Web";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * web资源
             */
            public static final class WebResource {
                /**
                 * Same text as ThirdParty's WebResource. Dispatch must include the namespace to
                 * separate them.
                 */
                public static final String NAME = "WebResource";
            }

        }
    }

    /**
     * Upload
     */
    public static final class Upload {
        /**
         * Upload has three events and no directives. The namespace text "Upload" also begins
         * values in other namespaces, such as UploadContext and UploadAlertState.
         */
        public static final String NAMESPACE = "Upload";

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * Holder without a doc comment. SetLocation is a plain upstream value that shares no
             * text with the other two.
             */
            public static final class SetLocation {
                public static final String NAME = "SetLocation";
            }

            /**
             * StatisticData stands alone. No other value in this class contains it.
             */
            public static final class StatisticData {
                public static final String NAME = "StatisticData";
            }

            /**
             * UploadEvent begins with the namespace text "Upload". Reading the namespace off a
             * name's prefix would misclassify the values of other namespaces that start the same
             * way.
             */
            public static final class UploadEvent {
                public static final String NAME = "UploadEvent";
            }
        }
    }

    /**
     * Baike
     */
    public static final class Baike {
        /**
         * Baike has three directives. Its nested Video holder hides NLUConstants.Video inside
         * Baike.Directives.
         */
        public static final String NAMESPACE = "Baike";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 视频指令
             */
            public static final class Video {
                /**
                 * Inside Baike.Directives this holder hides NLUConstants.Video. Its NAME "Video"
                 * also equals Video.NAMESPACE, so the string alone can stand for either a
                 * namespace or this directive.
                 */
                public static final String NAME = "Video";
            }

            /**
             * 图片和文字指令
             */
            public static final class Graphic {
                /**
                 * Graphic and Sound are short values unique in this class. Each is matched only by
                 * its exact literal.
                 */
                public static final String NAME = "Graphic";
            }

            /**
             * 音频播放
             */
            public static final class Sound {
                public static final String NAME = "Sound";
            }

        }
    }

    /**
     * ThirdParty
     */
    public static final class ThirdParty {
        /**
         * ThirdParty has thirteen directives. Eight end in "BotResource", and ten end in
         * "Resource" once WebResource and AudioResource are counted; Radio, Storytell and
         * Crosstalk end in neither.
         */
        public static final String NAMESPACE = "ThirdParty";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * SkyKSongBot
             */
            public static final class SkyKSongBotResource {
                /**
                 * The four values starting with "Sky" all end in "BotResource". startsWith("Sky")
                 * here matches four directives, and also SkyIotController's values in another
                 * namespace.
                 */
                public static final String NAME = "SkyKSongBotResource";
            }

            /**
             * SkyTeachBot
             */
            public static final class SkyTeachBotResource {
                public static final String NAME = "SkyTeachBotResource";
            }

            /**
             * SkyCookBotResource
             */
            public static final class SkyCookBotResource {
                public static final String NAME = "SkyCookBotResource";
            }

            /**
             * SkyFridgeBotResource
             */
            public static final class SkyFridgeBotResource {
                public static final String NAME = "SkyFridgeBotResource";
            }

            /**
             * ShoppingBot
             */
            public static final class ShoppingBotResource {
                /**
                 * ShoppingBotResource, DrawGameBotResource and WaterGameBotResource share the
                 * BotResource suffix with the Sky values. The suffix does not pick one.
                 */
                public static final String NAME = "ShoppingBotResource";
            }

            /**
             * DrawGameBot
             */
            public static final class DrawGameBotResource {
                public static final String NAME = "DrawGameBotResource";
            }

            /**
             * WaterGameBot
             */
            public static final class WaterGameBotResource {
                public static final String NAME = "WaterGameBotResource";
            }

            /**
             * 自定义技能资源
             */
            public static final class CustomBotResource {
                /**
                 * CustomBotResource begins with "Custom", the Custom namespace text, though it
                 * belongs to ThirdParty.
                 */
                public static final String NAME = "CustomBotResource";
            }

            /**
             * web
             */
            public static final class WebResource {
                /**
                 * Same text as Web.Directives.WebResource. The namespace decides which is meant.
                 */
                public static final String NAME = "WebResource";
            }

            /**
             * 音频资源
             */
            public static final class AudioResource {
                /**
                 * AudioResource begins with "Audio", as does the AudioPlayer namespace and
                 * SystemEnter's AudioOnly.
                 */
                public static final String NAME = "AudioResource";
            }

            /**
             * Radio
             */
            public static final class Radio {
                /**
                 * "Radio" is a suffix of FM's PlayRadio. endsWith("Radio") matches values in two
                 * namespaces.
                 */
                public static final String NAME = "Radio";
            }

            /**
             * 故事
             */
            public static final class Storytell {
                /**
                 * Storytell and Crosstalk are single-word values. Neither collides with any other
                 * value here.
                 */
                public static final String NAME = "Storytell";
            }

            /**
             * 相声
             */
            public static final class Crosstalk {
                public static final String NAME = "Crosstalk";
            }

        }
    }

    /**
     * Guide
     */
    public static final class Guide {
        /**
         * Guide has one directive. "TurnonGuide" writes "on" in lower case, unlike the TurnOn
         * values elsewhere, so it does not start with "TurnOn".
         */
        public static final String NAMESPACE = "Guide";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 语音云引导
             */
            public static final class TurnonGuide {
                public static final String NAME = "TurnonGuide";
            }

        }
    }

    /**
     * Screen
     */
    public static final class Screen {
        /**
         * Screen has one directive. "Screen" is a prefix of the ScreenCard and ScreenExtendedCard
         * namespace values, so namespace checks need equals.
         */
        public static final String NAMESPACE = "Screen";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 渲染卡片
             */
            public static final class RenderAiCard {
                public static final String NAME = "RenderAiCard";
            }

        }
    }

    /**
     * Settings
     */
    public static final class Settings {
        /**
         * Settings has one event and no directives.
         */
        public static final String NAMESPACE = "Settings";

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * 设置更新
             */
            public static final class SettingsUpdated {
                public static final String NAME = "SettingsUpdated";
            }

        }
    }

    /**
     * Football
     */
    public static final class Football {
        /**
         * Football has nine directives, five of which start with "RenderFootball".
         * RenderPlayerInfo equals TemplateRuntime's value of the same name.
         */
        public static final String NAMESPACE = "Football";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 术语
             */
            public static final class RenderTerm {
                public static final String NAME = "RenderTerm";
            }

            /**
             * 阵容
             */
            public static final class RenderPlayerList {
                /**
                 * RenderPlayerList and RenderPlayerInfo share the prefix "RenderPlayer". A
                 * startsWith test on it matches both, and also TemplateRuntime's RenderPlayerInfo.
                 */
                public static final String NAME = "RenderPlayerList";
            }

            /**
             * 信息
             */
            public static final class RenderTeamInfo {
                public static final String NAME = "RenderTeamInfo";
            }

            /**
             * 球员信息
             */
            public static final class RenderPlayerInfo {
                /**
                 * Same text as TemplateRuntime.Directives.RenderPlayerInfo. The namespace is the
                 * only difference.
                 */
                public static final String NAME = "RenderPlayerInfo";
            }

            /**
             * 进球榜
             */
            public static final class RenderFootballTopScorers {
                /**
                 * RenderFootballTopScorers and RenderFootballTopAssists share "RenderFootballTop"
                 * and differ in the last word.
                 */
                public static final String NAME = "RenderFootballTopScorers";
            }

            /**
             * 助攻榜
             */
            public static final class RenderFootballTopAssists {
                public static final String NAME = "RenderFootballTopAssists";
            }

            /**
             * 积分榜
             */
            public static final class RenderFootballTeamPointsRanking {
                public static final String NAME = "RenderFootballTeamPointsRanking";
            }

            /**
             * 赛程
             */
            public static final class RenderFootballMatchSchedule {
                /**
                 * RenderFootballMatchSchedule and RenderFootballMatchInfo share
                 * "RenderFootballMatch". RenderFootballTeamPointsRanking does not.
                 */
                public static final String NAME = "RenderFootballMatchSchedule";
            }

            /**
             * 比赛信息
             */
            public static final class RenderFootballMatchInfo {
                public static final String NAME = "RenderFootballMatchInfo";
            }

        }
    }

    /**
     * WorldCup
     */
    public static final class WorldCup {
        /**
         * WorldCup has one directive. Several values containing "WorldCup", such as WatchWorldCup
         * and LoveWorldCup, sit under Simple rather than here.
         */
        public static final String NAMESPACE = "WorldCup";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 足彩
             */
            public static final class BetsGold {
                public static final String NAME = "BetsGold";
            }

        }
    }

    /**
     * Simple
     */
    public static final class Simple {
        /**
         * Simple has forty-nine directives and no events. Its values share few patterns, so each
         * must be matched by its exact literal.
         */
        public static final String NAMESPACE = "Simple";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * album
             */
            public static final class OpenAlbum {
                public static final String NAME = "OpenAlbum";
            }

            /**
             * album ScreenShot
             */
            public static final class AlbumScreenShot {
                /**
                 * AlbumScreenShot contains "ScreenShot", like Imagerecognition's UploadScreenShot
                 * values, but belongs to Simple.
                 */
                public static final String NAME = "AlbumScreenShot";
            }

            /**
             * rotate pic
             */
            public static final class RotatePic {
                public static final String NAME = "RotatePic";
            }

            /**
             * loop pic
             */
            public static final class LoopPic {
                /**
                 * RotatePic and LoopPic share the suffix "Pic" and nothing else.
                 */
                public static final String NAME = "LoopPic";
            }

            /**
             * switch share photo
             */
            public static final class SwitchSharePhoto {
                public static final String NAME = "SwitchSharePhoto";
            }

            /**
             * switch printscreen
             */
            public static final class SwitchPrintscreen {
                /**
                 * SwitchPrintscreen writes "Printscreen" as one word with a lower-case s.
                 * SwitchSharePhoto is the other Switch value nearby.
                 */
                public static final String NAME = "SwitchPrintscreen";
            }

            /**
             * Shopping Bot
             */
            public static final class SalesSortDesc {
                /**
                 * SalesSort is a prefix of SalesSortDesc and SalesSortAsc, so
                 * startsWith("SalesSort") matches three values. PriceSort behaves the same way
                 * with its two variants.
                 */
                public static final String NAME = "SalesSortDesc";
            }

            /**
             * Shopping Bot
             */
            public static final class SalesSortAsc {
                public static final String NAME = "SalesSortAsc";
            }

            /**
             * Shopping Bot
             */
            public static final class PriceSortDesc {
                public static final String NAME = "PriceSortDesc";
            }

            /**
             * Shopping Bot
             */
            public static final class PriceSortAsc {
                /**
                 * PriceSortAsc, PriceSortDesc and PriceSort form the second sort family. Asc and
                 * Desc are suffixes appended to the bare value.
                 */
                public static final String NAME = "PriceSortAsc";
            }

            /**
             * LeBot
             */
            public static final class XiaoLeChina {
                public static final String NAME = "XiaoLeChina";
            }

            /**
             * Intent
             */
            public static final class CinemaTheque {
                public static final String NAME = "CinemaTheque";
            }

            /**
             * LocalNews
             */
            public static final class LocalNews {
                public static final String NAME = "LocalNews";
            }

            /**
             * Shopping Bot
             */
            public static final class SalesSort {
                /**
                 * The bare SalesSort value. It equals neither of its Asc or Desc variants.
                 */
                public static final String NAME = "SalesSort";
            }

            /**
             * Shopping Bot
             */
            public static final class PriceSort {
                public static final String NAME = "PriceSort";
            }

            /**
             * LeBot
             */
            public static final class CompleteFilm {
                /**
                 * CompleteFilm and MoreRecommend carry the same doc comment. They are unrelated
                 * strings.
                 */
                public static final String NAME = "CompleteFilm";
            }

            /**
             * LeBot
             */
            public static final class MoreRecommend {
                public static final String NAME = "MoreRecommend";
            }

            /**
             * 直播频道
             */
            public static final class LiveChannel {
                /**
                 * "LiveChannel" contains "Channel" as the SwitchChannel values do, but it lives
                 * under Simple.
                 */
                public static final String NAME = "LiveChannel";
            }

            /**
             * Movie
             */
            public static final class ModeTheFarOn {
                /**
                 * ModeTheFarOn and ModeTheFarOff differ only after "ModeTheFarO". Neither is a
                 * prefix of the other.
                 */
                public static final String NAME = "ModeTheFarOn";
            }

            /**
             * Movie
             */
            public static final class ModeTheFarOff {
                public static final String NAME = "ModeTheFarOff";
            }

            /**
             * 双十一惊喜
             */
            public static final class TmallSinglesDaySurprise {
                public static final String NAME = "TmallSinglesDaySurprise";
            }

            /**
             * Single
             */
            public static final class OpenAtmos {
                /**
                 * OpenAtmos and SeeMore have doc comments mentioning Single, but they are Simple
                 * directives. The Single namespace holds no directives.
                 */
                public static final String NAME = "OpenAtmos";
            }

            /**
             * Single
             */
            public static final class SeeMore {
                public static final String NAME = "SeeMore";
            }

            /**
             * tmall
             */
            public static final class TmallBrandDay {
                public static final String NAME = "TmallBrandDay";
            }

            /**
             * Reading
             */
            public static final class RecommendedRead {
                /**
                 * RecommendedRead and MoreRecommend both contain "Recommend" in different
                 * positions.
                 */
                public static final String NAME = "RecommendedRead";
            }

            /**
             * 视听头条
             */
            public static final class VideoHeadlines {
                public static final String NAME = "VideoHeadlines";
            }

            /**
             * MainNews
             */
            public static final class MainNews {
                /**
                 * MainNews and LocalNews share the suffix "News". AudioPlayer's NewsPlay starts
                 * with it instead.
                 */
                public static final String NAME = "MainNews";
            }

            /**
             * Newspaper
             */
            public static final class OpenPeopleDaily {
                public static final String NAME = "OpenPeopleDaily";
            }

            /**
             * 已绑定的店铺
             */
            public static final class BindedStores {
                /**
                 * "BindedStores" is matched as written. It shares no text with the Binding
                 * namespace's RenderBinding.
                 */
                public static final String NAME = "BindedStores";
            }

            /**
             * 退出纯音频模式
             */
            public static final class ExitAudioOnly {
                /**
                 * ExitAudioOnly ends with SystemEnter's "AudioOnly" value. Leaving and entering
                 * that mode are handled through different namespaces.
                 */
                public static final String NAME = "ExitAudioOnly";
            }

            /**
             * 切换音色
             */
            public static final class SwitchVoice {
                /**
                 * SwitchVoice is unrelated by string to the VoiceControl namespace or VoiceAd.
                 */
                public static final String NAME = "SwitchVoice";
            }

            /**
             * WatchWorldCup
             */
            public static final class WatchWorldCup {
                /**
                 * WatchWorldCup is one of five Simple values containing "WorldCup". None of them
                 * is the WorldCup namespace's BetsGold.
                 */
                public static final String NAME = "WatchWorldCup";
            }

            /**
             * HouseShopDay
             */
            public static final class HouseShopDay {
                public static final String NAME = "HouseShopDay";
            }

            /**
             * AppliancesShop
             */
            public static final class AppliancesShop {
                /**
                 * AppliancesShop, HouseShopDay and ShopDayDiscount all contain "Shop".
                 * HouseShopDay and ShopDayDiscount also share "ShopDay".
                 */
                public static final String NAME = "AppliancesShop";
            }

            /**
             * ShopDayDiscount
             */
            public static final class ShopDayDiscount {
                public static final String NAME = "ShopDayDiscount";
            }

            /**
             * AllKnowWorldCup
             */
            public static final class AllKnowWorldCup {
                public static final String NAME = "AllKnowWorldCup";
            }

            /**
             * LookAroundWorldCup
             */
            public static final class LookAroundWorldCup {
                public static final String NAME = "LookAroundWorldCup";
            }

            /**
             * WorldCupBanquet
             */
            public static final class WorldCupBanquet {
                public static final String NAME = "WorldCupBanquet";
            }

            /**
             * MasterToHome
             */
            public static final class MasterToHome {
                public static final String NAME = "MasterToHome";
            }

            /**
             * HappyEarlyEducation
             */
            public static final class HappyEarlyEducation {
                /**
                 * HappyEarlyEducation and HappyCartoon share the prefix "Happy" only.
                 */
                public static final String NAME = "HappyEarlyEducation";
            }

            /**
             * HappyCartoon
             */
            public static final class HappyCartoon {
                public static final String NAME = "HappyCartoon";
            }

            /**
             * WantHelp
             */
            public static final class WantHelp {
                /**
                 * WantHelp and WantRevive share the prefix "Want". AnswerKuBi and ReviveKuBi share
                 * the suffix "KuBi".
                 */
                public static final String NAME = "WantHelp";
            }

            /**
             * Millionaire
             */
            public static final class Millionaire {
                public static final String NAME = "Millionaire";
            }

            /**
             * AnswerKuBi
             */
            public static final class AnswerKuBi {
                public static final String NAME = "AnswerKuBi";
            }

            /**
             * WantRevive
             */
            public static final class WantRevive {
                public static final String NAME = "WantRevive";
            }

            /**
             * ReviveKuBi
             */
            public static final class ReviveKuBi {
                /**
                 * "ReviveKuBi" does not start with "WantRevive". The two revive-related values
                 * overlap only in "Revive".
                 */
                public static final String NAME = "ReviveKuBi";
            }

            /**
             * LoveWorldCup
             */
            public static final class LoveWorldCup {
                public static final String NAME = "LoveWorldCup";
            }

            /**
             * openSingIn
             */
            public static final class OpenSingIn {
                /**
                 * OpenSingIn and SignIn are separate values that differ in letter order as well as
                 * prefix. "OpenSingIn" does not end with "SignIn".
                 */
                public static final String NAME = "OpenSingIn";
            }

            /**
             * 签到
             */
            public static final class SignIn {
                public static final String NAME = "SignIn";
            }

        }
    }

    /**
     * voiceprint
     */
    public static final class voiceprint {
        /**
         * The holder class is named in lower case, voiceprint, and its NAMESPACE has the same
         * text. Code refers to it as NLUConstants.voiceprint.
         */
        public static final String NAMESPACE = "voiceprint";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 观看历史
             */
            public static final class VideoHistory {
                /**
                 * VideoHistory begins with "Video", the Video namespace text, though it belongs to
                 * voiceprint.
                 */
                public static final String NAME = "VideoHistory";
            }

        }
    }

    /**
     * star
     */
    public static final class Star {
        /**
         * The NAMESPACE value is "star" in lower case while the class is Star.
         * "Star".equals(Star.NAMESPACE) is false, so compare against the constant rather than the
         * class name.
         */
        public static final String NAMESPACE = "star";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 多个回流页面
             */
            public static final class MultiQuery {
                /**
                 * MultiQuery shares the suffix "Query" with the SearchResults and garbage
                 * directives.
                 */
                public static final String NAME = "MultiQuery";
            }

        }
    }

    /**
     * SearchResults
     */
    public static final class SearchResults {
        /**
         * SearchResults has one directive, whose value ends in "Query".
         */
        public static final String NAMESPACE = "SearchResults";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * BaiduQuery
             */
            public static final class BaiduQuery {
                public static final String NAME = "BaiduQuery";
            }

        }
    }

    /**
     * Navigation
     */
    public static final class Navigation {
        /**
         * The namespace value is "navigation" in lower case, unlike the class name Navigation and
         * unlike "MapNavigation". Equality is case-sensitive.
         */
        public static final String NAMESPACE = "navigation";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 导航搜索请求
             */
            public static final class SearchNavigation {
                /**
                 * SearchNavigation is a Navigation directive. MapNavigation's values all contain
                 * "Navigation" too, but none equals it.
                 */
                public static final String NAME = "SearchNavigation";
            }

        }
    }

    /**
     * Garbage
     */
    public static final class Garbage {
        /**
         * The namespace value is "garbage" in lower case, like star and navigation, while the
         * holder class is capitalized.
         */
        public static final String NAMESPACE = "garbage";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * 垃圾分类查询
             */
            public static final class GarbageQuery {
                public static final String NAME = "GarbageQuery";
            }

        }
    }

    /**
     * CustomBotControl
     */
    public static final class CustomBotControl {
        /**
         * CustomBotControl has five directives, none with a doc comment. "CustomBotControl" begins
         * with the Custom namespace text.
         */
        public static final String NAMESPACE = "CustomBotControl";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * Holder without a doc comment. Its value shares a common embedded word with the four
             * siblings and differs from them by prefix or suffix, so only full equality picks one.
             */
            public static final class DefaultChatgpt {
                public static final String NAME = "DefaultChatgpt";
            }

            /**
             * The error value here ends in "Error". It is the only value in this class with that
             * suffix.
             */
            public static final class ChatgptError {
                public static final String NAME = "ChatgptError";
            }

            /**
             * The value ending in "MessageDone" starts with the full value of the next holder. A
             * startsWith test on the shorter message value matches both.
             */
            public static final class ChatgptMessageDone {
                public static final String NAME = "ChatgptMessageDone";
            }

            /**
             * Its value is a prefix of the MessageDone sibling's value. Compare with equals to
             * keep the two apart.
             */
            public static final class ChatgptMessage {
                public static final String NAME = "ChatgptMessage";
            }

            /**
             * The opening value here begins with "Open", a prefix it shares with many directives
             * in other namespaces.
             */
            public static final class OpenChatgpt {
                public static final String NAME = "OpenChatgpt";
            }
        }
    }

    /**
     * VoiceAd
     */
    public static final class VoiceAd {
        /**
         * VoiceAd has one directive. "AdKeyword" is unrelated by string to Commercial's
         * advertisement values.
         */
        public static final String NAMESPACE = "VoiceAd";

        /**
         * 下行指令
         */
        public static final class Directives {
            public static final class AdKeyword {
                public static final String NAME = "AdKeyword";
            }
        }
    }

    /**
     * Followup
     */
    public static final class Followup {
        /**
         * Followup has one event and one directive. Its directive holder is named TextInput, which
         * hides NLUConstants.TextInput inside Followup.Directives.
         */
        public static final String NAMESPACE = "Followup";

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * TextInputRequest begins with "TextInput", the value of both the directive below and
             * the TextInput NAMESPACE.
             */
            public static final class TextInputRequest {
                public static final String NAME = "TextInputRequest";
            }
        }

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * This NAME equals TextInput.NAMESPACE. Code inside Followup.Directives must write
             * NLUConstants.TextInput to reach the namespace holder.
             */
            public static final class TextInput {
                public static final String NAME = "TextInput";
            }
        }
    }

    /**
     * CarControl
     */
    public static final class CarControl {
        /**
         * CarControl has fifty-four directives, none with a doc comment, and no events. Its TurnOn
         * value equals SystemControl.Directives.TurnOn.
         */
        public static final String NAMESPACE = "CarControl";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * CarHomeInterconnection stands alone. No other value here contains it.
             */
            public static final class CarHomeInterconnection {
                public static final String NAME = "CarHomeInterconnection";
            }

            /**
             * NewestVersion and CurrentVersion share the suffix "Version" and differ in the first
             * word.
             */
            public static final class NewestVersion {
                public static final String NAME = "NewestVersion";
            }

            public static final class CurrentVersion {
                public static final String NAME = "CurrentVersion";
            }

            public static final class ToneSet {
                public static final String NAME = "ToneSet";
            }

            public static final class DisplayMode {
                public static final String NAME = "DisplayMode";
            }

            public static final class WifiPassword {
                public static final String NAME = "WifiPassword";
            }

            /**
             * ScreenText and ScreenTips share the prefix "Screen", as do ScreenSet and
             * ScreenEnergySet further down.
             */
            public static final class ScreenText {
                public static final String NAME = "ScreenText";
            }

            public static final class ScreenTips {
                public static final String NAME = "ScreenTips";
            }

            /**
             * SteeringWheelAssistModeSet and BrakePedalFeelModeSet end in "ModeSet", as do
             * PowerRetentionModeSet and PowerModeSet. endsWith("ModeSet") matches four values.
             */
            public static final class SteeringWheelAssistModeSet {
                public static final String NAME = "SteeringWheelAssistModeSet";
            }

            public static final class BrakePedalFeelModeSet {
                public static final String NAME = "BrakePedalFeelModeSet";
            }

            /**
             * PowerRetentionSet and PowerRetentionModeSet share the prefix "PowerRetention". The
             * shorter value is not a prefix of the longer, because "Set" and "ModeSet" differ.
             */
            public static final class PowerRetentionSet {
                public static final String NAME = "PowerRetentionSet";
            }

            public static final class PowerRetentionModeSet {
                public static final String NAME = "PowerRetentionModeSet";
            }

            public static final class PowerModeSet {
                public static final String NAME = "PowerModeSet";
            }

            public static final class ScreenEnergySet {
                public static final String NAME = "ScreenEnergySet";
            }

            /**
             * WarningVolumeSet begins with "Warning". It is unrelated by string to
             * IncrementWarning and DecrementWarning, which end with it instead.
             */
            public static final class WarningVolumeSet {
                public static final String NAME = "WarningVolumeSet";
            }

            /**
             * "ScreenSet" is not a prefix of "ScreenEnergySet", since "Energy" comes after
             * "Screen". Only exact comparison picks it.
             */
            public static final class ScreenSet {
                public static final String NAME = "ScreenSet";
            }

            /**
             * BackSeatBackrest begins with BackSeat's value, and ForwardSeatBackrest with
             * ForwardSeat's. startsWith("BackSeat") matches two directives.
             */
            public static final class BackSeatBackrest {
                public static final String NAME = "BackSeatBackrest";
            }

            public static final class ForwardSeatBackrest {
                public static final String NAME = "ForwardSeatBackrest";
            }

            /**
             * SetRhythmMode and SetBreathingMode share "Set" and "Mode" and differ in the middle
             * word.
             */
            public static final class SetRhythmMode {
                public static final String NAME = "SetRhythmMode";
            }

            public static final class SetBreathingMode {
                public static final String NAME = "SetBreathingMode";
            }

            /**
             * TurnOnDormer begins with "TurnOn", the value of the last holder here and of
             * SystemControl's TurnOn.
             */
            public static final class TurnOnDormer {
                public static final String NAME = "TurnOnDormer";
            }

            /**
             * BlowDefrostLeg, BlowLeg, BlowFace and BlowFaceLeg share the prefix "Blow". BlowFace
             * is a prefix of BlowFaceLeg.
             */
            public static final class BlowDefrostLeg {
                public static final String NAME = "BlowDefrostLeg";
            }

            public static final class BlowLeg {
                public static final String NAME = "BlowLeg";
            }

            /**
             * "BlowFace" is a prefix of "BlowFaceLeg", so startsWith("BlowFace") matches two
             * directives.
             */
            public static final class BlowFace {
                public static final String NAME = "BlowFace";
            }

            public static final class BlowFaceLeg {
                public static final String NAME = "BlowFaceLeg";
            }

            /**
             * SetTemperature, DecrementTemperature and IncrementTemperature end in "Temperature".
             * The Set, Increment and Decrement prefixes recur for FanSpeed.
             */
            public static final class SetTemperature {
                public static final String NAME = "SetTemperature";
            }

            public static final class DecrementTemperature {
                public static final String NAME = "DecrementTemperature";
            }

            /**
             * Increment and Decrement form six pairs here: Temperature, FanSpeed,
             * HeightFootSupport, HeightSeat, Brightness and Warning. Each pair differs only in the
             * leading word.
             */
            public static final class IncrementTemperature {
                public static final String NAME = "IncrementTemperature";
            }

            public static final class SetFanSpeed {
                public static final String NAME = "SetFanSpeed";
            }

            public static final class DecrementFanSpeed {
                public static final String NAME = "DecrementFanSpeed";
            }

            /**
             * IncrementFanSpeed partners DecrementFanSpeed, alongside SetFanSpeed. All three end
             * in "FanSpeed".
             */
            public static final class IncrementFanSpeed {
                public static final String NAME = "IncrementFanSpeed";
            }

            /**
             * SetSeatHeat and SetSeatVentilate share "SetSeat". No other value begins with it.
             */
            public static final class SetSeatHeat {
                public static final String NAME = "SetSeatHeat";
            }

            public static final class SetSeatVentilate {
                public static final String NAME = "SetSeatVentilate";
            }

            /**
             * "SwitchRememberSeat" ends with "RememberSeat", the next holder's value, so
             * endsWith("RememberSeat") matches both.
             */
            public static final class SwitchRememberSeat {
                public static final String NAME = "SwitchRememberSeat";
            }

            public static final class RememberSeat {
                public static final String NAME = "RememberSeat";
            }

            /**
             * DecrementHeightFootSupport and IncrementHeightFootSupport contain "Height", as do
             * the HeightSeat pair. "Height" alone does not tell foot support from seat.
             */
            public static final class DecrementHeightFootSupport {
                public static final String NAME = "DecrementHeightFootSupport";
            }

            public static final class IncrementHeightFootSupport {
                public static final String NAME = "IncrementHeightFootSupport";
            }

            /**
             * "BackSeat" is a prefix of BackSeatBackrest, and "ForwardSeat" of
             * ForwardSeatBackrest. Compare whole strings.
             */
            public static final class BackSeat {
                public static final String NAME = "BackSeat";
            }

            public static final class ForwardSeat {
                public static final String NAME = "ForwardSeat";
            }

            public static final class DecrementHeightSeat {
                public static final String NAME = "DecrementHeightSeat";
            }

            /**
             * IncrementHeightSeat partners DecrementHeightSeat. "HeightSeat" is not a substring of
             * "HeightFootSupport".
             */
            public static final class IncrementHeightSeat {
                public static final String NAME = "IncrementHeightSeat";
            }

            /**
             * SetLampHeight and SetLampColor share "SetLamp". SetGoHome sits between them but
             * shares only "Set".
             */
            public static final class SetLampHeight {
                public static final String NAME = "SetLampHeight";
            }

            public static final class SetGoHome {
                public static final String NAME = "SetGoHome";
            }

            public static final class SetLampColor {
                public static final String NAME = "SetLampColor";
            }

            /**
             * TurnOffAcMode and TurnOnAcMode differ in On/Off. They also begin with the TurnOff
             * and TurnOn values.
             */
            public static final class TurnOffAcMode {
                public static final String NAME = "TurnOffAcMode";
            }

            public static final class TurnOnAcMode {
                public static final String NAME = "TurnOnAcMode";
            }

            /**
             * DecrementBrightness and IncrementBrightness end in "Brightness", like
             * SystemControl's AdjustBrightness and SetBrightness.
             */
            public static final class DecrementBrightness {
                public static final String NAME = "DecrementBrightness";
            }

            public static final class IncrementBrightness {
                public static final String NAME = "IncrementBrightness";
            }

            /**
             * DecrementWarning and IncrementWarning end in "Warning". They are not prefixes of
             * WarningVolumeSet.
             */
            public static final class DecrementWarning {
                public static final String NAME = "DecrementWarning";
            }

            public static final class IncrementWarning {
                public static final String NAME = "IncrementWarning";
            }

            /**
             * TurnOffModeScene and TurnOnModeScene are the third On/Off pair with a shared suffix.
             */
            public static final class TurnOffModeScene {
                public static final String NAME = "TurnOffModeScene";
            }

            public static final class TurnOnModeScene {
                public static final String NAME = "TurnOnModeScene";
            }

            /**
             * "TurnOff" is a prefix of TurnOffAcMode and TurnOffModeScene, so
             * startsWith("TurnOff") matches three directives here.
             */
            public static final class TurnOff {
                public static final String NAME = "TurnOff";
            }

            /**
             * "TurnOn" equals SystemControl's TurnOn and prefixes TurnOnDormer, TurnOnAcMode and
             * TurnOnModeScene. startsWith("TurnOn") matches four CarControl values.
             */
            public static final class TurnOn {
                public static final String NAME = "TurnOn";
            }
        }
    }

    /**
     * SkyIotController
     */
    public static final class SkyIotController {
        /**
         * SkyIotController lists its Events before its Directives, which has no effect on the
         * values. It has two of each.
         */
        public static final String NAMESPACE = "SkyIotController";

        /**
         * 上行事件
         */
        public static final class Events {
            /**
             * SkyIotResetData and Ourex's ResetIotDataSucceeded use the same words in a different
             * order and share no prefix.
             */
            public static final class SkyIotResetData {
                public static final String NAME = "SkyIotResetData";
            }

            /**
             * SkyIotResponse is the upstream value, while SkyIotRequest below is downstream. They
             * share the prefix "SkyIotRe".
             */
            public static final class SkyIotResponse {
                public static final String NAME = "SkyIotResponse";
            }
        }

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * ObtainPropertyRequest and SkyIotRequest both end in "Request", so the suffix does
             * not identify one directive.
             */
            public static final class ObtainPropertyRequest {
                public static final String NAME = "ObtainPropertyRequest";
            }

            /**
             * SkyIotRequest differs from the SkyIotResponse event only after "SkyIotRe". Use
             * equals to tell them apart.
             */
            public static final class SkyIotRequest {
                public static final String NAME = "SkyIotRequest";
            }
        }
    }

    /**
     * EventResponse
     */
    public static final class EventResponse {
        /**
         * EventResponse has one directive. Its value begins with the namespace text
         * "EventResponse".
         */
        public static final String NAMESPACE = "EventResponse";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * "EventResponseDirective" starts with "EventResponse", so a name-prefix check against
             * the namespace would match it.
             */
            public static final class EventResponseDirective {
                public static final String NAME = "EventResponseDirective";
            }
        }
    }

    /**
     * StdSmartHome
     */
    public static final class StdSmartHome {
        /**
         * StdSmartHome names its upstream holder Event, singular, so its constants are reached as
         * StdSmartHome.Event.X. StdSmartHome.Events does not compile. The values write "Smarthome"
         * with a lower-case h.
         */
        public static final String NAMESPACE = "StdSmartHome";

        /**
         * 上行事件
         */
        public static final class Event {
            /**
             * SmarthomeRequestFailed and SmarthomeRequestSucceeded share the prefix
             * "SmarthomeRequest" and differ in the outcome suffix.
             */
            public static final class SmarthomeRequestFailed {
                public static final String NAME = "SmarthomeRequestFailed";
            }

            /**
             * "Smarthome" in this value has a lower-case h, unlike the "SmartHome" in the
             * namespace strings. A case-sensitive contains("SmartHome") does not match it.
             */
            public static final class SmarthomeRequestSucceeded {
                public static final String NAME = "SmarthomeRequestSucceeded";
            }
        }

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * Same text as SmartHome.Directives.DoSmarthomeRequest, so the two directives are
             * separated only by the StdSmartHome and SmartHome namespaces.
             */
            public static final class DoSmarthomeRequest {
                public static final String NAME = "DoSmarthomeRequest";
            }
        }
    }

    /**
     * SmartHome
     */
    public static final class SmartHome {
        /**
         * SmartHome has one directive. "StdSmartHome" ends with "SmartHome", so an endsWith test
         * on the namespace matches both.
         */
        public static final String NAMESPACE = "SmartHome";

        /**
         * 下行指令
         */
        public static final class Directives {
            /**
             * Duplicate by value of the StdSmartHome directive. The two constants cannot both be
             * case labels in one switch on a String.
             */
            public static final class DoSmarthomeRequest {
                public static final String NAME = "DoSmarthomeRequest";
            }
        }
    }

}
