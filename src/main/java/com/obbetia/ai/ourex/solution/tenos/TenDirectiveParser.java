/*
 * Fills two tables inherited from BaseDirectiveParser that translate the namespace and name of
 * incoming directives and events into the ones the rest of the program handles. Each header entry
 * maps a (source namespace, name) pair to a (lowercased target namespace, name) pair. Each event
 * entry maps a (namespace, name) pair to a payload event object. The public init() is the only way
 * in: it calls getObjectMapper() and then the private initData(), so the entries below are only
 * added when init() runs. Several source namespaces can feed one target, and one name can route to
 * different targets under different namespaces.
 */
package com.obbetia.ai.ourex.solution.tenos;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.ai.ourex.solution.tenos.response.CustomEventPayloadEvent;
import com.obbetia.ai.ourex.solution.tenos.response.TextInputPayloadEvent;

import java.util.Locale;

/**
 * Holds no instance state. Every member is static, and all routing data lives in the two maps of
 * the base class.
 */
public class TenDirectiveParser extends BaseDirectiveParser {
    private static final String TAG = "DuerDirectiveParser";

    /**
     * Source namespaces, stored exactly as they are matched in the keys and never lowercased.
     * Snake-case forms such as "screen_extended_card" therefore sit beside CamelCase ones such as
     * "System". The target namespace in every value, by contrast, is passed through toLowerCase.
     */
    private static final String SCREEN_EXTENDED_CARD = "screen_extended_card";
    private static final String SCREEN = "screen";
    private static final String SYSTEM = "System";
    private static final String VOICE_CONTROL = "voice_control";
    private static final String TV_SYSTEM_CONTROL = "tv_system_control";
    private static final String TV_PLAYER_CONTROL = "tv_player_control";
    private static final String SPEAKER_CONTROLLER = "speaker_controller";
    private static final String LOCAL_AUDIO_PLAYER = "local_audio_player";
    private static final String TV_LIVE = "tv_live";
    private static final String VIDEO_DEMAND = "video_on_demand_raw_intent";
    /**
     * The only public constant here, so other classes can name the "AudioPlayer" source namespace.
     * Unlike most sources it is CamelCase, and its target "audioplayer" differs from it only in
     * case.
     */
    public static final String AUDIO_PLAYER = "AudioPlayer";
    private static final String VIDEO_CALL = "video_call";
    private static final String VOICE_PRINT = "voiceprint";
    private static final String GARBAGE = "garbage";
    private static final String SYSTEM_CONTROL = "system_control";
    private static final String NAVIGATION = "navigation";
    private static final String STAR = "star";
    private static final String CAR_CONTROL = "car_control";
    private static final String HOTEL_CONTROL = "hotel_control";
    private static final String HOTEL_VIDEO_CALL = "hotel_video_call";
    private static final String VOICE_AD = "voice_ad";
    private static final String CUSTOM_BOT_CONTROL = "custom_bot_control";

    /**
     * Calls getObjectMapper() first and initData() second. Each call re-runs every put and builds
     * new TextInputPayloadEvent and CustomEventPayloadEvent instances for the event table.
     */
    public static void init() {
        getObjectMapper();
        initData();
    }

