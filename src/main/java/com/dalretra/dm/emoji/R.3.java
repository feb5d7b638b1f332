package com.dalretra.dm.emoji;

// Resource-id class R. The nested drawable class holds the drawable resource id constants.
public final class R {
    public static final class drawable {
        public static final int juhua_loading=0x7f0202c3;
        public static final int kefu=0x7f0202c4;
        public static final int keyword_select_1=0x7f0202c5;
        public static final int keyword_select_2=0x7f0202c6;
        public static final int layer_list_cutting_fragment_bg=0x7f0202c7;
        public static final int left_list_bg=0x7f0202c8;
        public static final int left_list_line=0x7f0202c9;
        public static final int light_blue_point=0x7f0202ca;

        public static final int line_tab=0x7f0202cb;
		public static final int link_selector=0x7f0202cc;
		public static final int list_divider=0x7f0204fe;

        public static final int list_item_bg=0x7f0202cd;
        public static final int listview_position=0x7f0202ce;
        public static final int load_bannericon=0x7f0202cf;
        public static final int local_grid_item_select=0x7f0202d0;
        public static final int log_off_text_color=0x7f0202d1;
        public static final int login_edit_bg=0x7f0202d2;
        public static final int login_edit_normal=0x7f0202d3;


        public static final int login_edit_pressed=0x7f0202d4;
        public static final int login_editbox=0x7f0202d5;


        public static final int login_editer_bg=0x7f0202d6;
        public static final int logo_alipay=0x7f0202d7;
        public static final int logo_bluetooth=0x7f0202d8;
        public static final int logo_douban=0x7f0202d9;
        public static final int logo_dropbox=0x7f0202da;
        public static final int logo_email=0x7f0202db;
        public static final int logo_evernote=0x7f0202dc;
        public static final int logo_facebook=0x7f0202dd;
        public static final int logo_facebookmessenger=0x7f0202de;
        public static final int logo_flickr=0x7f0202df;
        public static final int logo_foursquare=0x7f0202e0;
        public static final int logo_googleplus=0x7f0202e1;
        public static final int logo_instagram=0x7f0202e2;
        public static final int logo_instapaper=0x7f0202e3;
        public static final int logo_kaixin=0x7f0202e4;
        public static final int logo_kakaostory=0x7f0202e5;
        public static final int logo_kakaotalk=0x7f0202e6;
        public static final int logo_laiwang=0x7f0202e7;
        public static final int logo_laiwangmoments=0x7f0202e8;


        public static final int logo_line=0x7f0202e9;


        public static final int logo_linkedin=0x7f0202ea;


        public static final int logo_mingdao=0x7f0202eb;


        public static final int logo_pinterest=0x7f0202ec;
        public static final int logo_pocket=0x7f0202ed;
        public static final int logo_qq=0x7f0202ee;


        public static final int logo_qzone=0x7f0202ef;
        public static final int logo_renren=0x7f0202f0;
        public static final int logo_shortmessage=0x7f0202f1;
        public static final int logo_sinaweibo=0x7f0202f2;


        public static final int logo_sohusuishenkan=0x7f0202f3;
        public static final int logo_tencentweibo=0x7f0202f4;
        public static final int logo_tumblr=0x7f0202f5;
        public static final int logo_twitter=0x7f0202f6;
        public static final int logo_vkontakte=0x7f0202f7;
        public static final int logo_wechat=0x7f0202f8;
        public static final int logo_wechatfavorite=0x7f0202f9;
        public static final int logo_wechatmoments=0x7f0202fa;
        public static final int logo_whatsapp=0x7f0202fb;


        public static final int logo_yixin=0x7f0202fc;
        public static final int logo_yixinmoments=0x7f0202fd;


        public static final int logo_youdao=0x7f0202fe;
        public static final int logout_btn=0x7f0202ff;
        public static final int logout_btn_press=0x7f020300;
        public static final int logout_button=0x7f020301;


        public static final int magic=0x7f020302;
        public static final int magic_bg_blue_normal=0x7f020303;
        public static final int magic_bg_blue_pressed=0x7f020304;
        public static final int magic_btn_blue_def=0x7f020305;
        public static final int magic_btn_contact=0x7f020306;
        public static final int magic_btn_contact_normal=0x7f020307;


