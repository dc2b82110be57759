/*
 * Holds the shared string constants for an attendance client: the web-service endpoint URLs and
 * the request-parameter and JSON key names used with them. Each URL is built at compile time by
 * joining a private base address, one of three private path segments and an endpoint name. Each
 * member is a public static final String set from a literal or a constant expression, so Java
 * treats every one as a compile-time constant. The class holds no state and no methods, so no call
 * order or initialization order applies.
 */
package id.co.selvetro.absensi;

/**
 * Because every field is a compile-time constant, javac copies each value into the classes that
 * read it. After changing a value here, recompile every class that uses it, or stale copies of the
 * old string will stay in their class files. The modifier orders public static final and public
 * final static mean the same thing.
 */
public class konfigurasi {
    /**
     * The value is a plain literal, unlike the key names further down. TAG_CCODE and KEY_CCODE
     * hold the key text "ccode", not this value.
     */
    public static final String CCODE = "MAP";
    /**
     * KEY_APPID and TAG_APPID hold the key text "appid", not this value, so editing this constant
     * leaves those keys unchanged.
     */
    public static final String APPID = "YOUR_APP_ID";
    public static final String TAG_POOL_NAME = "cust";
    /**
     * The TAG_JSON_ group is made of bare key strings. Matching by string is case-sensitive, so
     * each value must keep its exact spelling and case.
     */
    public static final String TAG_JSON_DATA = "data";
    public static final String TAG_JSON_ACTIVE_SYMBOL = "active_symbol";
    public static final String TAG_JSON_LABEL = "label";
    public static final String TAG_JSON_TIME_KEEPING = "time_keeping";
    public static final String TAG_JSON_LIST_TIME_KEEPING = "list_time_keeping";
    public static final String TAG_JSON_DETAIL = "detail";
    public static final String TAG_JSON_DESC_TIME_KEEPING = "desc_time_keeping";
    public static final String TAG_JSON_LEMBUR = "lembur";
    public static final String TAG_JSON_SALARY = "salary";

    /**
     * Private, so it can only feed the URL constants below. Every public URL in the class begins
     * with it, so changing it moves all endpoints at once.
     */
    private static final String LINK_ADDRESS = "https://attendance.example/api/absensiv2.1/app/fleet/";
    /**
     * Each segment, like the base address, ends in a slash. Plain concatenation therefore gives
     * one slash between parts with no extra joining logic. A segment written without its trailing
     * slash would run straight into the endpoint name.
     */
    private static final String ACCOUNT = "account/";
    private static final String TRANS = "trans/";
    private static final String BASIC = "basic/";

    /**
     * The three operands are all constants, so the whole sum is a constant expression folded at
     * compile time. For example, base + "account/" + "getversion" becomes one literal ending in
     * "account/getversion".
     */
    public static final String URL_VERSION = LINK_ADDRESS+ACCOUNT+"getversion";
    public static final String URL_GET_NOTIF = LINK_ADDRESS+ACCOUNT+"getNotif";

