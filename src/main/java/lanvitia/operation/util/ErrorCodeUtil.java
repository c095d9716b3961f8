/*
 * Turns numeric result and event codes from several sources into localized Android strings, or
 * into small category numbers, using fixed lookup tables keyed by int. Each public static method
 * picks one table (the SDK-based ones choose it from an sdkType argument) and reads the resource
 * id for the code. When the code is absent it falls back to a generic unknown or failure string,
 * then resolves the id through Context.getString and may append the raw code as "(code)". The
 * tables are static HashMaps filled by instance-initializer blocks when the class loads, and the
 * code here only reads them afterwards, so calls need no order or setup. A separate group of maps
 * sorts event codes into integer categories, with 0 as the default.
 */
package lanvitia.operation.util;

import android.content.Context;

import com.uniarch.mobile.phone.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so nothing depends on an instance of this class.
 */
public class ErrorCodeUtil {
    private static final boolean debug = true;
    
    /**
     * Maps account and cloud-service result codes to string resource ids and is read by
     * matchingErrorCode. Keys mix decimal and hex literals, which Java treats as the same ints
     * (0x56 is 86), so source order is not numeric order: 102 sits between 0x57 and 0x74. A put
     * with a key already present replaces the earlier value, since HashMap keeps one entry per
     * key.
     */
    private static Map<Integer, Integer> ERR_EZCLOUD = new HashMap<Integer, Integer>() {
        {
            // 0 is success and -1 generic failure. An absent code also yields the failure text,
            // but matchingErrorCode appends "(code)" only for an absent code, so -1 prints without
            // a number.
            put(0, R.string.err_code_success);
            put(-1, R.string.err_code_false);
            put(10, R.string.err_code_mobile_registered);
            put(11, R.string.err_code_mobile_unregistered);
            put(12, R.string.err_code_email_registered);
            put(13, R.string.err_code_email_unregistered);
            put(14, R.string.err_code_username_registered);
            put(15, R.string.err_code_username_unregistered);
            put(16, R.string.err_code_usepwd_notmatch);
            put(17, R.string.err_code_send_verification_code_false);
            put(18, R.string.err_code_verification_code_filure);
            put(19, R.string.err_code_verification_code_notmatch);
            put(20, R.string.err_code_equipment_name_registered);
            put(21, R.string.err_code_registration_code_notexist);
            put(22, R.string.err_code_equipment_registered);
            put(23, R.string.err_code_equipment_unregistered);
            put(24, R.string.device_manager_share_to_myself);
            put(25, R.string.err_code_format_error);
            put(26, R.string.device_manager_qr_password_error);
            put(27, R.string.device_manager_qr_out_date);
            put(28, R.string.qrcode_not_exist);
            // Codes 29 and 32 to 35 have no entry, so matchingErrorCode returns the generic
            // failure text followed by the number, e.g. "(29)".
            put(30, R.string.err_code_request_is_running);
            put(31, R.string.temporary_password_auth_fail);
            put(36, R.string.err_code_server_is_busying);
            put(37, R.string.err_code_server_no_connect);
            put(42, R.string.device_manager_share_fail_area_hint);
            put(0x56, R.string.transfer_erro_code_used);
            put(0x57, R.string.transfer_erro_code_signature);
            put(102, R.string.oversea_regis_erro_code_expired);
            put(0x74, R.string.transfer_erro_sever_incurrent);
            put(0x78, R.string.transfer_erro_not_toyourself);
            put(0x87, R.string.err_code_opertions_frequent);
            put(0x89, R.string.err_code_phone_incorrect);
            put(0x8a, R.string.err_code_email_incorrect);
            put(0xd2, R.string.oversea_regis_erro_registration);
        }
    };
    
