package com.brirolor.phone.u9.uhome;

public final class R {

    public static final class string {
        public static final int provider_no_data =0x7f0700d6;

        public static final int providers_title =0x7f070027;

        public static final int pull_to_refresh =0x7f0700c1;

        public static final int pullup_to_load =0x7f0700c6;

        public static final int put_car_anomaly =0x7f070310;

        public static final int qi_dong =0x7f07046c;

        public static final int qi_ta =0x7f0701f6;

        public static final int qiang_gou_jia =0x7f070305;

        public static final int qiang_gou_xia_dan =0x7f0700f7;

        public static final int qie_huan_zhang_hao =0x7f07003a;

        public static final int qing_cha_ru_sdcard =0x7f0703aa;

        public static final int qing_chu_cheng_gong =0x7f0703e0;

        public static final int qing_chu_huan_cun =0x7f070038;

        public static final int qing_chu_ok =0x7f0703df;

        public static final int qing_jing_mo_shi =0x7f0702a9;

        public static final int qing_jing_mo_shi_wei_kong =0x7f070160;

        public static final int qing_ping_fen =0x7f070277;

        public static final int qing_ping_jia =0x7f070279;

        public static final int qing_ping_jia_repair =0x7f07027a;

        public static final int qing_qiu_chao_shi_qing_jian_cha =0x7f0701f2;

        public static final int qing_qiu_chao_shi_qing_jian_cha_wang_luo =0x7f0701f1;

        public static final int qing_reading_notes =0x7f07013c;

        public static final int qing_ren_zhen_tian_xie_zhu_zhi =0x7f0700ee;

        public static final int qing_shi_yong_you_hui_quan =0x7f0703a0;

        public static final int qing_shu_huan_cun =0x7f0703f1;

        public static final int qing_shu_ru_address =0x7f070043;

        public static final int qing_shu_ru_bao_xiu_context =0x7f0701b6;

        public static final int qing_shu_ru_bao_xiu_title =0x7f0701b5;

        public static final int qing_shu_ru_buy_shu_liang =0x7f0700e7;

        public static final int qing_shu_ru_can_jia_num =0x7f0701f9;

        public static final int qing_shu_ru_can_jia_ren_shu =0x7f0701b0;

        public static final int qing_shu_ru_chong_zhi_jin_e =0x7f07008d;

        public static final int qing_shu_ru_code =0x7f070072;

        public static final int qing_shu_ru_dang_qian_jin_e =0x7f070084;

        public static final int qing_shu_ru_dian_zi_you_jian =0x7f070042;

        public static final int qing_shu_ru_duan_kou =0x7f0701ea;

        public static final int qing_shu_ru_nei_rong =0x7f07011b;

        public static final int qing_shu_ru_old_pwd =0x7f07004b;

        public static final int qing_shu_ru_ping_jia =0x7f070278;

        public static final int qing_shu_ru_shang_pin_ming_cheng =0x7f070282;

        public static final int qing_shu_ru_sou_suo_nei_rong =0x7f070045;

        public static final int qing_shu_ru_xin_sheng_context =0x7f0701bf;

        public static final int qing_shu_ru_xin_sheng_nei_rong =0x7f07026f;

        public static final int qing_shu_ru_xin_sheng_title =0x7f0701be;

        public static final int qing_shu_ru_xin_sheng_type =0x7f0701bd;

        public static final int qing_shu_ru_yao_search_text =0x7f070106;

        public static final int qing_shu_ru_yi_dong_dian_hua =0x7f070041;

        public static final int qing_shu_ru_yong_hu_ming =0x7f070044;

        public static final int qing_shu_ru_yong_hu_zhang_hao =0x7f070078;

        public static final int qing_shu_ru_yu_ming =0x7f070300;

        public static final int qing_shu_ru_zhen_shi_xing_ming =0x7f070040;

        public static final int qing_shu_ru_zheng_que_de_ip_di_zhi =0x7f0701f8;

        public static final int qing_shu_ru_zheng_que_dian_hua_hao_ma =0x7f07005c;

