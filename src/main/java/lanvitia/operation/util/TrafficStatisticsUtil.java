/*
 * Records this app's network usage in a local table and reports usage totals for today, the
 * current month and all time, split into Wi-Fi and mobile. Each initdata call reads the app's
 * cumulative sent-plus-received byte count from TrafficStats and compares it with the total on the
 * newest stored row. It then inserts a row holding the difference under whichever network is
 * active, and sums the stored Wi-Fi and mobile differences over the matching rows into a DataRate.
 * getInstance builds one shared instance, whose constructor keeps the Context in a static field
 * and runs initdata once; deleteData also reads that field.
 */
package lanvitia.operation.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lanvitia.model.bean.database.Data;
import lanvitia.model.bean.database.DataRate;
import lanvitia.model.db.DataDao;

/**
 * <p>Title:TrafficStatisticsUtil.java
 * <p>Description: Implement the content of the traffic statistics tools class
 */
@SuppressFBWarnings("DLS_DEAD_LOCAL_STORE")
public class TrafficStatisticsUtil {
    private static final boolean debug = false;
    private static TrafficStatisticsUtil mTrafficStatisticsUtil;
    static Context context;
    private static ConnectivityManager connManager;
    /**
     * Monitor for getInstance, so that concurrent first calls build only one instance.
     */
    private static byte[] lock = new byte[0];

    public TrafficStatisticsUtil() {

    }

    private TrafficStatisticsUtil(Context context) {
        TrafficStatisticsUtil.context = context;
        connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        initdata();
    }

    /**
     * Builds the instance on the first call only; later calls return it unchanged and ignore their
     * context argument, so the first caller's context stays in use.
     */
    public static TrafficStatisticsUtil getInstance(Context context) {
        synchronized (lock) {
            if (null == mTrafficStatisticsUtil) {
                mTrafficStatisticsUtil = new TrafficStatisticsUtil(context);
            }
            return mTrafficStatisticsUtil;
        }
    }

