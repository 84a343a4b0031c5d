/*
 * Records each ad click in two independent background flows: uploadAdClick sends a JSON payload to
 * the server, while saveAdClick stores the click locally and then calls refreshAdLimits.
 * refreshAdLimits counts stored clicks to decide, per ad tag, whether more clicks are allowed
 * within a rolling window, and whether ads stay enabled over a three-day span. The results live in
 * static state (adTagAllowed, adEnabled, cooldownActive, adWindowMillis) shared by every caller
 * and thread. A server response containing "false" can switch adEnabled off until the next
 * refreshAdLimits recomputes it.
 */
package ads;

import android.provider.Settings;
import android.text.TextUtils;

import observer.MyObserver;

import com.custom.bean.GsonBean;
import com.obvelix.mbook.MBookApplication;
import com.obvelix.mbook.bean.AdClickBean;
import com.obvelix.mbook.dao.AdClickBeanDao;
import com.obvelix.mbook.utils.DateUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

import api.ApiClient;

import ads2.AppHelper;
import ads2.Logger;

import database.DbHelper;

import scheduler.AppSchedulers;

public class AdClickReporter {
    private static final DateFormat dateFormat =
            new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private static long oneHourMillis = 3600000L;
    private static long threeHoursMillis = 3 * oneHourMillis;
    /**
     * Windows are in milliseconds. adWindowMillis starts at one hour and is only ever changed to
     * threeHoursMillis, by the cooldown branch of refreshAdLimits, so once raised it stays at
     * three hours for the rest of the process.
     */
    private static long adWindowMillis = oneHourMillis;
    public static boolean adEnabled = true;
    public static boolean cooldownActive = false;
    public static String googleId = "None";
    public static String androidId;

    /**
     * Keyed by ad tag. True means the tag's click count in the current window is below the
     * configured limit. refreshAdLimits writes it on the background scheduler while callers read
     * it, hence the synchronized wrapper.
     */
    private static Map<String, Boolean> adTagAllowed = Collections.synchronizedMap(new HashMap<>());