    /**
     * Result codes for sdkType 1 and 2 in getStringByErrorCode. Many distinct codes share
     * NETDEV_E_COMMON_FAILED, so the message alone cannot tell them apart; passing
     * showCodeValue=true appends the number. The same number can mean something else in ERR_SDK2:
     * here 19 is the common failure, while ERR_SDK2 maps 0x0013 (19) to NETDEV_E_TIMEOUT. Because
     * sdkType picks the table, a wrong sdkType yields an unrelated message rather than an error.
     */
    private static Map<Integer, Integer> ERR_SDK3 = new HashMap<Integer, Integer>() {
        {
        	// -1 and 0 map to the same resources in both SDK tables, so these two codes read the
        	// same whatever the sdkType.
        	put(-1, R.string.failure);
        	put(0x0000, R.string.NETDEV_E_SUCCES);
        	put(11, R.string.NETDEV_E_COMMON_FAILED);
        	put(12, R.string.NETDEV_E_COMMON_FAILED);
        	put(13, R.string.NETDEV_E_COMMON_FAILED);
        	put(14, R.string.NETDEV_E_COMMON_FAILED);
        	put(15, R.string.NETDEV_E_COMMON_FAILED);
        	put(16, R.string.NETDEV_E_COMMON_FAILED);
        	put(17, R.string.NETDEV_E_COMMON_FAILED);
        	put(18, R.string.NETDEV_E_COMMON_FAILED);
        	put(19, R.string.NETDEV_E_COMMON_FAILED);
        	put(20, R.string.NETDEV_E_COMMON_FAILED);
        	put(24, R.string.NETDEV_E_COMMON_FAILED);
        	
        	put(100, R.string.NETDEV_E_COMMON_FAILED);
        	put(101, R.string.NETDEV_E_COMMON_FAILED);
        	put(102, R.string.NETDEV_E_COMMON_FAILED);
        	put(103, R.string.NETDEV_E_COMMON_FAILED);
        	put(105, R.string.NETDEV_E_COMMON_FAILED);
        	put(111, R.string.NETDEV_E_COMMON_FAILED);
        	put(113, R.string.NETDEV_E_COMMON_FAILED);
        	put(114, R.string.NETDEV_E_COMMON_FAILED);
        	put(120, R.string.NETDEV_E_COMMON_FAILED);
        	put(121, R.string.NETDEV_E_COMMON_FAILED);
        	put(122, R.string.NETDEV_E_COMMON_FAILED);
        	put(200, R.string.NETDEV_E_COMMON_FAILED);
        	put(201, R.string.NETDEV_E_COMMON_FAILED);
        	put(202, R.string.NETDEV_E_COMMON_FAILED);
        	put(203, R.string.NETDEV_E_COMMON_FAILED);
        	put(204, R.string.NETDEV_E_COMMON_FAILED);
        	put(205, R.string.NETDEV_E_COMMON_FAILED);
        	put(206, R.string.NETDEV_E_COMMON_FAILED);
        	put(207, R.string.NETDEV_E_COMMON_FAILED);
        	put(208, R.string.NETDEV_E_COMMON_FAILED);
        	put(209, R.string.NETDEV_E_COMMON_FAILED);
        	// Among 300 to 305 only 300 and 302 get their own strings; 301 and 303 to 305 fall
        	// into the common failure text.
        	put(300, R.string.NETDEV_E_VOD_END);
        	put(301, R.string.NETDEV_E_COMMON_FAILED);
        	put(302, R.string.NETDEV_E_VOD_OVER_ABILITY);
        	put(303, R.string.NETDEV_E_COMMON_FAILED);
        	put(304, R.string.NETDEV_E_COMMON_FAILED);
        	put(305, R.string.NETDEV_E_COMMON_FAILED);
        	// Codes 401 to 408 mostly go to NETDEV_ALARM_NET_FAILED, with 404 going to the
        	// stream-full string and 408 to the RTMP init string; 400, 403 and 406 have no entry
        	// and fall back to unkonown_error.
        	put(401, R.string.NETDEV_ALARM_NET_FAILED);
        	put(402, R.string.NETDEV_ALARM_NET_FAILED);
        	put(404, R.string.NETDEV_ALARM_STREAMNUM_FULL);
        	put(405, R.string.NETDEV_ALARM_NET_FAILED);
        	put(407, R.string.NETDEV_ALARM_NET_FAILED);
        	put(408, R.string.NETDEV_ALARM_RTMP_INIT_FAIL);
        	put(1001, R.string.NETDEV_E_COMMON_FAILED);	
        	// 1002 is the only code in the 1001 to 1014 run with a distinct message, and it reuses
        	// the format-error string from the cloud table.
        	put(1002, R.string.err_code_format_error);	
        	put(1003, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1004, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1005, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1006, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1007, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1008, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1009, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1010, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1011, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1012, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1013, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1014, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1257, R.string.NETDEV_E_COMMON_FAILED);
        	put(1258, R.string.NETDEV_E_COMMON_FAILED);
        	put(1259, R.string.NETDEV_E_COMMON_FAILED);
        	put(1260, R.string.NETDEV_E_COMMON_FAILED);
        	put(1261, R.string.NETDEV_E_COMMON_FAILED);
        	put(1262, R.string.NETDEV_E_COMMON_FAILED);
        	put(1263, R.string.NETDEV_E_COMMON_FAILED);
        	put(1264, R.string.NETDEV_E_COMMON_FAILED);
        	put(1265, R.string.NETDEV_E_COMMON_FAILED);
        	put(1266, R.string.NETDEV_E_COMMON_FAILED);
        	put(1267, R.string.NETDEV_E_COMMON_FAILED);
        	put(1268, R.string.NETDEV_E_COMMON_FAILED);
        	put(1269, R.string.NETDEV_E_COMMON_FAILED);
        	put(1270, R.string.NETDEV_E_COMMON_FAILED);
        	put(1513, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1514, R.string.NETDEV_E_COMMON_FAILED);
        	put(1515, R.string.NETDEV_E_COMMON_FAILED);	
        	put(1516, R.string.NETDEV_E_COMMON_FAILED);
        	put(1517, R.string.NETDEV_E_COMMON_FAILED);
        	put(1518, R.string.NETDEV_E_COMMON_FAILED);
        	put(1519, R.string.NETDEV_E_COMMON_FAILED);
        	put(1520, R.string.NETDEV_E_COMMON_FAILED);
        	put(1521, R.string.NETDEV_E_COMMON_FAILED);
        	put(1522, R.string.NETDEV_E_COMMON_FAILED);
        	put(1523, R.string.NETDEV_E_COMMON_FAILED);
        	put(1524, R.string.NETDEV_E_COMMON_FAILED);
        	put(1525, R.string.NETDEV_E_COMMON_FAILED);
        	put(1526, R.string.NETDEV_E_COMMON_FAILED);
        	put(1527, R.string.NETDEV_E_COMMON_FAILED);
        	put(1528, R.string.NETDEV_E_COMMON_FAILED);
        	put(1529, R.string.NETDEV_E_COMMON_FAILED);
        	put(1530, R.string.NETDEV_E_COMMON_FAILED);
        	put(1531, R.string.NETDEV_E_COMMON_FAILED);
        	put(1532, R.string.NETDEV_E_COMMON_FAILED);
        	put(1533, R.string.NETDEV_E_COMMON_FAILED);
        	put(1534, R.string.NETDEV_E_COMMON_FAILED);
        	put(1535, R.string.NETDEV_E_COMMON_FAILED);
        	put(1536, R.string.NETDEV_E_COMMON_FAILED);
        	put(1537, R.string.NETDEV_E_COMMON_FAILED);
        	put(1538, R.string.NETDEV_E_COMMON_FAILED);
        	put(1539, R.string.NETDEV_E_COMMON_FAILED);
        	// 1544 and 2287 also appear in ERR_CDN with the same resource, so both lookups show
        	// the same text for them. Keys need not be in numeric order, as 2287 sits before 1900.
        	put(1544, R.string.jiarao_fail);
        	put(2287, R.string.jiarao_fail);
        	// The 1900 entries reuse the alarm strings: 1903 gives the stream-full text, 1908 the
        	// RTMP init text, and the rest listed here the network-failure text.
        	put(1900, R.string.NETDEV_ALARM_NET_FAILED);
        	put(1901, R.string.NETDEV_ALARM_NET_FAILED);
        	put(1903, R.string.NETDEV_ALARM_STREAMNUM_FULL);
        	put(1904, R.string.NETDEV_ALARM_NET_FAILED);
        	put(1907, R.string.NETDEV_ALARM_NET_FAILED);
        	put(1908, R.string.NETDEV_ALARM_RTMP_INIT_FAIL);
        	// 0x7D0 is 2000, the first of the 2000 to 2004 run, and it is the only one of them
        	// with its own message.
        	put(0x7D0, R.string.NETDEV_E_LIVE_EXISTED);
        	put(2001, R.string.NETDEV_E_COMMON_FAILED);
        	put(2002, R.string.NETDEV_E_COMMON_FAILED);
        	put(2003, R.string.NETDEV_E_COMMON_FAILED);
        	put(2004, R.string.NETDEV_E_COMMON_FAILED);
        	// 2200, 2201 and 2203 get specific strings, while 2202 and the whole 2100 to 2105 run
        	// below share the common failure text.
        	put(2200, R.string.NETDEV_E_NOT_SUPPORT_SNATCH_FORMAT);
        	put(2201, R.string.NETDEV_E_DISK_CAPACITY_NOT_ENOUGH);
        	put(2202, R.string.NETDEV_E_COMMON_FAILED);
        	put(2203, R.string.NETDEV_E_FAIL_TO_SNATCH_ONCE);
        	put(2100, R.string.NETDEV_E_COMMON_FAILED);
        	put(2101, R.string.NETDEV_E_COMMON_FAILED);
        	put(2102, R.string.NETDEV_E_COMMON_FAILED);
        	put(2103, R.string.NETDEV_E_COMMON_FAILED);
        	put(2104, R.string.NETDEV_E_COMMON_FAILED);
        	put(2105, R.string.NETDEV_E_COMMON_FAILED);
        	// The hex keys 0x28A0 (10400) to 0x28AE are consecutive. Only 0x28A0, 0x28A1 and
        	// 0x28A9 to 0x28AE, without 0x28AB, carry specific strings.
        	put(0x28A0, R.string.NETDEV_E_SET_PRESET_FAILED);
        	put(0x28A1, R.string.NETDEV_E_QUERY_PRESET_FAILED);
        	put(0x28A2, R.string.NETDEV_E_COMMON_FAILED);
        	put(0x28A3, R.string.NETDEV_E_COMMON_FAILED);
        	put(0x28A4, R.string.NETDEV_E_COMMON_FAILED);
        	put(0x28A5, R.string.NETDEV_E_COMMON_FAILED);
        	put(0x28A6, R.string.NETDEV_E_COMMON_FAILED);
        	put(0x28A7, R.string.NETDEV_E_COMMON_FAILED);
        	put(0x28A8, R.string.NETDEV_E_COMMON_FAILED);
        	put(0x28A9, R.string.NETDEV_E_CRUISEPOINT_ERR);
        	put(0x28AA, R.string.NETDEV_E_PTZ_TRACK_ISUSED);
        	put(0x28AB, R.string.NETDEV_E_COMMON_FAILED);
        	put(0x28AC, R.string.NETDEV_E_PTZ_TRACK_NOT_EXIST);
        	put(0x28AD, R.string.NETDEV_E_PTZ_MODE_CRUISE_FULL);
        	put(0x28AE, R.string.NETVMS_E_PTZ_ISUSED);
        	// 0x2bc1 is 11201. 0x2bc5 and 0x2bcc both map to NETDEV_E_USER_EXIST, so the message
        	// cannot separate them without the appended code.
        	put(0x2bc1, R.string.NETDEV_E_USER_WRONG_PASSWD);
        	put(0x2bc2, R.string.NETDEV_E_USER_NO_SUCH_USER);
        	put(0x2bc3, R.string.NETDEV_E_USER_NO_AUTH);
        	put(0x2bc4, R.string.NETDEV_E_USER_MAX_NUM);
        	put(0x2bc5, R.string.NETDEV_E_USER_EXIST);
        	put(0x2bc6, R.string.NETDEV_E_USER_LOGIN_MAX_NUM);
        	put(0x2bc7, R.string.NETVMS_E_USER_LOCKED);
        	put(0x2bc8, R.string.NETVMS_E_USER_IS_ADMIN);
        	put(0x2bc9, R.string.NETVMS_E_USER_NOT_VALID_PERIOD);
        	put(0x2bca, R.string.NETVMS_E_USER_ROLE_BEYOND_RANGE);
        	put(0x2bcb, R.string.NETVMS_E_USER_SELOG_IP_LOCKED);
        	put(0x2bcc, R.string.NETDEV_E_USER_EXIST);
        	put(0x2bd3, R.string.NETDEV_E_COMMON_FAILED);
        	//11600是设备断开连接
        	put(0X2d50, R.string.remote_config_device_offline);
        	// 0x2d57 is the only key in this table using the DEV_COMMON string, which ERR_SDK2
        	// gives to code 2.
        	put(0x2d57, R.string.NETDEV_E_DEV_COMMON_FAILED);
        	put(0x2e19, R.string.NETDEV_E_COMMON_FAIL_STAT);						//11801
        	put(0x2e1a, R.string.NETDEV_E_COMMON_FILE_NONEXIST);					//11802
        	put(0x2e1b, R.string.NETDEV_E_COMMON_FAILED);							//11803
        	put(0x2e1c, R.string.NETDEV_E_COMMON_FAILED);							//11804
        	put(0x2e1d, R.string.NETDEV_E_UPDATE_NOTADMIN);							//11805
        	put(0x2e1e, R.string.NETDEV_E_COMMON_FAILED);							//11806
        	put(0x2e1f, R.string.NETDEV_E_COMMON_FAILED);							//11807
        	put(0x2e20, R.string.NETDEV_E_COMMON_FAILED);							//11808
        	put(0x2e21, R.string.NETDEV_E_COMMON_FAILED);							//11809
        	put(0x2e22, R.string.IPC_UPDATE_STATUS_FLASH_ERROR);					//11810
        	put(0x2e23, R.string.UPDATE_STATUS_ONE_TIME_MULTIPLE_PROCESS_ERROR);	//11811
        	put(0x2e24, R.string.NETDEV_E_COMMON_FAILED); 							//11812
        	put(0x2e25, R.string.NETDEV_E_INVALID_CONFIGFILE);						//11813
        	put(0x2e26, R.string.NETDEV_E_STOR_RESOURCE_NOTINIT);					//11814
        	// 0x4e20 is 20000, directly followed by the decimal 20001 to 20008 run; in that run
        	// only 20003 and 20008 differ from the RTMP init text.
        	put(0x4e20, R.string.NETDEV_E_REMOTE_NOT_YOUR_DEVICE);
        	put(20001, R.string.NETDEV_ALARM_RTMP_INIT_FAIL);
     	 	put(20002, R.string.NETDEV_ALARM_RTMP_INIT_FAIL);
     	 	put(20003, R.string.NETDEV_E_REMOTE_BITRATE_UNEXPECTED);
     	 	put(20004, R.string.NETDEV_ALARM_RTMP_INIT_FAIL);
     	 	put(20005, R.string.NETDEV_ALARM_RTMP_INIT_FAIL);
     	 	put(20006, R.string.NETDEV_ALARM_RTMP_INIT_FAIL);
     	 	put(20007, R.string.NETDEV_ALARM_RTMP_INIT_FAIL);
     	 	put(20008, R.string.NETDEV_E_REMOTE_VISITOR_TOTAL_UNEXPECTED);
     	    // 101200 is the largest key in this table; ERR_SDK2 maps the same string to 0x0067.
     	    put(101200, R.string.NETDEV_E_USER_NOT_ONLINE); 
        }
    };