        public static final int magic_btn_contact_selected=0x7f020308;


        public static final int magic_btn_contact_send=0x7f020309;

        public static final int magic_btn_gray_pre=0x7f02030a;
        public static final int magic_cancel=0x7f02030b;
        public static final int magic_cancel_button=0x7f02030c;
        public static final int magic_cancel_press=0x7f02030d;
        public static final int magic_icon_edit=0x7f02030e;
        public static final int magic_icon_normal=0x7f02030f;
        public static final int magic_icon_operatebg=0x7f020310;
        public static final int magic_icon_selected=0x7f020311;

        public static final int magic_line_browse=0x7f020312;
        public static final int magic_menu_more_normal=0x7f020313;
        public static final int magic_menu_more_selected=0x7f020314;
        public static final int magic_pic_bg=0x7f020315;
        public static final int magic_price_bg=0x7f020316;


        public static final int magic_progressbar_style=0x7f020317;
        public static final int magic_sel_num_ic=0x7f020318;
        public static final int magic_sendbrowse_bg=0x7f020319;

        public static final int magic_sure=0x7f02031a;


        public static final int magic_sure_button=0x7f02031b;
        public static final int magic_sure_press=0x7f02031c;
        public static final int magic_upgrade_shape=0x7f02031d;
        public static final int magic_upgrade_shape_normal=0x7f02031e;
        public static final int magic_upgrade_shape_selected=0x7f02031f;
        public static final int main_menu_search_selector=0x7f020320;
        public static final int maintab_toolbar_bg=0x7f020321;
        public static final int make_corner=0x7f020322;
        public static final int manbi=0x7f020323;
        public static final int manchong=0x7f020324;
        public static final int manu_login_bg=0x7f020325;
        public static final int migu_compact_close=0x7f020326;
        public static final int migu_compact_logo=0x7f020327;
        public static final int migu_dm_btn_cancel_normal=0x7f020328;


        public static final int migu_dm_btn_cancel_pre=0x7f020329;


        public static final int migu_dm_btn_cancel_selector=0x7f02032a;

        public static final int migu_dm_btn_sure_normal=0x7f02032b;
        public static final int migu_dm_btn_sure_pre=0x7f02032c;
        public static final int migu_dm_btn_sure_selector=0x7f02032d;
        public static final int migu_dm_dialog_bg=0x7f02032e;
        public static final int migu_dm_payinfo_bg=0x7f02032f;


        public static final int miguqingong=0x7f020330;


        public static final int mm_submenu=0x7f020331;
        public static final int mm_submenu_normal=0x7f020332;


        public static final int mm_submenu_pressed=0x7f020333;

        public static final int mm_title_back_focused=0x7f020334;


        public static final int mm_title_back_normal=0x7f020335;
        public static final int mm_title_back_pressed=0x7f020336;
        public static final int more_share_button=0x7f020337;
        public static final int msmf=0x7f020338;


        public static final int my_add_grid=0x7f020339;

        public static final int my_gridview_add_normal=0x7f02033a;


        public static final int my_gridview_add_press=0x7f02033b;

        public static final int my_gridview_type=0x7f02033c;
        public static final int my_list_type=0x7f02033d;
        public static final int my_local_button=0x7f02033e;
        public static final int my_nomal=0x7f02033f;
        public static final int my_prize_back_btn=0x7f020340;
        public static final int my_select=0x7f020341;
        public static final int navigation_page_head=0x7f020342;


        public static final int navigation_page_jump=0x7f020343;
        public static final int navigation_page_line1=0x7f020344;


        public static final int navigation_page_line2=0x7f020345;


        public static final int navigation_page_more=0x7f020346;


        public static final int negative_button_selector=0x7f020347;
        public static final int new_bq=0x7f020348;
        public static final int new_bq_press=0x7f020349;
        public static final int new_search=0x7f02034a;
        public static final int new_search_press=0x7f02034b;


        public static final int new_use=0x7f02034c;
        public static final int new_use_press=0x7f02034d;
        public static final int new_yuyin=0x7f02034e;
        public static final int new_yuyin_press=0x7f02034f;
        public static final int no_data_search=0x7f020350;


