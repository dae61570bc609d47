package com.jalnenia.notascorte;

public final class R {
    public static final class anim {
        public static final int grow_from_down=0x7f040000;
        public static final int grow_from_middle=0x7f040001;
        public static final int push_left_in=0x7f040002;
        public static final int push_left_out=0x7f040003;
        public static final int push_right_in=0x7f040004;
        public static final int push_right_out=0x7f040005;
        public static final int shrink_to_down=0x7f040006;
        public static final int shrink_to_middle=0x7f040007;
        public static final int slide_in_up=0x7f040008;
        public static final int slide_out_up=0x7f040009;
    }
    public static final class attr {
        public static final int adKey=0x7f010001;
        public static final int adPosition=0x7f010002;
        public static final int adType=0x7f010000;
    }
    public static final class color {
        public static final int black=0x7f050004;
        public static final int black_general_background=0x7f050009;
        public static final int blue=0x7f050003;
        public static final int clear_gray=0x7f050006;
        public static final int dark_gray=0x7f050008;
        public static final int green=0x7f050001;
        public static final int medium_gray=0x7f050007;
        public static final int red=0x7f050000;
        public static final int semitransparent_gray=0x7f05000a;
        public static final int white=0x7f050005;
        public static final int yellow=0x7f050002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int adelante02=0x7f020000;
        public static final int adelante02_press=0x7f020001;
        public static final int adelante_button=0x7f020002;
        public static final int atras02=0x7f020003;
        public static final int atras02_press=0x7f020004;
        public static final int atras_button=0x7f020005;
        public static final int back_regular_button=0x7f020006;
        public static final int back_to_start_big_button=0x7f020007;
        public static final int back_to_start_button=0x7f020008;
        public static final int btn_comenzar_big=0x7f020009;
        public static final int btn_comenzar_big_press=0x7f02000a;
        public static final int btn_comenzar_small=0x7f02000b;
        public static final int btn_comenzar_small_press=0x7f02000c;
        public static final int btn_cursos=0x7f02000d;
        public static final int btn_cursos_press=0x7f02000e;
        public static final int btn_idealista=0x7f02000f;
        public static final int btn_idealista_press=0x7f020010;
        public static final int btn_volver=0x7f020011;
        public static final int btn_volver_press=0x7f020012;
        public static final int cabecera02=0x7f020013;
        public static final int caja_busqueda=0x7f020014;
        public static final int celda_big=0x7f020015;
        public static final int celda_big_action=0x7f020016;
        public static final int celda_big_press=0x7f020017;
        public static final int celda_peque=0x7f020018;
        public static final int celda_peque02=0x7f020019;
        public static final int celda_peque02_press=0x7f02001a;
        public static final int celda_peque_02_action=0x7f02001b;
        public static final int celda_peque_action=0x7f02001c;
        public static final int celda_peque_press=0x7f02001d;
        public static final int celda_small=0x7f02001e;
        public static final int celdahome=0x7f02001f;
        public static final int celdahome_press=0x7f020020;
        public static final int cursos_button=0x7f020021;
        public static final int fondo_cuadrado=0x7f020022;
        public static final int fondo_navegador=0x7f020023;
        public static final int fondonota=0x7f020024;
        public static final int home_cell_button=0x7f020025;
        public static final int ic_launcher=0x7f020026;
        public static final int idealista_button=0x7f020027;
        public static final int linea=0x7f020028;
        public static final int lineas_titulo=0x7f020029;
        public static final int logohome=0x7f02002a;
        public static final int logosplash=0x7f02002b;
        public static final int marcador=0x7f02002c;
        public static final int notaminima=0x7f02002d;
        public static final int pegatinaelpais=0x7f02002e;
        public static final int publicidad=0x7f02002f;
        public static final int reload02=0x7f020030;
        public static final int reload02_press=0x7f020031;
        public static final int reload_button=0x7f020032;
        public static final int rmadlib_close=0x7f020033;
        public static final int rmadlib_muted=0x7f020034;
        public static final int rmadlib_pause=0x7f020035;
        public static final int rmadlib_play=0x7f020036;
        public static final int rmadlib_unmuted=0x7f020037;
        public static final int smiley=0x7f020038;
        public static final int sombra=0x7f020039;
    }
    public static final class id {
        public static final int action_settings=0x7f0a002b;
        public static final int adelante_button=0x7f0a0028;
        public static final int atras_button=0x7f0a0029;
        public static final int backButtonWebView=0x7f0a0024;
        public static final int backToStartButton=0x7f0a001e;
        public static final int backbutton=0x7f0a0004;
        public static final int backgroundCellId=0x7f0a000c;
        public static final int backgroundCellIdExtraPadding=0x7f0a000e;
        public static final int background_image=0x7f0a0006;
        public static final int banner_notascorte_layout=0x7f0a000a;
        public static final int banner_smartphone=0x7f0a0000;
        public static final int buttons_layout=0x7f0a0026;
        public static final int calificationsText=0x7f0a0017;
        public static final int content_webview=0x7f0a002a;
        public static final int cursos_button=0x7f0a0022;
        public static final int edit_note=0x7f0a0011;
        public static final int extraButton=0x7f0a001f;
        public static final int idealista_button=0x7f0a0021;
        public static final int idealista_layout=0x7f0a0020;
        public static final int listViewResults=0x7f0a000b;
        public static final int logo_splash=0x7f0a0001;
        public static final int min_calification_layout=0x7f0a0016;
        public static final int name_degree=0x7f0a000d;
        public static final int notes_title=0x7f0a0010;
        public static final int option_title=0x7f0a0012;
        public static final int progressBarUpdate=0x7f0a0002;
        public static final int progressBarWebView=0x7f0a0025;
        public static final int reload_button=0x7f0a0027;
        public static final int searchTitulation=0x7f0a0013;
        public static final int search_editor=0x7f0a0008;
        public static final int selectCity=0x7f0a0015;
        public static final int selectUniversity=0x7f0a0014;
        public static final int separator_bottom=0x7f0a0009;
        public static final int separator_top=0x7f0a0007;
        public static final int separator_top_below=0x7f0a001d;
        public static final int subTitleReuslts=0x7f0a001c;
        public static final int textUpdating=0x7f0a0003;
        public static final int title1=0x7f0a0018;
        public static final int title2=0x7f0a0019;
        public static final int title3=0x7f0a001a;
        public static final int titleImage=0x7f0a0005;
        public static final int titleReuslts=0x7f0a001b;
        public static final int updateTextDate=0x7f0a000f;
        public static final int webLayout=0x7f0a0023;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int city_selection=0x7f030001;
        public static final int degree_selection=0x7f030002;
        public static final int degree_selection_cell=0x7f030003;
        public static final int general_selection_cell=0x7f030004;
        public static final int home=0x7f030005;
        public static final int result_cell=0x7f030006;
        public static final int results=0x7f030007;
        public static final int university_selection=0x7f030008;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int _email_subject=0x7f070019;
        public static final int _landing_page=0x7f07001a;
        public static final int _share_title=0x7f07001b;
        public static final int accept=0x7f07000e;
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int atention_title=0x7f07000f;
        public static final int choose_option=0x7f07000a;
        public static final int city_selection=0x7f07000d;
        public static final int courses_URL_default=0x7f070018;
        public static final int critical_error_db=0x7f070005;
        public static final int degree_by_city=0x7f070014;
        public static final int degree_by_univ=0x7f070015;
        public static final int flats_URL_default=0x7f070017;
        public static final int force_reinstall_application=0x7f070007;
        public static final int hello_world=0x7f070002;
        public static final int last_update_title=0x7f070008;
        public static final int location_by_degree=0x7f070016;
        public static final int non_critical_error_db=0x7f070006;
        public static final int note_title=0x7f070009;
        public static final int search_city=0x7f070013;
        public static final int search_degree=0x7f070011;
        public static final int search_titulation=0x7f07000b;
        public static final int search_uni=0x7f070012;
        public static final int university_selection=0x7f07000c;
        public static final int updating_calification=0x7f070004;
        public static final int url_remote_config_file=0x7f070003;
        public static final int validation_note_error=0x7f070010;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        public static final int[] AdView={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdView_adKey=1;
        public static final int AdView_adPosition=2;
        public static final int AdView_adType=0;
    }
}