    /**
     * 供外部调用的“上报广告点击”入口
     */
    public static void recordAdClick(String adTag, int retryCount, String adapter) {
        Date now = new Date();

        // 获取 androidId
        if (TextUtils.isEmpty(androidId)) {
            // The id is cached in the static field. When the lookup yields nothing, it is stored
            // as "", which still counts as empty, so the lookup repeats on every call.
            androidId = Settings.Secure.getString(AppHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
        }

        // The id is the click time in milliseconds, so two clicks in the same millisecond share an
        // id and the second insertOrReplace overwrites the first row.
        String uid = String.valueOf(now.getTime());
        String adDate = DateUtils.format(now, dateFormat);

        AdClickBean adClickBean = new AdClickBean(
                uid,             // id
                androidId,       // androidId
                adTag,           // adTag
                adDate,          // adDate
                now.getTime(),   // adTime
                String.valueOf(retryCount)       // adShown
        );
        // retryCount ends up in adShown as a string, for example 2 becomes "2".
        adClickBean.setAdNetworkAdapter(adapter);

        // The upload and the database write below run as separate background subscriptions, with
        // no ordering between them.
        uploadAdClick(adClickBean);

        // 放在后台线程对数据库做写操作
        Observable.<String>create(em -> saveAdClick(adClickBean, adTag, em))
                .subscribeOn(AppSchedulers.background())
                .subscribe(new MyObserver<String>() {
                    // The emitted "true" is ignored; the useful work is the insert and the limit
                    // refresh inside saveAdClick.
                    @Override
                    public void onNext(String s) {
                        // 收到结果回调
                    }
                });
    }

    /**
     * 配置中限制的点击次数
     */
    private static boolean isBelowLimit(long count) {
        // The comparison is strict less-than: with a limit of 3, counts 0 to 2 allow clicks and a
        // count of 3 blocks them.
        return count < AppHelper.getConfig().adClickLimit;
    }

    /**
     * 不同广告位的可点击状态
     */
    public static Map<String, Boolean> getAdTagStates() {
        // Defaults are seeded only while the map is empty. Once refreshAdLimits has added any tag,
        // missing tags are not filled in, so a caller may see only the tags already counted.
        if (adTagAllowed.isEmpty()) {
            adTagAllowed.put("showInterstitialAd", true);
            adTagAllowed.put("rewardInterstitialAd", true);
            adTagAllowed.put("rewardVideoAd", true);
            adTagAllowed.put("ReadBookActivity", true);
        }
        return adTagAllowed;
    }

    /**
     * 相对"今天"偏移若干天
     *  - daysOffset = 0 -> 今天
     *  - daysOffset = -1 -> 昨天
     *  - daysOffset = -2 -> 前天
     */
    private static Date daysFromNow(int daysOffset) {
        Calendar cal = Calendar.getInstance();
        // Calendar rolls over month and year boundaries, so on March 1 an offset of -1 gives the
        // last day of February.
        cal.add(Calendar.DAY_OF_MONTH, daysOffset);
        return cal.getTime();
    }

    /**
     * 在子线程里保存一条点击记录到本地数据库
     */
    private static void saveAdClick(
            AdClickBean adClickBean,
            String adTag,
            ObservableEmitter<String> emitter
    ) {
        Logger.debug("addAdClick, " + adClickBean);
        // 插入或替换
        DbHelper.getDaoSession()
                .getAdClickBeanDao()
                .insertOrReplace(adClickBean);

        // 更新对应 adTag 的点击状态
        refreshAdLimits(adTag);

        // 通知观察者本次写入成功
        emitter.onNext("true");
        emitter.onComplete();
    }

    /**
     * 在后台线程组装上报 JSON Bean，并通过发射器回调给后续流程
     */
    private static void buildClickPayload(
            AdClickBean adClickBean,
            ObservableEmitter<GsonBean.AdClick> emitter
    ) {
        try {
            GsonBean.AdClick item = new GsonBean.AdClick();
            item.setAdDate(adClickBean.getAdDate());
            item.setAdShown(adClickBean.getAdShown());

            // pageMode 为 3 时，拼接 "-scroll"
            int pageMode = MBookApplication.getPreferences()
                    .getInt("pageMode", 0);
            // The suffix goes only into the uploaded payload; the stored row keeps the plain tag,
            // so local limit counts are unaffected. For example, "rewardVideoAd" with pageMode 3
            // is sent as "rewardVideoAd-scroll".
            String suffix = (pageMode == 3) ? "-scroll" : "";
            item.setAdTag(adClickBean.getAdTag() + suffix);

            item.setAdTime(adClickBean.getAdTime());
            item.setAndroidId(adClickBean.getAndroidId());
            item.setId(adClickBean.getId());
            item.setAdNetworkAdapter(adClickBean.getAdNetworkAdapter());
            item.googleId = googleId;
            item.deviceName = AppHelper.getDeviceName();

            emitter.onNext(item);
            emitter.onComplete();
        } catch (Exception e) {
            Logger.error("sendAdClick2Server: ", e);
            // On failure the stream completes without emitting, so flatMap makes no request for
            // this click.
            emitter.onComplete();
        }
    }

    /**
     * 把 data 发送到服务器的请求
     */
    private static ObservableSource postClick(GsonBean.AdClick data) {
        // Returns a raw ObservableSource so it can serve as the flatMap mapper; the request runs
        // when flatMap subscribes to it.
        return ApiClient.getInstance().sendAdClick(data);
    }

    /**
     * 统一的上报入口，先组装数据，再 postClick(data) 上报
     */
    private static void uploadAdClick(AdClickBean adClickBean) {
        Observable.<GsonBean.AdClick>create(e -> buildClickPayload(adClickBean, e))
                .flatMap(AdClickReporter::postClick)
                .subscribeOn(AppSchedulers.background())
                .subscribe(new MyObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("sendAdClick2Server_2: error=" + e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // 返回结果包含 "false" 时，直接把 adEnabled 设为 false
                        if (o != null && o.toString().contains("false")) {
                            adEnabled = false;
                        }
                        Logger.debug("sendAdClick2Server_2: success=" + o);
                    }
                });
    }