        public static final int qing_shu_ru_zheng_que_shou_ji_hao_ma =0x7f07005d;

        public static final int qing_tian_xie_code =0x7f07005a;

        public static final int qing_tian_xie_yong_hu_ming_mi_ma =0x7f070218;

        public static final int qing_upload_bao_xiu_she_bei_img =0x7f0701b7;

        public static final int qing_upload_xin_sheng_img =0x7f0701c0;

        public static final int qing_xian_kai_qi_shi_bei =0x7f0703b0;

        public static final int qing_xuan_ze_bao_xiu_she_bei_de_wei_zhi =0x7f0701b1;

        public static final int qing_xuan_ze_bao_xiu_type =0x7f0701b4;

        public static final int qing_xuan_ze_born_date =0x7f070059;

        public static final int qing_xuan_ze_huo_dong_xiang_mu_type =0x7f0701ae;

        public static final int qing_xuan_ze_mi_yi_type =0x7f07013d;

        public static final int qing_xuan_ze_post_type =0x7f070193;

        public static final int qing_xuan_ze_sex =0x7f07005b;

        public static final int qing_xuan_ze_she_qu =0x7f070058;

        public static final int qing_xuan_ze_yao_shan_chu_de_shang_pin =0x7f070383;

        public static final int qing_zheng_que_tian_xie_qq =0x7f070060;

        public static final int qing_zhu_yi_xian_gou_shu_liang =0x7f0700e8;

        public static final int qq =0x7f0701de;

        public static final int qq_hao_ma_ =0x7f070376;

        public static final int qu_xiao =0x7f0701d8;

        public static final int qu_xiao_bao_xiu =0x7f070154;

        public static final int qu_xiao_ding_dan =0x7f0702db;

        public static final int qu_xiao_ding_dan_cg =0x7f0702e1;

        public static final int qu_xiao_reason =0x7f0700f0;

        public static final int qu_xiao_yu_yue =0x7f0702da;

        public static final int qu_xiao_yu_yue_cg =0x7f0702e0;

        public static final int qu_zhang_xin_xiang =0x7f070129;

        public static final int qu_zheng_fu =0x7f070128;

        public static final int que_ding =0x7f0701d5;

        public static final int que_ding_ding_dan =0x7f0702dc;

        public static final int que_ding_ding_dan_cg =0x7f0702e2;

        public static final int que_ding_pay =0x7f070090;

        public static final int que_ding_send_address =0x7f0701d6;

        public static final int que_ding_shi_yong =0x7f07039f;

        public static final int que_ding_tui_chu_cheng_xu =0x7f0701e2;

        public static final int que_ding_yu_yue =0x7f0702dd;

        public static final int que_ding_yu_yue_cg =0x7f0702e3;

        public static final int que_huo_zhong_duan =0x7f0703eb;

        public static final int que_ren_ding_dan =0x7f070369;

        public static final int que_ren_mi_ma =0x7f070049;

        public static final int quehuo =0x7f070386;

        public static final int reading_notes =0x7f07013b;

        public static final int real_name =0x7f0701cd;

        public static final int recharge_money =0x7f07008c;

        public static final int recharge_money_no_zero =0x7f07008e;

        public static final int recommended_merchandise =0x7f0700d9;

        public static final int redo =0x7f07000d;

        public static final int refresh =0x7f070007;

        public static final int refresh_fail =0x7f0700c5;

        public static final int refresh_succeed =0x7f0700c4;

        public static final int refreshing =0x7f0700c3;

        public static final int release_to_load =0x7f0700c7;

        public static final int release_to_refresh =0x7f0700c2;

        public static final int reminder =0x7f0700bb;

        public static final int ren =0x7f0703d4;

        public static final int ren_qi_zu_he =0x7f070284;

        public static final int ren_shu_ =0x7f0703d5;

        public static final int ren_zheng =0x7f07030c;

        public static final int repair_success =0x7f070171;

        public static final int reply_main =0x7f070117;

        public static final int resend_code =0x7f070073;

        public static final int residents_voice =0x7f07010c;

        public static final int ri =0x7f0703de;