    /**
     * Result codes for every sdkType other than 1 and 2 in getStringByErrorCode, so 0, 3 and
     * negative types all read from here. Keys are hex and grouped in blocks (0x01 to 0x22, 0x65 to
     * 0x6c, 0x96 to 0x99, and so on up to 0x321). A number falling in a gap between blocks, such
     * as 0x23 to 0x64, resolves to unkonown_error.
     */
    private static Map<Integer, Integer> ERR_SDK2 = new HashMap<Integer, Integer>() {

        {
            put(0x0000, R.string.NETDEV_E_SUCCES);
            put(-1, R.string.failure);
            // The 0X and 0x prefixes are the same literal form in Java, so 0X0013 and 0x0013 name
            // the same key.
            put(0X0001, R.string.NETDEV_E_COMMON_FAILED);
            put(0X0002, R.string.NETDEV_E_DEV_COMMON_FAILED);
            put(0X0003, R.string.NETDEV_E_SYSCALL_FALIED);
            put(0X0004, R.string.NETDEV_E_NULL_POINT);
            put(0X0005, R.string.NETDEV_E_INVALID_PARAM);
            put(0X0006, R.string.NETDEV_E_INVALID_MODULEID);
            put(0X0007, R.string.NETDEV_E_NO_MEMORY);
            put(0X0008, R.string.NETDEV_E_NOT_SUPPORT);
            put(0X0009, R.string.NETDEV_E_SDK_SOCKET_LSN_FAIL);
            put(0X000A, R.string.NETDEV_E_INIT_MUTEX_FAIL);
            put(0X000B, R.string.NETDEV_E_INIT_SEMA_FAIL);
            put(0X000C, R.string.NETDEV_E_ALLOC_RESOURCE_ERROR);
            put(0X000D, R.string.NETDEV_E_SDK_NOINTE_ERROR);
            put(0X000E, R.string.NETDEV_E_ALREDY_INIT_ERROR);
            put(0X000F, R.string.NETDEV_E_SET_XPLOG_ERROR);
            put(0X0010, R.string.NETDEV_E_CREATE_VMP_ERROR);
            put(0X0011, R.string.NETDEV_E_CONNECT_ERROR);
            put(0X0012, R.string.NETDEV_E_SEND_MSG_ERROR);
            // Example: getStringByErrorCode(0, ctx, 0x13, true) returns the NETDEV_E_TIMEOUT text
            // followed by "(19)", since the suffix prints the code in decimal.
            put(0X0013, R.string.NETDEV_E_TIMEOUT);
            put(0X0014, R.string.NETDEV_E_DECODE_RSP_ERROR);
            put(0X0015, R.string.NETDEV_E_SOCKET_RECV_ERROR);
            put(0X0016, R.string.NETDEV_E_NUM_MAX_ERROR);
            put(0X0017, R.string.NETDEV_E_VMP_NO_EXIST);
            put(0X0018, R.string.NETDEV_E_GET_PORT_ERROR);
            put(0X0019, R.string.NETDEV_E_CREATE_THREAD_FAIL);
            put(0X001A, R.string.NETDEV_E_NOENOUGH_BUF);
            put(0X001B, R.string.NETDEV_E_GETLOCALIPANDMACFAIL);
            put(0X001C, R.string.NETDEV_E_RESCODE_NO_EXIST);
            put(0X001D, R.string.NETDEV_E_DECODE_IE_FAILED);
            put(0X001E, R.string.NETDEV_E_ENCODE_IE_FAILED);
            put(0X001F, R.string.NETDEV_E_MSG_DATA_INVALID);
            put(0X0020, R.string.NETDEV_E_GET_CAPABILITY_ERROR);
            put(0X0021, R.string.NETDEV_E_USER_NOT_BIND);
            put(0X0022, R.string.NETDEV_E_USER_NOT_SUPPORT_VMP);

            put(0x0065, R.string.NETDEV_E_USER_WRONG_PASSWD);
            put(0x0066, R.string.NETDEV_E_USER_LOGIN_MAX_NUM);
            put(0x0067, R.string.NETDEV_E_USER_NOT_ONLINE);
            put(0x0068, R.string.NETDEV_E_USER_NO_SUCH_USER);
            put(0x0069, R.string.NETDEV_E_USER_NO_AUTH);
            put(0x006a, R.string.NETDEV_E_USER_MAX_NUM);
            put(0x006b, R.string.NETDEV_E_USER_EXIST);
            put(0x006c, R.string.NETDEV_E_USER_PASSWORD_CHANGE);

            put(0x0096, R.string.NETDEV_E_LIVE_EXISTED);
            put(0x0097, R.string.error_code_tip_stream_failed);
            put(0x0098, R.string.NETDEV_E_LIVE_OUTPUT_BUSY);
            put(0x0099, R.string.NETDEV_E_LIVE_CB_NOTEXIST);

            put(0x00FA, R.string.NETDEV_E_VOD_END);
            put(0x00FB, R.string.NETDEV_E_VOD_CB_NOT_FIND);
            put(0x00FC, R.string.NETDEV_E_VOD_OVER_ABILITY);
            put(0x00FD, R.string.NETDEV_E_FILE_CB_NOT_FIND);

            // 0x012C is 300. With sdkType 0, code 300 gives the set-preset failure text, while
            // with sdkType 1 the same 300 gives NETDEV_E_VOD_END from ERR_SDK3.
            put(0x012C, R.string.NETDEV_E_SET_PRESET_FAILED);
            put(0x012D, R.string.NETDEV_E_QUERY_PRESET_FAILED);
            put(0x012E, R.string.NETDEV_E_QUERY_TRACK_FAILED);
            put(0x012F, R.string.NETDEV_E_START_RECORD_TRACK_FAILED);
            put(0x0130, R.string.NETDEV_E_STOP_RECORD_TRACK_FAILED);
            put(0x0131, R.string.NETDEV_E_QUERY_CRUISE_FAILED);
            put(0x0132, R.string.NETDEV_E_SET_CRUISE_FAILED);
            put(0x0133, R.string.NETDEV_E_PTZ_COMMAND_FAILED);
            put(0x0134, R.string.NETDEV_E_PRESET_IN_CRUISE);
            put(0x0135, R.string.NETDEV_E_CRUISEPOINT_ERR);
            put(0x0136, R.string.NETDEV_E_PTZ_TRACK_ISUSED);
            put(0x0137, R.string.NETDEV_E_PTZ_SERIALMODE_MISMATCH);
            put(0x0138, R.string.NETDEV_E_PTZ_TRACK_NOT_EXIST);
            put(0x0139, R.string.NETDEV_E_PTZ_MODE_CRUISE_FULL);

            put(0x015E, R.string.NETDEV_E_TALK_EXISTED);
            put(0x015F, R.string.NETDEV_E_TALK_NO_EXISTED);
            put(0x0160, R.string.NETDEV_E_TALK_RESCODE_INVALID);
            put(0x0161, R.string.NETDEV_E_TALK_RES_USED_BY_TALK);
            put(0x0162, R.string.NETDEV_E_TALK_FAILED);
            put(0x0163, R.string.NETDEV_E_TALK_AUDIOBCAST_FULL);

            put(0x0190, R.string.NETDEV_E_XP_GET_PORT_ERROR);
            put(0X0191, R.string.NETDEV_E_XP_PORT_NOT_AVAILABLE);
            put(0X0192, R.string.NETDEV_E_XP_FAIL_TO_OPEN_STREAM);
            put(0X0193, R.string.NETDEV_E_XP_PORT_NOT_OPEN);
            put(0X0194, R.string.NETDEV_E_XP_FAIL_TO_START_PLAY);
            put(0X0195, R.string.NETDEV_E_XP_FAIL_TO_CLOSE_STREAM);
            put(0X0196, R.string.NETDEV_E_XP_NOT_START_PLAY);
            put(0X0197, R.string.NETDEV_E_XP_FAIL_TO_INIT);
            put(0X0198, R.string.NETDEV_E_XP_FAIL_TO_SET_PROCESS_DATA_CB);
            put(0X0199, R.string.NETDEV_E_XP_FAIL_TO_PAUSE_MEDIA);
            put(0X019A, R.string.NETDEV_E_XP_FAIL_TO_PAUSE);
            put(0X019B, R.string.NETDEV_E_XP_FAIL_TO_RESUME_MEDIA);
            put(0X019C, R.string.NETDEV_E_XP_FAIL_TO_RESUME);
            put(0X019D, R.string.NETDEV_E_XP_NOT_SUPPORT_MEDIA_SVC);
            put(0X019E, R.string.NETDEV_E_XP_ALREADY_START_RECORD_VIDEO);
            put(0X019F, R.string.NETDEV_E_XP_NOT_SUPPORT_RECORD_VIDEO_FORMAT);
            put(0X01A0, R.string.NETDEV_E_XP_IN_PAUSE_PLAY_STATUS);
            put(0X01A1, R.string.NETDEV_E_XP_IN_MULTIPL_SPEED_PLAY_STATUS);
            put(0X01A2, R.string.NETDEV_E_XP_IN_STEP_PLAY_STATUS);
            put(0X01A3, R.string.NETDEV_E_XP_FAIL_TO_START_RECORD_VIDEO);
            put(0X01A4, R.string.NETDEV_E_XP_NOT_START_RECORD_VIDEO);
            put(0X01A5, R.string.NETDEV_E_XP_FAIL_TO_STOP_RECORD_VIDEO);
            put(0X01A6, R.string.NETDEV_E_XP_FAIL_TO_OPEN_VOICE_SVC);
            put(0X01A7, R.string.NETDEV_E_XP_FAIL_TO_STOP_VOICE_SVC);
            put(0X01A8, R.string.NETDEV_E_XP_AUDIO_DEVICE_UNRIPE);

            put(0X01F4, R.string.NETDEV_E_DEVICE_STREAM_FULL);
            put(0X01F5, R.string.NETDEV_E_DEVICE_STREAM_CLOSED);
            put(0X01F6, R.string.NETDEV_E_DEVICE_STREAM_NONEXIST);
            put(0x01F7, R.string.NETDEV_E_COMMON_FAIL_STAT);
            put(0x01F8, R.string.NETDEV_E_COMMON_FILE_NONEXIST);
            put(0x01F9, R.string.NETDEV_E_COMMON_MKDIR_ERR);
            put(0x01FA, R.string.NETDEV_E_SUBSCRIBE_FULL);
            put(0x01FB, R.string.NETDEV_E_UPDATE_NOTADMIN);
            put(0x01FC, R.string.NETDEV_E_UPDATE_INVALID);
            put(0x01FD, R.string.NETDEV_E_UPDATE_INPROCESS);
            put(0x01FE, R.string.NETDEV_E_UPDATE_NOMEMORY);
            put(0x01FF, R.string.NETDEV_E_UPDATE_FILE_OPEN_ERR);
            put(0x0200, R.string.NETDEV_E_UPDATE_DEVICE_ERR);
            put(0x0201, R.string.NETDEV_E_UPDATE_BUSY);
            put(0x0202, R.string.NETDEV_E_UPDATE_FAIL_TIMEOUT);
            put(0x0203, R.string.NETDEV_E_INVALID_CONFIGFILE);
            put(0x0204, R.string.NETDEV_E_STOR_RESOURCE_NOTINIT);

            put(0x0259, R.string.NETDEV_E_CLOUD_HTTP_FAIL);
            put(0x025A, R.string.NETDEV_E_CLOUD_JSON_PARSE_FAIL);
            put(0x025B, R.string.NETDEV_E_CLOUD_JSON_ITEM_NOTEXIST);
            put(0x025C, R.string.NETDEV_E_CLOUD_PORT_DECODE_FAIL);
            put(0x025D, R.string.NETDEV_E_CLOUD_UNKNOWN_DEVTYPE);
            put(0x025E, R.string.NETDEV_E_CLOUD_DOMAIN_UNKNOWN);

            put(0x02BD, R.string.NETDEV_E_UPGRADE_ALREADY_NEWEST);
            put(0x02BE, R.string.NETDEV_E_UPGRADE_CHECK_FAILED);

            // 0x0321 is the only key above 0x02BE, so any code between them falls back to
            // unkonown_error.
            put(0x0321, R.string.NETDEV_E_INPUT_WEAK_PASSWORD);
        }
    };