    /**
     * The segment written in each expression alone decides the path. Nearby lines are not grouped
     * by segment.
     */
    public static final String URL_LOGIN_OPTION = LINK_ADDRESS+ACCOUNT+"getloginas";
    public static final String URL_LOGIN_HOUSE_KEEP = LINK_ADDRESS+ACCOUNT+"signinHouseKeeping";
    public static final String URL_LOGIN_KORLAP = LINK_ADDRESS+ACCOUNT+"signinKorlap";
    public static final String URL_REQDEVICE = LINK_ADDRESS+ACCOUNT+"reqdevice";
    /**
     * Although it sits among account/ URLs, this one uses the trans/ segment, as does the next.
     * Copy the segment from the expression, not from neighbouring lines.
     */
    public static final String URL_GET_SALARY = LINK_ADDRESS+TRANS+"getSalary";
    public static final String URL_GET_CUTI = LINK_ADDRESS+TRANS+"showcuti";
    public static final String URL_GET_PROFILE = LINK_ADDRESS+ACCOUNT+"showprofile";
    public static final String URL_UPD_PROFILE = LINK_ADDRESS+ACCOUNT+"updateprofile";
    public static final String URL_UPD_PROFILE_CUST = LINK_ADDRESS+ACCOUNT+"updateprofilecust";
    public static final String URL_UPD_PROFILE_KORLAP = LINK_ADDRESS+ACCOUNT+"updateprofilekorlap";
    public static final String URL_UPD_PASSWORD = LINK_ADDRESS+ACCOUNT+"changePassword";
    public static final String URL_UPD_PASSWORD_CUST = LINK_ADDRESS+ACCOUNT+"changePasswordCust";
    public static final String URL_UPD_PASSWORD_KORLAP = LINK_ADDRESS+ACCOUNT+"changePasswordkorlap";
    public static final String URL_GET_PROFILE_CUST = LINK_ADDRESS+ACCOUNT+"showprofilecust";
    public static final String URL_GET_PROFILE_KORLAP = LINK_ADDRESS+ACCOUNT+"showprofilekorlap";
    public static final String URL_LOGIN_DRIVER = LINK_ADDRESS+ACCOUNT+"signinDriver";
    public static final String URL_LOGIN_CUSTOMER = LINK_ADDRESS+ACCOUNT+"signinCustomer";
    public static final String URL_LOGOUT = LINK_ADDRESS+ACCOUNT+"signout";
    public static final String URL_UPD_PIN_CUST = LINK_ADDRESS+ACCOUNT+"changePinCust";
    /**
     * These request and plot endpoints all resolve under trans/. Their final names differ in case
     * ("reqdrv" against "getReqDrv"), and case is kept exactly in the built URL.
     */
    public static final String URL_GET_LIST_DRV = LINK_ADDRESS+TRANS+"getListDriver";
    public static final String URL_GET_REQ_DRV = LINK_ADDRESS+TRANS+"reqdrv";
    public static final String URL_GET_LIST_REQ_DRV = LINK_ADDRESS+TRANS+"getlistreqdrv";
    public static final String URL_ACTION_REQ = LINK_ADDRESS+TRANS+"actReqDrv";
    public static final String URL_GET_LIST_REQ_IN = LINK_ADDRESS+TRANS+"getReqDrv";
    public static final String URL_PLOT_DRV = LINK_ADDRESS+TRANS+"plotdrv";
    public static final String URL_GET_DETAIL = LINK_ADDRESS+TRANS+"getDetail";
    public static final String URL_GET_DETAIL_CUST = LINK_ADDRESS+TRANS+"getDetailCustomer";

    /**
     * "ListDriver" and "ListDriverAccept" are separate constants. The longer name starts with the
     * shorter one's text, but each is still a full endpoint name of its own.
     */
    public static final String URL_LIST_DRV = LINK_ADDRESS+TRANS+"ListDriver";
    public static final String URL_DRV_ACCEPT = LINK_ADDRESS+TRANS+"ListDriverAccept";
    public static final String URL_SEND_READ = LINK_ADDRESS+TRANS+"sendReadInfo";
    public static final String URL_LIST_KORLAP = LINK_ADDRESS+TRANS+"ListKorlap";
    public static final String URL_REJECT = LINK_ADDRESS+TRANS+"reject";
    public static final String URL_REJECT_CUTI = LINK_ADDRESS+TRANS+"rejectcuti";
    public static final String URL_APPROVE = LINK_ADDRESS+TRANS+"approve";
    public static final String URL_APPROVE_CUTI = LINK_ADDRESS+TRANS+"approvecuti";

    /**
     * The endpoint name is just "show", so the URL ends in "trans/show". URL_SHOW_DETAIL is a
     * different constant that ends in "showDetail".
     */
    public final static String URL_GET_TIME = LINK_ADDRESS+TRANS+"show";