    /**
     * 更新内存中的 adTagAllowed/adEnabled/cooldownActive 状态
     */
    public static void refreshAdLimits(String adTag) {
        Date now = new Date();
        // With the default one-hour window and the time now at 15:00, only clicks with adTime from
        // 14:00 onward are counted.
        long windowStart = now.getTime() - adWindowMillis;

        QueryBuilder<AdClickBean> queryBuilder =
                DbHelper.getDaoSession().getAdClickBeanDao().queryBuilder();

        boolean isTagEmpty = TextUtils.isEmpty(adTag);
        // An empty or null tag recounts all four known tags and skips the cooldown check. A named
        // tag updates only its own entry plus the cooldown flags.
        if (isTagEmpty) {
            // … 针对四个特定TAG做计数 …
            long cnt1 = queryBuilder
                    .where(AdClickBeanDao.Properties.AdTag.eq("showInterstitialAd"),
                            AdClickBeanDao.Properties.AdTime.ge(windowStart))
                    .count();
            adTagAllowed.put("showInterstitialAd", isBelowLimit(cnt1));

            // Each count uses a fresh builder, because where() adds its conditions to the builder
            // it is called on; reusing one would AND the tag conditions together.
            long cnt2 = DbHelper.getDaoSession().getAdClickBeanDao().queryBuilder()
                    .where(AdClickBeanDao.Properties.AdTag.eq("rewardInterstitialAd"),
                            AdClickBeanDao.Properties.AdTime.ge(windowStart))
                    .count();
            adTagAllowed.put("rewardInterstitialAd", isBelowLimit(cnt2));

            long cnt3 = DbHelper.getDaoSession().getAdClickBeanDao().queryBuilder()
                    .where(AdClickBeanDao.Properties.AdTag.eq("rewardVideoAd"),
                            AdClickBeanDao.Properties.AdTime.ge(windowStart))
                    .count();
            adTagAllowed.put("rewardVideoAd", isBelowLimit(cnt3));

            long cnt4 = DbHelper.getDaoSession().getAdClickBeanDao().queryBuilder()
                    .where(AdClickBeanDao.Properties.AdTag.eq("ReadBookActivity"),
                            AdClickBeanDao.Properties.AdTime.ge(windowStart))
                    .count();
            adTagAllowed.put("ReadBookActivity", isBelowLimit(cnt4));
        } else {
            // 只针对传入的 adTag 做计数
            long cntSpecify = queryBuilder
                    .where(AdClickBeanDao.Properties.AdTag.eq(adTag),
                            AdClickBeanDao.Properties.AdTime.ge(windowStart))
                    .count();
            adTagAllowed.put(adTag, isBelowLimit(cntSpecify));

            // 冷却检查
            QueryBuilder<AdClickBean> coolQb = DbHelper.getDaoSession()
                    .getAdClickBeanDao()
                    .queryBuilder();
            // The cooldown applies the same limit over a two-minute window. With a limit of 3,
            // three clicks on this tag within the last 120 seconds switch the counting window to
            // three hours and set cooldownActive.
            long coolWindow = now.getTime() - 2 * 60 * 1000L;
            long cntCool = coolQb
                    .where(AdClickBeanDao.Properties.AdTag.eq(adTag),
                            AdClickBeanDao.Properties.AdTime.ge(coolWindow))
                    .count();
            if (!isBelowLimit(cntCool)) {
                adWindowMillis = threeHoursMillis;
                cooldownActive = true;
            } else {
                // Clearing the flag does not restore the one-hour window.
                cooldownActive = false;
            }
        }

        // 最终检查「昨天/前天/今天」三天数据总和 < adClickThreshold
        QueryBuilder<AdClickBean> finalQb = DbHelper.getDaoSession().getAdClickBeanDao().queryBuilder();

        Date yesterday = daysFromNow(-1);
        Date dayBefore = daysFromNow(-2);

        String yesterdayStr = DateUtils.format(yesterday, dateFormat);
        String dayBeforeStr = DateUtils.format(dayBefore, dateFormat);
        String todayStr = DateUtils.format(now, dateFormat);

        // Counts stored clicks of every tag whose adDate string equals today, yesterday or the day
        // before. Clicks drop out of this total by calendar day, not by elapsed time.
        finalQb.whereOr(
                AdClickBeanDao.Properties.AdDate.eq(todayStr),
                AdClickBeanDao.Properties.AdDate.eq(yesterdayStr),
                AdClickBeanDao.Properties.AdDate.eq(dayBeforeStr)
        );
        long finalCount = finalQb.count();
        // This overwrites adEnabled on every refresh, so a false set earlier by an upload response
        // can be turned back to true here. With a threshold of 10, a three-day total of 9 keeps
        // ads enabled and 10 disables them.
        adEnabled = finalCount < AppHelper.getConfig().adClickThreshold;
    }
}