    /**
     * CDN result codes, read only by getCDNErrorString. 0xCB is 203, so it sits among the decimal
     * 200 to 207 keys; 202, 205 and other unlisted codes get the failure text plus the code. These
     * 200-range meanings differ from ERR_SDK3, where 200 to 209 are all common failures, so the
     * method chosen must match where the code came from.
     */
    private static Map<Integer, Integer> ERR_CDN = new HashMap<Integer, Integer>() {

        {
            put(0xCB, R.string.NETDEV_ALARM_STREAMNUM_FULL);
            put(200, R.string.NETDEV_ALARM_NET_FAILED);
            put(201, R.string.NETDEV_ALARM_NET_FAILED);
            put(204, R.string.NETDEV_ALARM_NET_FAILED);
            put(206, R.string.NETDEV_ALARM_NET_FAILED);
            put(207, R.string.NETDEV_ALARM_RTMP_INIT_FAIL);
            put(1544, R.string.jiarao_fail);
            put(2287, R.string.jiarao_fail);
        }
    };

    /**
     * Event and alarm codes read by getAlarmHintType for any sdkType except 1. Keys span negative
     * values, a block from 0x12D to 0x1ad, the 0x1000x and 0x2001x ranges, and 0x00040001 upward.
     * Several codes share a resource; for example, both 0x13B and 0x16B give LOG_ALARM_FACEDCT. An
     * absent code yields events_cell_unknown_alarm.
     */
    private static Map<Integer, Integer> LOG_SDK2 = new HashMap<Integer, Integer>() {

        {
            // The two negative keys map to the device online and offline strings, and
            // LOG_SDK2IPC_MAINTYPE gives both category 0.
            put(-3, R.string.NETVMS_ALARM_DEVICE_ONLINE);
            put(-2, R.string.NETVMS_ALARM_DEVICE_OFFLINE);

            // 0x00040022 is placed first though it is numerically above the 0x0004xxxx block
            // below; a HashMap ignores insertion order.
            put(0x00040022, R.string.alarm_sd_out);
            put(0x0000012D, R.string.ERROR_CODE_IPC_ALARM_CORDON);
            put(0x0000012E, R.string.LOG_ALARM_INTRUSION);
            put(0x0000012F, R.string.ERROR_CODE_IPC_ALARM_ENTER_AREA);
            put(0x00000130, R.string.ERROR_CODE_IPC_ALARM_EXIT_AREA);
            put(0x00000131, R.string.ERROR_CODE_IPC_ALARM_AREA_HOVER);
            put(0x00000132, R.string.ERROR_CODE_IPC_ALARM_CROSS_FENCE);
            put(0x00000133, R.string.ERROR_CODE_IPC_ALARM_THING_CARE);
            put(0x00000134, R.string.ERROR_CODE_IPC_ALARM_THING_LEAVE);
            put(0x00000135, R.string.ERROR_CODE_IPC_ALARM_PEOPLE_GATHER);
            put(0x00000136, R.string.ERROR_CODE_IPC_ALARM_MOVE_FAST);
            put(0x00000137, R.string.ERROR_CODE_IPC_ALARM_PARKING);
            put(0x00000138, R.string.ERROR_CODE_IPC_ALARM_VIRTUAL_FOCUS);
            put(0x0000013A, R.string.ERROR_CODE_IPC_ALARM_SCENES_CHANGE);
            put(0x0000013B, R.string.LOG_ALARM_FACEDCT);

            put(0x0000013C, R.string.ERROR_CODE_IPC_ALARM_ROAD_MONITOR);
            put(0x0000013D, R.string.ERROR_CODE_IPC_ALARM_PEOPLE_COUNTING);
            put(0x0000013F, R.string.ERROR_CODE_IPC_ALARM_HEAT_MAP);
            put(0x00000140, R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING);

            put(0x00000141, R.string.ERROR_CODE_IPC_ALARM_CRIMPING);
            put(0x00000142, R.string.ERROR_CODE_IPC_ALARM_RETORGRADE);

            put(0x00000143, R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_START);
            put(0x00000144, R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_END);
            put(0x00000145, R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_CAR_LEAVE);
            put(0x00000146, R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_CLEAN);

            put(0x00000147, R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_MANUAL_FORENSICS_START);
            put(0x00000148, R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_MANUAL_FORENSICS_END);

            //配置报警
            put(0x00000149, R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_PUT_CONFIG_FAIL);
            put(0x0000014A, R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_CONFIG_FULL);
            put(0x0000014B, R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING_WORK_MODE_UNSUPPORT);

            // 0x15E to 0x165 come in pairs of an event and its resume string. LOG_SDK3 uses
            // decimal 350 to 357 (0x15E is 350) for the same resources in the same order.
            put(0x0000015E, R.string.NETDEV_LOG_ALARM_MOTION_DETECT);
            put(0x0000015F, R.string.NETDEV_LOG_ALARM_MOTION_DETECT_RESUME);
            put(0x00000160, R.string.NETDEV_LOG_ALARM_VIDEO_LOST);
            put(0x00000161, R.string.NETDEV_LOG_ALARM_VIDEO_LOST_RESUME);
            put(0x00000162, R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_DETECT);
            put(0x00000163, R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_RESUME);
            put(0x00000164, R.string.ERROR_CODE_IPC_ALARM_INPUT_SW);
            put(0x00000165, R.string.ERROR_CODE_IPC_ALARM_INPUT_SW_RESUME);

            put(0x00000166, R.string.NETDEV_LOG_ALARM_IPC_ONLINE);
            put(0x00000167, R.string.NETDEV_LOG_ALARM_IPC_OFFLINE);

            put(0x00000168, R.string.LOG_ALARM_ABNOR_AUDIO);
            put(0x00000169, R.string.LOG_ALARM_ABNOR_AUDIO_RESUME);

            put(0x0000016A, R.string.LOG_ALARM_LINEDCT);
            put(0x0000016B, R.string.LOG_ALARM_FACEDCT);
            put(0x0000016C, R.string.LOG_ALARM_INTRUSION);

            put(0x0000016D, R.string.LOG_ALARM_LINEDCT_RESUME);
            put(0x0000016E, R.string.LOG_ALARM_FACEDCT_RESUME);
            put(0x0000016F, R.string.LOG_ALARM_INTRUSION_RESUME);

            put(0x00000172, R.string.LOG_ALARM_FOCUSDETECT);
            put(0x00000173, R.string.LOG_ALARM_FOCUSDETECT_RESUME);
            put(0x00000174, R.string.LOG_ALARM_SCENECHANGE);
            put(0x00000175, R.string.LOG_ALARM_SCENECHANGE_RESUME);
            put(0x00000176, R.string.LOG_ALARM_SMART_TRACK);
            put(0x00000177, R.string.LOG_ALARM_SMART_TRACK_RESUME);
            put(0x00000178, R.string.LOG_ALARM_EMERGENCYBELL);
            put(0x00000179, R.string.LOG_ALARM_EMERGENCYBELL_RESUME);

            put(0x0000017A, R.string.LOG_ALARM_FACE_RECOGNITION_BLACKLIST);
            put(0x0000017C, R.string.LOG_ALARM_FACE_RECOGNITION_WHITELIST);

            put(0x00000180, R.string.ERROR_CODE_IPC_ALARM_THING_LEAVE);

            put(0x00000188, R.string.NETDEV_LOG_ALARM_HUMAN_SHAPE_DETECT_ON);
            put(0x00000189, R.string.NETDEV_LOG_ALARM_HUMAN_SHAPE_DETECT_OFF);

            // 温度报警
            put(0x0000018F, R.string.CLOUD_ALARM_TEMPERATURE);

            // 0x190 to 0x1a9 are 400 to 425 in decimal, and many of them are keys of
            // LOG_SDK2_VISIBLE. So for an sdkType other than 1 or 2 these codes still get strings
            // here, but ErrorCodeEvenList returns false for, e.g., 0x193 (403).
            put(0x00000190, R.string.NETDEV_LOG_EXCEP_DISK_ONLINE);//磁盘上线
            put(0x00000191, R.string.NETDEV_LOG_EXCEP_DISK_OFFLINE);//磁盘下线
            put(0x00000192, R.string.NETDEV_LOG_EXCEP_DISK_ERR);//磁盘故障
            put(0x00000193, R.string.NETDEV_LOG_EXCEP_STOR_ERR);//存储故障
            put(0x00000194, R.string.NETDEV_LOG_EXCEP_STOR_ERR_RECOVER);//存储故障恢复

            put(0x00000195, R.string.ALARM_STOR_DISOBEY_PLAN);//存储不按计划
            put(0x00000196, R.string.ALARM_STOR_DISOBEY_PLAN_RECOVER);//存储不按计划恢复
            put(0x00000197, R.string.NETDEV_LOG_EXCEP_ILLEGAL_ACCESS);// 非法用户IP
            put(0x00000198, R.string.NETDEV_LOG_EXCEP_IP_CONFLICT);// IP地址冲突
            put(0x00000199, R.string.NETDEV_LOG_EXCEP_NET_BROKEN);// 网络断开
            put(0x0000019a, R.string.NETDEV_LOG_EXCEP_PIC_REC_ERR);//图片丢失=录像丢失
            put(0x0000019b, R.string.NETDEV_LOG_EXCEP_VIDEO_EXCEPTION);//视频制式异常
            put(0x0000019c, R.string.NETDEV_LOG_EXCEP_VIDEO_MISMATCH);//视频制式不匹配
            put(0x0000019d, R.string.NETDEV_LOG_EXCEP_RESO_MISMATCH);//分辨率不匹配
            put(0x0000019e, R.string.NETDEV_LOG_EXCEP_TEMP_EXCE); // 录像高温异常日志
            put(0x0000019f, R.string.NETDEV_LOG_EXCEP_VIDEO_SOTR_GO_FULL);// 外部视频空间超限
            put(0x000001a0, R.string.NETDEV_LOG_EXCEP_PIC_SOTR_GO_FULL);// 外部图片空间超限
            put(0x000001a1, R.string.NETDEV_LOG_EXCEP_VIDEO_SOTR_FULL);// 视频硬盘空间满
            put(0x000001a2, R.string.NETDEV_LOG_EXCEP_PIC_SOTR_FULL); //  图片硬盘空间满
            put(0x000001a3, R.string.NETDEV_LOG_EXCEP_DEV_REMOVE);  // 前端设备移除异常
            put(0x000001a4, R.string.NETDEV_LOG_EXCEP_DEV_REMOVE_RECOVER);  // 前端移除恢复

            put(0x000001a5, R.string.NETDEV_LOG_EXCEP_ARRAY_DISABLE);//阵列失效
            put(0x000001a6, R.string.NETDEV_LOG_EXCEP_ARRAY_DEGRADE);//阵列降级
            put(0x000001a7, R.string.NETDEV_LOG_EXCEP_DISKGRP_NO_DISK);//磁盘组无磁盘
            put(0x000001a8, R.string.NETDEV_LOG_EXCEP_NET_BROKEN_RESUME);//网络连接恢复
            put(0x000001a9, R.string.NETDEV_LOG_EXCEP_IP_CONFLICT_RESUME);//IP地址恢复
            // 高温异常日志
            put(0x000001aa, R.string.NETDEV_LOG_EXCEP_CPU_HIGHTEMP);
            put(0x000001ab, R.string.NETDEV_LOG_EXCEP_CPU_HIGHTEMP_RESUME);
            put(0x000001ac, R.string.NETDEV_LOG_EXCEP_BOARD_HIGHTEMP);
            put(0x000001ad, R.string.NETDEV_LOG_EXCEP_BOARD_HIGHTEMP_RESUME);

            // These temperature codes use 0x10001 to 0x10003, a range apart from the 0x18F
            // temperature alarm and the 0x1aa to 0x1ad high-temperature entries.
            put(0x10001, R.string.ERROR_CODE_IPC_ALARM_HIGH_TEMPERATURE);
            put(0x10002, R.string.ERROR_CODE_IPC_ALARM_LOW_TEMPERATURE);
            put(0x10003, R.string.ERROR_CODE_IPC_ALARM_TEMPERATURE_RESUME);

            put(0x20010, R.string.ERROR_CODE_IPC_ALARM_STORAGE_SOON_FULL);
            put(0x20011, R.string.ERROR_CODE_IPC_ALARM_STORAGE_FULL);
            put(0x20012, R.string.ERROR_CODE_IPC_ALARM_STORAGE_WRITE_FAIL);
            put(0x20013, R.string.ERROR_CODE_IPC_ALARM_STORAGE_WRITE_FAIL_RESUME);
            put(0x20014, R.string.ERROR_CODE_IPC_ALARM_CACHING_FAIL);
            put(0x20015, R.string.ERROR_CODE_IPC_ALARM_CACHING_FAIL_RESUME);
            put(0x20016, R.string.ERROR_CODE_IPC_ALARM_STORAGE_STOP);

            put(0x20017, R.string.ERROR_CODE_IPC_ALARM_EXTERNAL_STORAGE_SOON_FULL);
            put(0x20018, R.string.ERROR_CODE_IPC_ALARM_EXTERNAL_STORAGE_FULL);
            put(0x20019, R.string.ERROR_CODE_IPC_ALARM_EXTERNAL_STORAGE_FAIL);
            put(0x20020, R.string.ERROR_CODE_IPC_ALARM_EXTERNAL_STORAGE_FAIL_RESUME);

            // The 0x0004xxxx block repeats many meanings of the 0x15E block under different
            // numbers; for example, 0x00040005 and 0x15E both give the motion-detect string. The
            // category maps split them: the IPC table lists 0x00040005, the NVR table 0x15E.
            put(0x00040001, R.string.NETVMS_ALARM_DEVICE_ONLINE);
            put(0x00040002, R.string.NETVMS_ALARM_DEVICE_OFFLINE);
            put(0x00040003, R.string.NETDEV_LOG_ALARM_VIDEO_LOST);
            put(0x00040004, R.string.NETDEV_LOG_ALARM_VIDEO_LOST_RESUME);
            put(0x00040005, R.string.NETDEV_LOG_ALARM_MOTION_DETECT);
            put(0x00040006, R.string.NETDEV_LOG_ALARM_MOTION_DETECT_RESUME);
            put(0x00040007, R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_DETECT);
            put(0x00040008, R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_RESUME);
            put(0x00040009, R.string.ERROR_CODE_IPC_ALARM_INPUT_SW);
            put(0x0004000A, R.string.ERROR_CODE_IPC_ALARM_INPUT_SW_RESUME);

            put(0x0004000F, R.string.ERROR_CODE_IPC_ALARM_ABNOR_AUDIO);
            put(0x00040010, R.string.ERROR_CODE_IPC_ALARM_ABNOR_AUDIO_RESUME);

            put(0x00040012, R.string.ERROR_CODE_IPC_ALARM_MOTION_TRACK_AREA_ONE);
            put(0x00040013, R.string.ERROR_CODE_IPC_ALARM_MOTION_TRACK_AREA_TWO);
            put(0x00040014, R.string.ERROR_CODE_IPC_ALARM_MOTION_TRACK_AREA_THREE);
            put(0x00040015, R.string.ERROR_CODE_IPC_ALARM_MOTION_TRACK_AREA_FOUR);

            put(0x00040017, R.string.NETDEV_LOG_EXCEP_ILLEGAL_ACCESS);
            put(0x00040018, R.string.ERROR_CODE_IPC_ALARM_RECORD_VIDEO_CHANGE);
            put(0x00040019, R.string.ERROR_CODE_IPC_ALARM_RECORD_VIDEO_CONFIG_CHANGE);
            put(0x0004001A, R.string.ERROR_CODE_IPC_ALARM_RECORD_VIDEO_TRACK_CONFIG_CHANGE);
            put(0x0004001B, R.string.ERROR_CODE_IPC_ALARM_RECORD_VIDEO_WORK_CONFIG_CHANGE);
            put(0x0004001C, R.string.ERROR_CODE_IPC_ALARM_BANDWIDTH_CHANGE);
            put(0x0004001F, R.string.NETDEV_LOG_ALARM_HUMAN_SHAPE_DETECT_ON);
            put(0x00040020, R.string.NETDEV_LOG_ALARM_HUMAN_SHAPE_DETECT_OFF);
            // 口罩报警
            put(0x0000018D, R.string.CLOUD_ALARM_MASK_NOT_WEAR);
            //口罩报警恢复
            put(0x0000018E, R.string.CLOUD_ALARM_MASK_NOT_WEAR_RESUME);
            // LOG_SDK2NVR_MAINTYPE gives 0x7F9, 0x18D and 0x18E category 2.
            put(0x000007F9, R.string.CLOUD_ALARM_SMD);

            // These four keys already received the same resource ids earlier in this block; put
            // replaces the value, so the entries and the map size stay as they were.
            put(0x00000162, R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_DETECT);
            put(0x00000163, R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_RESUME);
            put(0x0000016C, R.string.LOG_ALARM_INTRUSION);
            put(0x0000016F, R.string.LOG_ALARM_INTRUSION_RESUME);

        }
    };