    public final static String URL_GET_PAMFLET = LINK_ADDRESS+TRANS+"getpamflet";
    /**
     * The "new" pair and the plain pair at the next block are four distinct URLs. Each caller
     * picks one by which constant it reads.
     */
    public final static String URL_ADDNEW = LINK_ADDRESS+TRANS+"abseninnew";
    public final static String URL_UPDNEW = LINK_ADDRESS+TRANS+"absenoutnew";

    public final static String URL_ADD = LINK_ADDRESS+TRANS+"absenin";
    public final static String URL_UPD = LINK_ADDRESS+TRANS+"absenout";

    public final static String URL_DONE_GS = LINK_ADDRESS+TRANS+"doneGS";
    public final static String URL_UPD_CUTI= LINK_ADDRESS+TRANS+"updatecuti";
    /**
     * Only this constant uses the basic/ segment, so its URL ends in "basic/info".
     */
    public final static String URL_GET_BOOKLET= LINK_ADDRESS+BASIC+"info";

    public final static String URL_GET_CUTI_DRV = LINK_ADDRESS+TRANS+"getCutiDriver";
    public final static String URL_LIST_CUTI_DRV = LINK_ADDRESS+TRANS+"listCutiDriver";

    public final static String URL_APPROVELIST = LINK_ADDRESS+TRANS+"approvebylist";
    public final static String URL_REJECTLIST = LINK_ADDRESS+TRANS+"rejectbylist";

    /**
     * The TK variants differ from the pair above only by the "TK" suffix, which gives separate
     * endpoint names in the built URL.
     */
    public final static String URL_APPROVELIST_TK = LINK_ADDRESS+TRANS+"approvebylistTK";
    public final static String URL_REJECTLIST_TK = LINK_ADDRESS+TRANS+"rejectbylistTK";

    public final static String URL_REQ_TIME_KEEPING = LINK_ADDRESS+TRANS+"requestTimeKeeping";
    public final static String URL_SAVE_TIME_KEEPING = LINK_ADDRESS+TRANS+"saveTimeKeeping";
    public final static String URL_GET_DETAIL_TIME_KEEPING = LINK_ADDRESS+TRANS+"getDetailTimeKeeping";
    public final static String URL_GET_DETAIL_CUST_TIME_KEEPING = LINK_ADDRESS+TRANS+"getDetailCustomerTimeKeeping";
    public final static String URL_SHOW_DETAIL = LINK_ADDRESS+TRANS+"showDetail";

    /**
     * From here down the constants are key names, not URLs, and none of them include the base
     * address.
     */
    public final static String KEY_STATUS_TIME_KEEPING_IN = "status_time_keeping_in";
    public final static String KEY_STATUS_TIME_KEEPING_OUT = "status_time_keeping_out";
    public final static String KEY_TYPE_TIME_KEEPING_IN = "type_time_keeping_in";
    public final static String KEY_TYPE_TIME_KEEPING_OUT = "type_time_keeping_out";
    public final static String KEY_TYPE_SEND_TK = "type_send_tk";
    public final static String KEY_NOTIF = "notif";
    /**
     * Has the same value as TAG_DRV_STATUS. The two are independent constants, so editing one
     * leaves the other at the old text.
     */
    public final static String KEY_DRV_STATUS = "drv_status";

    /**
     * The names of these two pairs differ from their values ("LMBR_IN_MONTH" gives
     * "lembur_cost_in_month"). Code uses the value, so rely on the value.
     */
    public final static String TAG_LEMBUR_EXC_PPN = "lembur_exc_ppn";
    public final static String TAG_LEMBUR_INC_PPN = "lembur_inc_ppn";
    public final static String TAG_LMBR_IN_MONTH = "lembur_cost_in_month";
    public final static String TAG_LMBR_IN_MONTH_INC_PPN = "lembur_cost_in_month_inc_ppn";

    public final static String TAG_DRV_KORLAPFROM = "drv_korlap_id";
    public final static String TAG_DRV_KORLAPTO = "drv_req_korlap_id";
    public final static String TAG_DRV_STATUS = "drv_status";