        public static final int notic_title_img=0x7f020351;
        public static final int notify_del_btn=0x7f020352;
        public static final int ok_btn_nor=0x7f020353;
        public static final int ok_btn_pre=0x7f020354;
        public static final int opt_nor_blue=0x7f020355;
        public static final int opt_sel_blue=0x7f020356;
        public static final int order_dialog_button_bg=0x7f020357;
        public static final int other_share_normal=0x7f020358;
        public static final int other_share_pre=0x7f020359;
        public static final int pbs_share_btn=0x7f02035a;
        public static final int pengyouquan_btn=0x7f02035b;
        public static final int pengyouquan_btn_press=0x7f02035c;


        public static final int person_center_item_click=0x7f02035d;

        public static final int phone_bg=0x7f02035e;
        public static final int pickup_redbacket_bg=0x7f02035f;


        public static final int pickup_redbacket_cancle=0x7f020360;
        public static final int pickup_redbacket_sure=0x7f020361;
        public static final int pin=0x7f020362;
        public static final int positive_button_selector=0x7f020363;
        public static final int preference_first_item=0x7f020364;
        public static final int preference_item=0x7f020365;
        public static final int preference_last_item=0x7f020366;
        public static final int price_img=0x7f020367;
        public static final int prize_activity_address_manager_noaddress=0x7f020368;
        public static final int prize_banner_close=0x7f020369;
        public static final int prize_bar_tab=0x7f02036a;
        public static final int prize_bar_tab_foc=0x7f02036b;
        public static final int prize_bg_view_address=0x7f02036c;
        public static final int prize_btn_check_box_min=0x7f02036d;


        public static final int prize_btn_check_box_min_foc=0x7f02036e;
        public static final int prize_btn_default_address_selector=0x7f02036f;

        public static final int prize_btn_line_gray=0x7f020370;
        public static final int prize_btn_line_orange=0x7f020371;
        public static final int prize_btn_line_orange_pre=0x7f020372;
        public static final int prize_btn_line_orange_selector=0x7f020373;
        public static final int prize_btn_line_orange_text_selector=0x7f020374;
        public static final int prize_btn_login=0x7f020375;
        public static final int prize_btn_login_pre=0x7f020376;
        public static final int prize_btn_login_selector=0x7f020377;

		public static final int prize_cartoon_btn_scroll_right=0x7f020378;
        public static final int prize_dialog_has_address=0x7f020379;
        public static final int prize_dialog_no_address=0x7f02037a;


        public static final int prize_dialog_plugin_button_cancel_bg=0x7f02037b;
        public static final int prize_dialog_plugin_button_positive_bg=0x7f02037c;
        public static final int prize_favorite_simple=0x7f02037d;
        public static final int prize_ic_address_edit_nor=0x7f02037e;


        public static final int prize_ic_adress_default=0x7f02037f;
        public static final int prize_img_login=0x7f020380;
        public static final int prize_input_bg=0x7f020381;
        public static final int prize_listview_divider_no_inset=0x7f020382;
        public static final int prize_listview_selector=0x7f020383;


        public static final int prize_no_data=0x7f020384;


        public static final int prize_progressbar_style=0x7f020385;
        public static final int prize_tab_indicator=0x7f020386;
        public static final int progress_img=0x7f020387;
        public static final int progressbar_style=0x7f020388;
        public static final int promot_down=0x7f020389;
        public static final int pyq_button=0x7f02038a;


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

        public static final int qq_btn=0x7f020397;
        public static final int qq_btn_press=0x7f020398;
        public static final int qq_button=0x7f020399;


        public static final int red_packet_grid_item_select=0x7f02039a;



        public static final int redbacket_bg=0x7f02039b;
        public static final int redpacket_button=0x7f02039c;
        public static final int redpacket_page_head=0x7f02039d;
        public static final int refresh=0x7f02039e;
        public static final int refresh_button=0x7f02039f;
        public static final int refresh_press=0x7f0203a0;


