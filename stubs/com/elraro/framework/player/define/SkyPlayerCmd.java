package com.elraro.framework.player.define;

/**
 * Stand-in for the movie platform player's IPC command names (controls, getters, setters).
 */
public class SkyPlayerCmd {

    public enum ControlEnum {
        play_next, play_index, play_last, seek, start, pause, switch_start_pause, release, stop
    }

    public enum GetFunctionEnum {
        get_current_position, get_duration, get_video_width, get_video_height, get_display_mode_list,
        get_current_player_item, get_play_mode_list, get_player_state, is_Playing, is_playing_ad,
        get_player_resolution_list, get_player_source_list, get_jump_start_end, get_download_speed,
        get_player_buffer_percentage, get_play_list, get_page_play_list, get_show_play_list_data,
        get_play_list_total_count, is_full_screen, play_model
    }

    public enum SetFunctionEnum {
        set_display_mode, set_current_play_mode, set_player_source, switch_breakpoint_resume_play,
        switch_jump_movie_start_end, set_play_list_item
    }
}