    /**
     * Event codes read by getAlarmHintType only when sdkType is 1. Keys are decimal: 1 to 38, 350
     * to 374 and 400 to 425. The 350 and 400 runs mostly reuse the resources LOG_SDK2 holds at the
     * hex equivalents (350 is 0x15E, 400 is 0x190), though not all. Here 423 gives the
     * record-snapshot string where LOG_SDK2's 0x1a7 gives the disk-group one, and 360 uses the
     * NETVMS audio string instead of LOG_ALARM_ABNOR_AUDIO.
     */
    private static Map<Integer, Integer> LOG_SDK3 = new HashMap<Integer, Integer>() {
        {
        	// Code 5 gives motion detect with sdkType 1 but events_cell_unknown_alarm with any
        	// other sdkType, as LOG_SDK2 has no key 5.
        	put(1, R.string.ERROR_CODE_IPC_ALARM_STORAGE_FULL);
        	put(2, R.string.ERROR_CODE_IPC_ALARM_STORAGE_SOON_FULL);
        	put(3, R.string.NETDEV_LOG_EXCEP_STOR_ERR);
        	put(4, R.string.NETDEV_LOG_EXCEP_STOR_ERR_RECOVER);
        	put(5, R.string.NETDEV_LOG_ALARM_MOTION_DETECT);
        	put(6, R.string.NETDEV_LOG_ALARM_MOTION_DETECT_RESUME);
        	put(7, R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_DETECT);
        	put(8, R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_RESUME);
        	put(9, R.string.ERROR_CODE_IPC_ALARM_INPUT_SW);
        	put(10, R.string.ERROR_CODE_IPC_ALARM_INPUT_SW_RESUME);
        	put(11, R.string.ERROR_CODE_IPC_ALARM_BANDWIDTH_CHANGE);
        	put(12, R.string.LOG_ALARM_FOCUSDETECT);
        	put(13, R.string.LOG_ALARM_FOCUSDETECT_RESUME);
        	put(14, R.string.LOG_ALARM_SCENECHANGE);  
        	put(15, R.string.NETDEV_LOG_EXCEP_ILLEGAL_ACCESS);
        	put(16, R.string.NETVMS_ALARM_DEVICE_ONLINE);
        	put(17, R.string.NETVMS_ALARM_DEVICE_OFFLINE);
        	put(18, R.string.NETDEV_LOG_ALARM_VIDEO_LOST);
        	put(19, R.string.NETDEV_LOG_ALARM_VIDEO_LOST_RESUME);
        	put(20, R.string.ERROR_CODE_IPC_ALARM_PEOPLE_COUNTING);
        	put(21, R.string.ERROR_CODE_IPC_ALARM_HEAT_MAP);
        	put(22, R.string.ERROR_CODE_IPC_ALARM_CORDON);
        	put(23, R.string.LOG_ALARM_SMART_TRACK);
        	put(24, R.string.LOG_ALARM_LINEDCT);
        	put(25, R.string.LOG_ALARM_INTRUSION);
        	put(26, R.string.ERROR_CODE_IPC_ALARM_ENTER_AREA);
        	put(27, R.string.ERROR_CODE_IPC_ALARM_EXIT_AREA);
        	put(28, R.string.ERROR_CODE_IPC_ALARM_AREA_HOVER);
        	put(29, R.string.ERROR_CODE_IPC_ALARM_CROSS_FENCE);
        	put(30, R.string.ERROR_CODE_IPC_ALARM_THING_CARE);
        	put(31, R.string.ERROR_CODE_IPC_ALARM_THING_LEAVE);
        	put(32, R.string.LOG_ALARM_FACEDCT);
        	put(33, R.string.ERROR_CODE_IPC_ALARM_PEOPLE_GATHER);
        	put(34, R.string.NETDEV_FIND_ALARM_GATHER_RECOVER);
        	put(35, R.string.ERROR_CODE_IPC_ALARM_MOVE_FAST);
        	put(36, R.string.ERROR_CODE_IPC_ALARM_ILLEGAL_PARKING);
        	put(37, R.string.NETDEV_LOG_ALARM_HUMAN_SHAPE_DETECT_ON);
        	put(38, R.string.NETDEV_LOG_ALARM_HUMAN_SHAPE_DETECT_OFF);
        	
        	put(350, R.string.NETDEV_LOG_ALARM_MOTION_DETECT);
        	put(351, R.string.NETDEV_LOG_ALARM_MOTION_DETECT_RESUME);
        	put(352, R.string.NETDEV_LOG_ALARM_VIDEO_LOST);
        	put(353, R.string.NETDEV_LOG_ALARM_VIDEO_LOST_RESUME);
        	put(354, R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_DETECT);
        	put(355, R.string.NETDEV_LOG_ALARM_VIDEO_TAMPER_RESUME);
        	put(356, R.string.ERROR_CODE_IPC_ALARM_INPUT_SW);
        	put(357, R.string.ERROR_CODE_IPC_ALARM_INPUT_SW_RESUME);
        	put(358, R.string.NETDEV_LOG_ALARM_IPC_ONLINE);
        	put(359, R.string.NETDEV_LOG_ALARM_IPC_OFFLINE);
        	put(360, R.string.NETVMS_ALARM_AUDIO_ABNORMAL);
        	put(361, R.string.NETVMS_ALARM_AUDIO_ABNORMAL_RECOVER);
        	put(362, R.string.LOG_ALARM_LINEDCT);
        	put(363, R.string.LOG_ALARM_FACEDCT);
        	put(364, R.string.LOG_ALARM_INTRUSION);
        	
        	// 365 is the one key mapped to NETDEV_LOG_ALARM_POS in any table here.
        	put(365, R.string.NETDEV_LOG_ALARM_POS);
        	
        	put(366, R.string.LOG_ALARM_FOCUSDETECT);
        	put(367, R.string.LOG_ALARM_FOCUSDETECT_RESUME);
        	put(368, R.string.ERROR_CODE_IPC_ALARM_SCENES_CHANGE);
        	put(369, R.string.LOG_ALARM_SMART_TRACK);
        	put(370, R.string.LOG_ALARM_SMART_TRACK_RESUME);
        	// 371 and 372 have no entry, so they fall back to events_cell_unknown_alarm.
        	put(373, R.string.NETDEV_LOG_ALARM_HUMAN_SHAPE_DETECT_ON);
        	put(374, R.string.NETDEV_LOG_ALARM_HUMAN_SHAPE_DETECT_OFF);
        	
        	put(400, R.string.NETDEV_LOG_EXCEP_DISK_ONLINE);//磁盘上线
            put(401, R.string.NETDEV_LOG_EXCEP_DISK_OFFLINE);//磁盘下线
            put(402, R.string.NETDEV_LOG_EXCEP_DISK_ERR);//磁盘故障
            put(403, R.string.NETDEV_LOG_EXCEP_STOR_ERR);//存储故障
            put(404, R.string.NETDEV_LOG_EXCEP_STOR_ERR_RECOVER);//存储故障恢复
            put(405, R.string.ALARM_STOR_DISOBEY_PLAN);//存储不按计划
            put(406, R.string.ALARM_STOR_DISOBEY_PLAN_RECOVER);//存储不按计划恢复
            put(407, R.string.NETDEV_LOG_EXCEP_ILLEGAL_ACCESS);// 非法用户IP
            put(408, R.string.NETDEV_LOG_EXCEP_IP_CONFLICT);// IP地址冲突
            put(409, R.string.NETDEV_LOG_EXCEP_NET_BROKEN);// 网络断开
            put(410, R.string.NETDEV_LOG_EXCEP_PIC_REC_ERR);//图片丢失=录像丢失
            put(411, R.string.NETDEV_LOG_EXCEP_VIDEO_EXCEPTION);//视频制式异常
            put(412, R.string.NETDEV_LOG_EXCEP_VIDEO_MISMATCH);//视频制式不匹配
            put(413, R.string.NETDEV_LOG_EXCEP_RESO_MISMATCH);//分辨率不匹配
            put(414, R.string.NETDEV_LOG_EXCEP_TEMP_EXCE);
            put(415, R.string.NETDEV_LOG_EXCEP_VIDEO_SOTR_GO_FULL);// 外部视频空间超限
            put(416, R.string.NETDEV_LOG_EXCEP_PIC_SOTR_GO_FULL);// 外部图片空间超限
            put(417, R.string.NETDEV_LOG_EXCEP_VIDEO_SOTR_FULL);// 视频硬盘空间满
            put(418, R.string.NETDEV_LOG_EXCEP_PIC_SOTR_FULL); //  图片硬盘空间满
            put(419, R.string.NETDEV_LOG_EXCEP_DEV_REMOVE);  // 前端设备移除异常
            put(420, R.string.NETDEV_LOG_EXCEP_DEV_REMOVE_RECOVER);  // 前端移除恢复
            put(421, R.string.NETDEV_LOG_EXCEP_ARRAY_DISABLE);//阵列失效
            put(422, R.string.NETDEV_LOG_EXCEP_ARRAY_DEGRADE);//阵列降级
            put(423, R.string.NETDEV_LOG_EXCEP_RECORD_SNAPSHOT_ABNOR);//录像抓图异常
            put(424, R.string.NETDEV_LOG_EXCEP_NET_BROKEN_RESUME);//网络连接恢复
            put(425, R.string.NETDEV_LOG_EXCEP_IP_CONFLICT_RESUME);//IP地址恢复
            
        }
    };