        public static final int right =0x7f070441;

        public static final int sao_feng =0x7f070438;

        public static final int sao_miao_code =0x7f070346;

        public static final int sao_miao_error =0x7f0701c7;

        public static final int scan_text =0x7f07041d;

        public static final int sdcard =0x7f070156;

        public static final int search_title =0x7f07002a;

        public static final int seckill_distance_end_time =0x7f0700da;

        public static final int seckill_distance_start_time =0x7f0700db;

        public static final int select_cha_jian_type =0x7f070351;

        public static final int select_she_bei_type =0x7f070350;

        public static final int send_code =0x7f070074;

        public static final int send_code_fail =0x7f0700b9;

        public static final int send_letter =0x7f07010f;

        public static final int send_letter_anomaly =0x7f07014a;

        public static final int send_post =0x7f070188;

        public static final int send_post_anomaly =0x7f070199;

        public static final int send_post_failed =0x7f070198;

        public static final int send_post_success =0x7f070197;

        public static final int service_window =0x7f07010b;

        public static final int seven =0x7f070463;

        public static final int shan_chu =0x7f0702e7;

        public static final int shan_chu_cheng_gong =0x7f0702e6;

        public static final int shan_chu_she_bei =0x7f070353;

        public static final int shan_chu_she_bei_failed =0x7f0702b5;

        public static final int shan_chu_she_bei_success =0x7f0702b2;

        public static final int shang_chuan_wen_jian =0x7f070131;

        public static final int shang_chuan_wen_jian_guo_da =0x7f070132;

        public static final int shang_jia_ =0x7f070315;

        public static final int shang_jia_deng_ji_ =0x7f070357;

        public static final int shang_jia_di_zhi =0x7f070209;

        public static final int shang_jia_di_zhi_ =0x7f070362;

        public static final int shang_jia_dian_hua =0x7f070208;

        public static final int shang_jia_dian_hua_ =0x7f070361;

        public static final int shang_jia_dian_ming =0x7f070206;

        public static final int shang_jia_lie_biao =0x7f070288;

        public static final int shang_jia_ming_cheng_ =0x7f07036b;

        public static final int shang_jia_none =0x7f070025;

        public static final int shang_jia_pei_song_zhong =0x7f0703ed;

        public static final int shang_jia_tui_jian =0x7f07028a;

        public static final int shang_jia_xiang_qing =0x7f07027f;

        public static final int shang_jia_yi_que_ren =0x7f0703e9;

        public static final int shang_la_huo_qu_ =0x7f070184;

        public static final int shang_pin_anomaly =0x7f070164;

        public static final int shang_pin_jia_ge =0x7f070301;

        public static final int shang_pin_jia_ge_ =0x7f070302;

        public static final int shang_pin_jin_e_zong_ji_ =0x7f0702f1;

        public static final int shang_pin_lie_biao =0x7f070280;

        public static final int shang_pin_miao_sha =0x7f0700fe;

        public static final int shang_pin_miao_sha_ =0x7f0700ff;

        public static final int shang_pin_ming_cheng =0x7f07020a;

        public static final int shang_pin_ping_jia =0x7f070210;

        public static final int shang_pin_qing_dan =0x7f07020e;

        public static final int shang_pin_sou_suo =0x7f070281;

        public static final int shang_pin_zong_shu =0x7f07030a;

        public static final int shang_quan_orders =0x7f0700ac;

        public static final int shang_ye =0x7f070452;

        public static final int shang_yi_shou =0x7f070459;

        public static final int she_bei_A =0x7f0703be;

        public static final int she_bei_B =0x7f0703c0;

        public static final int she_bei_C =0x7f0703c1;

        public static final int she_bei_bu_zai_xian =0x7f0702d2;

        public static final int she_bei_cha_jian_type_xuan_ze =0x7f07034e;

        public static final int she_bei_guan_li =0x7f0702ae;

        public static final int she_bei_guan_li_lie_biao_wei_kong =0x7f070355;

        public static final int she_bei_ji_shen_cun_zai_kong_ge =0x7f07034a;