    /**
     * Returns the day, month and all-time sums after possibly recording one new row. When there is
     * no active network, or it is neither Wi-Fi nor mobile, no row is added but the sums are still
     * computed from what is stored.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    @SuppressLint("NewApi")
    public DataRate initdata() {
        DataDao mdDataDao = new DataDao(context);
        String formatDay = "yyyyMMdd";
        String formatMon = "yyyyMMdd";
        SimpleDateFormat dateFormatDay = new SimpleDateFormat(formatDay);
        String date_day = dateFormatDay.format(new Date());
        SimpleDateFormat dateFormatMon = new SimpleDateFormat(formatMon);
        String date_mon = dateFormatMon.format(new Date());

        // Both values are the current date as a yyyyMMdd number; the day one is matched exactly
        // and the month one is turned into a range further down.
        long uid_day = Long.parseLong(date_day);  //Day
        long uid_mon = Long.parseLong(date_mon);//  Month
        PackageManager pm = context.getPackageManager();
        // If the package lookup fails, uid stays 0 and the traffic counters below are read for uid
        // 0 instead.
        int uid = 0;
        try {
            ApplicationInfo applicationInfo = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            uid = applicationInfo.uid;//Gets the user ID
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NetworkInfo Minfo = connManager.getActiveNetworkInfo(); //Tests the network status
        if (Minfo == null) {
        } else {
            if (Minfo.getType() == ConnectivityManager.TYPE_WIFI) //When it comes to wifi
            {
                // Fetches only the newest row (highest id), whose total is the cumulative byte
                // count seen on the previous recording call.
                List<Data> dataToalList = mdDataDao.imQueryList(null, null, null, null, null, "id desc", "1");

                long toalLast;
                long toalNew = 0;
                long wifi_data = 0;
                if (dataToalList.size() > 0) {

                    toalLast = dataToalList.get(0).getTotal();
                    LogUtil.d(debug, LogUtil.wrapKeyValue("dataToalLast", dataToalList));    //The sum of the traffic in the last
                } else {
                    toalLast = 0;
                }

                long wifi_receive = TrafficStats.getUidRxBytes(uid);//This time download traffic, in bytes
                long wifi_changeTo = TrafficStats.getUidTxBytes(uid);//This time upload traffic, in bytes
                toalNew = wifi_receive + wifi_changeTo;
                LogUtil.i(false, LogUtil.wrapKeyValue("totalNew", toalNew));
                // A stored total of 0, or no rows at all, counts as a first run: the row keeps the
                // current count as its total with a zero Wi-Fi difference, so bytes used before
                // this point are not attributed to either network.
                if (toalLast == 0) {//Worked for the first time, saving the data to the database
                    Data info = new Data(1, toalNew, toalNew - toalNew, 0, uid_day, uid_mon);
                    mdDataDao.imInsert(info);
                } else {//Had worked before
                    //Traffic for new = this time - last time
                    wifi_data = toalNew - toalLast;
                    // A negative difference means the counter now reads below the stored total, so
                    // the whole current count is taken as new usage. Example: stored 5000 and now
                    // 3000 gives 3000 here, while stored 5000 and now 7000 gives 2000 through the
                    // else branch.
                    if (wifi_data < 0) {
                        Data info = new Data(2, toalNew, toalNew, 0, uid_day, uid_mon);
                        mdDataDao.imInsert(info);
                        wifi_data = toalNew;
                    } else {
                        Data info = new Data(3, toalNew, wifi_data, 0, uid_day, uid_mon);
                        LogUtil.i(false, LogUtil.wrapKeyValue("totalNew", toalNew));
                        mdDataDao.imInsert(info);
                    }
                    LogUtil.i(false, LogUtil.wrapKeyValue("wifi_data", wifi_data));
                }

            } else if (Minfo.getType() == ConnectivityManager.TYPE_MOBILE)//If it is a mobile network
            {
                // Same bookkeeping as the Wi-Fi branch, with the difference placed in the mobile
                // argument and the Wi-Fi one left at 0.
                List<Data> dataToalList = mdDataDao.imQueryList(null, null, null, null, null, "id desc", "1");
                long totalLast;
                long totalNew = 0;
                long mob_data = 0;
                if (dataToalList.size() > 0) {

                    totalLast = dataToalList.get(0).getTotal();
                    LogUtil.i(false, LogUtil.wrapKeyValue("totalLast", totalLast));
                } else {
                    totalLast = 0;
                }
                long mob_changeTo = TrafficStats.getUidTxBytes(uid) + TrafficStats.getUidRxBytes(uid);

                totalNew = mob_changeTo;
                LogUtil.i(false, LogUtil.wrapKeyValue("totalNew", totalNew));
                if (totalLast == 0) {
                    Data info = new Data(4, totalNew, 0, totalNew - totalNew, uid_day, uid_mon);
                    mdDataDao.imInsert(info);
                } else {
                    mob_data = totalNew - totalLast;
                    if (mob_data < 0) {
                        Data info = new Data(5, totalNew, 0, totalNew, uid_day, uid_mon);
                        mdDataDao.imInsert(info);
                        mob_data = totalNew;
                    } else {
                        Data info = new Data(6, totalNew, 0, mob_data, uid_day, uid_mon);
                        mdDataDao.imInsert(info);
                    }
                    LogUtil.i(false, LogUtil.wrapKeyValue("mob_data", mob_data));
                }
            }
        }

        // Sums every row stamped with today's day number; each row adds only to the field that its
        // network branch filled, the other being 0.
        List<Data> wifiDayList = mdDataDao.imQueryList(null, "day=?", new String[]{
                "" + uid_day
        }, null, null, null, null);
        long wifi_day = 0;
        long mob_day = 0;
        for (int i = 0; i < wifiDayList.size(); i++) {
            wifi_day += wifiDayList.get(i).getWifi_data();
            mob_day += wifiDayList.get(i).getMob_data();
            LogUtil.i(false, LogUtil.wrapKeyValue("wifi_day", wifi_day));
        }
        // month is stored as yyyyMMdd, so this month's rows lie between yyyyMM00 and yyyyMM99
        List<Data> wifiMonList = mdDataDao.imQueryList(null, "month>=? and month<=?", new String[]{
                "" + uid_mon / 100 * 100, "" + (uid_mon / 100 * 100 + 99)
        }, null, null, null, null);
        long wifi_mon = 0;
        long mob_mon = 0;
        for (int i = 0; i < wifiMonList.size(); i++) {
            wifi_mon += wifiMonList.get(i).getWifi_data();
            mob_mon += wifiMonList.get(i).getMob_data();
            LogUtil.i(false, LogUtil.wrapKeyValue("wifi_mon", wifi_mon));
        }
        // Unfiltered query, so these totals cover every stored row.
        List<Data> wifiTotalList = mdDataDao.imQueryList();
        long wifi_total = 0;
        long mob_total = 0;
        for (int i = 0; i < wifiTotalList.size(); i++) {
            wifi_total += wifiTotalList.get(i).getWifi_data();
            mob_total += wifiTotalList.get(i).getMob_data();
            LogUtil.d(false, LogUtil.wrapKeyValue("wifi_total", wifi_total));
        }
        DataRate dataRate = new DataRate();
        dataRate.setMobDay(mob_day);
        dataRate.setMobMon(mob_mon);
        dataRate.setMobToal(mob_total);
        dataRate.setWifiDay(wifi_day);
        dataRate.setWifiMon(wifi_mon);
        dataRate.setWifiTotal(wifi_total);
        return dataRate;
    }

    /**
     * test wifi is  connected
     *
     * @param context context
     * @return whether the active network is wifi
     */
    public boolean netWorkInfo(Context context) {
        // Reads the active network from the passed context rather than the stored connManager, so
        // it does not need getInstance; a null active network yields false.
        boolean iswifi = false;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mactiveNetwork = conn.getActiveNetworkInfo();
        if (mactiveNetwork != null) {
            if (mactiveNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                iswifi = true;
            } else if (mactiveNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            }
        }
        return iswifi;
    }

    /**
     * delete bean data
     */
    public void deleteData() {
        // Uses the static context set by the private constructor, so getInstance must have run
        // first; an empty table makes the next initdata call treat its reading as a first run.
        DataDao mdDataDao = new DataDao(context);
        mdDataDao.imDeleteAll();

    }
}