        public static final int save_corner=0x7f0203a1;
        public static final int search_button=0x7f0203a2;
        public static final int search_del=0x7f0203a3;
        public static final int search_dialog_bg=0x7f0203a4;
        public static final int search_ic=0x7f0203a5;


		public static final int sel_num_ic=0x7f0203a6;

			public static final int selector_decorations_item_bg=0x7f0203a7;

			public static final int selector_decorations_radiobtn_bg=0x7f0203a8;

            public static final int selector_gif_making_btn=0x7f0203a9;

			public static final int selector_ic_adorn=0x7f0203aa;
			public static final int selector_ic_beard=0x7f0203ab;
			public static final int selector_ic_cap=0x7f0203ac;
			public static final int selector_ic_glasses=0x7f0203ad;
			public static final int selector_ic_hair=0x7f0203ae;
        public static final int selector_play_imagebutton=0x7f0203af;
			public static final int selector_red_gray_stroke_bg=0x7f0203b0;

			public static final int selector_right_top_bottom_radius_bg=0x7f0203b1;
		public static final int selector_white_yellow_solid_line_boder=0x7f0203b2;
        public static final int send_btn=0x7f0203b3;


        public static final int send_btn_press=0x7f0203b4;
        public static final int send_button=0x7f0203b5;
        public static final int set_btn=0x7f0203b6;
        public static final int set_nomal=0x7f0203b7;
        public static final int set_press=0x7f0203b8;


        public static final int setting_item_click=0x7f0203b9;

        public static final int shadow=0x7f0203ba;
        public static final int shadow_bottom=0x7f0203bb;
        public static final int shadow_left=0x7f0203bc;


        public static final int shadow_right=0x7f0203bd;
        public static final int shape_filled_red_circle_bg=0x7f0203be;
        public static final int shape_top_left_right_radius_grey_bg=0x7f0203bf;
        public static final int share=0x7f0203c0;
        public static final int share_to_wx_btn=0x7f0203c1;
        public static final int shoujidongman=0x7f0203c2;
        public static final int show_points_bg=0x7f0203c3;
        public static final int sign_left_button=0x7f0203c4;
        public static final int sign_right_button=0x7f0203c5;
        public static final int signin_banner=0x7f0203c6;
        public static final int skyblue_actionbar_back_btn=0x7f0203c7;
        public static final int skyblue_actionbar_ok_btn=0x7f0203c8;
        public static final int skyblue_editpage_bg=0x7f0203c9;
        public static final int skyblue_editpage_close=0x7f0203ca;
        public static final int skyblue_editpage_divider=0x7f0203cb;
        public static final int skyblue_editpage_image_bg=0x7f0203cc;
        public static final int skyblue_editpage_image_remove=0x7f0203cd;
        public static final int skyblue_logo_alipayshare=0x7f0203ce;



        public static final int skyblue_logo_alipayshare_checked=0x7f0203cf;
        public static final int skyblue_logo_baidutieba=0x7f0203d0;


        public static final int skyblue_logo_baidutieba_checked=0x7f0203d1;
        public static final int skyblue_logo_bluetooth=0x7f0203d2;


        public static final int skyblue_logo_bluetooth_checked=0x7f0203d3;

        public static final int skyblue_logo_douban=0x7f0203d4;
        public static final int skyblue_logo_douban_checked=0x7f0203d5;



        public static final int skyblue_logo_dropbox=0x7f0203d6;


        public static final int skyblue_logo_dropbox_checked=0x7f0203d7;
        public static final int skyblue_logo_email=0x7f0203d8;
        public static final int skyblue_logo_email_checked=0x7f0203d9;



        public static final int skyblue_logo_evernote=0x7f0203da;
        public static final int skyblue_logo_evernote_checked=0x7f0203db;
        public static final int skyblue_logo_facebook=0x7f0203dc;



        public static final int skyblue_logo_facebook_checked=0x7f0203dd;



        public static final int skyblue_logo_facebookmessenger=0x7f0203de;
        public static final int skyblue_logo_facebookmessenger_checked=0x7f0203df;
        public static final int skyblue_logo_flickr=0x7f0203e0;



        public static final int skyblue_logo_flickr_checked=0x7f0203e1;
        public static final int skyblue_logo_foursquare=0x7f0203e2;