    /**
     * Face-related result codes 1000 to 1020, read only by getFaceVehicleErrorCode. This run
     * overlaps ERR_SDK3's 1001 to 1014 keys with different meanings, so the method called decides
     * the text. For example, 1002 here is the no-face string, while ERR_SDK3 gives
     * err_code_format_error for 1002.
     */
    private static Map<Integer, Integer> ERR_FACE = new HashMap<Integer, Integer>() {

        {
            put(1000, R.string.IPC_UPDATE_STATUS_INIT_FAIL);
            put(1001, R.string.face_detection_faile);
            put(1002, R.string.NETDEV_CODE_NO_DETECTED_FACE);
            put(1003, R.string.NETDEV_CODE_DECODE_IMAGE_FAILED);
            put(1004, R.string.NETDEV_CODE_IMAGE_QUALITY_LOW);
            put(1005, R.string.NETDEV_CODE_SIZE_IMAGE_FAILED);
            put(1006, R.string.NETDEV_CODE_NOT_ENABLED_FUNCTION);
            put(1007, R.string.NETDEV_CODE_IMAGE_TOO_SMALL);
            put(1008, R.string.NETDEV_CODE_IMAGE_TOO_LARGE);
            put(1009, R.string.NETDEV_CODE_RESOLUTION_EXCEEDS);
            put(1010, R.string.NETDEV_CODE_IMAGE_NO_EXIST);
            put(1011, R.string.NETDEV_CODE_NUMBER_UPPER_LIMIT);
            put(1012, R.string.NETDEV_CODE_BAR_VERSION_NOT_MATCH);
            put(1013, R.string.NETDEV_CODE_ID_NUMBER_IVALID);
            put(1014, R.string.NETDEV_CODE_IMAGE_FORMAT_INVALID);
            put(1015, R.string.NETDEV_CODE_CHANNEL_UPPPER_LIMIT);
            put(1016, R.string.NETDEV_CODE_ANOTHER_USE_LIBRARY);
            put(1017, R.string.NETDEV_CODE_LIBRARY_BEING_UPDATED);
            put(1018, R.string.NETDEV_CODE_JSON_FAILED);

            put(1019, R.string.NETDEV_CODE_BASE_DECODE_FAILED);
            put(1020, R.string.NETDEV_CODE_ENCODE_FACE_SIZE_NOMATCH);

        }
    };