        public static final int she_bei_ji_shen_hao_no_none =0x7f070349;

        public static final int she_bei_ji_sheng_hao =0x7f07032e;

        public static final int she_bei_ji_sheng_hao_ =0x7f070324;

        public static final int she_bei_lei_xing =0x7f070332;

        public static final int she_bei_lei_xing_ =0x7f070352;

        public static final int she_bei_mi_ma =0x7f070331;

        public static final int she_bei_mi_ma_ =0x7f070327;

        public static final int she_bei_ming_chen_ =0x7f0701e6;

        public static final int she_bei_ming_cheng_no_none =0x7f070334;

        public static final int she_bei_pwd_no_none =0x7f07034f;

        public static final int she_bei_xiang_qing =0x7f0702b6;

        public static final int she_bei_yi_tuo_ji =0x7f0703a8;

        public static final int she_bei_yong_hu_ming =0x7f07032f;

        public static final int she_bei_yong_hu_ming_ =0x7f070325;

        public static final int she_bei_yong_hu_ming_no_none =0x7f07034b;

        public static final int she_qu =0x7f0701d2;

        public static final int she_qu_anomaly =0x7f070062;

        public static final int she_qu_bian_min =0x7f07031c;

        public static final int she_qu_gong_gao =0x7f0702cb;

        public static final int she_qu_hu_dong =0x7f07031e;

        public static final int she_qu_huo_dong =0x7f07031b;

        public static final int she_qu_sheng_huo =0x7f0701e3;

        public static final int she_qu_tong_zhi =0x7f0702c8;

        public static final int she_qu_wu_fan_huo_qu =0x7f070063;

        public static final int she_qu_wu_ye =0x7f070162;

        public static final int she_qu_xiang_qing =0x7f070421;

        public static final int she_qu_xuan_ze =0x7f0700a4;

        public static final int she_qu_zi_xun =0x7f07031d;

        public static final int she_xiang_tou =0x7f0701f5;

        public static final int she_zhi_yu_she_wei_zhie =0x7f07021a;

        public static final int shen_fen_zheng_bu_neng_wei_kong =0x7f07035c;

        public static final int shen_fen_zheng_bu_zheng_que =0x7f07035d;

        public static final int sheng_dao =0x7f070455;

        public static final int sheng_zhang_xin_xiang =0x7f070125;

        public static final int sheng_zheng_fu =0x7f070124;

        public static final int shequ_activity =0x7f07029c;

        public static final int shequ_activity_gongyihuodong =0x7f0703cc;

        public static final int shequ_activity_huishenghuo =0x7f0703c8;

        public static final int shequ_activity_lvyouhuwai =0x7f0703c9;

        public static final int shequ_activity_tuangou =0x7f07029d;

        public static final int shequ_activity_wentihuodong =0x7f0703cb;

        public static final int shequ_activity_zizhuhuodong =0x7f0703ca;

        public static final int shequ_infomation =0x7f070290;

        public static final int shequ_infomation_chengshi_setting =0x7f07029b;

        public static final int shequ_infomation_local_new =0x7f070291;

        public static final int shequ_infomation_uhome_dongtai =0x7f070293;

        public static final int shequ_infomation_uhome_fwzn =0x7f070296;

        public static final int shequ_infomation_uhome_shequtongzhi =0x7f070298;

        public static final int shequ_infomation_uhome_sjhd =0x7f070295;

        public static final int shequ_infomation_uhome_sqgg =0x7f070297;

        public static final int shequ_infomation_uhome_wytz =0x7f070294;

        public static final int shequ_infomation_youhui =0x7f070292;

        public static final int shequ_infomation_zhengce_info =0x7f070299;

        public static final int shequ_infomation_zhengfu_tongzhi =0x7f07029a;

        public static final int shequ_tuwen_jieshao =0x7f0702ab;

        public static final int shi =0x7f0703d1;

        public static final int shi_fou_geng_xin =0x7f0702ec;

        public static final int shi_fou_qing_chu_huan_chun =0x7f0703fd;

        public static final int shi_fou_qing_chu_huan_cun =0x7f070259;