        public static final int skyblue_logo_foursquare_checked=0x7f0203e3;
        public static final int skyblue_logo_googleplus=0x7f0203e4;


        public static final int skyblue_logo_googleplus_checked=0x7f0203e5;

        public static final int skyblue_logo_instagram=0x7f0203e6;
        public static final int skyblue_logo_instagram_checked=0x7f0203e7;


        public static final int skyblue_logo_instapaper=0x7f0203e8;
        public static final int skyblue_logo_instapaper_checked=0x7f0203e9;
        public static final int skyblue_logo_kaixin=0x7f0203ea;
        public static final int skyblue_logo_kaixin_checked=0x7f0203eb;
        public static final int skyblue_logo_kakaostory=0x7f0203ec;


        public static final int skyblue_logo_kakaostory_checked=0x7f0203ed;
        public static final int skyblue_logo_kakaotalk=0x7f0203ee;
        public static final int skyblue_logo_kakaotalk_checked=0x7f0203ef;


        public static final int skyblue_logo_laiwangmoments=0x7f0203f0;
        public static final int skyblue_logo_laiwangmoments_checked=0x7f0203f1;


        public static final int skyblue_logo_line=0x7f0203f2;
        public static final int skyblue_logo_line_checked=0x7f0203f3;
        public static final int skyblue_logo_linkedin=0x7f0203f4;
        public static final int skyblue_logo_linkedin_checked=0x7f0203f5;


        public static final int skyblue_logo_mingdao=0x7f0203f6;

        public static final int skyblue_logo_mingdao_checked=0x7f0203f7;
        public static final int skyblue_logo_neteasemicroblog=0x7f0203f8;


        public static final int skyblue_logo_neteasemicroblog_checked=0x7f0203f9;



        public static final int skyblue_logo_pinterest=0x7f0203fa;
        public static final int skyblue_logo_pinterest_checked=0x7f0203fb;



        public static final int skyblue_logo_pocket=0x7f0203fc;
        public static final int skyblue_logo_pocket_checked=0x7f0203fd;


        public static final int skyblue_logo_qq=0x7f0203fe;
        public static final int skyblue_logo_qq_checked=0x7f0203ff;
        public static final int skyblue_logo_qzone=0x7f020400;
        public static final int skyblue_logo_qzone_checked=0x7f020401;



        public static final int skyblue_logo_renren=0x7f020402;


        public static final int skyblue_logo_renren_checked=0x7f020403;
        public static final int skyblue_logo_shortmessage=0x7f020404;

        public static final int skyblue_logo_shortmessage_checked=0x7f020405;
        public static final int skyblue_logo_sinaweibo=0x7f020406;
        public static final int skyblue_logo_sinaweibo_checked=0x7f020407;
        public static final int skyblue_logo_sohumicroblog=0x7f020408;




        public static final int skyblue_logo_sohumicroblog_checked=0x7f020409;
        public static final int skyblue_logo_sohusuishenkan=0x7f02040a;



        public static final int skyblue_logo_sohusuishenkan_checked=0x7f02040b;
        public static final int skyblue_logo_tencentweibo=0x7f02040c;

        public static final int skyblue_logo_tencentweibo_checked=0x7f02040d;
        public static final int skyblue_logo_tumblr=0x7f02040e;



        public static final int skyblue_logo_tumblr_checked=0x7f02040f;

        public static final int skyblue_logo_twitter=0x7f020410;
        public static final int skyblue_logo_twitter_checked=0x7f020411;

        public static final int skyblue_logo_vkontakte=0x7f020412;

        public static final int skyblue_logo_vkontakte_checked=0x7f020413;


        public static final int skyblue_logo_wechat=0x7f020414;
        public static final int skyblue_logo_wechat_checked=0x7f020415;


        public static final int skyblue_logo_wechatfavorite=0x7f020416;
        public static final int skyblue_logo_wechatfavorite_checked=0x7f020417;
        public static final int skyblue_logo_wechatmoments=0x7f020418;