    /**
     * TAG_ID holds only "id", the same text as KEY_LOC_ID, so the two are interchangeable wherever
     * plain string equality is used.
     */
    public final static String KEY_JAM_KERJAPAGI = "jamkerjapagi";
    public final static String KEY_JAM_KERJAMALAM = "jamkerjamalam";
    public final static String TAG_ID = "id";
    public final static String KEY_NIK_DRIVER = "nik_driver";
    public final static String TAG_CODE = "code";
    public final static String TAG_DESCRIPTION = "description";
    public final static String TAG_OLD_PASS = "old_pwd";
    public final static String TAG_NEW_PASS = "new_pwd";
    public final static String TAG_REPASS = "retype_pwd";
    public final static String TAG_NOHP = "no_hp";
    public final static String TAG_EMAIL = "email";
    public final static String TAG_FULLNAME = "full_name";
    public final static String TAG_POOL = "pool_name";
    public final static String TAG_ADDRESS = "address";

    public final static String TAG_JAM_MASUK = "jam_masuk";
    public final static String TAG_JAM_PULANG = "jam_pulang";
    public final static String TAG_HARI_LIBUR = "hari_libur";
    public final static String TAG_HARI_KERJA = "hari_kerja";
    public final static String TAG_HARI_FLEXIBLE = "hari_flexible";
    public final static String TAG_JAM_KERJA_FLEXIBLE = "jam_kerja_flexible";

    public final static String TAG_APPROVE = "approve";

    public final static String TAG_REASON = "reason";
    public final static String TAG_START_DATE = "start_date";
    public final static String TAG_END_DATE = "end_date";
    public final static String TAG_ID_POPUP = "id_popup";
    public final static String TAG_APPID = "appid";

    /**
     * Equal in value to TAG_APPID above. The KEY_/TAG_ prefix does not change the text sent or
     * read.
     */
    public final static String KEY_APPID = "appid";
    public final static String TAG_ABSEN_DATE = "absen_date";
    /**
     * Holds the same "absen_date" text as TAG_ABSEN_DATE on the previous line, so either name
     * produces the same key.
     */
    public final static String TAG_TGL = "absen_date";
    public final static String TAG_STATUS = "status";
    public final static String TAG_START_IN = "start_time_in";
    public final static String TAG_TIME_IN = "time_in";
    public final static String TAG_FINISH_IN = "finish_time_in";
    public final static String TAG_IMAGE_IN = "camera_in";
    public final static String TAG_LOCATION_IN = "location_in";
    public final static String TAG_START_OUT = "start_time_out";
    public final static String TAG_TIME_OUT = "time_out";
    public final static String TAG_FINISH_OUT = "finish_time_out";
    public final static String TAG_IMAGE_OUT = "camera_out";
    public final static String TAG_LOCATION_OUT = "location_out";
    public final static String TAG_OUT_OF_TOWN_IN = "out_of_town_in";
    public final static String TAG_OUT_OF_TOWN_OUT = "out_of_town_out";
    public final static String TAG_SERVER = "timeserver";
    public final static String TAG_JENIS_CUTI = "jenis_cuti";
    public final static String TAG_SALDO_CUTI = "saldo_cuti";
    public final static String TAG_CUTI_DIAMBIL = "cuti_diambil";
    /**
     * KEY_CUTI_DIAMBIL, KEY_JENIS_CUTI and KEY_SALDO_CUTI repeat the values of the matching TAG_
     * constants above. Renaming a value therefore means finding both spellings of the constant
     * name.
     */
    public final static String KEY_CUTI_DIAMBIL = "cuti_diambil";
    public final static String KEY_SISA_CUTI = "sisa_cuti";
    public final static String KEY_JENIS_CUTI = "jenis_cuti";
    public final static String KEY_SALDO_CUTI = "saldo_cuti";
    public final static String TAG_REQ_DATE = "req_date";
    public final static String TAG_MESSAGE = "message";
    //Overtime
    public final static String TAG_OVERTIME_IN = "overtime_in";
    public final static String TAG_OVERTIME_OUT = "overtime_out";