    /**
     * Codes to hide from the event log when sdkType is neither 1 nor 2, read by ErrorCodeEvenList.
     * Every value stored is false, and a code absent from this map counts as visible. Keys are
     * decimal, so 400 is the same int as LOG_SDK2's 0x190. In that range 405, 406, 410 to 414, 419
     * and 420 stay visible.
     */
    private static Map<Integer, Boolean> LOG_SDK2_VISIBLE = new HashMap<Integer, Boolean>() {
        {
            put(403, false);     //在日志界面，需要排除
            put(404, false);    //在日志界面，需要排除
            put(400, false);    //在日志界面，需要排除
            put(401, false);    //在日志界面，需要排除
            put(402, false);    //在日志界面，需要排除
            put(407, false);    //在日志界面，需要排除
            put(409, false);    //在日志界面，需要排除
            put(408, false);    //在日志界面，需要排除
            put(415, false);    //在日志界面，需要排除
            put(416, false);    //在日志界面，需要排除
            put(417, false);    //在日志界面，需要排除
            put(418, false);    //在日志界面，需要排除
            put(421, false);    //在日志界面，需要排除
            put(422, false);    //在日志界面，需要排除
            put(423, false);    //在日志界面，需要排除
            put(424, false);    //在日志界面，需要排除
            put(425, false);    //在日志界面，需要排除
        }
    };