        public static final int shi_fou_shan_chu_shang_pin =0x7f070380;

        public static final int shi_fou_shan_chu_shang_pin_tc =0x7f070381;

        public static final int shi_fou_shan_chu_she_bei =0x7f0702e8;

        public static final int shi_fou_shan_chu_xuan_zhong_shang_pin =0x7f070382;

        public static final int shi_fou_shi_yong_ji_fen =0x7f0703f6;

        public static final int shi_fou_you_huo_ =0x7f07030b;

        public static final int shi_jian_yao_da_yu_dan_qian_shi_jian =0x7f0702ea;

        public static final int shi_pin_yan_zheng_cuo_wu =0x7f0703a5;

        public static final int shi_ping_duan_kou =0x7f070341;

        public static final int shi_ping_jian_kong =0x7f0702b9;

        public static final int shi_ping_jian_kong_she_bei =0x7f0703bf;

        public static final int shi_ping_lie_biao_wei_kong =0x7f0703af;

        public static final int shi_yong_ding_dan_ =0x7f070201;

        public static final int shi_yong_fan_wei_ =0x7f070200;

        public static final int shi_yong_ji_fen_zhi_fu =0x7f0703f7;

        public static final int shi_yong_shi_jian_ =0x7f070202;

        public static final int shi_yong_you_hui_quan =0x7f07038c;

        public static final int shi_zhang_xin_xiang =0x7f070127;

        public static final int shi_zheng_fu =0x7f070126;

        public static final int shou_ji =0x7f07023a;

        public static final int shou_ji_hao_ma_zheng_bu_neng_wei_kong =0x7f07035e;

        public static final int shou_ji_hao_ma_zheng_bu_zheng_que =0x7f07035f;

        public static final int shu_liang =0x7f070213;

        public static final int shu_liang_ =0x7f07023b;

        public static final int shu_liang_xiu_gai =0x7f0702ee;

        public static final int shu_ru_email =0x7f0702c4;

        public static final int shu_ru_shou_ji_hao_ma =0x7f0702c3;

        public static final int shuai_xuan =0x7f0700a9;

        public static final int shui_dian_mei_cha_xun =0x7f070358;

        public static final int shui_dian_mei_zhang_hao_guan_lian_she_zhi =0x7f070359;

        public static final int six =0x7f070462;

        public static final int song =0x7f0703fc;

        public static final int song_kai_jia_zai_geng_duo =0x7f070185;

        public static final int sou_suo =0x7f070283;

        public static final int sou_suo_ju_yu_wang =0x7f070345;

        public static final int spb_default_speed =0x7f070010;

        public static final int speed =0x7f07042c;

        public static final int ssid_label =0x7f070400;

        public static final int start_label =0x7f070404;

        public static final int stop =0x7f070458;

        public static final int stop_label =0x7f070405;

        public static final int storage_card_does_not_exist =0x7f0701a1;

        public static final int submit_orders_success =0x7f0700ef;

        public static final int suggestions =0x7f070241;

        public static final int suo_you_fen_lei =0x7f0703b7;

        public static final int system_camera_application_not_found =0x7f07019f;

        public static final int system_txttitle =0x7f070035;

        public static final int system_version =0x7f070036;

        public static final int tao_can_jia =0x7f070303;

        public static final int tao_can_jia_ge =0x7f070286;

        public static final int tao_can_shang_pin_qing_dan =0x7f07020f;

        public static final int tao_can_zong_jia_ge =0x7f070285;

        public static final int te_hui_jia =0x7f070304;

        public static final int temperature_increase =0x7f07042a;

        public static final int temperature_reduction =0x7f070429;

        public static final int tenpay_pay =0x7f070092;

        public static final int the_deadline_has_passed =0x7f070426;

        public static final int three =0x7f07045f;

        public static final int ti_jiao =0x7f0702fb;

        public static final int ti_shi =0x7f07009b;

        public static final int tian_jia_cheng_gong =0x7f0702d7;

        public static final int tian_jia_she_bei =0x7f0702af;

