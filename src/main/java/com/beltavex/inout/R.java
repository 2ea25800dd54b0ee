package com.beltavex.inout;

public final class R {

    public static final class anim {
        public static final int slide_in_left = 2130772004;
        public static final int slide_in_right = 2130772005;
        public static final int slide_out_left = 2130772006;
        public static final int slide_out_right = 2130772007;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int black_overlay = 2131034146;
        public static final int colorAccent = 2131034164;
        public static final int colorDanger = 2131034165;
        public static final int colorPrimary = 2131034166;
        public static final int colorPrimaryDark = 2131034167;
        public static final int colorSucsses = 2131034168;
        public static final int colorWarnning = 2131034169;
        public static final int colorWarnninglight = 2131034170;
        public static final int darkgray = 2131034171;
        public static final int gray = 2131034218;
        public static final int message_background = 2131034643;
        public static final int message_background_sucsses_Login = 2131034644;
        public static final int message_background_sucsses_Logout = 2131034645;
        public static final int purple_200 = 2131034708;
        public static final int purple_500 = 2131034709;
        public static final int purple_700 = 2131034710;
        public static final int responce_background = 2131034712;
        public static final int teal_200 = 2131034725;
        public static final int teal_700 = 2131034726;
        public static final int textcolor = 2131034730;
        public static final int tooltip_overlay = 2131034733;
        public static final int white = 2131034734;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dim1 = 2131099794;
        public static final int dim10 = 2131099795;
        public static final int dim100 = 2131099796;
        public static final int dim13 = 2131099797;
        public static final int dim15 = 2131099798;
        public static final int dim150 = 2131099799;
        public static final int dim17 = 2131099800;
        public static final int dim2 = 2131099801;
        public static final int dim20 = 2131099802;
        public static final int dim30 = 2131099803;
        public static final int dim300 = 2131099804;
        public static final int dim40 = 2131099805;
        public static final int dim5 = 2131099806;
        public static final int dim50 = 2131099807;
        public static final int dim60 = 2131099808;
        public static final int dim8 = 2131099809;
        public static final int dimbutton = 2131099810;
        public static final int dimbuttontop = 2131099811;
        public static final int dimtop = 2131099812;
        public static final int fab_margin = 2131099815;
        public static final int sp18 = 2131100241;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int appicon = 2131165270;
        public static final int appmap_icon = 2131165271;
        public static final int background = 2131165274;
        public static final int border = 2131165275;
        public static final int border_bg = 2131165276;
        public static final int border_clear = 2131165277;
        public static final int button_disable = 2131165286;
        public static final int buttonclick_ad = 2131165287;
        public static final int buttonclick_login = 2131165288;
        public static final int buttonclick_logout = 2131165289;
        public static final int calender = 2131165290;
        public static final int calenders = 2131165291;
        public static final int circle = 2131165292;
        public static final int clear = 2131165293;
        public static final int clears = 2131165294;
        public static final int error_border_bg = 2131165300;
        public static final int error_icon = 2131165301;
        public static final int eyehide = 2131165302;
        public static final int eyeshow = 2131165303;
        public static final int flash_off = 2131165304;
        public static final int flash_on = 2131165305;
        public static final int ic_launcher_background = 2131165308;
        public static final int ic_launcher_foreground = 2131165309;
        public static final int location_edit = 2131165317;
        public static final int logo = 2131165318;
        public static final int logout_icon = 2131165319;
        public static final int pulldown = 2131165361;
        public static final int round_border_bg = 2131165362;
        public static final int setting = 2131165363;
        public static final int success_icon = 2131165364;
        public static final int sucsees_login_bg = 2131165365;
        public static final int sucsees_logout_bg = 2131165366;
        public static final int sucsses_icon = 2131165367;
        public static final int textborder_round = 2131165370;
        public static final int time = 2131165371;
        public static final int times = 2131165372;
        public static final int tooltip = 2131165373;
        public static final int tooltip_error = 2131165374;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ADlogin = 2131230720;
        public static final int DateTxt = 2131230725;
        public static final int Empid = 2131230726;
        public static final int EmployeeId = 2131230727;
        public static final int FirstFragment = 2131230729;
        public static final int SecondFragment = 2131230738;
        public static final int TimeTxt = 2131230741;
        public static final int action_FirstFragment_to_SecondFragment = 2131230780;
        public static final int action_SecondFragment_to_FirstFragment = 2131230781;
        public static final int appflash = 2131230811;
        public static final int applogout = 2131230812;
        public static final int barcodeview = 2131230820;
        public static final int card_view = 2131230842;
        public static final int companylogo = 2131230868;
        public static final int credential_rel = 2131230880;
        public static final int date_relativelayout = 2131230886;
        public static final int datelable = 2131230887;
        public static final int eduserid = 2131230927;
        public static final int forgotpassword = 2131230951;
        public static final int img = 2131230976;
        public static final int label1 = 2131230990;
        public static final int line = 2131230996;
        public static final int login = 2131231002;
        public static final int logout = 2131231003;
        public static final int message = 2131231028;
        public static final int nav_graph = 2131231063;
        public static final int parentlayout = 2131231095;
        public static final int pass_close = 2131231096;
        public static final int pass_submit = 2131231097;
        public static final int pass_textmessage = 2131231098;
        public static final int password = 2131231099;
        public static final int relativelayout = 2131231113;
        public static final int remberme = 2131231114;
        public static final int rescan = 2131231115;
        public static final int seekbarlayout = 2131231143;
        public static final int setting = 2131231147;
        public static final int settings = 2131231148;
        public static final int show_pass_btn = 2131231155;
        public static final int strut = 2131231186;
        public static final int sucssesimg = 2131231189;
        public static final int text = 2131231209;
        public static final int textlabel = 2131231225;
        public static final int timelable = 2131231227;
        public static final int title = 2131231228;
        public static final int toast_image = 2131231231;
        public static final int toast_layout_root = 2131231232;
        public static final int tvClock = 2131231245;
        public static final int tvEmployeeName = 2131231246;
        public static final int underline = 2131231248;
        public static final int underline2 = 2131231249;
        public static final int username = 2131231254;
        public static final int verson = 2131231255;
        public static final int viewdate = 2131231262;
        public static final int welcometxt = 2131231266;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_dashboard = 2131427357;
        public static final int activity_splash = 2131427358;
        public static final int login_main = 2131427379;
        public static final int passwordchange = 2131427443;
        public static final int toast_layout = 2131427464;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int nav_graph = 2131623936;