    /**
     * Category numbers for LOG_SDK2 event codes, read by ipcConvertToAlarmEventBigType; absent
     * codes get 0. The values used are 0, 1, 2 and 4. The motion-detect pair 0x00040005/6 gets 1
     * and the tamper pair 0x00040007/8 gets 4. The negative online/offline codes get 0, the same
     * as the default. The face, intrusion and human-shape codes and 0x00040022 get 2.
     */
    private static Map<Integer, Integer> LOG_SDK2IPC_MAINTYPE = new HashMap<Integer, Integer>() {

        {
            put(-2, 0);
            put(-3, 0);
            put(0x12E, 2);
            put(0x13B, 2);
            put(0x17A, 2);
            put(0x17C, 2);
            put(0x00040022, 2);
            put(0x0004001F, 2);
            put(0x00040020, 2);
            put(0x00040005, 1);
            put(0x00040006, 1);
            put(0x00040007, 4);
            put(0x00040008, 4);
        }
    };

    /**
     * Category table read by nvrConvertToAlarmEventBigType, keyed by codes from LOG_SDK2's 0x15E
     * to 0x18F block and 0x7F9. 0x15E/0x15F (motion) give 1, 0x162/0x163 (tamper) give 4, and the
     * rest give 2. Codes outside it, including the 0x0004xxxx codes the IPC table covers, give 0.
     */
    private static Map<Integer, Integer> LOG_SDK2NVR_MAINTYPE = new HashMap<Integer, Integer>() {

        {
            put(0x15E, 1);
            put(0x15F, 1);
            put(0x16B, 2);
            put(0x17A, 2);
            put(0x17C, 2);
            put(0x188, 2);
            put(0x189, 2);
            put(0x18D, 2);
            put(0x18E, 2);
            put(0x18F, 2);
            put(0x7F9, 2);
            put(0x162, 4);
            put(0x163, 4);
            put(0x16C, 2);
            put(0x16F, 2);

        }
    };

    /**
     * Category table for SDK3 codes, read by SDK3ConvertToAlarmEventBigType. 05, 06 and 07 are
     * octal literals in Java, equal to 5, 6 and 7 because each digit is below 8; an 08 literal
     * would not compile. 0x19 is 25 and 0x20 is 32, the LOG_SDK3 intrusion and face-detect codes.
     * 0x15E to 0x176 line up with LOG_SDK3's 350 to 374.
     */
    private static Map<Integer, Integer> LOG_SDK3_MAINTYPE = new HashMap<Integer, Integer>() {

        {
            put(05, 1);
            put(06, 1);
            put(07, 4);
            put(8, 4);
            put(0x19, 2);
            put(0x20, 2);
            put(0x25, 2);
            put(0x26, 2);
            put(0x27, 2);
            put(0x28, 2);
            put(0x16B, 2);
            put(0x16C, 2);
            put(0x175, 2);
            put(0x176, 2);
            put(0x15E, 1);
            put(0x15F, 1);
            put(0x162, 4);
            put(0x163, 4);
            

        }
    };

    /**
     * Returns the localized message for an SDK result code, or "" when mContext is null, before
     * any table is read. sdkType 1 and 2 read ERR_SDK3 and every other value reads ERR_SDK2. With
     * showCodeValue the decimal code is appended in parentheses. Example: sdkType 2, code 0x2bc1
     * and true give the wrong-password text plus "(11201)".
     */
    public static String getStringByErrorCode(int sdkType,Context mContext, int errorCode, boolean showCodeValue) {
        if (mContext == null) {
            return "";
        }

        String msg;
        // sdkType 为 1、2 时使用 SDK3 错误码表
        if(sdkType == 1 || sdkType == 2){
        	Integer value = ERR_SDK3.get(errorCode);
            // Replacing null before getString matters: getString takes an int, and unboxing a null
            // Integer would throw NullPointerException.
            value = (value == null) ? R.string.unkonown_error : value;
            msg = mContext.getString(value);
        }else{
        	Integer value = ERR_SDK2.get(errorCode);
            value = (value == null) ? R.string.unkonown_error : value;
            msg = mContext.getString(value);
        }


        // The suffix is added after the lookup, so an unknown code shows the unknown-error text
        // plus its number, e.g. "(99999)".
        if(showCodeValue) {
            msg = msg + "(" + errorCode + ")";
        }

        return msg;
    }

    /**
     * Decides whether an event code should be listed. For sdkType 1 or 2 it returns true without a
     * lookup. Otherwise it returns false only when LOG_SDK2_VISIBLE holds false for the code; an
     * absent code stays visible. Example: sdkType 0 with 403 gives false, and with 405 gives true.
     */
    public static boolean ErrorCodeEvenList(int sdkType,int errorCode) {
        if(sdkType == 1 || sdkType == 2) {
        	return true;
        }else{
	        boolean result = true;
	        Boolean value = LOG_SDK2_VISIBLE.get(errorCode);
	        // value == false unboxes the Boolean; the null check before it keeps an absent key
	        // from throwing NullPointerException.
	        if(value != null && value == false) {
	            result = false;
	        }
	        return result;
        }
    }

    /**
     * Returns the localized name for an alarm or event code. Only sdkType 1 reads LOG_SDK3;
     * sdkType 2 and every other value read LOG_SDK2, unlike getStringByErrorCode, where 2 also
     * selects the SDK3 table. Absent codes give events_cell_unknown_alarm. There is no null check
     * on mContext, so the caller must pass a non-null Context or getString throws
     * NullPointerException.
     */
    public static String getAlarmHintType(int sdkType,Context mContext, int ntCode, boolean showCodeValue) {
        String type;
        if(sdkType == 1){
	        Integer nCode = LOG_SDK3.get(ntCode);
	        nCode = (nCode == null) ? R.string.events_cell_unknown_alarm : nCode;
	        type = mContext.getString(nCode);
        }else{
	        Integer nCode = LOG_SDK2.get(ntCode);
	        nCode = (nCode == null) ? R.string.events_cell_unknown_alarm : nCode;
	        type = mContext.getString(nCode);
        }
        // Example: sdkType 1, code 5 and showCodeValue true yield the motion-detect text followed
        // by "(5)".
        if(showCodeValue) {
            type = type + "(" + ntCode + ")";
        }
        return type;
    }
    
	/**
	 * 匹配错误码
	 * 
	 * @param context
	 * @param errorCode
	 * @return
	 */
	public static String matchingErrorCode(Context context, int errorCode) {

		// Looks the code up in ERR_EZCLOUD. A known code returns just its string with no number,
		// while an unknown one returns the err_code_false text with the code appended, e.g. 99
		// becomes the failure text plus "(99)". Code -1 is known and so shows the same text
		// without a number. A null context throws NullPointerException at getString.
		Integer integer = ERR_EZCLOUD.get(errorCode);

		return integer == null ? context.getString(R.string.err_code_false) + "(" + errorCode + ")"
				: context.getString(integer);
	}
	
	/**
	 * Same pattern as matchingErrorCode but over ERR_CDN. 203 (0xCB) gives the stream-full text
	 * and 200 the network-failure text. An unlisted code such as 202 gives the generic failure
	 * text plus "(202)".
	 */
	public static String getCDNErrorString(Context context, int errorCode){
		Integer value = ERR_CDN.get(errorCode);
		return value == null ? context.getString(R.string.err_code_false) + "(" + errorCode + ")"
				: context.getString(value);
	}

	/**
	 * Looks the code up in ERR_FACE. A known code returns only its string, while an unknown one
	 * returns unkonown_error followed by the code, e.g. 1021 gives the unknown-error text plus
	 * "(1021)".
	 */
	public static String getFaceVehicleErrorCode(Context mContext, int errorCode, boolean showCodeValue){

		Integer value = ERR_FACE.get(errorCode);
		return value == null ? mContext.getString(R.string.unkonown_error) + "(" + errorCode + ")"
				: mContext.getString(value);
	}
    
    /**
     * Maps an IPC event code to its category via LOG_SDK2IPC_MAINTYPE and returns 0 when the code
     * is absent, so 0 covers both the listed online/offline codes and anything unknown. Example:
     * 0x00040007 gives 4, and 0x15E gives 0 here even though the NVR table gives it 1.
     */
    public static int ipcConvertToAlarmEventBigType(int subType){
    	Integer mainType = LOG_SDK2IPC_MAINTYPE.get(subType);
    	return mainType==null?0:mainType;
    }
    
    /**
     * Same lookup over LOG_SDK2NVR_MAINTYPE with 0 as the default: 0x162 gives 4 and 0x00040005
     * gives 0.
     */
    public static int nvrConvertToAlarmEventBigType(int subType){
    	Integer mainType = LOG_SDK2NVR_MAINTYPE.get(subType);
    	return mainType==null?0:mainType;
    }

    /**
     * Same lookup over LOG_SDK3_MAINTYPE: 5 gives 1, 7 gives 4, 0x19 (25) gives 2, and an unlisted
     * code such as 1 gives 0.
     */
    public static int SDK3ConvertToAlarmEventBigType(int subType){
        Integer mainType = LOG_SDK3_MAINTYPE.get(subType);
        return mainType==null?0:mainType;
    }
}