    /**
     * The key is the full (namespace, name) pair, so one source namespace can route to different
     * targets by name. "screen" goes to "screencard" for RenderCard but stays "screen" for
     * RenderAiCard. No source pair appears twice in this method, so the order of the puts carries
     * no meaning. Targets are written in CamelCase and lowercased here:
     * "ScreenExtendedCard".toLowerCase() gives "screenextendedcard". toLowerCase() without a
     * Locale uses the default locale, so targets with a capital I, as in "ScenesInfo" or
     * "Imagerecognition", are lowercased with Locale.ROOT.
     */
    private static void initData() {
        // Most entries follow one rule: only the namespace changes and the name is copied as is.
        // For example, (screen_extended_card, RenderStock) becomes ("screenextendedcard",
        // RenderStock). The entries that also rename are SkipFilmTile, and Play and Stop under
        // local_audio_player.
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderStock"), pair("ScreenExtendedCard".toLowerCase(), "RenderStock"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderText"), pair("ScreenExtendedCard".toLowerCase(), "RenderText"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN, "RenderCard"), pair("ScreenCard".toLowerCase(), "RenderCard"));
        // Source "System" and target "system" differ only in case, so this entry only lowercases
        // the namespace, and only for the Exception name. Other names under "System" get no entry
        // here.
        NEED_FIX_HEADER_MAP.put(pair(SYSTEM, "Exception"), pair("System".toLowerCase(), "Exception"));

        // Every name in this block keeps its spelling and lands in "systemcontrol". The same name
        // can go elsewhere under another source: (tv_system_control, TurnOn) gives
        // ("systemcontrol", TurnOn), while (car_control, TurnOn) further down gives ("carcontrol",
        // TurnOn).
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "TurnOn"), pair("SystemControl".toLowerCase(), "TurnOn"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "AdjustBrightness"), pair("SystemControl".toLowerCase(), "AdjustBrightness"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "AdjustColor"), pair("SystemControl".toLowerCase(), "AdjustColor"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "AdjustContrast"), pair("SystemControl".toLowerCase(), "AdjustContrast"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "Back"), pair("SystemControl".toLowerCase(), "Back"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "Exit"), pair("SystemControl".toLowerCase(), "Exit"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "Go"), pair("SystemControl".toLowerCase(), "Go"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "GotoItem"), pair("SystemControl".toLowerCase(), "GotoItem"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "GotoPage"), pair("SystemControl".toLowerCase(), "GotoPage"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "Hibernate"), pair("SystemControl".toLowerCase(), "Hibernate"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "NextPage"), pair("SystemControl".toLowerCase(), "NextPage"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "PowerOff"), pair("SystemControl".toLowerCase(), "PowerOff"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "PreviousPage"), pair("SystemControl".toLowerCase(), "PreviousPage"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "Restart"), pair("SystemControl".toLowerCase(), "Restart"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "SetBrightness"), pair("SystemControl".toLowerCase(), "SetBrightness"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "SetColor"), pair("SystemControl".toLowerCase(), "SetColor"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "SetContrast"), pair("SystemControl".toLowerCase(), "SetContrast"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "Standby"), pair("SystemControl".toLowerCase(), "Standby"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "SwitchSignalSource"), pair("SystemControl".toLowerCase(), "SwitchSignalSource"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "SystemCommand"), pair("SystemControl".toLowerCase(), "SystemCommand"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "SystemSoftwareUpdate"), pair("SystemControl".toLowerCase(), "SystemSoftwareUpdate"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "TvmodeOpen"), pair("SystemControl".toLowerCase(), "TvmodeOpen"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "TvmodeClose"), pair("SystemControl".toLowerCase(), "TvmodeClose"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "AiManagerGo"), pair("SystemControl".toLowerCase(), "AiManagerGo"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "Ok"), pair("SystemControl".toLowerCase(), "Ok"));

        // voice_control has a single entry, whose target "voicecontrol" is the source with the
        // underscore dropped. Other names under voice_control get no entry.
        NEED_FIX_HEADER_MAP.put(pair(VOICE_CONTROL, "TurnOnVoiceHome"), pair("VoiceControl".toLowerCase(), "TurnOnVoiceHome"));
        // Names under tv_player_control go to "tvplayercontrol". The local_audio_player blocks
        // below feed the same target, so (tv_player_control, Next) and (local_audio_player, Next)
        // both give ("tvplayercontrol", Next).
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "AdjustPlaybackProgress"), pair("TvPlayerControl".toLowerCase(), "AdjustPlaybackProgress"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "Previous"), pair("TvPlayerControl".toLowerCase(), "Previous"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "Next"), pair("TvPlayerControl".toLowerCase(), "Next"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "GotoEpisode"), pair("TvPlayerControl".toLowerCase(), "GotoEpisode"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "Pause"), pair("TvPlayerControl".toLowerCase(), "Pause"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "Continue"), pair("TvPlayerControl".toLowerCase(), "Continue"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "SetPlaybackProgress"), pair("TvPlayerControl".toLowerCase(), "SetPlaybackProgress"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "SetPlaybackSpeed"), pair("TvPlayerControl".toLowerCase(), "SetPlaybackSpeed"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "Switch3DMode"), pair("TvPlayerControl".toLowerCase(), "Switch3DMode"));
        // Here the name changes as well as the namespace. The key holds "SkipFilmTile" and the
        // value holds "SkipFilmTitle", so only a key with the first spelling yields the second.
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "SkipFilmTile"), pair("TvPlayerControl".toLowerCase(), "SkipFilmTitle"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "CyclePlay"), pair("TvPlayerControl".toLowerCase(), "CyclePlay"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "SequentialPlay"), pair("TvPlayerControl".toLowerCase(), "SequentialPlay"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "ShufflePlay"), pair("TvPlayerControl".toLowerCase(), "ShufflePlay"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "SearchCurrentSong"), pair("TvPlayerControl".toLowerCase(), "SearchCurrentSong"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "SearchPrevSong"), pair("TvPlayerControl".toLowerCase(), "SearchPrevSong"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "OpenFavoriteSong"), pair("TvPlayerControl".toLowerCase(), "OpenFavoriteSong"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "PlayFavoriteSong"), pair("TvPlayerControl".toLowerCase(), "PlayFavoriteSong"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "OpenPlayList"), pair("TvPlayerControl".toLowerCase(), "OpenPlayList"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "ClosePlayList"), pair("TvPlayerControl".toLowerCase(), "ClosePlayList"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "SwitchMusicApp"), pair("TvPlayerControl".toLowerCase(), "SwitchMusicApp"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "Collection"), pair("TvPlayerControl".toLowerCase(), "Collection"));
        NEED_FIX_HEADER_MAP.put(pair(TV_PLAYER_CONTROL, "UnCollection"), pair("TvPlayerControl".toLowerCase(), "UnCollection"));

        // local_audio_player has no target of its own. Its names are spread over "tvplayercontrol"
        // and, for Stop, "systemcontrol".
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "Previous"), pair("TvPlayerControl".toLowerCase(), "Previous"));
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "Next"), pair("TvPlayerControl".toLowerCase(), "Next"));
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "Pause"), pair("TvPlayerControl".toLowerCase(), "Pause"));
        // Play is renamed to Continue. It therefore yields the same target pair,
        // ("tvplayercontrol", Continue), as (tv_player_control, Continue) does.
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "Play"), pair("TvPlayerControl".toLowerCase(), "Continue"));
        // Stop crosses into another target namespace. It becomes ("systemcontrol", Exit), the same
        // pair that (tv_system_control, Exit) yields, rather than a "tvplayercontrol" name.
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "Stop"), pair("SystemControl".toLowerCase(), "Exit"));

        // speaker_controller is shortened to "speak", not "speakercontroller", for its three
        // volume names.
        NEED_FIX_HEADER_MAP.put(pair(SPEAKER_CONTROLLER, "SetVolume"), pair("Speak".toLowerCase(), "SetVolume"));
        NEED_FIX_HEADER_MAP.put(pair(SPEAKER_CONTROLLER, "AdjustVolume"), pair("Speak".toLowerCase(), "AdjustVolume"));
        NEED_FIX_HEADER_MAP.put(pair(SPEAKER_CONTROLLER, "SetMute"), pair("Speak".toLowerCase(), "SetMute"));

        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderAirQuality"), pair("ScreenExtendedCard".toLowerCase(), "RenderAirQuality"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderHourlyWeather"), pair("ScreenExtendedCard".toLowerCase(), "RenderHourlyWeather"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderHumidityConditions"), pair("ScreenExtendedCard".toLowerCase(), "RenderHumidityConditions"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderUVConditions"), pair("ScreenExtendedCard".toLowerCase(), "RenderUVConditions"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderWeather"), pair("ScreenExtendedCard".toLowerCase(), "RenderWeather"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderWeatherAlarm"), pair("ScreenExtendedCard".toLowerCase(), "RenderWeatherAlarm"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderWeatherCleanCar"), pair("ScreenExtendedCard".toLowerCase(), "RenderWeatherCleanCar"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderWeatherForecast"), pair("ScreenExtendedCard".toLowerCase(), "RenderWeatherForecast"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderWeatherOutfit"), pair("ScreenExtendedCard".toLowerCase(), "RenderWeatherOutfit"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderAlerts"), pair("ScreenExtendedCard".toLowerCase(), "RenderAlerts"));
        NEED_FIX_HEADER_MAP.put(pair(SCREEN_EXTENDED_CARD, "RenderAlarmSetSuccess"), pair("ScreenExtendedCard".toLowerCase(), "RenderAlarmSetSuccess"));

        // Both composite_results entries share the "screencard" target with (screen, RenderCard),
        // so two different source namespaces feed one target namespace.
        NEED_FIX_HEADER_MAP.put(pair("composite_results", "RenderCompositeWeatherCards"), pair("ScreenCard".toLowerCase(), "RenderCompositeWeatherCards"));
        NEED_FIX_HEADER_MAP.put(pair("composite_results", "RenderCompositeBaikeCards"), pair("ScreenCard".toLowerCase(), "RenderCompositeBaikeCards"));

        NEED_FIX_HEADER_MAP.put(pair(TV_LIVE, "SwitchChannelByName"), pair("TvLive".toLowerCase(), "SwitchChannelByName"));
        NEED_FIX_HEADER_MAP.put(pair(TV_LIVE, "SwitchChannelByNumber"), pair("TvLive".toLowerCase(), "SwitchChannelByNumber"));
        NEED_FIX_HEADER_MAP.put(pair(TV_LIVE, "GetProgramList"), pair("TvLive".toLowerCase(), "GetProgramList"));
        NEED_FIX_HEADER_MAP.put(pair(TV_LIVE, "GetChannelList"), pair("TvLive".toLowerCase(), "GetChannelList"));

        // "app" becomes "applauncher", while LaunchApp, CloseApp and DeleteApp keep their names.
        NEED_FIX_HEADER_MAP.put(pair("app", "LaunchApp"), pair("AppLauncher".toLowerCase(), "LaunchApp"));
        NEED_FIX_HEADER_MAP.put(pair("app", "CloseApp"), pair("AppLauncher".toLowerCase(), "CloseApp"));
        NEED_FIX_HEADER_MAP.put(pair("app", "DeleteApp"), pair("AppLauncher".toLowerCase(), "DeleteApp"));

        // The long source string in VIDEO_DEMAND collapses to the short target "video" for all
        // four search names.
        NEED_FIX_HEADER_MAP.put(pair(VIDEO_DEMAND, "SearchVideo"), pair("Video".toLowerCase(), "SearchVideo"));
        NEED_FIX_HEADER_MAP.put(pair(VIDEO_DEMAND, "SearchShortVideo"), pair("Video".toLowerCase(), "SearchShortVideo"));
        NEED_FIX_HEADER_MAP.put(pair(VIDEO_DEMAND, "SearchGcwVideo"), pair("Video".toLowerCase(), "SearchGcwVideo"));
        NEED_FIX_HEADER_MAP.put(pair(VIDEO_DEMAND, "SearchXqVideo"), pair("Video".toLowerCase(), "SearchXqVideo"));

        NEED_FIX_HEADER_MAP.put(pair(AUDIO_PLAYER, "MusicPlay"), pair("AudioPlayer".toLowerCase(), "MusicPlay"));
        NEED_FIX_HEADER_MAP.put(pair(AUDIO_PLAYER, "NewsPlay"), pair("AudioPlayer".toLowerCase(), "NewsPlay"));
        NEED_FIX_HEADER_MAP.put(pair(AUDIO_PLAYER, "CustomPlay"), pair("AudioPlayer".toLowerCase(), "CustomPlay"));

        // Source and target differ only in case: "CustomUserInteraction" becomes
        // "customuserinteraction" for the CustomPayload name.
        NEED_FIX_HEADER_MAP.put(pair("CustomUserInteraction", "CustomPayload"), pair("CustomUserInteraction".toLowerCase(Locale.ROOT), "CustomPayload"));

        // These local_audio_player names also go to "tvplayercontrol", but none of them has a
        // tv_player_control counterpart in this method.
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "SearchAndPlayMusic"), pair("TvPlayerControl".toLowerCase(), "SearchAndPlayMusic"));
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "SearchAndPlayKsong"), pair("TvPlayerControl".toLowerCase(), "SearchAndPlayKsong"));
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "AddFavorite"), pair("TvPlayerControl".toLowerCase(), "AddFavorite"));
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "DeleteFavorite"), pair("TvPlayerControl".toLowerCase(), "DeleteFavorite"));
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "Delete"), pair("TvPlayerControl".toLowerCase(), "Delete"));
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "Top"), pair("TvPlayerControl".toLowerCase(), "Top"));
        NEED_FIX_HEADER_MAP.put(pair(LOCAL_AUDIO_PLAYER, "AddPlaylist"), pair("TvPlayerControl".toLowerCase(), "AddPlaylist"));

        // "FM".toLowerCase() gives "fm", equal to the source namespace, so these two entries leave
        // both parts of the pair unchanged. The same holds for the baike, web, custom and guide
        // entries below.
        NEED_FIX_HEADER_MAP.put(pair("fm", "PlayAlbum"), pair("FM".toLowerCase(), "PlayAlbum"));
        NEED_FIX_HEADER_MAP.put(pair("fm", "PlayRadio"), pair("FM".toLowerCase(), "PlayRadio"));

        NEED_FIX_HEADER_MAP.put(pair("baike", "Sound"), pair("Baike".toLowerCase(), "Sound"));
        NEED_FIX_HEADER_MAP.put(pair("baike", "Graphic"), pair("Baike".toLowerCase(), "Graphic"));
        NEED_FIX_HEADER_MAP.put(pair("baike", "Video"), pair("Baike".toLowerCase(), "Video"));

        // video_call and hotel_video_call both list InitiateCall, PickUpCall and HangUpCall.
        // Because the key includes the namespace, these three go to "videocall" and the hotel ones
        // to "hotelvideocall".
        NEED_FIX_HEADER_MAP.put(pair(VIDEO_CALL, "InitiateCall"), pair("VideoCall".toLowerCase(), "InitiateCall"));
        NEED_FIX_HEADER_MAP.put(pair(VIDEO_CALL, "PickUpCall"), pair("VideoCall".toLowerCase(), "PickUpCall"));
        NEED_FIX_HEADER_MAP.put(pair(VIDEO_CALL, "HangUpCall"), pair("VideoCall".toLowerCase(), "HangUpCall"));

        // More tv_system_control names, following the same rule as the earlier block: target
        // "systemcontrol", name unchanged.
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "SwitchCamera"), pair("SystemControl".toLowerCase(), "SwitchCamera"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "FactoryOpen"), pair("SystemControl".toLowerCase(), "FactoryOpen"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "FactoryClose"), pair("SystemControl".toLowerCase(), "FactoryClose"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "SwitchDialect"), pair("SystemControl".toLowerCase(), "SwitchDialect"));
        NEED_FIX_HEADER_MAP.put(pair(TV_SYSTEM_CONTROL, "More"), pair("SystemControl".toLowerCase(), "More"));

        NEED_FIX_HEADER_MAP.put(pair("web", "WebResource"), pair("Web".toLowerCase(), "WebResource"));

        // "CarControlAction" is a source separate from car_control. It becomes "carcontrolaction",
        // not "carcontrol", so VehicleIntercept does not join the car_control names below.
        NEED_FIX_HEADER_MAP.put(pair("CarControlAction", "VehicleIntercept"), pair("CarControlAction".toLowerCase(), "VehicleIntercept"));

        NEED_FIX_HEADER_MAP.put(pair("custom", "OrderBy"), pair("Custom".toLowerCase(), "OrderBy"));
        // "image_recognition" and, on the next line, "search_results" lose their underscores. They
        // become "imagerecognition" and "searchresults".
        NEED_FIX_HEADER_MAP.put(pair("image_recognition", "ObjectDetection"), pair("Imagerecognition".toLowerCase(Locale.ROOT), "ObjectDetection"));
        NEED_FIX_HEADER_MAP.put(pair("search_results", "BaiduQuery"), pair("SearchResults".toLowerCase(), "BaiduQuery"));
        // STAR, VOICE_PRINT, GARBAGE and NAVIGATION hold lowercase strings, so toLowerCase()
        // returns them unchanged. Each of these four entries maps its namespace to itself.
        NEED_FIX_HEADER_MAP.put(pair(STAR, "MultiQuery"), pair(STAR.toLowerCase(), "MultiQuery"));
        NEED_FIX_HEADER_MAP.put(pair(VOICE_PRINT, "VideoHistory"), pair(VOICE_PRINT.toLowerCase(), "VideoHistory"));

        NEED_FIX_HEADER_MAP.put(pair(GARBAGE, "GarbageQuery"), pair(GARBAGE.toLowerCase(), "GarbageQuery"));
        NEED_FIX_HEADER_MAP.put(pair(NAVIGATION, "SearchNavigation"), pair(NAVIGATION.toLowerCase(), "SearchNavigation"));

        // "ScenesInfo" becomes "scenesinfo". It contains a capital I, so it is lowercased with
        // Locale.ROOT.
        NEED_FIX_HEADER_MAP.put(pair("ScenesInfo", "ScenePayload"), pair("ScenesInfo".toLowerCase(Locale.ROOT), "ScenePayload"));
        NEED_FIX_HEADER_MAP.put(pair("guide", "TurnonGuide"), pair("Guide".toLowerCase(), "TurnonGuide"));

        // The literal "screen" here is the same string as SCREEN. Editing the constant would
        // change the RenderCard key but not this one.
        NEED_FIX_HEADER_MAP.put(pair("screen", "RenderAiCard"), pair("Screen".toLowerCase(), "RenderAiCard"));

        // CarControl
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "TurnOn"), pair("CarControl".toLowerCase(), "TurnOn"));
        // Like TurnOn above it, each car_control name goes to "carcontrol" with its spelling
        // unchanged. None of the names in this block is renamed.
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "TurnOff"), pair("CarControl".toLowerCase(), "TurnOff"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "TurnOnModeScene"), pair("CarControl".toLowerCase(), "TurnOnModeScene"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "TurnOffModeScene"), pair("CarControl".toLowerCase(), "TurnOffModeScene"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "IncrementWarning"), pair("CarControl".toLowerCase(), "IncrementWarning"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "DecrementWarning"), pair("CarControl".toLowerCase(), "DecrementWarning"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "IncrementBrightness"), pair("CarControl".toLowerCase(), "IncrementBrightness"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "DecrementBrightness"), pair("CarControl".toLowerCase(), "DecrementBrightness"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "TurnOnAcMode"), pair("CarControl".toLowerCase(), "TurnOnAcMode"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "TurnOffAcMode"), pair("CarControl".toLowerCase(), "TurnOffAcMode"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "SetLampColor"), pair("CarControl".toLowerCase(), "SetLampColor"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "SetGoHome"), pair("CarControl".toLowerCase(), "SetGoHome"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "SetLampHeight"), pair("CarControl".toLowerCase(), "SetLampHeight"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "IncrementHeightSeat"), pair("CarControl".toLowerCase(), "IncrementHeightSeat"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "DecrementHeightSeat"), pair("CarControl".toLowerCase(), "DecrementHeightSeat"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "ForwardSeat"), pair("CarControl".toLowerCase(), "ForwardSeat"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "BackSeat"), pair("CarControl".toLowerCase(), "BackSeat"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "IncrementHeightFootSupport"), pair("CarControl".toLowerCase(), "IncrementHeightFootSupport"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "DecrementHeightFootSupport"), pair("CarControl".toLowerCase(), "DecrementHeightFootSupport"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "RememberSeat"), pair("CarControl".toLowerCase(), "RememberSeat"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "SwitchRememberSeat"), pair("CarControl".toLowerCase(), "SwitchRememberSeat"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "SetSeatVentilate"), pair("CarControl".toLowerCase(), "SetSeatVentilate"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "SetSeatHeat"), pair("CarControl".toLowerCase(), "SetSeatHeat"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "IncrementFanSpeed"), pair("CarControl".toLowerCase(), "IncrementFanSpeed"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "DecrementFanSpeed"), pair("CarControl".toLowerCase(), "DecrementFanSpeed"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "SetFanSpeed"), pair("CarControl".toLowerCase(), "SetFanSpeed"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "IncrementTemperature"), pair("CarControl".toLowerCase(), "IncrementTemperature"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "DecrementTemperature"), pair("CarControl".toLowerCase(), "DecrementTemperature"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "SetTemperature"), pair("CarControl".toLowerCase(), "SetTemperature"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "BlowFaceLeg"), pair("CarControl".toLowerCase(), "BlowFaceLeg"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "BlowFace"), pair("CarControl".toLowerCase(), "BlowFace"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "BlowLeg"), pair("CarControl".toLowerCase(), "BlowLeg"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "BlowDefrostLeg"), pair("CarControl".toLowerCase(), "BlowDefrostLeg"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "TurnOnDormer"), pair("CarControl".toLowerCase(), "TurnOnDormer"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "SetBreathingMode"), pair("CarControl".toLowerCase(), "SetBreathingMode"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "SetRhythmMode"), pair("CarControl".toLowerCase(), "SetRhythmMode"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "ForwardSeatBackrest"), pair("CarControl".toLowerCase(), "ForwardSeatBackrest"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "BackSeatBackrest"), pair("CarControl".toLowerCase(), "BackSeatBackrest"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "ScreenSet"), pair("CarControl".toLowerCase(), "ScreenSet"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "WarningVolumeSet"), pair("CarControl".toLowerCase(), "WarningVolumeSet"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "ScreenEnergySet"), pair("CarControl".toLowerCase(), "ScreenEnergySet"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "PowerModeSet"), pair("CarControl".toLowerCase(), "PowerModeSet"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "PowerRetentionModeSet"), pair("CarControl".toLowerCase(), "PowerRetentionModeSet"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "PowerRetentionSet"), pair("CarControl".toLowerCase(), "PowerRetentionSet"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "BrakePedalFeelModeSet"), pair("CarControl".toLowerCase(), "BrakePedalFeelModeSet"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "SteeringWheelAssistModeSet"), pair("CarControl".toLowerCase(), "SteeringWheelAssistModeSet"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "ScreenTips"), pair("CarControl".toLowerCase(), "ScreenTips"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "ScreenText"), pair("CarControl".toLowerCase(), "ScreenText"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "WifiPassword"), pair("CarControl".toLowerCase(), "WifiPassword"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "DisplayMode"), pair("CarControl".toLowerCase(), "DisplayMode"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "ToneSet"), pair("CarControl".toLowerCase(), "ToneSet"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "CurrentVersion"), pair("CarControl".toLowerCase(), "CurrentVersion"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "NewestVersion"), pair("CarControl".toLowerCase(), "NewestVersion"));
        NEED_FIX_HEADER_MAP.put(pair(CAR_CONTROL, "CarHomeInterconnection"), pair("CarControl".toLowerCase(), "CarHomeInterconnection"));

        //hotel_control
        NEED_FIX_HEADER_MAP.put(pair(HOTEL_CONTROL, "IotDirective"), pair("HotelControl".toLowerCase(), "IotDirective"));

        // hotel_video_call
        NEED_FIX_HEADER_MAP.put(pair(HOTEL_VIDEO_CALL, "InitiateCall"), pair("HotelVideoCall".toLowerCase(), "InitiateCall"));
        // Besides the three call names shared with video_call, hotel_video_call adds HotelService
        // and OpenContactList, all under "hotelvideocall".
        NEED_FIX_HEADER_MAP.put(pair(HOTEL_VIDEO_CALL, "HotelService"), pair("HotelVideoCall".toLowerCase(), "HotelService"));
        NEED_FIX_HEADER_MAP.put(pair(HOTEL_VIDEO_CALL, "OpenContactList"), pair("HotelVideoCall".toLowerCase(), "OpenContactList"));
        NEED_FIX_HEADER_MAP.put(pair(HOTEL_VIDEO_CALL, "PickUpCall"), pair("HotelVideoCall".toLowerCase(), "PickUpCall"));
        NEED_FIX_HEADER_MAP.put(pair(HOTEL_VIDEO_CALL, "HangUpCall"), pair("HotelVideoCall".toLowerCase(), "HangUpCall"));

        // The event table is separate from the header table. Its values are event objects rather
        // than target pairs. Its "Custom" key namespace differs from the header source "custom"
        // only in case, and the two sit in different maps.
        NEED_FIX_EVENT_MAP.put(pair("TextInput", "TextInputPayload"), new TextInputPayloadEvent());
        NEED_FIX_EVENT_MAP.put(pair("Custom", "CustomEventPayload"), new CustomEventPayloadEvent());

        // VoiceAd
        NEED_FIX_HEADER_MAP.put(pair(VOICE_AD, "AdKeyword"), pair("VoiceAd".toLowerCase(), "AdKeyword"));

        // CustomBotControl
        NEED_FIX_HEADER_MAP.put(pair(CUSTOM_BOT_CONTROL, "OpenChatgpt"), pair("CustomBotControl".toLowerCase(), "OpenChatgpt"));
        // Each custom_bot_control name, OpenChatgpt included, goes to "custombotcontrol" with its
        // spelling unchanged.
        NEED_FIX_HEADER_MAP.put(pair(CUSTOM_BOT_CONTROL, "ChatgptMessage"), pair("CustomBotControl".toLowerCase(), "ChatgptMessage"));
        NEED_FIX_HEADER_MAP.put(pair(CUSTOM_BOT_CONTROL, "ChatgptMessageDone"), pair("CustomBotControl".toLowerCase(), "ChatgptMessageDone"));
        NEED_FIX_HEADER_MAP.put(pair(CUSTOM_BOT_CONTROL, "ChatgptError"), pair("CustomBotControl".toLowerCase(), "ChatgptError"));
        NEED_FIX_HEADER_MAP.put(pair(CUSTOM_BOT_CONTROL, "DefaultChatgpt"), pair("CustomBotControl".toLowerCase(), "DefaultChatgpt"));
    }

}
