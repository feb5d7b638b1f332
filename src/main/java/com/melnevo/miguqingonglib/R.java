package com.melnevo.miguqingonglib;

public final class R {
    public static final class color {
        public static final int qg_dialog_bg=0x7f060000;
        public static final int qg_dialog_btn_text_color_selector=0x7f060118;
        public static final int qg_dialog_text_color=0x7f060008;
        public static final int qg_red=0x7f060002;
        public static final int qg_tab_text_default=0x7f060004;
        public static final int qg_text_disabled=0x7f060007;
        public static final int qg_text_primary=0x7f060003;
        public static final int qg_text_primary_inverse=0x7f060006;
        public static final int qg_title_orange=0x7f060001;
        public static final int qg_transparent=0x7f060005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02029f;
        public static final int qg_dialog_button_bg=0x7f02038b;
        public static final int qg_ic_32_phone=0x7f02038c;
        public static final int qg_input_migu_qingong=0x7f02038d;
        public static final int qg_loading_1=0x7f02038e;
        public static final int qg_loading_2=0x7f02038f;
        public static final int qg_loading_3=0x7f020390;
        public static final int qg_loading_4=0x7f020391;
        public static final int qg_loading_5=0x7f020392;
        public static final int qg_loading_6=0x7f020393;
        public static final int qg_loading_7=0x7f020394;
        public static final int qg_preset_welcome_bg=0x7f020395;
        public static final int qg_wait_progress_animation=0x7f020396;
    }
    public static final class id {
        public static final int dm_progressBar=0x7f0a016c;
        public static final int qg_check=0x7f0a038e;
        public static final int qg_edt_check=0x7f0a038a;
        public static final int qg_exit=0x7f0a038d;
        public static final int qg_title_edit=0x7f0a0389;
        public static final int qg_tvPrompt=0x7f0a0388;
        public static final int qg_txt_qingong_err=0x7f0a038b;
        public static final int qg_wrapper1=0x7f0a038c;
    }
    public static final class layout {
        public static final int qg_dialog_loading=0x7f0300c6;
        public static final int qg_init_preset_qg=0x7f0300c7;
    }
    public static final class string {
        public static final int qg_app_name=0x7f080000;
        public static final int qg_edit_check_prompt=0x7f080001;
        public static final int qg_hint_input_phone=0x7f080002;
        public static final int qg_toast_migu_qingong_check_already=0x7f080007;
        public static final int qg_toast_migu_qingong_success=0x7f080006;
        public static final int qg_txt_menu_check=0x7f080004;
        public static final int qg_txt_menu_exit=0x7f080003;
        public static final int qg_wait_prompt_for_migu_qingong=0x7f080005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int qg_AppTheme=0x7f090001;
        public static final int qg_ContentOverlay=0x7f090006;
        public static final int qg_DialogButton=0x7f090005;
        public static final int qg_color444444sp16=0x7f090003;
        public static final int qg_color_primary_sp18=0x7f090002;
        public static final int qg_color_red_12=0x7f090004;
    }
}