    /**
     * This is the one key in the class whose name has neither a TAG_ nor a KEY_ prefix.
     */
    public static  final String LOGIN_ID = "login_id";//login

    public final static String TAG_DATE = "date";
    public final static String TAG_TYPE = "type";
    public final static String TAG_TITLE = "title";
    public final static String TAG_TIME = "time";
    public final static String TAG_URL = "url";
    public final static String TAG_PAMFLET = "pamflet";
    public final static String TAG_URL_TYPE = "url_type";
    public final static String TAG_TIPE_HARI = "tipe_hari";
    public final static String TAG_PAMFLET_TYPE = "pamflet_type";
    public final static String TAG_NIK= "nik";
    public final static String TAG_DRV_REQDATE = "drv_req_date";
    public final static String TAG_REMARK = "remark";
    public final static String KEY_STATUS_ABSEN = "status_absen";

    public final static String TAG_DRV_REQID = "drv_req_id";
    public final static String TAG_DRIVER_GS = "driver_gs";
    public final static String TAG_KORLAP_REQID = "korlap_req_id";
    public final static String KEY_KORLAP_REQID = "korlap_req_id";

    public final static String TAG_PIC_ID = "pic_id";
    public final static String KEY_PIC_ID = "pic_id";
    public final static String KEY_CUST = "cust_name";
    public final static String TAG_CUST_NAME = "cust_name";
    public final static String TAG_PIC_NAME = "pic_name";
    public final static String TAG_LEVEL = "level";
    public final static String TAG_DRV_GS = "drv_gs";

    public final static String TAG_CCODE = "ccode";
    public final static String TAG_USERID = "user_id";
    /**
     * TAG_USERID and TAG_USER_ID hold the identical string "user_id" under two names.
     */
    public final static String TAG_USER_ID = "user_id";

    public final static String KEY_APPROVE = "approve";
    public final static String KEY_STATUS_DRV = "status_driver";

    public final static String KEY_APK ="apk";
    /**
     * Unlike its neighbours, this constant is named in mixed case, but it holds a plain key string
     * like the rest.
     */
    public final static String ImagePathFieldOnServer= "image_path";
    public final static String KEY_ANDROID = "android";
    public final static String KEY_LOG_ID = "username";
    public final static String KEY_PIN = "pin";
    public final static String KEY_TOKEN = "token";
    public final static String KEY_ADDRESS = "address";
    /**
     * The value is spelled "lattitude", which differs from the constant name. Any match goes by
     * the value, so changing its spelling changes the key itself.
     */
    public final static String KEY_LAT = "lattitude";
    public final static String KEY_LON = "longitude";
    public final static String KEY_LOC = "location";
    /**
     * The value "id" is the same as TAG_ID, so a map or JSON object cannot hold this and TAG_ID as
     * two separate entries.
     */
    public final static String KEY_LOC_ID = "id";
    public final static String KEY_TIME = "time";
    public final static String KEY_DATE = "date";
    public final static String KEY_TITLE = "title";
    public final static String KEY_FULL_NAME = "full_name";
    public final static String KEY_DEV_ID = "device_id";
    public final static String KEY_MANUFACTURER = "manufacturer";
    /**
     * Same text as TAG_IMAGE_IN, so both constants name the same "camera_in" key.
     */
    public final static String KEY_CAM_IN = "camera_in";
    /**
     * The value "is_out_of_town" differs from the "out_of_town_in"/"out_of_town_out" pair above.
     * These are three separate keys.
     */
    public final static String KEY_OUT_OF_TOWN = "is_out_of_town";
    public final static String KEY_STATUS = "status";
    public final static String KEY_REMARK ="remark";
    public final static String KEY_VERSION ="version";
    public final static String KEY_START_DATE = "start_date";
    public final static String KEY_END_DATE = "end_date";
    public final static String KEY_REASON = "reason";

    public final static String KEY_NIK = "nik";