        public static final int tian_jia_she_bei_failed =0x7f0702b3;

        public static final int tian_jia_she_bei_success =0x7f0702b0;

        public static final int tian_jia_shi_jian_ =0x7f0700b2;

        public static final int tian_jia_xin_xi_bu_neng_wei_kong =0x7f0702d9;

        public static final int tiao_zheng_shang_xia_fang_xiang =0x7f07041e;

        public static final int tiao_zheng_zuo_you_fang_xiang =0x7f07041f;

        public static final int ting_zhi =0x7f07046b;

        public static final int title =0x7f070135;

        public static final int title_activity_advert =0x7f070419;

        public static final int title_activity_body =0x7f07014b;

        public static final int title_activity_community_introduce =0x7f07041c;

        public static final int title_activity_community_selector =0x7f070417;

        public static final int title_activity_control_elect =0x7f070423;

        public static final int title_activity_home =0x7f07014d;

        public static final int title_activity_local_show_video =0x7f07041a;

        public static final int title_activity_login =0x7f070415;

        public static final int title_activity_register =0x7f070416;

        public static final int title_activity_splash_screen =0x7f070418;

        public static final int title_activity_video_display =0x7f07041b;

        public static final int tong_hua =0x7f07022b;

        public static final int tong_xun_IP =0x7f07032a;

        public static final int tong_xun_IP_ =0x7f070321;

        public static final int tong_xun_duan_kou =0x7f07032b;

        public static final int tong_xun_duan_kou1 =0x7f07032c;

        public static final int tong_xun_duan_kou1_ =0x7f070322;

        public static final int tong_xun_duan_kou2 =0x7f07032d;

        public static final int tong_xun_duan_kou2_ =0x7f070323;

        public static final int tong_zhi_lei_xing_ =0x7f07026c;

        public static final int tong_zhi_shi_jian_ =0x7f07026d;

        public static final int tu_pian_zhan_shi =0x7f070309;

        public static final int tu_wen_xiang_qing =0x7f0703d7;

        public static final int tuan_gou_bao_ming =0x7f0703d0;

        public static final int tuan_gou_bei_zhu =0x7f07029f;

        public static final int tuan_gou_ji_lv =0x7f07022e;

        public static final int tuan_gou_ji_lv_title =0x7f0703d8;

        public static final int tuan_gou_jia =0x7f07022f;

        public static final int tuan_gou_lei_xing =0x7f0703cf;

        public static final int tuan_gou_shi_jian =0x7f070239;

        public static final int tuan_gou_xiang_qing =0x7f0703d6;

        public static final int tui_chu =0x7f07031f;

        public static final int tui_chu_activity =0x7f07029e;

        public static final int tui_chu_dang_qian_deng_lu =0x7f070372;

        public static final int tui_chu_deng_lu =0x7f070251;

        public static final int tui_chu_shi_bai =0x7f0700a3;

        public static final int two =0x7f07045e;

        public static final int type_xuan_ze =0x7f070192;

        public static final int u_jia_jia =0x7f070314;

        public static final int u_jia_wang =0x7f0702ac;

        public static final int uhome =0x7f0700aa;

        public static final int uhome_post_garden =0x7f070021;

        public static final int uhome_title =0x7f070018;

        public static final int uid =0x7f070330;

        public static final int uid_ =0x7f070326;

        public static final int uid_no_none =0x7f07034c;

        public static final int unknown_user_types =0x7f07009e;

        public static final int up =0x7f07043f;

        public static final int update_repair =0x7f070153;

        public static final int use_coupon_anomaly =0x7f070391;

        public static final int user_info =0x7f07007a;

        public static final int user_info_title =0x7f070020;

        public static final int userinfo_bian_ji =0x7f07007f;

        public static final int video_anomaly =0x7f0701a4;

        public static final int vo_jia =0x7f070451;

        public static final int vo_jian =0x7f070450;

        public static final int vol_jia =0x7f07044f;

        public static final int vol_jian =0x7f07044e;

        public static final int wan_cheng =0x7f070098;

        public static final int wang_guang =0x7f0703c2;
    }
}