        public static final int skyblue_logo_wechatmoments_checked=0x7f020419;
        public static final int skyblue_logo_whatsapp=0x7f02041a;
        public static final int skyblue_logo_whatsapp_checked=0x7f02041b;
        public static final int skyblue_logo_yixin=0x7f02041c;
        public static final int skyblue_logo_yixin_checked=0x7f02041d;


        public static final int skyblue_logo_yixinmoments=0x7f02041e;
        public static final int skyblue_logo_yixinmoments_checked=0x7f02041f;
        public static final int skyblue_logo_youdao=0x7f020420;
        public static final int skyblue_logo_youdao_checked=0x7f020421;

        public static final int skyblue_platform_checked=0x7f020422;

        public static final int skyblue_platform_checked_disabled=0x7f020423;


        public static final int skyblue_platform_list_item=0x7f020424;
        public static final int skyblue_platform_list_item_selected=0x7f020425;
        public static final int skyblue_platform_list_selector=0x7f020426;
        public static final int sms_btn=0x7f020427;
        public static final int sms_btn_press=0x7f020428;


        public static final int sms_button=0x7f020429;
        public static final int ssdk_auth_title_back=0x7f02042a;
        public static final int ssdk_back_arr=0x7f02042b;


        public static final int ssdk_logo=0x7f02042c;
        public static final int ssdk_oks_auth_follow_cb_chd=0x7f02042d;
        public static final int ssdk_oks_auth_follow_cb_unc=0x7f02042e;
        public static final int ssdk_oks_auth_title_back=0x7f02042f;
        public static final int ssdk_oks_blue_point=0x7f020430;
        public static final int ssdk_oks_btn_back_nor=0x7f020431;


        public static final int ssdk_oks_classic_platform_corners_bg=0x7f020432;
        public static final int ssdk_oks_edittext_back=0x7f020433;
        public static final int ssdk_oks_img_cancel=0x7f020434;
        public static final int ssdk_oks_light_blue_point=0x7f020435;
        public static final int ssdk_oks_logo_alipay=0x7f020436;
        public static final int ssdk_oks_logo_bluetooth=0x7f020437;
        public static final int ssdk_oks_logo_douban=0x7f020438;
        public static final int ssdk_oks_logo_dropbox=0x7f020439;
        public static final int ssdk_oks_logo_email=0x7f02043a;
        public static final int ssdk_oks_logo_evernote=0x7f02043b;
        public static final int ssdk_oks_logo_facebook=0x7f02043c;
        public static final int ssdk_oks_logo_facebookmessenger=0x7f02043d;
        public static final int ssdk_oks_logo_flickr=0x7f02043e;
        public static final int ssdk_oks_logo_foursquare=0x7f02043f;
        public static final int ssdk_oks_logo_googleplus=0x7f020440;
        public static final int ssdk_oks_logo_instagram=0x7f020441;


        public static final int ssdk_oks_logo_instapaper=0x7f020442;
        public static final int ssdk_oks_logo_kaixin=0x7f020443;
        public static final int ssdk_oks_logo_kakaostory=0x7f020444;
        public static final int ssdk_oks_logo_kakaotalk=0x7f020445;
        public static final int ssdk_oks_logo_laiwang=0x7f020446;
        public static final int ssdk_oks_logo_laiwangmoments=0x7f020447;


        public static final int ssdk_oks_logo_line=0x7f020448;
        public static final int ssdk_oks_logo_linkedin=0x7f020449;
        public static final int ssdk_oks_logo_mingdao=0x7f02044a;
        public static final int ssdk_oks_logo_pinterest=0x7f02044b;
        public static final int ssdk_oks_logo_pocket=0x7f02044c;
        public static final int ssdk_oks_logo_qq=0x7f02044d;


        public static final int ssdk_oks_logo_qzone=0x7f02044e;
        public static final int ssdk_oks_logo_renren=0x7f02044f;
        public static final int ssdk_oks_logo_shortmessage=0x7f020450;
        public static final int ssdk_oks_logo_sinaweibo=0x7f020451;
        public static final int ssdk_oks_logo_sohusuishenkan=0x7f020452;
        public static final int ssdk_oks_logo_tencentweibo=0x7f020453;


        public static final int ssdk_oks_logo_tumblr=0x7f020454;
    }
}