        private navigation() {
        }
    }

    public static final class raw {
        public static final int auth_config_single_account = 2131755008;

        private raw() {
        }
    }

    private R() {
    }

    public static final class string {
        public static final int AllPermissionRequird = 2131820544;
        public static final int Close = 2131820545;
        public static final int EmployeeId = 2131820546;
        public static final int EmployeeName = 2131820547;
        public static final int Error = 2131820548;
        public static final int ForgotPassword = 2131820549;
        public static final int FromEmail = 2131820550;
        public static final int Gpsnotavilable = 2131820551;
        public static final int Info = 2131820552;
        public static final int IsAuthenticated = 2131820553;
        public static final int LanguageCulture = 2131820554;
        public static final int Login = 2131820555;
        public static final int Logout = 2131820556;
        public static final int Logoutmessage = 2131820557;
        public static final int Message = 2131820558;
        public static final int MessageType = 2131820559;
        public static final int OnScreenDisplayMessage = 2131820560;
        public static final int Password = 2131820561;
        public static final int PleaseWait = 2131820562;
        public static final int Rememberme = 2131820563;
        public static final int BeltavexEmployee = 2131820564;
        public static final int Submit = 2131820565;
        public static final int Success = 2131820566;
        public static final int Token = 2131820567;
        public static final int TokenExpire = 2131820568;
        public static final int UnSufficiantPermission = 2131820569;
        public static final int Update = 2131820570;
        public static final int UserId = 2131820571;
        public static final int UserName = 2131820572;
        public static final int UserPassword = 2131820573;
        public static final int Username = 2131820574;
        public static final int Usernamereguired = 2131820575;
        public static final int Version = 2131820576;
        public static final int app_name = 2131820606;
        public static final int authenticateprocess = 2131820608;
        public static final int cancel = 2131820612;
        public static final int currentlocation = 2131820618;
        public static final int dummy_button = 2131820619;
        public static final int dummy_content = 2131820620;
        public static final int first_fragment_label = 2131820625;
        public static final int flasherror = 2131820626;
        public static final int hello_first_fragment = 2131820627;
        public static final int hello_second_fragment = 2131820628;
        public static final int internetError = 2131820636;
        public static final int next = 2131820712;
        public static final int permissionMessage = 2131820718;
        public static final int previous = 2131820719;
        public static final int second_fragment_label = 2131820721;
        public static final int set = 2131820722;
        public static final int somethingwrong = 2131820723;
        public static final int title_activity_dashboard = 2131820725;
        public static final int title_activity_splash = 2131820726;
        public static final int waitTokenExpire = 2131820727;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomActivityAnimation = 2131886352;
        public static final int Theme_MyApplication = 2131886692;
        public static final int Theme_MyApplication_AppBarOverlay = 2131886693;
        public static final int Theme_MyApplication_NoActionBar = 2131886694;
        public static final int Theme_MyApplication_PopupOverlay = 2131886695;

        private style() {
        }
    }
}