    public final static String KEY_POOL = "pool_name";
    public final static String KEY_LEMBUR = "lembur";
    public final static String KEY_LEMBUR_START = "lembur_start";
    public final static String KEY_LEMBUR_FINISH = "lembur_finish";
    public final static String KEY_LEMBUR_MULAI_IN = "lembur_mulai_in";
    public final static String KEY_LEMBUR_MULAI_OUT = "lembur_mulai_out";
    public final static String KEY_LEMBUR_SELESAI_IN = "lembur_selesai_in";
    public final static String KEY_LEMBUR_SELESAI_OUT = "lembur_selesai_out";

    public final static String KEY_REMARK_TIME_KEEPING = "remark_time_keeping";
    public final static String KEY_APPROVE_TIME_KEEPING = "approve_time_keeping";
    public final static String KEY_TIME_KEEPING_IN = "time_keeping_in";
    public final static String KEY_TIME_KEEPING_OUT = "time_keeping_out";
    public final static String KEY_APPROVE_USER_TIME_KEEPING = "approve_user_time_keeping";
    public final static String KEY_APPROVE_DATE_TIME_KEEPING = "approve_date_time_keeping";

    public final static String TAG_OPSI = "opsi";
    public final static String TAG_LOGIN_AS = "login_as";
    public final static String TAG_NIK_DRIVER = "nik_driver";
    public final static String TAG_STATUS_DRIVER = "status_driver";
    public final static String TAG_USERNAME = "username";
    public final static String TAG_PASS = "password";
    /**
     * Despite its name, the value is "device_id", identical to KEY_DEV_ID, so both constants name
     * one key.
     */
    public final static String TAG_TOKEN_FIREBASE = "device_id";


    public final static String TAG_DURATION = "duration";
    /**
     * "time_device" is separate from KEY_TIME ("time"); the two keys never collide.
     */
    public final static String KEY_TIME_DEV = "time_device";
    public final static String KEY_CCODE = "ccode";

    public final static String TAG_DRIVER_CUTI = "cuti";
    public final static String TAG_LOGIN_STATUS = "login_status";
    public final static String TAG_USER = "user";
    public final static String TAG_NOTIF = "notif";

    public static final String KEY_DRV_ID = "drv_id";
    public static final String KEY_DRV_REQID = "drv_req_id";
    public static final String KEY_DRV_KORLAPFROM = "drv_korlap_id";
    public static final String KEY_DRV_KORLAPTO = "drv_req_korlap_id";
    public static final String KEY_DRV_REQDATE = "drv_req_date";

    /**
     * Holds "drv_id", the same text as KEY_DRV_ID, while TAG_DRIVER_CUTI holds "cuti". Go by the
     * value, not by the name pattern.
     */
    public static final String TAG_DRIVER = "drv_id";
    public static final String KEY_DRV_GS = "driver_gs";

    /**
     * This value also appears in KEY_STATUS_DRV and TAG_STATUS_DRIVER, so three names map to one
     * key.
     */
    public final static String TAG_STATUS_DRV = "status_driver";

    //Korlap
    public final static String TAG_KORLAP_ID = "korlap_id";
    public final static String TAG_KORLAP_NAME = "korlap_name";
    public final static String TAG_KORLAP_ADR = "korlap_address";
    public final static String TAG_KORLAP_EMAIL = "korlap_email";
    public final static String TAG_KORLAP_PHONE = "korlap_phone";
    public final static String KEY_KORLAPID = "korlap_id";
    public final static String KEY_KORLAPPASSWORD = "korlap_password";
    public final static String KEY_PIC_NAME = "pic_name";
    public final static String KEY_PICID = "pic_id";
    public final static String KEY_PICPASSWORD = "pic_password";
    public final static String KEY_KORLAP_NAME = "korlap_name";
    public final static String KEY_KORLAP_ADR = "korlap_address";
    public final static String KEY_KORLAP_EMAIL = "korlap_email";
    public final static String KEY_KORLAP_PHONE = "korlap_phone";

