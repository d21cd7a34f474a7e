package com.example.zxy_android_pdf_library;

public final class R {
    public static final class animator {
        public static final int info = 0x7f050000;
    }
    public static final class color {
        public static final int busy_indicator = 0x7f07000c;
        public static final int button_normal = 0x7f07000d;
        public static final int button_pressed = 0x7f07000e;
        public static final int canvas = 0x7f070009;
        public static final int circle_color = 0x7f070018;
        public static final int header_bg_common = 0x7f070016;
        public static final int page_indicator = 0x7f07000b;
        public static final int ring_color = 0x7f070019;
        public static final int seek_progress = 0x7f070015;
        public static final int seek_thumb = 0x7f070014;
        public static final int text_border_focused = 0x7f070013;
        public static final int text_border_normal = 0x7f070011;
        public static final int text_border_pressed = 0x7f070012;
        public static final int text_normal = 0x7f07000f;
        public static final int text_pressed = 0x7f070010;
        public static final int title_txt_color = 0x7f070017;
        public static final int toolbar = 0x7f07000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0b0005;
        public static final int activity_vertical_margin = 0x7f0b0006;
    }
    public static final class drawable {
        public static final int busy = 0x7f02008d;
        public static final int ic_annot = 0x7f02014f;
        public static final int ic_annotation = 0x7f020150;
        public static final int ic_arrow_left = 0x7f020151;
        public static final int ic_arrow_right = 0x7f020152;
        public static final int ic_arrow_up = 0x7f020153;
        public static final int ic_cancel = 0x7f020154;
        public static final int ic_check = 0x7f020155;
        public static final int ic_clipboard = 0x7f020156;
        public static final int ic_dir = 0x7f02015a;
        public static final int ic_doc = 0x7f02015b;
        public static final int ic_highlight = 0x7f02015f;
        public static final int ic_launcher = 0x7f020160;
        public static final int ic_link = 0x7f020161;
        public static final int ic_list = 0x7f020162;
        public static final int ic_magnifying_glass = 0x7f020163;
        public static final int ic_more = 0x7f020164;
        public static final int ic_pen = 0x7f020165;
        public static final int ic_print = 0x7f020166;
        public static final int ic_reflow = 0x7f020167;
        public static final int ic_select = 0x7f020168;
        public static final int ic_strike = 0x7f020169;
        public static final int ic_trash = 0x7f02016a;
        public static final int ic_underline = 0x7f02016b;
        public static final int icon = 0x7f02016c;
    }
    public static final class id {
        public static final int icon = 0x7f0a0207;
        public static final int name = 0x7f0a0092;
        public static final int page = 0x7f0a027a;
        public static final int title = 0x7f0a00cd;
        public static final int webview = 0x7f0a0002;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030016;
        public static final int outline_entry = 0x7f030097;
        public static final int picker_entry = 0x7f030098;
        public static final int print_dialog = 0x7f03009b;
        public static final int textentry = 0x7f0300a9;
    }
    public static final class string {
        public static final int accept = 0x7f080052;
        public static final int action_settings = 0x7f080015;
        public static final int app_name = 0x7f080013;
        public static final int cancel = 0x7f080026;
        public static final int cannot_open_buffer = 0x7f08004b;
        public static final int cannot_open_document = 0x7f080048;
        public static final int cannot_open_document_Reason = 0x7f080049;
        public static final int cannot_open_file_Path = 0x7f08004a;
        public static final int choose_value = 0x7f08004e;
        public static final int copied_to_clipboard = 0x7f080043;
        public static final int copy = 0x7f080032;
        public static final int copy_text = 0x7f080053;
        public static final int copy_text_to_the_clipboard = 0x7f080050;
        public static final int delete = 0x7f080034;
        public static final int dismiss = 0x7f08003b;
        public static final int document_has_changes_save_them_ = 0x7f080047;
        public static final int draw_annotation = 0x7f080045;
        public static final int edit_annotations = 0x7f080037;
        public static final int enter_password = 0x7f08002c;
        public static final int entering_reflow_mode = 0x7f08003f;
        public static final int fill_out_text_field = 0x7f08004c;
        public static final int format_currently_not_supported = 0x7f080054;
        public static final int hello_world = 0x7f080014;
        public static final int highlight = 0x7f080035;
        public static final int ink = 0x7f080038;
        public static final int leaving_reflow_mode = 0x7f080040;
        public static final int more = 0x7f080051;
        public static final int no = 0x7f08003e;
        public static final int no_further_occurrences_found = 0x7f080030;
        public static final int no_media_hint = 0x7f080025;
        public static final int no_media_warning = 0x7f080024;
        public static final int no_text_selected = 0x7f080044;
        public static final int not_supported = 0x7f08004f;
        public static final int nothing_to_save = 0x7f080046;
        public static final int okay = 0x7f08004d;
        public static final int outline_title = 0x7f08002b;
        public static final int parent_directory = 0x7f08003c;
        public static final int picker_title_App_Ver_Dir = 0x7f08002a;
        public static final int print = 0x7f08003a;
        public static final int print_failed = 0x7f080041;
        public static final int save = 0x7f080039;
        public static final int search_backwards = 0x7f080027;
        public static final int search_document = 0x7f080029;
        public static final int search_forwards = 0x7f080028;
        public static final int searching_ = 0x7f08002e;
        public static final int select = 0x7f080031;
        public static final int select_text = 0x7f080042;
        public static final int strike_out = 0x7f080033;
        public static final int text_not_found = 0x7f08002d;
        public static final int toggle_links = 0x7f08002f;
        public static final int toggle_reflow_mode = 0x7f080055;
        public static final int underline = 0x7f080036;
        public static final int version = 0x7f080023;
        public static final int yes = 0x7f08003d;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090002;
        public static final int AppTheme = 0x7f090003;
    }
}