    /**
     * Several of these values are short words shared with other constants ("location" equals
     * KEY_LOC), so they only stay distinct if they are read from separate JSON objects.
     */
    public final static String TAG_SLP_GAJI_NAME = "name";
    public final static String TAG_SLP_GAJI_POS = "position";
    public final static String TAG_SLP_GAJI_LOC = "location";
    public final static String TAG_SLP_GAJI_NIP = "nip";
    public final static String TAG_SLP_GAJI_MONTH = "month";
    public final static String TAG_SLP_GAJI_YEAR = "year";
    public final static String TAG_SLP_GAJI_DEPT = "dept";
    public final static String TAG_SLP_GAJI_CUSTOMER = "customer";
    public final static String TAG_SLP_GAJI_TOT_ALLOWANCE = "tot_allowance";
    public final static String TAG_SLP_GAJI_TOT_DEDUCTION = "tot_deduction";
    public final static String TAG_SLP_GAJI_TOT_SUMMARY = "tot_sum";

    /**
     * The three detail keys differ only in their numeric suffix, 1 to 3.
     */
    public final static String TAG_SLP_GAJI_DET_1= "detail_1";
    public final static String TAG_SLP_GAJI_DET_2= "detail_2";
    public final static String TAG_SLP_GAJI_DET_3= "detail_3";
    /**
     * From here on the values are uppercase codes kept exactly as written. String comparison is
     * case-sensitive, so "SLRY" would not match a lowercase form.
     */
    public final static String TAG_SLP_GAJI_DET_SLRY= "SLRY";
    public final static String TAG_SLP_GAJI_DET_BPJS= "BPJS";
    public final static String TAG_SLP_GAJI_DET_JSTDC= "JSTDC";
    public final static String TAG_SLP_GAJI_DET_JST = "JST";
    public final static String TAG_SLP_GAJI_DET_TRANS = "TRANS";
    public final static String TAG_SLP_GAJI_DET_PIC= "PIC";
    public final static String TAG_SLP_GAJI_DET_RPL = "RPL";
    public final static String TAG_SLP_GAJI_DET_MEAL = "MEAL";
    public final static String TAG_SLP_GAJI_DET_VCTN = "VCTN";
    public final static String TAG_SLP_GAJI_DET_OTEM = "OTEM";
    public final static String TAG_SLP_GAJI_DET_OTHR = "OTHR";
    public final static String TAG_SLP_GAJI_DET_KRWL = "KRWL";
    public final static String TAG_SLP_GAJI_DET_OTST = "OTST";
    public final static String TAG_SLP_GAJI_DET_OTLN = "OTLN";
    public final static String TAG_SLP_GAJI_DET_OTLK = "OTLK";
    public final static String TAG_SLP_GAJI_DET_OTML = "OTML";
    public final static String TAG_SLP_GAJI_DET_MLDC = "MLDC";
    public final static String TAG_SLP_GAJI_DET_HLTY = "HLTY";
    public final static String TAG_SLP_GAJI_DET_SRVC = "SRVC";
    public final static String TAG_SLP_GAJI_DET_PSGN = "PSGN";
    public final static String TAG_SLP_GAJI_DET_THR = "THR";
    public final static String TAG_SLP_GAJI_DET_PPH21 = "PPH21";
    public final static String TAG_SLP_GAJI_DET_OVTM= "OVTM";
    public final static String TAG_SLP_GAJI_DET_TRDC ="TRDC";
    public final static String TAG_SLP_GAJI_DET_TTL ="TTL";
    public final static String TAG_SLP_GAJI_DET_SLDC ="SLDC";
    public final static String TAG_SLP_GAJI_DET_JHTDC ="JHTDC";
    public final static String TAG_SLP_GAJI_DET_CMNC ="CMNC";
    public final static String TAG_SLP_GAJI_DET_PPHDC ="PPHDC";
    /**
     * This is the last of the uppercase codes. Like every constant here, it is a compile-time
     * constant, so it is inlined into any class that reads it.
     */
    public final static String TAG_SLP_GAJI_DET_JPDC ="JPDC";
}
